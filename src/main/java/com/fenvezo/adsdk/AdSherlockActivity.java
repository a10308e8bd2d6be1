/*
 * Rotates two banner ads, one from the Amazon ads library and one from a Google DFP view, inside a
 * container that is inflated into a caller's layout. onCreate registers the Amazon key and builds
 * both views. The static setupAdLayout then inflates the container, attaches listeners and starts
 * two timers: one flips which view is visible, and the other reloads every network still listed in
 * _Methods. All state is static, so it is shared by every instance.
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

import com.actionbarsherlock.app.SherlockActivity;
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

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AdSherlockActivity extends SherlockActivity implements
		AdListener, com.google.ads.AdListener {

	private static AdLayout adViewAmazon;
	private static DfpAdView adViewGoogle;
	private static Context context;
	private static LayoutInflater inflater;
	private static FrameLayout frameLayoutContainer;
	private static Timer timer;
	private static Timer adRefreshTimer;
	private static TimerTask task;
	private static TimerTask adRefreshTask;
	private static String AMAZON_KEY = LibraryConfiguration.APP_ID_AMAZON_AD;
	private static String LOG_TAG = "FENVEZO-AdActivity";

	private static String ADMOB_KEY = LibraryConfiguration.APP_ID_GOOGLE_AD;

	public static long timeForAdSwitching = LibraryConfiguration.DEFAULT_AD_SWITCHING_TIME_IN_SEC;

	/**
	 * These codes serve twice: as entries in _Methods that executeMethod dispatches on, and as
	 * handler message codes. A switching tick and an Amazon load therefore share the value 0.
	 */
	private static final int _loadAmazonMethod = 0;
	private static final int _loadGoogleMethod = 1;
	/**
	 * Starts false, so the first switching tick shows Google and hides Amazon.
	 */
	private static boolean isGoogleAdDisplayed = false;
	private static ArrayList<Integer> _Methods = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();

		AdRegistration.enableLogging(LibraryConfiguration.isInTestingPhase);
		AdRegistration
				.enableTesting(LibraryConfiguration.isInTestingPhase);

		// If the key is rejected, onCreate returns before the views exist. They stay null, so
		// setupAdLayout does nothing.
		try {
            AdRegistration.setAppKey(AMAZON_KEY);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception thrown: " + e.toString());
            return;
        }

		adViewAmazon = new AdLayout(this, AdSize.SIZE_320x50);
		adViewGoogle = new DfpAdView(this, com.google.ads.AdSize.SMART_BANNER, ADMOB_KEY);

		adViewAmazon.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		adViewGoogle.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

	}

	private static void startSwitchingAds() {
		// The task runs on the Timer's own thread, so it only posts a message and leaves view
		// changes to the handler.
		task = new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(_loadAmazonMethod);
			}
		};
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// With a delay of 0 the first toggle happens at once. Timer reads the period as
		// milliseconds, so 5000 flips the visible ad every 5 s.
		timer.scheduleAtFixedRate(task, 0, timeForAdSwitching);

	}

	private static void refreshAds() {
		adRefreshTask = new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(_loadGoogleMethod);
			}
		};
		if (adRefreshTimer != null) {
			adRefreshTimer.cancel();
		}
		adRefreshTimer = new Timer();
		// This timer also fires at once, then every 10000 ms. executeMethod skips views still
		// loading from the previous round.
		adRefreshTimer.scheduleAtFixedRate(adRefreshTask, 0,
				LibraryConfiguration.DEFAULT_AD_REFRESH_TIME_IN_SEC);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the timers lets a later setupAdLayout start fresh ones. The ad views and
		// _Methods are left as they are.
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
	public static void setupAdLayout(int ad_layout, LinearLayout adView,
			Activity context) {
		// The activity passed in must implement both listener interfaces, because of the casts
		// below, and onCreate must already have created the ad views, or nothing is set up. Each
		// call appends both codes again, so after a second call every loop runs each load twice.
		if (adViewAmazon == null || adViewGoogle == null) {
			return;
		}
		// The passed activity supplies the inflater. The root of ad_layout must be a FrameLayout,
		// or the cast throws ClassCastException.
		inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		frameLayoutContainer = (FrameLayout) inflater
				.inflate(ad_layout, null);
		adView.addView(frameLayoutContainer);
		_Methods.add(_loadAmazonMethod);
		_Methods.add(_loadGoogleMethod);
		adViewAmazon.setListener((AdListener) context);
		adViewGoogle.setAdListener((com.google.ads.AdListener) context);
		for (Integer pos : _Methods) {
			executeMethod(pos);
		}
		startSwitchingAds();
		refreshAds();
	}

	private static void loadGoogleAd() {
		// Removing first keeps addView from throwing IllegalStateException when the view already
		// sits in the container. Removing a view that is not a child does nothing.
		frameLayoutContainer.removeView(adViewGoogle);
		frameLayoutContainer.addView(adViewGoogle);
		AdRequest adRequest = new AdRequest();
		adViewGoogle.loadAd(adRequest);
	}

	private static void loadAmazonAd() {
		AdTargetingOptions adOptions = new AdTargetingOptions();
		adViewAmazon.loadAd(adOptions);
		adViewAmazon.setTimeout(20000);
		frameLayoutContainer.removeView(adViewAmazon);
		frameLayoutContainer.addView(adViewAmazon);
	}

	@Override
	public void onDismissScreen(Ad ad) {

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		// Retries at once every network still listed, not only Google. Views that are still
		// loading are skipped.
		System.out.println("Error -- " + error + " " + error.name());
		for (Integer pos : _Methods) {
			executeMethod(pos);
		}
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
		System.out.println("Error -- " + error.getMessage()
				+ "AMAZON ADD HAS BEEN FAILED!");
		// Only NO_FILL drops Amazon for good: its code leaves _Methods, the view is destroyed and
		// the switching timer stops. After that the refresh timer reloads Google alone. Other
		// Amazon errors just retry every listed network.
		if (error.getCode() == AdError.ErrorCode.NO_FILL) {
			if (_Methods.contains(_loadAmazonMethod)) {
				Log.i("FENVEZO AD SDK",
						"AMAZON ADD HAS BEEN FAILED! NO FILL ERROR NOW REMING IT FROM AD REQUEST ARRAY!");
				// Integer.valueOf selects remove(Object), which drops the first entry equal to 0.
				// remove(int) would take the element at index 0 instead.
				_Methods.remove(Integer.valueOf(_loadAmazonMethod));
				adViewAmazon.destroy();
				Log.i("FENVEZO AD SDK","AMAZON ADD HAS BEEN DESTROYED!");
			}
			if (timer != null) {
				Log.i("FENVEZO AD SDK","TIMER FOR SWITCHING ADS HAS BEEN CANCELED!");
				timer.cancel();
				timer.purge();
				timer = null;
			}
		}
		for (Integer pos : _Methods) {
			executeMethod(pos);
		}
	}

	@Override
	public void onAdLoaded(AdLayout view, AdProperties properties) {
	}

	public static void executeMethod(int methPos) {
		// Codes other than 0 and 1 are ignored. Each case does nothing when the view was never
		// built or the library reports it is still loading or refreshing.
		switch (methPos) {
		case _loadAmazonMethod:
			if (adViewAmazon != null && !adViewAmazon.isAdLoading()) {
				loadAmazonAd();
			}
			break;

		case _loadGoogleMethod:
			if (adViewGoogle != null && !adViewGoogle.isRefreshing()) {
				loadGoogleAd();
			}
			break;
		}
	}

	// message 0 toggles the visible ad, message 1 reloads the ads
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Example: with the flag false, Google is shown, Amazon is hidden and the flag becomes
			// true. The tick 5000 ms later reverses all three.
			switch (msg.what) {
			case _loadAmazonMethod:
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

			case _loadGoogleMethod:

				for (Integer pos : _Methods) {
					executeMethod(pos);
				}

				break;

			}
		}
	};
}
