package me.melnevik.muyu.utils;

import android.content.Context;
import android.media.MediaPlayer;

import me.melnevik.muyu.R;
import me.melnevik.muyu.sqlite.Common;

/**
 * The wooden fish's strike sound: one of sound_0 to sound_9, chosen under "isound"/"isoundv".
 */
public class MYPlayer {
    private static final int[] SOUNDS = {R.raw.sound_0, R.raw.sound_1, R.raw.sound_2, R.raw.sound_3, R.raw.sound_4,
            R.raw.sound_5, R.raw.sound_6, R.raw.sound_7, R.raw.sound_8, R.raw.sound_9};
    private static MYPlayer sInstance;
    private final Context context;
    private MediaPlayer player;

    private MYPlayer(Context context) {
        this.context = context;
    }

    public static MYPlayer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MYPlayer(context.getApplicationContext());
        }
        return sInstance;
    }

    /** The chosen sound, 0-9. */
    public int getSIndex() {
        return Integer.valueOf(Common.ReadSP(context, "isound", "isoundv"));
    }

    /** Loads the chosen sound; the next strike plays it. */
    public void setUri() {
        stop();
        player = MediaPlayer.create(context, SOUNDS[getSIndex()]);
    }

    /** Plays the sound from its start, cutting off a strike that still sounds. */
    public void play() {
        if (player == null) {
            setUri();
        }
        player.seekTo(0);
        player.start();
    }

    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
