// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here. It never serves
// an ad: loadAd only logs the request, and show does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "interstitial requested for " + adUnitId);
	}

	/**
	 * Drops the listener, which the SDK would keep for its callbacks.
	 */
	public void setAdListener(AdListener listener) {
	}

	public void show() {
	}
}
