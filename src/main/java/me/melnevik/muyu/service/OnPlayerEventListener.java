/*
 * Interface a playback observer implements, with one method per player event, each carrying a
 * Music, an int amount or a long remaining time.
 */
package me.melnevik.muyu.service;

import me.melnevik.muyu.model.Music;

public interface OnPlayerEventListener {

    void onChange(Music music);

    void onPlayerStart();

    void onPlayerPause();

    void onPublish(int progress);

    void onBufferingUpdate(int percent);

    void onTimer(long remain); //倒计时

    void onMusicListUpdate();
}
