/*
 * Shows the lesson the play service holds, with its title, season title, length and progress, and
 * passes the back, play/pause, next and favourite buttons on to the activity, the service and the
 * database. onChange fills the whole screen from one Music. onPlayerStart, onPlayerPause,
 * onPublish and onBufferingUpdate are narrower updates named after the service's listener events.
 * The views are bound by the base class in onActivityCreated, so onChange returns early before
 * that, while the other update methods expect the views to exist.
 */
package me.melnevik.muyu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import me.melnevik.muyu.R;
import me.melnevik.muyu.model.Music;
import me.melnevik.muyu.sdkwrap.URL_SDK;
import me.melnevik.muyu.sqlite.DbManager;
import me.melnevik.muyu.utils.SystemUtils;
import me.melnevik.muyu.utils.binding.Bind;

/**
 * The play screen over the main window: title, progress, play/pause, next and favourite.
 */
public class PlayFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.iv_back)
    private ImageView ivBack;
    @Bind(R.id.tv_title)
    private TextView tvTitle;
    @Bind(R.id.tv_artist)
    private TextView tvArtist;
    @Bind(R.id.sb_progress)
    private SeekBar sbProgress;
    @Bind(R.id.tv_current_time)
    private TextView tvCurrentTime;
    @Bind(R.id.tv_total_time)
    private TextView tvTotalTime;
    @Bind(R.id.iv_play)
    private ImageView ivPlay;
    @Bind(R.id.iv_next)
    private ImageView ivNext;
    @Bind(R.id.tv_love)
    private TextView tvLove;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_play, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getPlayingMusic is null before anything has played, and onChange ignores null.
        onChange(getPlayService().getPlayingMusic());
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        tvLove.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Leaving the screen is left to the activity's own back handling.
            getActivity().onBackPressed();
        } else if (id == R.id.iv_play) {
            getPlayService().playPause();
        } else if (id == R.id.iv_next) {
            getPlayService().next();
        } else if (id == R.id.tv_love) {
            Music music = getPlayService().getPlayingMusic();
            if (music != null) {
                DbManager db = DbManager.getInstance();
                // Toggles the flag by writing the opposite of what the database holds now.
                db.setLove(music, !db.isLove(music));
                showLove(music);
                // The favourites may have changed, so the service rebuilds its play list from the
                // last lesson's source; null means no callback.
                getPlayService().updateMusicList(null);
            }
        }
    }

    public void onChange(Music music) {
        // tvTitle is null until binding, so a call before onActivityCreated does nothing.
        if (music == null || tvTitle == null) {
            return;
        }
        tvTitle.setText(music.lesson_name);
        tvArtist.setText(URL_SDK.getTitle(music.season));
        // The length is 0 until the service's onPrepared stores the player's length, so the bar
        // gets its real maximum only on a later onChange.
        sbProgress.setMax((int) music.getDuration());
        sbProgress.setProgress((int) getPlayService().getCurrentPosition());
        tvTotalTime.setText(SystemUtils.formatTime("mm:ss", music.getDuration()));
        // Preparing counts like playing, so a lesson that is still being fetched or prepared shows
        // the same button state as one that plays.
        ivPlay.setSelected(getPlayService().isPlaying() || getPlayService().isPreparing());
        showLove(music);
    }

    private void showLove(Music music) {
        tvLove.setText(DbManager.getInstance().isLove(music) ? "已收藏" : "收藏");
    }

    public void onPlayerStart() {
        ivPlay.setSelected(true);
        // The whole screen is refreshed, since a start can come with a new lesson.
        onChange(getPlayService().getPlayingMusic());
    }

    public void onPlayerPause() {
        ivPlay.setSelected(false);
    }

    public void onPublish(int progress) {
        sbProgress.setProgress(progress);
        // progress is in milliseconds, the same unit as the bar's maximum.
        tvCurrentTime.setText(SystemUtils.formatTime("mm:ss", progress));
    }

    public void onBufferingUpdate(int percent) {
        // percent is of the whole length, e.g. a maximum of 180000 ms at 50 percent gives 90000;
        // the product is taken in int before dividing.
        sbProgress.setSecondaryProgress(sbProgress.getMax() * percent / 100);
    }
}
