// Stand-in for the Amazon ads SDK, which no registry serves: no ad server, requests are answered here.
package com.amazon.device.ads;

public class AdRegistration {
	/** Nothing is logged and no test ads exist here, so both switches are accepted and ignored. */
	public static void enableLogging(boolean enable) {
	}

	public static void enableTesting(boolean enable) {
	}

	/** A null or empty key is rejected. */
	public static void setAppKey(String key) {
		if (key == null || key.isEmpty()) {
			throw new IllegalArgumentException("Amazon app key is missing");
		}
	}
}
