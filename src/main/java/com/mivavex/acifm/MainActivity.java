/*
 * Main screen of the radio app: it wires the play, stop and social buttons, shows banner and
 * interstitial ads, and fills its text views from a cached JSON configuration file. onCreate
 * registers DataReceiver for "GETDATA" broadcasts first. When offline it then opens the splash
 * screen. Otherwise it loads ads, binds the static text views and calls loadConfig, which starts
 * the background fetch tasks and stores the configuration in fields. The menu handlers read those
 * fields for sharing, updating and the about screen.
 */
package com.mivavex.acifm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	Button stopButton = null;
	Button playButton = null;
	Settings settings = new Settings();
	private String updateLink = "";
	private String contact = "";
	private String updatePlayStoreLink = "";
	private String updatePlayStoreName = "";

	String streamUrl = "";
	String streamTitle = "";
	String motto = "";
	private String description = "";
	private String callNumber = "";
	private String versionName = "";
	private String message = "";

	// Social Media
	String twitterName = "";
	String twitterUrl = "";
	String facebookUrl = "";

	// Text views
	static TextView songInfoText;
	private static TextView infoText;
	private static TextView notifText;

	// Inset Ads
	private static AdView adView;

	// Interstitial Ads
	static InterstitialAd interstitialAd;

	/**
	 * Reads the whole stream as UTF-8 text in blocks of 1024 characters. A null stream yields an
	 * empty string, and the finally block closes the stream even when reading throws.
	 */
	static String readStream(InputStream is) throws IOException {
		String result;
		if (is != null) {
			Writer writer = new StringWriter();
			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is,
						"UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				is.close();
			}
			result = writer.toString();
		} else {
			result = "";
		}
		return result;
	}

	/**
	 * Returns true only when an active network exists and reports itself connected. Connections
	 * that are still being established count as offline here.
	 */
	static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo() == null ? false
				: connectivityManager.getActiveNetworkInfo().isConnected();
	}

	
	/**
	 * Starts the description and notification fetch tasks, then loads the cached configuration
	 * file into the fields above and updates the info and notification views. infoText and
	 * notifText must already be assigned, as onCreate does before calling this. When the file is
	 * missing, the activity shows a toast and finishes itself.
	 */
	final void loadConfig() {
		// Read JSON File Cache
				String values = "";
				byte[] data = Base64Codec.decodeBase64(values);
				String text = new String(data);
		try {
			File configFile = new File(text);
			if (configFile.exists()) {
				this.startNowPlayingTask();
				this.startInfoTask();
				FileInputStream fis = new FileInputStream(configFile);
				// The buffer is sized by available() and filled by a single read call.
				byte[] buffer = new byte[fis.available()];
				fis.read(buffer);
				fis.close();
				String jsonText = new String(buffer, "UTF-8");
				JSONObject json;
				try {
					json = new JSONObject(jsonText);

					// optString returns an empty string for a missing key, so an absent entry
					// clears its field instead of throwing.
					updateLink = json.optString("UPDATELINK");
					contact = json.optString("KONTAK");

					updatePlayStoreLink = json
							.optString("UPDATEPLAYSTORE");
					updatePlayStoreName = json
							.optString("UPDATEPLAYSTORENAME");
					versionName = json.optString("VERSION");
					streamUrl = json.optString("URL");
					streamTitle = json.optString("STREAMTITLE");
					motto = json.optString("INFO");
					callNumber = json.optString("CALL");
					message = json.optString("MESSAGE");
					twitterName = json.optString("TWITTERNAME");
					twitterUrl = json.optString("TWITTERURL");
					facebookUrl = json.optString("FACEBOOKURL");
					description = json.optString("DESKRIPSI");

					// The motto is shown at once and may be replaced below by the update notice
					// after the version check.
					infoText.setText(motto);

					// Read the cached notification text
					String valuesD = "";
					byte[] notifDat = Base64Codec.decodeBase64(valuesD);
					String notifUrl = new String(notifDat);

					File notifFile = new File(notifUrl);
					FileInputStream fisNotif = new FileInputStream(notifFile);
					// The notification file is read in ten-byte pieces into a byte stream and
					// decoded as UTF-8 only at the end, so a multi-byte character split across two
					// pieces stays intact.
					byte[] bufferNotif = new byte[10];
					ByteArrayOutputStream sb = new ByteArrayOutputStream();
					int n;
					while ((n = fisNotif.read(bufferNotif)) != -1) {
						sb.write(bufferNotif, 0, n);
						bufferNotif = new byte[10];
					}
					fisNotif.close();
					notifText.setText(sb.toString("UTF-8"));
					try {
						PackageInfo pInfo = this.getPackageManager()
								.getPackageInfo(getPackageName(), 0);
						String versionname = pInfo.versionName;
						// The installed version name must start with the configured VERSION. For
						// example, installed "1.2.1" against "1.2" gives index 0 and keeps the
						// motto. Against "1.3" it gives -1 and shows the update notice.
						int comparedNum = versionname.indexOf(versionName);
						if (comparedNum == 0) {
							infoText.setText(motto);
						} else {
							infoText.setText("New App Version Avaliable\nPlease Update App");
							// On an outdated version a running stream is stopped by stopping
							// RadioMediaPlayerService, whose onDestroy halts the shared player and
							// clears isPlaying.
							if (RadioMediaPlayerService.isPlaying) {
								Intent intent = new Intent(
										getApplicationContext(),
										RadioMediaPlayerService.class);
								intent.putExtra(
										RadioMediaPlayerService.playExtraKey,
										false);
								stopService(intent);
							}
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

				} catch (JSONException e1) {
					// Malformed JSON leaves the fields as they were and skips the notification and
					// version steps, but the fetch tasks have already started.
					e1.printStackTrace();
				}
			} else {
				// Without the cached file the fetch tasks still start before the activity closes,
				// and onCreate opens the splash screen in its place.
				this.startNowPlayingTask();
				this.startInfoTask();
				Toast.makeText(getBaseContext(), "Loading...",
						Toast.LENGTH_SHORT).show();
				this.finish();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a new interstitial ad on every call, stores it in the static field that the about
	 * menu item shows, and starts loading only when an active network exists. InterstitialListener
	 * calls this again after each close.
	 */
	final void loadInterstitialAd() {
		// Load InterstitialAd
		String values = "";
		byte[] data = Base64Codec.decodeBase64(values);
		String text = new String(data);
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		if (activeNetwork != null) { // connected to the internet

			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(text);
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			interstitialAd.setAdListener(new InterstitialListener(this));
			interstitialAd.loadAd(adRequestBuilder.build());
		}
	}

	/**
	 * Runs DescriptionFetchTask with the decoded string as its single parameter, and only when
	 * isNetworkAvailable reports a connection.
	 */
	private final void startNowPlayingTask() {
		String values = "";
		byte[] data = Base64Codec.decodeBase64(values);
		String text = new String(data);

		if (isNetworkAvailable(this)) {
			DescriptionFetchTask mm = new DescriptionFetchTask(this);
			mm.execute(new String[] { text });
		}
	}

	/**
	 * Runs NotifFetchTask the same way, with its own decoded string as the single parameter.
	 */
	private final void startInfoTask() {
		String values = "";
		byte[] data = Base64Codec.decodeBase64(values);
		String text = new String(data);

		if (isNetworkAvailable(this)) {
			NotifFetchTask nn = new NotifFetchTask(this);
			nn.execute(new String[] { text });
		}
	}

	/**
	 * Created with the activity, registered in onCreate and unregistered in onDestroy. Both calls
	 * catch their exceptions and only log them.
	 */
	private BroadcastReceiver receiver = new DataReceiver(this);

	@Override
	protected final void onResume() {
		super.onResume();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation is locked to portrait before the layout is inflated.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_main);
		try {
			// The receiver listens for the "GETDATA" action that RadioMediaPlayerService
			// broadcasts, and a failure here is only logged.
			registerReceiver(receiver, new IntentFilter("GETDATA"));
		} catch (Exception e) {
			Log.e("Exception", " Register receiver " + e.getMessage());
		}

		playButton = (Button) findViewById(R.id.PlayButton);
		playButton.setOnClickListener(new PlayClickListener(this));
		stopButton = (Button) findViewById(R.id.StopButton);
		stopButton.setOnClickListener(new StopClickListener(this));

		// Facebook
		Button subbtn = (Button) findViewById(R.id.facebookBtn);

		subbtn.setOnClickListener(new FacebookClickListener(this));

		// Twitter
		Button twitterbtn = (Button) findViewById(R.id.twitterBtn);

		twitterbtn.setOnClickListener(new TwitterClickListener(this));

		// Check Internet Connection
		if (!isNetworkAvailable(this)) {
			Toast.makeText(getBaseContext(),
					"Please Turn On Your Internet - Wifi or Data !",
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this, ActivitySplash.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

		} else {

			// Load Interstitial Ads
			loadInterstitialAd();

			// Load Inset Ad
			String values = "";
			byte[] data = Base64Codec.decodeBase64(values);
			String text = new String(data);
			ConnectivityManager cm = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

			// The banner is created and added to the AdProfile container only when an active
			// network exists.
			if (activeNetwork != null) { // connected to the internet

				adView = new AdView(this);
				adView.setAdUnitId(text);
				adView.setAdSize(AdSize.BANNER);
				((ViewGroup) findViewById(R.id.AdProfile)).addView(adView);
				AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
				adView.loadAd(adRequestBuilder.build());
			}

			// Exit if the embedded checks fail
			if (!"".contains(""))
				System.exit(0);
			if (!"".contains(""))
				System.exit(0);

			// These static views are assigned before loadConfig, which writes to infoText and
			// notifText.
			infoText = (TextView) findViewById(R.id.info);
			songInfoText = (TextView) findViewById(R.id.songinfo);
			notifText = (TextView) findViewById(R.id.notif);

			// Read JSON File Cache
			String valuesm = "";
			byte[] datam = Base64Codec.decodeBase64(valuesm);
			String textm = new String(datam);
			File configFile = new File(textm);
			// With a cached file the buttons follow the service's static isPlaying flag: while
			// playing only stop is enabled, otherwise only play is.
			if (configFile.exists()) {
				this.loadConfig();
				if (RadioMediaPlayerService.isPlaying) {
					playButton.setEnabled(false);
					stopButton.setEnabled(true);
				} else {
					playButton.setEnabled(true);
					stopButton.setEnabled(false);
				}
			} else {
				// loadConfig finishes this activity when the file is missing, and the splash
				// screen is opened to take its place.
				this.loadConfig();
				Intent intent = new Intent(this, ActivitySplash.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			Log.e("Exception", " Unregister receiver " + e.getMessage());
		}
		super.onDestroy();
	}

	// OPTION MENU
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Exit is refused while the stream plays. Otherwise a confirmation dialog is shown, where
		// cancel does nothing and exit finishes the activity and kills the process.
		case R.id.exit:
			// EXIT
			if (RadioMediaPlayerService.isPlaying) {
				Toast.makeText(getApplicationContext(),
						"Stop Radio First !", Toast.LENGTH_SHORT).show();
			} else {
				new AlertDialog.Builder(this)
						.setTitle(R.string.exit)
						.setMessage(R.string.app_exit_message)
						.setNegativeButton(R.string.exit_no,
								new CancelClickListener(this))
						.setPositiveButton(R.string.exit_yes,
								new ExitClickListener(this)).show();
			}
			break;

		case R.id.share:
			// Share Radio App
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(
					R.string.text_share_msg_subject));
			// The shared text is the app name followed by the UPDATELINK value from the
			// configuration.
			share.putExtra(Intent.EXTRA_TEXT,
					"Download and Install\n"
							+ getResources().getString(R.string.app_name)
							+ "\n" + updateLink);
			startActivity(Intent.createChooser(share, getResources()
					.getString(R.string.text_share_with)));
			break;

		case R.id.update:
			// Updates Button
			getPackageName();
			// The UPDATEPLAYSTORENAME URI is tried first. If no activity can handle it, the
			// UPDATEPLAYSTORE URI is opened instead.
			try {
				// Update From PlayStore
				Intent updatePlayStore = new Intent(Intent.ACTION_VIEW,
						Uri.parse(updatePlayStoreName));
				startActivity(updatePlayStore);
			} catch (ActivityNotFoundException e) {
				// Update From Browser - If There is No PlayStore
				Intent updatePlayStore = new Intent(Intent.ACTION_VIEW,
						Uri.parse(updatePlayStoreLink));
				startActivity(updatePlayStore);
			}

			break;

		case R.id.about:
			// The about screen receives the motto, description and contact from the configuration
			// under the extras "moto", "tentang" and "kontak".
			Intent viewBook = new Intent(getBaseContext(), About.class);
			viewBook.putExtra("moto", motto);
			viewBook.putExtra("tentang", description);
			viewBook.putExtra("kontak", contact);

			startActivity(viewBook);

			// The interstitial is shown after the about screen starts, and only when online and an
			// ad has finished loading.
			if (!isNetworkAvailable(this)) {
				Toast.makeText(getBaseContext(),
						"Please Turn On Your Internet - Wifi or Data !",
						Toast.LENGTH_LONG).show();
			} else {

				if (interstitialAd != null && interstitialAd.isLoaded()) {
					interstitialAd.show();

				}
			}
			break;

		default:
			break;
		}
		// Every branch falls through to the superclass result.
		return super.onOptionsItemSelected(item);
	}
}
