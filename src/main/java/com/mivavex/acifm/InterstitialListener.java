/*
 * Listens to the interstitial ad that MainActivity.loadInterstitialAd creates. Each time an ad is
 * closed, it asks the activity to build and load a fresh one, so a loaded ad can be ready for the
 * next show.
 */
package com.mivavex.acifm;

import com.google.android.gms.ads.AdListener;

//Ads Interestial Listener

final class InterstitialListener extends AdListener {

	final MainActivity activity;

	InterstitialListener(MainActivity mainActivity) {
		super();
		this.activity = mainActivity;
	}

	@Override
	public final void onAdLoaded() {
		super.onAdLoaded();
	}

	@Override
	public final void onAdClosed() {
		activity.loadInterstitialAd();
	}
}
