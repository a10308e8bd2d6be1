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
		PlainApp app = Robolectric.buildActivity(PlainApp.class).setup().get();
		checkAlternation(app.container, app, app);
	}

	@Test
	public void oldAdFragmentActivityAlternates() {
		FragmentApp app = Robolectric.buildActivity(FragmentApp.class).setup().get();
		checkAlternation(app.container, app, app);
	}

	/** A loaded ad hands over to the other network after 5 s, a failure at once. */
	private static void checkAlternation(LinearLayout container, com.amazon.device.ads.AdListener amazonListener,
			com.google.ads.AdListener googleListener) {
		shadowOf(getMainLooper()).idle();
		DfpAdView google = only(container, DfpAdView.class);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
		AdLayout amazon = only(container, AdLayout.class);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
		only(container, DfpAdView.class);

		googleListener.onFailedToReceiveAd(google, AdRequest.ErrorCode.NO_FILL);
		only(container, AdLayout.class);
		amazonListener.onAdFailedToLoad(amazon, new AdError(AdError.ErrorCode.NO_FILL, "no fill"));
		only(container, DfpAdView.class);
	}

	private static <T> T only(LinearLayout container, Class<T> type) {
		assertEquals(1, container.getChildCount());
		assertTrue(type.isInstance(container.getChildAt(0)));
		return type.cast(container.getChildAt(0));
	}
}
