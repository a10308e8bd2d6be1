/*
 * Builds activities on OldAdActivity and OldAdFragmentActivity under Robolectric, each with a bare
 * LinearLayout as its ad container, and checks that the container always holds exactly one ad
 * view. Google's DfpAdView comes first, then Amazon's AdLayout, alternating as the paused main
 * looper's clock moves on. Each app object is passed as both networks' listener, so the test can
 * fire failure callbacks directly. The rejected-key case reuses StackedAdsTest's helper.
 */
package com.fenvezo.adsdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.google.ads.AdRequest;
import com.google.ads.doubleclick.DfpAdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OneAdAtATimeTest {

	public static class PlainApp extends OldAdActivity {
		LinearLayout container;

		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			container = new LinearLayout(this);
			setContentView(container);
			setUpAdViews(container);
		}
	}

	public static class FragmentApp extends OldAdFragmentActivity {
		LinearLayout container;

		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			container = new LinearLayout(this);
			setContentView(container);
			setUpAdViews(container);
		}
	}

	@Test
	public void oldAdActivityAlternates() {
		ActivityController<PlainApp> controller = Robolectric.buildActivity(PlainApp.class).setup();
		checkAlternation(controller, controller.get().container, controller.get(), controller.get());
	}

	@Test
	public void oldAdFragmentActivityAlternates() {
		ActivityController<FragmentApp> controller = Robolectric.buildActivity(FragmentApp.class).setup();
		checkAlternation(controller, controller.get().container, controller.get(), controller.get());
	}

	@Test
	public void rejectedKeyShowsNoAd() throws Exception {
		StackedAdsTest.checkRejectedKey(OldAdActivity.class, PlainApp.class);
		StackedAdsTest.checkRejectedKey(OldAdFragmentActivity.class, FragmentApp.class);
	}

	/** A loaded ad hands over to the other network after 5 s, a failure at once; destroy cancels the next switch. */
	private static void checkAlternation(ActivityController<?> controller, LinearLayout container,
			com.amazon.device.ads.AdListener amazonListener, com.google.ads.AdListener googleListener) {
		// Drains queued main-looper messages, such as the stubs' posted load answers, so the first
		// check sees the state after setup has settled.
		shadowOf(getMainLooper()).idle();
		DfpAdView google = only(container, DfpAdView.class);
		// Moves the looper clock on by exactly 5000 ms and runs whatever falls due; the test
		// expects each such advance to swap the single child once.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
		AdLayout amazon = only(container, AdLayout.class);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
		only(container, DfpAdView.class);

		// Failures are fired straight at the activity with no clock advance, so each swap here
		// must follow from the callback itself.
		googleListener.onFailedToReceiveAd(google, AdRequest.ErrorCode.NO_FILL);
		only(container, AdLayout.class);
		amazonListener.onAdFailedToLoad(amazon, new AdError(AdError.ErrorCode.NO_FILL, "no fill"));
		only(container, DfpAdView.class);

		// Pending messages are drained before destroy, so only delayed work is left; the later
		// 5000 ms advance must then leave Google in place.
		shadowOf(getMainLooper()).idle();
		controller.destroy();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
		only(container, DfpAdView.class);
	}

	/**
	 * Fails on any leftover or doubled ad view, because the container must have exactly one child
	 * of the given type; returns that child cast.
	 */
	private static <T> T only(LinearLayout container, Class<T> type) {
		assertEquals(1, container.getChildCount());
		assertTrue(type.isInstance(container.getChildAt(0)));
		return type.cast(container.getChildAt(0));
	}
}
