/*
 * Starts playback on click. With a network it swaps which of the play and stop buttons is enabled
 * and starts RadioMediaPlayerService with an intent carrying a play flag plus the activity's
 * stream URL, motto and title.
 */
package com.mivavex.acifm;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class PlayClickListener implements View.OnClickListener {
    final MainActivity activity;
    PlayClickListener(MainActivity a) { this.activity = a; }

    @Override
    public final void onClick(View v) {
        // Without a network only a toast appears, and both buttons keep their current state.
        if (!MainActivity.isNetworkAvailable(activity)) {
            Toast.makeText(activity.getBaseContext(),
                "Please Turn On Your Internet - Wifi or Data !", Toast.LENGTH_LONG).show();
        } else {
            activity.stopButton.setEnabled(true);
            activity.playButton.setEnabled(false);
            Intent i = new Intent(activity.getApplicationContext(), RadioMediaPlayerService.class);
            // true requests playback; StopClickListener puts the same key with false.
            i.putExtra(RadioMediaPlayerService.playExtraKey, true);
            i.putExtra("radio_url", activity.streamUrl);
            i.putExtra("radio_moto", activity.motto);
            i.putExtra("radio_title", activity.streamTitle);
            activity.startService(i);
        }
    }
}
