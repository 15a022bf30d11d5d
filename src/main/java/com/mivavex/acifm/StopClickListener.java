/*
 * Stops playback on click. It enables play, disables stop and stops RadioMediaPlayerService, then
 * shows a network warning or, when online, the shared interstitial ad if it has loaded.
 */
package com.mivavex.acifm;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class StopClickListener implements View.OnClickListener {
    final MainActivity activity;
    StopClickListener(MainActivity a) { this.activity = a; }

    @Override
    public final void onClick(View v) {
        activity.playButton.setEnabled(true);
        activity.stopButton.setEnabled(false);
        Intent i = new Intent(activity.getApplicationContext(), RadioMediaPlayerService.class);
        i.putExtra(RadioMediaPlayerService.playExtraKey, false);
        activity.stopService(i);
        // The service is stopped whether or not a network is available; this check only chooses
        // between the toast and the ad.
        if (!MainActivity.isNetworkAvailable(activity)) {
            Toast.makeText(activity.getBaseContext(),
                "Please Turn On Your Internet - Wifi or Data !", Toast.LENGTH_LONG).show();
        } else if (MainActivity.interstitialAd.isLoaded()) {
            MainActivity.interstitialAd.show();
        }
    }
}
