/*
 * Builds the list of sutra seasons and opens OnlineMusicActivity for the tapped one. onCreate
 * fills mSongLists with one SongListInfo per season, holding its number, its title and a
 * lesson-count line from DbManager. The click handler passes the chosen SongListInfo itself as a
 * Serializable extra.
 */
package me.melnevik.muyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.muyu.R;
import me.melnevik.muyu.adapter.PlaylistAdapter;
import me.melnevik.muyu.model.SongListInfo;
import me.melnevik.muyu.sdkwrap.URL_SDK;
import me.melnevik.muyu.sqlite.DbManager;
import me.melnevik.muyu.utils.binding.Bind;

/**
 * The sutra seasons (11-26 and 59-80), titled by URL_SDK.getTitle; a tap opens the season.
 */
public class OnlineMusicActivityBook extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.lv_online_music_list)
    private ListView lvBook;

    private final List<SongListInfo> mSongLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_music);
        setTitle("经书");
        DbManager db = DbManager.getInstance();
        // The step jumps from 26 straight to 59, so seasons 27-58 are skipped: 16 seasons from 11
        // and 22 from 59, 38 rows in all.
        for (int season = 11; season <= 80; season = season == 26 ? 59 : season + 1) {
            SongListInfo info = new SongListInfo();
            info.season = season;
            info.season_info = URL_SDK.getTitle(season);
            // The lesson count is looked up by the season number given as a string.
            info.lesson_info = "共计 (- " + db.getlessoncount("" + season) + " -)";
            mSongLists.add(info);
        }
        lvBook.setAdapter(new PlaylistAdapter(mSongLists));
    }

    @Override
    protected void setListener() {
        lvBook.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, OnlineMusicActivity.class);
        // Sent under "music_list_type", which OnlineMusicActivity reads back as a SongListInfo.
        intent.putExtra("music_list_type", mSongLists.get(position));
        startActivity(intent);
    }
}
