/*
 * Shows an Amazon and a Google banner in one inflated container and alternates them on a timer.
 * onCreate registers the Amazon key, builds both views and makes this activity their listener.
 * setupAdLayout then attaches the container, loads both ads and starts a switching timer and a
 * refresh timer. The timers post codes 0 and 1 to a static Handler, which either swaps visibility
 * or reloads both ads. A failure from either network reloads both at once.
 */
package com.fenvezo.adsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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

import java.util.Timer;
import java.util.TimerTask;

public class MutipleAdActivity extends Activity implements AdListener, com.google.ads.AdListener {

	private static AdLayout adViewAmazon;
	private static DfpAdView adViewGoogle;
	private static Context context;
	private static LayoutInflater inflater;
	private static FrameLayout frameLayoutContainer;
	private static Timer timer;
	private static Timer adRefreshTimer;
	private static TimerTask task;
	private static TimerTask adRefreshTask;
	private static String AMAZON_KEY = "YOUR_AMAZON_APP_KEY";
	private static String LOG_TAG = "FENVEZO-AdActivity";

	private static String ADMOB_KEY = "YOUR_ADMOB_AD_UNIT_ID";

	public static long timeForAdSwitching = LibraryConfiguration.DEFAULT_AD_SWITCHING_TIME_IN_SEC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved for setupAdLayout, which takes no context parameter and inflates through this
		// application context.
		context = getApplicationContext();
		// A failed key registration returns early with both views still null, which makes
		// setupAdLayout a no-op.
		try {
			AdRegistration.setAppKey(AMAZON_KEY);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception thrown: " + e.toString());
			return;
		}

		adViewAmazon = new AdLayout(this,AdSize.SIZE_320x50);
		adViewGoogle = new DfpAdView(this, com.google.ads.AdSize.SMART_BANNER, ADMOB_KEY);
		// The listeners are set here, before setupAdLayout, so callbacks reach this instance from
		// the very first request.
		adViewAmazon.setListener(this);
		adViewGoogle.setAdListener(this);
		
		adViewAmazon.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		adViewGoogle.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

	}

	private static void startSwitchingAds() {
		task = new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// Starts at once and repeats every timeForAdSwitching ms, which is 5000 by default. The
		// first tick shows Google because isGoogleAdDisplayed starts false.
		timer.scheduleAtFixedRate(task, 0, timeForAdSwitching);

	}
	
	private static void refreshAds() {
		adRefreshTask = new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
		if (adRefreshTimer != null) {
			adRefreshTimer.cancel();
		}
		adRefreshTimer = new Timer();
		// Fires immediately and then every 10000 ms, on top of the loads that setupAdLayout has
		// just made.
		adRefreshTimer.scheduleAtFixedRate(adRefreshTask, 0,
				LibraryConfiguration.DEFAULT_AD_REFRESH_TIME_IN_SEC);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling and nulling the timers stops new ticks after destroy and lets a later
		// setupAdLayout start fresh ones.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		if (adRefreshTimer != null) {
			adRefreshTimer.cancel();
			adRefreshTimer.purge();
			adRefreshTimer = null;
		}

	}
	
	/**
	 * method sets layout to container
	 * 
	 * @param ad_layout
	 * @param adView 
	 */
	public static void setupAdLayout(int ad_layout, LinearLayout adView) {
		// Uses the application context saved in onCreate, so onCreate must have run first and
		// created the ad views, or nothing is set up.
		if (adViewAmazon == null || adViewGoogle == null) {
			return;
		}
		inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// The view is inflated with no parent and then attached. The root of ad_layout must be a
		// FrameLayout, or the cast fails.
		frameLayoutContainer = (FrameLayout) inflater.inflate(ad_layout, null);
		adView.addView(frameLayoutContainer);
		loadGoogleAd();
		loadAmazonAd();
		startSwitchingAds();
		refreshAds();
	}

	private static void loadGoogleAd() {
		// Remove, then add, because adding a view that already has a parent throws
		// IllegalStateException.
		frameLayoutContainer.removeView(adViewGoogle);
		frameLayoutContainer.addView(adViewGoogle);
		AdRequest adRequest = new AdRequest();
		adViewGoogle.loadAd(adRequest);
	}
	
	private static void loadAmazonAd() {
		AdTargetingOptions adOptions = new AdTargetingOptions();
		adViewAmazon.loadAd(adOptions);
		frameLayoutContainer.removeView(adViewAmazon);
		frameLayoutContainer.addView(adViewAmazon);
	}

	@Override
	public void onDismissScreen(Ad ad) {

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		// Reloads both networks straight away, without checking whether either is still loading.
		loadAmazonAd();
		loadGoogleAd();
	}

	@Override
	public void onLeaveApplication(Ad ad) {

	}

	@Override
	public void onPresentScreen(Ad ad) {

	}

	@Override
	public void onReceiveAd(Ad ad) {

	}

	@Override
	public void onAdCollapsed(AdLayout view) {

	}

	@Override
	public void onAdExpanded(AdLayout view) {

	}

	@Override
	public void onAdFailedToLoad(AdLayout view, AdError error) {
		// An Amazon failure triggers the same immediate reload of both.
		loadAmazonAd();
		loadGoogleAd();
	}

	@Override
	public void onAdLoaded(AdLayout view, AdProperties properties) {
	}

	/**
	 * Tracks which view the handler last made visible. Only case 0 reads or writes it.
	 */
	private static boolean isGoogleAdDisplayed = false;
	// message 0 toggles the visible ad, message 1 reloads both ads
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				if (isGoogleAdDisplayed) {
					adViewGoogle.setVisibility(View.GONE);
					adViewAmazon.setVisibility(View.VISIBLE);
					isGoogleAdDisplayed = false;
				} else {
					adViewGoogle.setVisibility(View.VISIBLE);
					adViewAmazon.setVisibility(View.GONE);
					isGoogleAdDisplayed = true;
				}
				break;

			case 1:
				
				loadAmazonAd();
				loadGoogleAd();
			
				break;
			}
		}
	};
}
