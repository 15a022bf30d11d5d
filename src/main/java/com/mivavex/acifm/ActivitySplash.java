/*
 * Locks a title-less splash screen to portrait, then starts a SplashTask built around this
 * activity, with one empty-string argument. The message text and progress layout fields are
 * package-visible, so other code in the package can reach them.
 */
package com.mivavex.acifm;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivitySplash extends Activity {

	TextView messageText;
	LinearLayout progressLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);

		messageText = (TextView) findViewById(R.id.tv_message);
		progressLayout = (LinearLayout) findViewById(R.id.lyt_progress);

		new SplashTask(ActivitySplash.this).execute("");
	}
}
