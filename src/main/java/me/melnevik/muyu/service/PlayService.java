/*
 * Holds one MediaPlayer and plays the lessons of AppCache's history list, with Music.lesson_pos as
 * the shared index into that list. play(list, position) copies the list in. The private play then
 * stops the player, records the lesson, and either prepares the file already in the music folder
 * or fetches it on OkHttp's thread into a .part file that is renamed, recorded as downloaded and
 * prepared back on the main thread. mState goes from idle to preparing to playing or paused, and
 * back to idle on stop or failure. onPrepared and the fetch callback both check it, so a late
 * prepare or download doesn't start a lesson the user has left. While playing, a runnable
 * publishes the position every 300 ms, and an optional quit timer counts down in one-second steps.
 */
package me.melnevik.muyu.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import me.melnevik.muyu.R;
import me.melnevik.muyu.activity.MusicActivity;
import me.melnevik.muyu.application.AppCache;
import me.melnevik.muyu.model.Music;
import me.melnevik.muyu.sdkwrap.URL_SDK;
import me.melnevik.muyu.sqlite.Common;
import me.melnevik.muyu.sqlite.DbManager;
import me.melnevik.muyu.utils.FileUtils;
import me.melnevik.muyu.utils.MYPlayer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plays the lessons of AppCache's list. A lesson is fetched once into the music folder, recorded
 * as downloaded, and played from there. The progress handler gets 0 (show), 1 (hide) and 2 (error)
 * around a fetch.
 */
public class PlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "play";
    /**
     * Period in milliseconds of the position updates sent to onPublish.
     */
    private static final long TIME_UPDATE = 300;

    private final MediaPlayer mPlayer = new MediaPlayer();
    /**
     * Main-looper handler: the fetch callbacks post here so player and listener calls run on the
     * main thread, and both runnables run here.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient = new OkHttpClient();
    private Handler mProgressHandler;
    private OnPlayerEventListener mListener;
    private Music mPlayingMusic;
    private int mState = STATE_IDLE;
    /**
     * Milliseconds left on the quit timer, lowered by 1000 on each tick.
     */
    private long mQuitRemain;

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        // Notification channels exist from API 26 (O) on; showNotification posts on this channel
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every one returns this same service.
        return new PlayBinder();
    }

    public void setProgressHandler(Handler handler) {
        mProgressHandler = handler;
    }

    public void setOnPlayEventListener(OnPlayerEventListener listener) {
        mListener = listener;
    }

    public Music getPlayingMusic() {
        return mPlayingMusic;
    }

    /** Plays the lesson at position of list, which becomes the list that next() walks. */
    public void play(List<Music> list, int position) {
        List<Music> musicList = AppCache.getMusicListHistory();
        // When called with AppCache's own list, as playPause and next do, the copy is skipped,
        // because clearing it first would empty the source.
        if (list != musicList) {
            musicList.clear();
            musicList.addAll(list);
        }
        // position must lie within the list, or musicList.get throws.
        Music.lesson_pos = position;
        play(musicList.get(position));
    }

    private void play(final Music music) {
        // Stops the previous lesson first, which also sets the state to idle and removes the
        // notification.
        stopPlayer();
        mPlayingMusic = music;
        // Recorded as history; updateMusicList reads it back to choose which list to reload.
        Common.setHistoryRecord(music);
        if (mListener != null) {
            mListener.onChange(music);
        }
        // The cached name is season_mps, e.g. season 3 with mps a.mp3 gives 3_a.mp3.
        final File file = new File(FileUtils.getMusicDir(), music.season + "_" + music.mps);
        if (file.exists()) {
            prepare(file);
            return;
        }
        // Preparing during the fetch lets playPause stop it and lets the callbacks tell whether
        // this fetch is still wanted.
        mState = STATE_PREPARING;
        sendProgress(0);
        Request request = new Request.Builder().url(URL_SDK.getUrl(music)).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(music);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // A response that is not 2xx is closed to free the connection, and the failure
                    // is reported.
                    response.close();
                    failed(music);
                    return;
                }
                // Written under a .part name and renamed only after the copy ends, so an
                // interrupted download never leaves a file that the exists() check above takes as
                // complete.
                File part = new File(file.getPath() + ".part");
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                part.renameTo(file);
                // The finished file is recorded even if the user has moved on meanwhile, so the
                // next play of this lesson finds it.
                DbManager.getInstance().addDown(music);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendProgress(1);
                        if (mListener != null) {
                            mListener.onMusicListUpdate();
                        }
                        // A new lesson or a stop may have come during the download, and then the
                        // file is kept but not prepared.
                        if (music == mPlayingMusic && mState == STATE_PREPARING) {
                            prepare(file);
                        }
                    }
                });
            }
        });
    }

    private void failed(final Music music) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                sendProgress(2);
                // A failure of an older lesson must not reset the state of the one now current.
                if (music == mPlayingMusic) {
                    mState = STATE_IDLE;
                }
            }
        });
    }

    private void sendProgress(int what) {
        if (mProgressHandler != null) {
            mProgressHandler.sendEmptyMessage(what);
        }
    }

    private void prepare(File file) {
        try {
            // Reset first, because the player may still hold an earlier source.
            mPlayer.reset();
            mPlayer.setDataSource(file.getPath());
            mPlayer.prepareAsync();
            // Set after prepareAsync; onPrepared arrives later on the main thread.
            mState = STATE_PREPARING;
        } catch (IOException e) {
            mState = STATE_IDLE;
            // On an error nothing plays, and the progress handler gets the error code 2.
            sendProgress(2);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Ignored unless this service is still waiting for a prepare, e.g. after stop has set the
        // state to idle.
        if (mState != STATE_PREPARING) {
            return;
        }
        // The length is known only now, and listeners redraw with it through the onChange below.
        mPlayingMusic.duration = mp.getDuration();
        start();
        if (mListener != null) {
            mListener.onChange(mPlayingMusic);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // At the end the next lesson plays, and after the last one it wraps to the first.
        next();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mListener != null) {
            mListener.onBufferingUpdate(percent);
        }
    }

    private void start() {
        mPlayer.start();
        mState = STATE_PLAYING;
        // Removed before posting, so only one publish loop runs after a resume.
        mHandler.removeCallbacks(mPublishRunnable);
        mHandler.post(mPublishRunnable);
        showNotification();
        if (mListener != null) {
            mListener.onPlayerStart();
        }
    }

    private void pause() {
        mPlayer.pause();
        mState = STATE_PAUSE;
        mHandler.removeCallbacks(mPublishRunnable);
        cancelNotification();
        if (mListener != null) {
            mListener.onPlayerPause();
        }
    }

    /** Pauses, resumes, or plays the last lesson when nothing was started yet. */
    public void playPause() {
        if (mState == STATE_PREPARING) {
            // While preparing, the button stops instead of pausing; leaving the preparing state
            // makes the fetch callback skip its prepare.
            stop();
        } else if (mState == STATE_PLAYING) {
            pause();
        } else if (mState == STATE_PAUSE) {
            start();
        } else {
            List<Music> list = AppCache.getMusicListHistory();
            if (!list.isEmpty()) {
                // Clamped in case the list shrank since lesson_pos was set, e.g. position 7 on a
                // 5-item list plays item 4.
                play(list, Math.min(Music.lesson_pos, list.size() - 1));
            }
        }
    }

    /** The next lesson of the list, from the last back to the first. */
    public void next() {
        List<Music> list = AppCache.getMusicListHistory();
        if (list.isEmpty()) {
            return;
        }
        // e.g. position 4 of 5 lessons gives (4+1) % 5 = 0.
        play(list, (Music.lesson_pos + 1) % list.size());
    }

    public void stop() {
        // Pausing first when playing tells the listener onPlayerPause before stopPlayer resets the
        // player.
        if (mState == STATE_PLAYING) {
            pause();
        }
        stopPlayer();
    }

    private void stopPlayer() {
        mHandler.removeCallbacks(mPublishRunnable);
        mPlayer.reset();
        mState = STATE_IDLE;
        cancelNotification();
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public boolean isPreparing() {
        return mState == STATE_PREPARING;
    }

    public long getCurrentPosition() {
        // The player is asked only while it holds a prepared source; otherwise the position is 0.
        return mState == STATE_PLAYING || mState == STATE_PAUSE ? mPlayer.getCurrentPosition() : 0;
    }

    /**
     * Reloads the list from the last played lesson's source: the favourites for index 1, else its
     * season.
     */
    public void updateMusicList(EventCallback<Void> callback) {
        // history is used at once, so play() must have recorded a lesson before this is called.
        Music history = Common.historyRecord();
        DbManager db = DbManager.getInstance();
        List<Music> list = AppCache.getMusicListHistory();
        // Filled in place, so holders of AppCache's list see the new contents; lesson_pos is left
        // unchanged.
        list.clear();
        list.addAll(history.index == 1 ? db.getLoveList() : db.getLessons(history.season));
        if (callback != null) {
            callback.onEvent(null);
        }
        if (mListener != null) {
            mListener.onMusicListUpdate();
        }
    }

    /** Stops playing after millis, telling onTimer the time left each second; 0 cancels. */
    public void startQuitTimer(long millis) {
        // Any earlier countdown is removed first, so a new value replaces it.
        mHandler.removeCallbacks(mQuitRunnable);
        mQuitRemain = millis;
        if (millis > 0) {
            // The first tick comes after one second, e.g. 3000 reports 3000, then 2000 and 1000,
            // then 0 together with stop().
            mHandler.postDelayed(mQuitRunnable, 1000);
        }
        if (mListener != null) {
            mListener.onTimer(millis);
        }
    }

    public void startMySound() {
        MYPlayer.getInstance(this).play();
    }

    public void stopMySound() {
        MYPlayer.getInstance(this).stop();
    }

    private final Runnable mPublishRunnable = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onPublish(mPlayer.getCurrentPosition());
            }
            // Reposts itself every TIME_UPDATE ms until start, pause, stopPlayer or onDestroy
            // removes it.
            mHandler.postDelayed(this, TIME_UPDATE);
        }
    };

    private final Runnable mQuitRunnable = new Runnable() {
        @Override
        public void run() {
            mQuitRemain -= 1000;
            if (mQuitRemain > 0) {
                mHandler.postDelayed(this, 1000);
            } else {
                // A value that is not a multiple of 1000 goes below zero, e.g. 1500 becomes 500
                // and then -500, so it is set to 0 before being reported.
                mQuitRemain = 0;
                // stop, not just pause, so the player is also reset to idle.
                stop();
            }
            if (mListener != null) {
                mListener.onTimer(mQuitRemain);
            }
        }
    };

    private void showNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, MusicActivity.class);
        intent.putExtra("me.wcy.music.notification", true);
        // NEW_TASK is needed to start an activity from a service, and SINGLE_TOP reuses
        // MusicActivity when it is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Ongoing, so it cannot be swiped away while playing; pause and stopPlayer remove it.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(mPlayingMusic.lesson_name)
                .setContentText(URL_SDK.getTitle(mPlayingMusic.season))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    private void cancelNotification() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    @Override
    public void onDestroy() {
        // Removes both runnables and any posted fetch results before the player is released.
        mHandler.removeCallbacksAndMessages(null);
        mPlayer.release();
        MYPlayer.getInstance(this).stop();
        cancelNotification();
        // Cleared, so callers of AppCache.getPlayService no longer reach this destroyed service.
        AppCache.setPlayService(null);
        super.onDestroy();
    }
}
