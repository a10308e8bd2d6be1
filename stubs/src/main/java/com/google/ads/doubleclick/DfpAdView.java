// Stand-in for the Google ads SDK, which no registry serves: no ad server, requests are answered here.
package com.google.ads.doubleclick;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;

/** A banner view. Each request is filled by a message on the main looper. */
public class DfpAdView extends FrameLayout implements Ad {
	private AdListener listener;
	private boolean refreshing;

	public DfpAdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * This stub ignores the request and never fails, unlike the real view, which can report
	 * onFailedToReceiveAd.
	 */
	public void loadAd(AdRequest request) {
		refreshing = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				refreshing = false;
				if (listener != null) {
					listener.onReceiveAd(DfpAdView.this);
				}
			}
		});
	}
}
