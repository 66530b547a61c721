/*
 * Holds the MediaPlayer objects the game adds to its public list and stops them together. With
 * release set, each player is also released and the list emptied afterwards, so no released player
 * stays in it.
 */
package com.daldavel.wrapper;

import android.app.Activity;
import android.media.MediaPlayer;

import java.util.ArrayList;

/** Holds the game's sounds. */
public class SoundManager {

	/** The sounds the game has loaded. */
	public final ArrayList<MediaPlayer> sounds = new ArrayList<MediaPlayer>();

	private Activity activity = null;

	public void setActivity(Activity a) {
		activity = a;
	}

	/** Stops every sound held and, when release is true, releases them. */
	public void StopAll(boolean release) {
		for(MediaPlayer sound : sounds) {
			sound.stop();
			if(release) sound.release();
		}
		if(release) sounds.clear();
	}
}
