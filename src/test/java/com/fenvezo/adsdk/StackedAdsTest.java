/*
 * Drives AdSherlockActivity and MutipleAdActivity under Robolectric, with both ad views stacked in
 * one FrameLayout and the stub SDKs answering every request on the main looper. The helpers use
 * reflection to read and set the activities' private static state (timers, view fields, the
 * shown-network flag and the _Methods list), so each check starts from a known state and can see
 * what lifecycle calls leave behind. Switching runs on real timer threads, so those checks poll
 * the wall clock while draining the main looper. Static state outlives an activity, so the tests
 * reset or restore it themselves.
 */
package com.fenvezo.adsdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdTargetingOptions;
import com.google.ads.Ad;
import com.google.ads.AdRequest;
import com.google.ads.doubleclick.DfpAdView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StackedAdsTest {

	public static class SherlockApp extends AdSherlockActivity {
		LinearLayout container;
		/**
		 * Both counters start at zero and count only success callbacks, which shows that the
		 * stubs' posted answers reached the activity.
		 */
		int received, loaded;

		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			container = new LinearLayout(this);
			setContentView(container);
			setupAdLayout(R.layout.ad_layout, container, this);
		}

		@Override
		public void onReceiveAd(Ad ad) {
			received++;
		}

		@Override
		public void onAdLoaded(AdLayout view, AdProperties properties) {
			loaded++;
		}
	}

	public static class PlainApp extends MutipleAdActivity {
		LinearLayout container;
		int received, loaded;

		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			container = new LinearLayout(this);
			setContentView(container);
			setupAdLayout(R.layout.ad_layout, container);
		}

		@Override
		public void onReceiveAd(Ad ad) {
			received++;
		}

		@Override
		public void onAdLoaded(AdLayout view, AdProperties properties) {
			loaded++;
		}
	}

	@Test
	public void sherlockActivityStacksSwitchesAndStops() throws Exception {
		// _Methods is static and keeps entries from earlier activities, so it is emptied before
		// this test counts what its own activities add.
		methods().clear();
		// A 300 ms period lets waitFor's 5 s limit and checkStopped's 700 ms sleep each cover
		// several switches; being static, it stays set for later tests.
		AdSherlockActivity.timeForAdSwitching = 300;
		ActivityController<SherlockApp> controller = Robolectric.buildActivity(SherlockApp.class).setup();
		SherlockApp app = controller.get();
		shadowOf(getMainLooper()).idle();
		assertTrue(app.received > 0 && app.loaded > 0);
		checkSwitching(AdSherlockActivity.class, app.container);
		controller.destroy();
		checkStopped(AdSherlockActivity.class, app.container);
		checkSetupAgainCancelsTimers(AdSherlockActivity.class, SherlockApp.class);
	}

	@Test
	public void sherlockActivityRetriesAndDropsAmazonOnNoFill() throws Exception {
		methods().clear();
		ActivityController<SherlockApp> controller = Robolectric.buildActivity(SherlockApp.class).setup();
		SherlockApp app = controller.get();
		checkFailuresReloadBoth(app, app.container);

		AdLayout amazon = child(app.container, AdLayout.class);
		app.onAdFailedToLoad(amazon, new AdError(AdError.ErrorCode.NO_FILL, "no fill"));
		assertEquals(Arrays.asList(1), methods());
		assertFalse(amazon.isAdLoading());
		// The stub's loadAd returns false only for a destroyed view, so this shows the Amazon view
		// was destroyed and not merely idle.
		assertFalse(amazon.loadAd(new AdTargetingOptions()));
		assertTrue(child(app.container, DfpAdView.class).isRefreshing());
		assertNull(field(AdSherlockActivity.class, "timer").get(null));
		controller.destroy();

		// A later activity adds both codes again; its NO_FILL takes out Amazon's code, not Google's.
		controller = Robolectric.buildActivity(SherlockApp.class).setup();
		app = controller.get();
		app.onAdFailedToLoad(child(app.container, AdLayout.class), new AdError(AdError.ErrorCode.NO_FILL, "no fill"));
		// [1, 1]: the static list still holds the first activity's remaining entry, and the second
		// activity adds both codes and loses one.
		assertEquals(Arrays.asList(1, 1), methods());
		controller.destroy();
	}

	@Test
	public void mutipleAdActivityStacksReloadsAndStops() throws Exception {
		MutipleAdActivity.timeForAdSwitching = 300;
		ActivityController<PlainApp> controller = Robolectric.buildActivity(PlainApp.class).setup();
		PlainApp app = controller.get();
		shadowOf(getMainLooper()).idle();
		assertTrue(app.received > 0 && app.loaded > 0);
		checkFailuresReloadBoth(app, app.container);
		checkSwitching(MutipleAdActivity.class, app.container);
		controller.destroy();
		checkStopped(MutipleAdActivity.class, app.container);
		checkSetupAgainCancelsTimers(MutipleAdActivity.class, PlainApp.class);
	}

	@Test
	public void rejectedKeyShowsNoAds() throws Exception {
		checkRejectedKey(AdSherlockActivity.class, SherlockApp.class);
		checkRejectedKey(MutipleAdActivity.class, PlainApp.class);
	}

	/** With the Amazon key rejected, onCreate builds no ad views, and setup shows none instead of crashing. */
	static void checkRejectedKey(Class<?> activity, Class<? extends Activity> app) throws Exception {
		// AMAZON_KEY is static, so its value is kept here and put back in finally; without that,
		// later tests would build activities with the empty key.
		Field key = field(activity, "AMAZON_KEY");
		Object given = key.get(null);
		// The stub AdRegistration.setAppKey throws IllegalArgumentException on an empty key.
		key.set(null, "");
		// Clears views that earlier tests left in the static fields, so any child found afterwards
		// comes from this setup.
		field(activity, "adViewAmazon").set(null, null);
		field(activity, "adViewGoogle").set(null, null);
		try {
			Activity created = Robolectric.buildActivity(app).setup().get();
			assertEquals(0, ((LinearLayout) field(app, "container").get(created)).getChildCount());
		} finally {
			key.set(null, given);
		}
	}

	/** A second activity's setup cancels the timers that it replaces, before the first one is destroyed. */
	private static void checkSetupAgainCancelsTimers(Class<?> activity, Class<? extends Activity> app) throws Exception {
		ActivityController<?> first = Robolectric.buildActivity(app).setup();
		// The first activity's static timers are captured before the second setup overwrites the
		// fields.
		Timer[] replaced = {(Timer) field(activity, "timer").get(null), (Timer) field(activity, "adRefreshTimer").get(null)};
		ActivityController<?> second = Robolectric.buildActivity(app).setup();
		for (Timer timer : replaced) {
			// java.util.Timer.schedule throws IllegalStateException once a timer is cancelled, so
			// a throw for each captured timer shows the second setup cancelled both.
			assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 0));
		}
		second.destroy();
		first.destroy();
	}

	/** Each failure callback, from either network, asks both for a new ad. */
	private static void checkFailuresReloadBoth(com.amazon.device.ads.AdListener app, LinearLayout container) {
		AdLayout amazon = child(container, AdLayout.class);
		DfpAdView google = child(container, DfpAdView.class);
		// Idling first lets earlier answers clear the stubs' loading flags, so flags that are true
		// after each callback come from requests made by that callback.
		shadowOf(getMainLooper()).idle();
		((com.google.ads.AdListener) app).onFailedToReceiveAd(google, AdRequest.ErrorCode.NETWORK_ERROR);
		assertTrue(amazon.isAdLoading() && google.isRefreshing());
		shadowOf(getMainLooper()).idle();
		app.onAdFailedToLoad(amazon, new AdError(AdError.ErrorCode.NETWORK_ERROR, "network"));
		assertTrue(amazon.isAdLoading() && google.isRefreshing());
		shadowOf(getMainLooper()).idle();
	}

	/** The first toggle shows Google and hides Amazon, the next one the other way round. */
	private static void checkSwitching(Class<?> activity, LinearLayout container) throws Exception {
		// The shown-network flag is static and may have been left true, so it is reset to make the
		// first toggle predictable.
		field(activity, "isGoogleAdDisplayed").set(null, false);
		View amazon = child(container, AdLayout.class);
		View google = child(container, DfpAdView.class);
		assertEquals(1, container.getChildCount());
		// Both ad views sit in a single FrameLayout, so the container has one child and that frame
		// has two.
		assertEquals(2, ((FrameLayout) container.getChildAt(0)).getChildCount());
		// Switching runs on timer threads in real time, so waitFor polls until the visibility
		// changes or 5 s pass.
		waitFor(amazon, View.GONE);
		assertEquals(View.VISIBLE, google.getVisibility());
		waitFor(amazon, View.VISIBLE);
		assertEquals(View.GONE, google.getVisibility());
	}

	private static void checkStopped(Class<?> activity, LinearLayout container) throws Exception {
		assertNull(field(activity, "timer").get(null));
		assertNull(field(activity, "adRefreshTimer").get(null));
		int visibility = child(container, AdLayout.class).getVisibility();
		// 700 ms spans more than two 300 ms periods, so a timer still running would have flipped
		// the Amazon view by now.
		Thread.sleep(700);
		shadowOf(getMainLooper()).idle();
		assertEquals(visibility, child(container, AdLayout.class).getVisibility());
	}

	private static void waitFor(View view, int visibility) throws InterruptedException {
		// The 10 ms sleep plus idle lets any update a timer posted to the main looper run before
		// the next check.
		long end = System.currentTimeMillis() + 5000;
		while (view.getVisibility() != visibility) {
			assertTrue("no switch within 5 s", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
	}

	private static <T> T child(LinearLayout container, Class<T> type) {
		// Assumes the container's first child is the ad frame; searching by type means the order
		// in which the views were added does not matter.
		FrameLayout frame = (FrameLayout) container.getChildAt(0);
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (type.isInstance(frame.getChildAt(i))) {
				return type.cast(frame.getChildAt(i));
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " in the ad layout");
	}

	@SuppressWarnings("unchecked")
	private static List<Integer> methods() throws Exception {
		// Only AdSherlockActivity's static list is read; it holds entries from every activity
		// created since the last clear.
		return (List<Integer>) field(AdSherlockActivity.class, "_Methods").get(null);
	}

	/**
	 * getDeclaredField finds only fields declared on that exact class, not inherited ones;
	 * setAccessible lets tests reach private static fields with a null instance.
	 */
	static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
