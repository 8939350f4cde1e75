/*
 * Shows the lessons of one season, read from DbManager, and starts PlayService at the tapped
 * lesson. The season arrives as a SongListInfo in the "music_list_type" extra. mMusicList keeps
 * the same order as the row labels, so a row position is also an index into the list handed to
 * play.
 */
package me.melnevik.muyu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.muyu.R;
import me.melnevik.muyu.model.Music;
import me.melnevik.muyu.model.SongListInfo;
import me.melnevik.muyu.sdkwrap.URL_SDK;
import me.melnevik.muyu.sqlite.DbManager;
import me.melnevik.muyu.utils.binding.Bind;

/**
 * The lessons of the season in the "music_list_type" extra; a tap plays the season from there.
 */
public class OnlineMusicActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.lv_online_music_list)
    private ListView lvOnlineMusic;

    private List<Music> mMusicList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_music);
        SongListInfo info = (SongListInfo) getIntent().getSerializableExtra("music_list_type");
        // OnlineMusicActivityBook fills season_info; when it is null the title is looked up from
        // the season number instead.
        String title = info.season_info != null ? info.season_info : URL_SDK.getTitle(info.season);
        setTitle(title);
        mMusicList = DbManager.getInstance().getLessons(info.season);
        List<String> names = new ArrayList<>();
        for (Music music : mMusicList) {
            // e.g. lesson 3 named X shows as "3. X".
            names.add(music.lesson + ". " + music.lesson_name);
        }
        lvOnlineMusic.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void setListener() {
        lvOnlineMusic.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getPlayService throws NullPointerException while AppCache holds no service.
        getPlayService().play(mMusicList, position);
    }
}
