// Stand-in for the Amazon ads SDK, which no registry serves: no ad server, requests are answered here.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A banner view. Each request is filled by a message on the main looper; a destroyed view answers nothing. */
public class AdLayout extends FrameLayout {
	private AdListener listener;
	private boolean loading, destroyed;

	public AdLayout(Activity activity, AdSize size) {
		super(activity);
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	/** Requests are answered at once here, so no timeout applies. */
	public void setTimeout(int timeout) {
	}

	public boolean isAdLoading() {
		return loading;
	}

	/**
	 * This stub never fails a load, unlike the real SDK, so tests call onAdFailedToLoad
	 * themselves.
	 */
	public boolean loadAd(AdTargetingOptions options) {
		if (destroyed) {
			return false;
		}
		loading = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loading = false;
				if (!destroyed && listener != null) {
					listener.onAdLoaded(AdLayout.this, new AdProperties());
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		loading = false;
	}
}
