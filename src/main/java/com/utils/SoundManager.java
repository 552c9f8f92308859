/*
 * Keeps one SoundPool loaded with short effects and a MediaPlayer for a last-ten-seconds clip, all
 * in static fields behind a lazily created singleton. Some caller must run getInstance with a
 * Context before any play method. The play methods pass the stored application context back into
 * getInstance, which rebuilds everything after release. A play method sounds only when the sound
 * preference is on, this app's task is on top and the keyguard is not restricting input, and it
 * plays at the current music-stream volume ratio. Any exception is printed and swallowed.
 */
package com.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.dalrenex.callbreak.R;

import java.util.List;

/*
 * Class is used to manage All the sounds of the App
 */
public final class SoundManager {

	public static SoundPool soundPool;
	/**
	 * These IDs come from load on the current soundPool and are reassigned whenever the
	 * constructor runs again.
	 */
	static int clickSoundId, dealtSoundId, throwSoundId, hukumSoundId, throwMindiSoundId, mindiWonSoundId, oppoMindiWonSoundId, winSoundId, loseSoundId, magicCollectSoundId, magicFullSoundId, jokerSoundId, userTurnSoundId;
	public static int hathComingSoundId;
	static Context appContext;
	public float volume = (float) 0.990;
	public static MediaPlayer lastTenSecondsPlayer;
	public static SoundManager instance = null;
	public AudioManager audioManager;

	private SoundManager(Context context) {
		// Up to 10 effects can sound at once, on the music stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
			}
		});

		// The application context is kept in a static so that it outlives any activity and can be
		// reused by the play methods.
		appContext = context.getApplicationContext();
		clickSoundId = soundPool.load(appContext, R.raw.button_click, 1);
		dealtSoundId = soundPool.load(appContext, R.raw.dealt_card, 1);
		throwSoundId = soundPool.load(appContext, R.raw.throw_card, 1);
		hukumSoundId = soundPool.load(appContext, R.raw.hukum_open, 1);
		throwMindiSoundId = soundPool.load(appContext, R.raw.throw_mindi, 1);
		mindiWonSoundId = soundPool.load(appContext, R.raw.mindi_won, 1);
		oppoMindiWonSoundId = soundPool.load(appContext, R.raw.oppo_mindi_won, 1);
		winSoundId = soundPool.load(appContext, R.raw.win_sound, 1);
		loseSoundId = soundPool.load(appContext, R.raw.lose_sound, 1);
		magicCollectSoundId = soundPool.load(appContext, R.raw.magic_collect, 1);
		magicFullSoundId = soundPool.load(appContext, R.raw.magic_full, 1);
		jokerSoundId = soundPool.load(appContext, R.raw.joker_animation, 1);
		userTurnSoundId = soundPool.load(appContext, R.raw.user_turns_come, 1);
		hathComingSoundId = soundPool.load(appContext, R.raw.hath_coming, 1);

		lastTenSecondsPlayer = new MediaPlayer();
		lastTenSecondsPlayer = MediaPlayer.create(context, R.raw.last_ten_second);
		lastTenSecondsPlayer.setLooping(false);

		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		float curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The volume is a 0 to 1 ratio: stream volume 9 of a maximum of 15 gives 0.6.
		volume = curVolume / maxVolume;
	}

	/**
	 * Compares the top activity's package of the first running task with this app's package,
	 * ignoring case. An empty task list throws, and the play methods catch that, so no sound plays
	 * in that case.
	 */
	public static boolean isAppInForeground() {
		ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> task = manager.getRunningTasks(Integer.MAX_VALUE);

		if (task.get(0).topActivity.getPackageName().toString().equalsIgnoreCase(appContext.getPackageName().toString())) {
			return true;
		}

		return false;
	}

	public static SoundManager getInstance(Context context) {
		if (instance == null)
			init(context);

		return instance;
	}

	private static void init(Context context) {
		if (instance == null)
			instance = new SoundManager(context);
	}

	/**
	 * Returns true while the keyguard restricts input, for example on a locked screen.
	 */
	public static boolean isKeyguardLocked() {
		KeyguardManager myKM = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
		if (myKM.inKeyguardRestrictedInputMode()) {
			return true;
		}

		return false;
	}

	/**
	 * Clears instance, so the next getInstance or play call builds a new pool.
	 */
	public static void release() {
		// soundPool is null until the first construction, so this must follow a getInstance call.
		soundPool.release();
		if (lastTenSecondsPlayer != null)
			lastTenSecondsPlayer.release();
		instance = null;
	}


	public final void playButtonClick() {
		try {
			// Rebuilds the singleton after release() from the stored application context. That
			// only works once an earlier getInstance call has set appContext.
			getInstance(appContext);
			if (PreferenceManager.isSound() && isAppInForeground() && !isKeyguardLocked()) {
				float curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// Volume is re-read on every play, so a change to the system music volume applies
				// to the next effect.
				volume = curVolume / maxVolume;

				// Both channels get the same volume, with priority 1, no loop and normal playback
				// rate.
				soundPool.play(clickSoundId, volume, volume, 1, 0, 1f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void playDealtCard() {
		try {
			getInstance(appContext);
			if (PreferenceManager.isSound() && isAppInForeground() && !isKeyguardLocked()) {
				float curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				volume = curVolume / maxVolume;

				// This is the same gating and volume step as the click sound, with the dealt-card
				// sample.
				soundPool.play(dealtSoundId, volume, volume, 1, 0, 1f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void playThrowCard() {
		try {
			getInstance(appContext);
			if (PreferenceManager.isSound() && isAppInForeground() && !isKeyguardLocked()) {
				float curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				volume = curVolume / maxVolume;

				// This is the same gating and volume step as the click sound, with the card-throw
				// sample.
				soundPool.play(throwSoundId, volume, volume, 1, 0, 1f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Stops the last-ten-seconds clip if it is playing. */
	public final void stop() {
		try {
			if (lastTenSecondsPlayer != null && lastTenSecondsPlayer.isPlaying()) {
				// Pausing and rewinding, rather than stopping, leaves the MediaPlayer startable
				// again without another prepare.
				lastTenSecondsPlayer.pause();
				lastTenSecondsPlayer.seekTo(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * There is no separate music setting; this returns the sound preference.
	 */
	public static boolean isMusicEnabled() {
		return PreferenceManager.isSound();
	}

	/** No clip is kept playing from one screen to the next. */
	public static boolean isMusicContinued() {
		return false;
	}

}
