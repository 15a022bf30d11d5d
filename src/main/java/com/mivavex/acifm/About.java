/*
 * Shows a portrait-only screen whose three texts come from string extras of the launching intent,
 * and adds a banner ad below them when the device reports an active network. The back key and the
 * action-bar home button both just close the activity.
 */
package com.mivavex.acifm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class About extends Activity {
	private static TextView aboutText, copyrightText, motoText;
	private static AdView adView;

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.about);

		// Turns the app icon into an up button, whose tap reaches onOptionsItemSelected as
		// android.R.id.home.
		getActionBar().setDisplayHomeAsUpEnabled(true);

		motoText = (TextView) findViewById(R.id.moto);
		aboutText = (TextView) findViewById(R.id.tentang);
		copyrightText = (TextView) findViewById(R.id.copy_right);

		// The caller must put the extras "moto", "tentang" and "kontak"; a missing one comes back
		// as null.
		Intent intent = getIntent();
		String moto = intent.getStringExtra("moto");
		String tentang = intent.getStringExtra("tentang");
		String kontak = intent.getStringExtra("kontak");

		motoText.setText(moto);
		aboutText.setText(tentang);
		copyrightText.setText(kontak);

		byte[] decode = Base64Codec.decodeBase64("");
		String adUnitId = new String(decode);

		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();

		// The banner is only shown when a network connection is available
		if (netInfo != null) {
			adView = new AdView(this);
			adView.setAdUnitId(adUnitId);
			adView.setAdSize(AdSize.BANNER);
			// The banner is appended to the container with id AdProfile, so the about layout must
			// contain that id.
			ViewGroup layout = (ViewGroup) findViewById(R.id.AdProfile);
			layout.addView(adView);
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			adView.loadAd(adRequestBuilder.build());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the screen, but the event is still passed to super and its result returned.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}

		return super.onOptionsItemSelected(item);
	}
}
