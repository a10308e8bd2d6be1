/*
 * Alternates a Google DFP banner and an Amazon banner in a caller's LinearLayout, showing only one
 * at a time. onCreate builds both views, onStart registers this activity as their listener, and
 * setUpAdViews stores the layout and requests Google first. Each success callback posts the other
 * network's load after timeForAdSwitching ms, and each failure callback switches to the other
 * network at once. Control thus passes back and forth through the listeners with no timer.
 */
package com.fenvezo.adsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.google.ads.Ad;
import com.google.ads.AdRequest;
import com.google.ads.doubleclick.DfpAdView;

public class OldAdActivity extends Activity implements AdListener, com.google.ads.AdListener {

	private static AdLayout adViewAmazon;
	private static DfpAdView adViewGoogle;
	private static LinearLayout adViewLayout;
	private static String AMAZON_KEY = "YOUR_AMAZON_APP_KEY";
	private static String LOG_TAG = "FENVEZO-AdActivity";

	private static String ADMOB_KEY = "YOUR_ADMOB_AD_UNIT_ID";

	public static long timeForAdSwitching = LibraryConfiguration.DEFAULT_AD_SWITCHING_TIME_IN_SEC;

	/**
	 * An instance handler holds the delayed switches, so onDestroy can drop them.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			AdRegistration.setAppKey(AMAZON_KEY);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception thrown: " + e.toString());
			return;
		}

		adViewAmazon = new AdLayout(this,AdSize.SIZE_320x50);
		adViewGoogle = new DfpAdView(this, com.google.ads.AdSize.SMART_BANNER, ADMOB_KEY);
		
		adViewAmazon.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		adViewGoogle.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

	}

	/**
	 * method takes the Linear Layout and sets view to it 
	 * 
	 * @param adView
	 */
	public static void setUpAdViews(LinearLayout adView) {
		// onCreate must have created the ad views before this call, or no ad is shown. The
		// alternation always starts with Google.
		adViewLayout = adView;
		if (adViewGoogle != null) {
			loadGoogleAd();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Both views are created together in onCreate, so one null check covers both.
		if (adViewGoogle != null) {
			adViewGoogle.setAdListener(this);
			adViewAmazon.setListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing every pending runnable keeps a queued switch from loading an ad after the
		// activity is gone.
		handler.removeCallbacksAndMessages(null);
	}

	private static void loadGoogleAd() {
		// removeAllViews keeps a single ad in the layout. The Google view is attached before its
		// request; the Amazon view is attached after it.
		adViewLayout.removeAllViews();
		adViewLayout.addView(adViewGoogle);
		AdRequest adRequest = new AdRequest();
		adViewGoogle.loadAd(adRequest);
	}
	
	private static void loadAmazonAd() {
		adViewLayout.removeAllViews();
		AdTargetingOptions adOptions = new AdTargetingOptions();
		adViewAmazon.loadAd(adOptions);
		adViewLayout.addView(adViewAmazon);		
	}

	@Override
	public void onDismissScreen(Ad ad) {

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		// When no Google ad arrives, fall straight through to Amazon without waiting.
		loadAmazonAd();
	}

	@Override
	public void onLeaveApplication(Ad ad) {

	}

	@Override
	public void onPresentScreen(Ad ad) {

	}

	@Override
	public void onReceiveAd(Ad ad) {
		  // Example: a Google ad arrives at t=0, so with 5000 ms the Amazon request is made at
		  // t=5000 and replaces the Google view.
		  handler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	loadAmazonAd();
	            }
	        }, timeForAdSwitching);
	}

	@Override
	public void onAdCollapsed(AdLayout view) {

	}

	@Override
	public void onAdExpanded(AdLayout view) {

	}

	@Override
	public void onAdFailedToLoad(AdLayout view, AdError error) {
		// An Amazon failure returns to Google immediately.
		loadGoogleAd();
	}

	@Override
	public void onAdLoaded(AdLayout view, AdProperties properties) {
		 // An Amazon load schedules Google timeForAdSwitching ms later, which closes the cycle.
		 handler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	loadGoogleAd();
	            }
	        }, timeForAdSwitching);

	}	

}
