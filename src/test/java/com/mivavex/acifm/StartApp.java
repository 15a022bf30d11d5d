/*
 * start resolves the launcher intent, builds and sets up that activity and prints its texts. It
 * then polls for up to about 10 s for the next activity that screen starts, and repeats for at
 * most two screens. print walks the view tree depth first, printing each TextView that has text
 * and descending into other groups. Each screen ends with the latest toast, if any, and whether
 * the activity is finishing.
 */
package com.mivavex.acifm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: launches the app as the host does, from its launcher intent, and prints
 * each activity that comes up with the texts its views show. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// the splash, then the main screen it opens after 5 s
		for (int screen = 0; screen < 2 && intent != null; screen++) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			System.out.println("== " + activity.getClass().getSimpleName());
			print(activity.getWindow().getDecorView());
			intent = null;
			for (int i = 0; i < 100 && intent == null; i++) {
				Thread.sleep(100);
				// Idling runs work posted to the main looper, such as a delayed start, between
				// checks.
				shadowOf(Looper.getMainLooper()).idle();
				intent = shadowOf(activity).getNextStartedActivity();
			}
			// The latest toast is not reset between screens, so the second screen can print the
			// first one's toast again.
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
			}
			System.out.println("   finishing: " + activity.isFinishing());
		}
	}

	private static void print(View view) {
		// Buttons are TextViews, so their labels print too; an empty TextView prints nothing and
		// is not descended into.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
