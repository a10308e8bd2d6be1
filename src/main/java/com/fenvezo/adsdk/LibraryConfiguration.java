/*
 * Compile-time constants read by the ad activities. Timer reads both periods as milliseconds, so
 * 10000 is 10 s and 5000 is 5 s.
 */
package com.fenvezo.adsdk;

public class LibraryConfiguration {
	public static final boolean isInTestingPhase = false;
	
	public static final String APP_ID_AMAZON_AD = "YOUR_AMAZON_APP_KEY";
	public static final String APP_ID_GOOGLE_AD = "YOUR_ADMOB_AD_UNIT_ID";
	
	public static final long DEFAULT_AD_REFRESH_TIME_IN_SEC = 10000;
	public static final long DEFAULT_AD_SWITCHING_TIME_IN_SEC = 5000;
	
	

}
