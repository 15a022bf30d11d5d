/*
 * Background service that plays a radio stream through the shared player from PlayerHolder and can
 * run in the foreground with a notification. A start intent with playExtraKey set to true carries
 * the stream URL, motto and title. onStartCommand copies these into static fields before
 * prepareExoPlayer builds the audio renderer. The static isPlaying flag and the "GETDATA"
 * broadcast sent from onDestroy tell the rest of the app whether the stream runs. A timer runs
 * StatusCheckTask 10 seconds after creation and then every 30 seconds, until onDestroy cancels
 * both.
 */
package com.mivavex.acifm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

public class RadioMediaPlayerService extends Service {

	/**
	 * This boolean extra must be true for onStartCommand to start playback. MainActivity sets it
	 * to false when stopping.
	 */
	public static String playExtraKey = "START_PLAY";
	private static int notificationId = 48;
	/**
	 * Set in prepareExoPlayer and cleared in onDestroy. MainActivity reads it to set its buttons
	 * and to refuse exit while playing.
	 */
	public static boolean isPlaying = false;
	public static boolean isReady = false;
	static Uri streamUri;
	private static MediaCodecAudioTrackRenderer audioRenderer;
	private static PlayerEventListener playerListener;
	public static String streamUrl;
	public static String streamMoto;
	public static String streamTitle = null;
	private NotificationManager notificationManager;

	// ***
	private IBinder binder = new ServiceBinder(this);
	/**
	 * The same intent is reused for every broadcast, so extras put on it stay for later sends.
	 */
	Intent broadcastIntent = new Intent("GETDATA");
	ServiceCallback callback;
	/**
	 * A TimerTask can be scheduled only once, so this task belongs to this instance's timer and is
	 * cancelled with it.
	 */
	private StatusCheckTask updateTask = new StatusCheckTask(this);
	private Timer timer = new Timer();

	// ***

	private Context context;

	public RadioMediaPlayerService() {

	}

	public RadioMediaPlayerService(Context context) {
		this.context = context;
	}

	// True when a network connection exists or is being established
	static boolean isOnline(RadioMediaPlayerService service) {
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) service
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// Unlike MainActivity.isNetworkAvailable, this also accepts a connecting network.
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Tells the shared player to start as soon as it has buffered enough. The playback state read
	 * afterwards is not used.
	 */
	static void resumePlayback() {
		PlayerHolder.get().setPlayWhenReady(true);
		PlayerHolder.get().getPlaybackState();
	}

	/**
	 * Marks the service as playing, then builds a renderer for streamUrl and prepares the shared
	 * player with it. streamUrl must already be set, as onStartCommand does first.
	 */
	public final void prepareExoPlayer() {
		isPlaying = true;
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		dateFormat.format(date);
		// hh is a 12-hour clock with no AM/PM marker, so 14:05:09 and 02:05:09 both give
		// "02:05:09". This start time is handed to the new PlayerEventListener.
		String strTime = new SimpleDateFormat("hh:mm:ss").format(date);
		Uri uri = Uri.parse(streamUrl);

		// Settings for exoPlayer
		DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

		DefaultUriDataSource dataSource = new DefaultUriDataSource(
				this,
				Util.getUserAgent(this, "ExoPlayer"));
		ExtractorSampleSource sampleSource = new ExtractorSampleSource(
				uri, dataSource, bandwidthMeter);
		audioRenderer = new MediaCodecAudioTrackRenderer(
				sampleSource, MediaCodecSelector.DEFAULT);
		// Stop player if we already have an instance.
		PlayerHolder.get().stop();
		// Buffer data
		PlayerHolder.get().prepare(audioRenderer);
		// Listen for player events
		PlayerHolder.get().removeListener(playerListener);
		// The previous listener is removed first, so repeated prepares leave only this service's
		// newest listener on the shared player.
		playerListener = new PlayerEventListener(this, strTime);
		PlayerHolder.get().addListener(playerListener);

	}

	/**
	 * Moves the service to the foreground with a notification whose tap reopens MainActivity and
	 * clears activities above it. On Android O and later, a silent channel "100" is created first,
	 * because notifications there need a channel id.
	 */
	public final void showNotification(String mTitle, String mText) {
		Intent stopIntent = new Intent(this, MainActivity.class);
		stopIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 10,
				stopIntent, 0);
		Notification.Builder notificationBuilder = new Notification.Builder(
				this);

		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_DEFAULT;

			NotificationChannel mChannel = new NotificationChannel("100",
					"Channel Name", importance);
			mChannel.setDescription("Channel Desk");
			mChannel.setSound(null, null);

			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.createNotificationChannel(mChannel);

			notificationBuilder.setChannelId("100");
		}
		notificationBuilder
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentIntent(pendingIntent)
				.setContentTitle(mTitle)
				.setContentText(mText)
				.setWhen(System.currentTimeMillis())
				.setLargeIcon(
						((BitmapDrawable) getResources().getDrawable(
								R.drawable.ic_launcher)).getBitmap());

		Notification notification = notificationBuilder.build();
		
		// notificationId 48 is reused, so each call replaces the same notification.
		startForeground(notificationId, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (timer != null) {
			// check status after 10 seconds, then every 30 seconds

			timer.schedule(updateTask, 10000L, 30000L);
		} else {
			timer.cancel();
			updateTask.cancel();
		}
	}

	@Override
	public void onDestroy() {
		// Radio Streaming Stoped
		PlayerHolder.get().stop();
		// The task and timer are cancelled so that no status checks run after the service ends.
		// The broadcast then makes DataReceiver show "Stoped".
		updateTask.cancel();
		timer.cancel();
		broadcastIntent.putExtra("DATA", "Stoped");
		sendBroadcast(broadcastIntent);

		if (isPlaying) {
			isPlaying = false;
		}
		// Passing true also removes the notification shown by showNotification.
		stopForeground(true);

		if (null != notificationManager)
			notificationManager.cancelAll();

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent, as on a sticky restart, or a missing or false flag starts nothing.
		if (intent != null && intent.getBooleanExtra(playExtraKey, false)) {
			String tsmRadioUrl = intent.getStringExtra("radio_url");
			String tsmRadioMoto = intent.getStringExtra("radio_moto");
			String tsmRadioTitle = intent.getStringExtra("radio_title");

			// All three extras must be present, since calling toString on a missing one throws
			// NullPointerException.
			streamUrl = tsmRadioUrl.toString();
			streamMoto = tsmRadioMoto.toString();
			streamTitle = tsmRadioTitle.toString();

			// Radio Streaming Playing

			this.prepareExoPlayer();
		}

		// START_STICKY asks the system to recreate the service after it is killed and to call this
		// again with a null intent.
		return START_STICKY;
	}

}
