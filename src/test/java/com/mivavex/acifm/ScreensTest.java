/*
 * Checks MainActivity, ActivitySplash and About under Robolectric. mainScreen builds a fully
 * set-up main screen, optionally after clearing the active network. Each test clicks buttons or
 * menu items, then reads through the shadows what was started, stopped, toasted or shown. set
 * writes private fields by reflection; public ones are assigned directly. opensTheAppOrTheBrowser
 * adds resolve entries and an installed package to the shadow package manager one step at a time.
 * The static interstitialAd of MainActivity is compared before and after a click to see that a new
 * ad replaced the shown one.
 */
package com.mivavex.acifm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * The exact toast the app shows when there is no active network.
	 */
	private static final String NO_NETWORK = "Please Turn On Your Internet - Wifi or Data !";

	/**
	 * Only going offline changes anything; online keeps Robolectric's default connected network.
	 */
	private static void setOnline(boolean online) {
		if (!online) {
			shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
					.setActiveNetworkInfo(null);
		}
	}

	private static MainActivity mainScreen(boolean online) {
		setOnline(online);
		// setup runs create, start, postCreate, resume and visible, so the network check and ad
		// loading in the activity's startup have already run.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void set(Object target, String field, String value) throws Exception {
		// getDeclaredField looks only at the runtime class, so the field must be declared in
		// MainActivity itself, not in a superclass.
		java.lang.reflect.Field f = target.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}

	private static Intent nextStarted(MainActivity activity) {
		// getNextStartedActivity removes the intent it returns, so each call gives the next one,
		// or null when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void splashShowsLoadingThenOpensTheMainScreen() throws Exception {
		ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
		assertEquals("Loading...", splash.messageText.getText().toString());

		Intent next = null;
		// The splash starts the main screen later, so the test polls up to 100 times at 100 ms,
		// about 10 s.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Idling lets posted work run before the test checks that the splash is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void mainScreenOfflineSendsBackToTheSplash() {
		MainActivity activity = mainScreen(false);

		assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
		// Offline, the main screen toasts and starts the splash instead.
		assertEquals(ActivitySplash.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void mainScreenOnlineLoadsAdsAndWithoutCacheGoesBackToTheSplash() {
		MainActivity activity = mainScreen(true);

		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.AdProfile)).getChildCount());
		assertTrue(MainActivity.interstitialAd.isLoaded());
		assertSame(activity.findViewById(R.id.songinfo), MainActivity.songInfoText);
		// Online but with nothing cached, the screen toasts Loading..., finishes and reopens the
		// splash.
		assertEquals("Loading...", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertEquals(ActivitySplash.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void playWithoutNetworkOnlyToasts() {
		MainActivity activity = mainScreen(false);
		activity.playButton.performClick();

		assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
		// No service start is recorded, so the network check comes before the service is started.
		assertEquals(null, shadowOf(activity).getNextStartedService());
	}

	@Test
	public void playStartsTheRadioService() {
		MainActivity activity = mainScreen(true);
		// Public fields set directly give the play button the values it copies into the service
		// intent.
		activity.streamUrl = "http://127.0.0.1:8000/live";
		activity.motto = "Best music";
		activity.streamTitle = "Test Radio";
		activity.playButton.performClick();

		// After Play, the button states swap: Play is disabled and Stop is enabled.
		assertFalse(activity.playButton.isEnabled());
		assertTrue(activity.stopButton.isEnabled());
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(RadioMediaPlayerService.class.getName(), service.getComponent().getClassName());
		assertTrue(service.getBooleanExtra(RadioMediaPlayerService.playExtraKey, false));
		assertEquals("http://127.0.0.1:8000/live", service.getStringExtra("radio_url"));
		assertEquals("Best music", service.getStringExtra("radio_moto"));
		assertEquals("Test Radio", service.getStringExtra("radio_title"));
	}

	@Test
	public void stopStopsTheServiceAndShowsTheInterstitial() {
		MainActivity activity = mainScreen(true);
		// Keeping the ad from before the click lets the test see that a different one has replaced
		// it.
		InterstitialAd shown = MainActivity.interstitialAd;
		activity.stopButton.performClick();

		assertTrue(activity.playButton.isEnabled());
		assertFalse(activity.stopButton.isEnabled());
		assertEquals(RadioMediaPlayerService.class.getName(),
				shadowOf(activity).getNextStoppedService().getComponent().getClassName());
		// shown, closed, and a new one loaded
		assertNotSame(shown, MainActivity.interstitialAd);
		assertTrue(MainActivity.interstitialAd.isLoaded());

		setOnline(false);
		// Clears the earlier toasts, so the assertion sees only the one from the offline click.
		ShadowToast.reset();
		activity.stopButton.performClick();
		assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serviceBroadcastShowsOnTheMainScreen() {
		MainActivity activity = mainScreen(true);
		// The activity's GETDATA receiver runs only once the main looper is idled, and it copies
		// DATA into songinfo.
		activity.sendBroadcast(new Intent("GETDATA").putExtra("DATA", "Listener: 3"));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Listener: 3", ((TextView) activity.findViewById(R.id.songinfo)).getText().toString());
	}

	/** Clicks the button with nothing to open the link, then without the app installed, then with it. */
	private static void opensTheAppOrTheBrowser(MainActivity activity, int button, String app, String appUri,
			String webUri) {
		// checkActivities(true) makes startActivity fail for intents nothing resolves, so with no
		// entries yet the first click must start nothing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Drops intents left from startup, so nextStarted sees only what this button starts.
		shadowOf(activity).clearNextStartedActivities();
		activity.findViewById(button).performClick();
		assertNull(nextStarted(activity));

		// With both URIs resolvable but the app package absent, the web URI is opened.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)), new ResolveInfo());
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(appUri)), new ResolveInfo());
		activity.findViewById(button).performClick();
		assertEquals(Uri.parse(webUri), nextStarted(activity).getData());

		PackageInfo installed = new PackageInfo();
		installed.packageName = app;
		// Once the package is installed, the app URI is chosen.
		shadowOf(activity.getPackageManager()).installPackage(installed);
		activity.findViewById(button).performClick();
		assertEquals(Uri.parse(appUri), nextStarted(activity).getData());
	}

	@Test
	public void facebookOpensTheAppOrTheBrowser() {
		MainActivity activity = mainScreen(false);
		activity.facebookUrl = "https://www.facebook.com/radio";
		opensTheAppOrTheBrowser(activity, R.id.facebookBtn, "com.facebook.katana",
				"fb://facewebmodal/f?href=https://www.facebook.com/radio", "https://www.facebook.com/radio");
	}

	@Test
	public void twitterOpensTheAppOrTheBrowser() {
		MainActivity activity = mainScreen(false);
		activity.twitterName = "radio";
		activity.twitterUrl = "https://twitter.com/radio";
		// twitterName goes into the app link as screen_name; twitterUrl is the web link.
		opensTheAppOrTheBrowser(activity, R.id.twitterBtn, "com.twitter.android",
				"twitter://user?screen_name=radio", "https://twitter.com/radio");
	}

	@Test
	public void exitAsksWhenStoppedAndRefusesWhilePlaying() {
		MainActivity activity = mainScreen(false);
		// isPlaying is a static flag. It is set only for the first click and cleared at once, so
		// it doesn't carry into the rest of the test or into later tests.
		RadioMediaPlayerService.isPlaying = true;
		shadowOf(activity).clickMenuItem(R.id.exit);
		RadioMediaPlayerService.isPlaying = false;
		assertEquals("Stop Radio First !", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		shadowOf(activity).clickMenuItem(R.id.exit);
		// The negative button only dismisses the dialog: the activity keeps running.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		shadowOf(activity).clickMenuItem(R.id.exit);
		// The positive button finishes the activity and kills the process; ShadowProcess records
		// the kill instead of performing it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void shareOffersTheUpdateLink() throws Exception {
		MainActivity activity = mainScreen(false);
		set(activity, "updateLink", "https://store.test/radio");
		shadowOf(activity).clickMenuItem(R.id.share);

		Intent chooser = nextStarted(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser holds the share intent as its EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Listen to this radio", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Download and Install\nRadio\nhttps://store.test/radio",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void updateOpensTheStoreOrElseTheBrowser() throws Exception {
		MainActivity activity = mainScreen(false);
		set(activity, "updatePlayStoreName", "market://details?id=com.mivavex.acifm");
		set(activity, "updatePlayStoreLink", "https://store.test/radio");
		// At first only the browser intent resolves, so update opens the web link; once the market
		// URI resolves too, it is preferred.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mivavex.acifm"));
		Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.test/radio"));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(browser, new ResolveInfo());

		shadowOf(activity).clickMenuItem(R.id.update);
		assertEquals(browser.getData(), nextStarted(activity).getData());

		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
		shadowOf(activity).clickMenuItem(R.id.update);
		assertEquals(store.getData(), nextStarted(activity).getData());
	}

	@Test
	public void aboutOpensWithTheTextsAndShowsTheInterstitial() throws Exception {
		MainActivity activity = mainScreen(true);
		activity.motto = "Best music";
		set(activity, "description", "A radio");
		set(activity, "contact", "mail@radio.test");
		InterstitialAd shown = MainActivity.interstitialAd;
		shadowOf(activity).clickMenuItem(R.id.about);

		Intent about = nextStarted(activity);
		// The texts travel as the extras moto, tentang and kontak.
		assertEquals(About.class.getName(), about.getComponent().getClassName());
		assertEquals("Best music", about.getStringExtra("moto"));
		assertEquals("A radio", about.getStringExtra("tentang"));
		assertEquals("mail@radio.test", about.getStringExtra("kontak"));
		// Opening About also shows the interstitial, and a fresh one is held afterwards.
		assertNotSame(shown, MainActivity.interstitialAd);
	}

	@Test
	public void aboutShowsItsTextsAndBannerAndClosesOnUpAndBack() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), About.class)
				.putExtra("moto", "Best music").putExtra("tentang", "A radio").putExtra("kontak", "mail@radio.test");
		About about = Robolectric.buildActivity(About.class, intent).setup().get();

		assertEquals("Best music", ((TextView) about.findViewById(R.id.moto)).getText().toString());
		assertEquals("A radio", ((TextView) about.findViewById(R.id.tentang)).getText().toString());
		assertEquals("mail@radio.test", ((TextView) about.findViewById(R.id.copy_right)).getText().toString());
		assertNotNull(about.getActionBar());
		assertEquals(1, ((ViewGroup) about.findViewById(R.id.AdProfile)).getChildCount());
		// android.R.id.home is the Up button, and it finishes About.
		shadowOf(about).clickMenuItem(android.R.id.home);
		assertTrue(about.isFinishing());

		// A new About is built because the first is already finishing, so Back is checked on its
		// own.
		about = Robolectric.buildActivity(About.class, intent).setup().get();
		about.onBackPressed();
		assertTrue(about.isFinishing());
	}
}
