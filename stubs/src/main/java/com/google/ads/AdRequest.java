// Stand-in for the Google ads SDK, which no registry serves: no ad server, requests are answered here.
package com.google.ads;

/**
 * Unlike the real class, this stub holds no request settings.
 */
public class AdRequest {
	public enum ErrorCode {
		INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
	}
}
