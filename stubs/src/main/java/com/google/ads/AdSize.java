// Stand-in for the Google ads SDK, which no registry serves: no ad server, requests are answered here.
package com.google.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
