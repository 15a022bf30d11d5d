package com.mivavex.acifm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

final class FacebookClickListener implements View.OnClickListener {
    final MainActivity activity;
    FacebookClickListener(MainActivity a) { this.activity = a; }

    @Override
    public final void onClick(View v) {
        try {
            // getPackageInfo throws NameNotFoundException when the app is not installed, which
            // skips the deep link and goes straight to the browser fallback.
            activity.getApplicationContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("fb://facewebmodal/f?href=" + activity.facebookUrl)));
        } catch (ActivityNotFoundException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            try {
                // If no activity can open even the web address, the click does nothing.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.facebookUrl)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
