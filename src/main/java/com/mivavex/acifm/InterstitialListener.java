package com.mivavex.acifm;

import com.google.android.gms.ads.a_2;

//Ads Interestial Listener

final class InterstitialListener extends a_2 {

	final MainActivity activity;

	InterstitialListener(MainActivity mainActivity) {
		super();
		this.activity = mainActivity;
	}

	@Override
	public final void a() {
		super.a();
	}

	@Override
	public final void c() {
		activity.loadInterstitialAd();
	}
}
