package com.mivavex.acifm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

final class TwitterClickListener implements View.OnClickListener {
    final MainActivity activity;
    TwitterClickListener(MainActivity a) { this.activity = a; }

    @Override
    public final void onClick(View v) {
        try {
            // When the app is missing, NameNotFoundException skips the app link and jumps to the
            // web fallback.
            activity.getApplicationContext().getPackageManager().getPackageInfo("com.twitter.android", 0);
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("twitter://user?screen_name=" + activity.twitterName)));
        } catch (ActivityNotFoundException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            try {
                // If nothing can open the web address either, the click does nothing.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.twitterUrl)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
