/*
 * Runs a one-at-a-time rotation between a Google DFP banner and an Amazon banner on a
 * support-library FragmentActivity. onCreate creates the views, onStart points their listeners at
 * this activity, and setUpAdViews keeps the target LinearLayout and starts with a Google request.
 * Each successful load schedules the other network after timeForAdSwitching ms through an instance
 * Handler, and each failure switches immediately. loadAmazonAd is public, so outside code can
 * force an Amazon turn once setUpAdViews has stored the layout.
 */
package com.fenvezo.adsdk;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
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

public class OldAdFragmentActivity extends FragmentActivity implements AdListener, com.google.ads.AdListener {

	private static AdLayout adViewAmazon;
	private static DfpAdView adViewGoogle;
	private static LinearLayout adViewLayout;
	private static String AMAZON_KEY = "YOUR_AMAZON_APP_KEY";
	private static String LOG_TAG = "FENVEZO-AdActivity";

	private static String ADMOB_KEY = "YOUR_ADMOB_AD_UNIT_ID";

	public static long timeForAdSwitching = LibraryConfiguration.DEFAULT_AD_SWITCHING_TIME_IN_SEC;

	/**
	 * Holds the pending switches; onDestroy clears it.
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
		// Requires onCreate to have created both ad views, or no ad is shown. The cycle begins with
		// a Google request.
		adViewLayout = adView;
		if (adViewGoogle != null) {
			loadGoogleAd();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Because of the null check, a failed key registration in onCreate leaves no listener
		// attached.
		if (adViewGoogle != null) {
			adViewGoogle.setAdListener(this);
			adViewAmazon.setListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears queued switches so that no ad load runs after destroy.
		handler.removeCallbacksAndMessages(null);
	}

	private static void loadGoogleAd() {
		// Clearing the layout first leaves only the view about to load. The Amazon view is added
		// only after its request is issued.
		adViewLayout.removeAllViews();
		adViewLayout.addView(adViewGoogle);
		AdRequest adRequest = new AdRequest();
		adViewGoogle.loadAd(adRequest);
	}
	
	/**
	 * Requires setUpAdViews to have run, because adViewLayout is read without a null check;
	 * otherwise this throws NullPointerException.
	 */
	public static void loadAmazonAd() {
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
		  // With the default 5000, a Google ad received now is replaced by an Amazon request 5 s
		  // later.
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
		// An Amazon failure goes back to Google without delay.
		loadGoogleAd();
	}

	@Override
	public void onAdLoaded(AdLayout view, AdProperties properties) {
		 handler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	loadGoogleAd();
	            }
	        }, timeForAdSwitching);

	}	

}
