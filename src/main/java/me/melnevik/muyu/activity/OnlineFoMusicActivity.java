/*
 * Shows seven fixed Buddha-group categories in a ListView through PlaylistAdapter, and each row
 * has a title and a count label. Tapping a row opens OnlineFoDetailMusicActivity for that
 * category. Titles and counts are parallel lists read by the same index. The title list is kept in
 * a field because onItemClick looks up the tapped title by position. The banner ad is loaded at
 * the end of initList, and it is paused, resumed and destroyed with the activity lifecycle.
 */
package me.melnevik.muyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.muyu.R;
import me.melnevik.muyu.adapter.PlaylistAdapter;
import me.melnevik.muyu.model.SongListInfo;
import me.melnevik.muyu.sdkwrap.AD_SDK;
import me.melnevik.muyu.sqlite.DbManager;
import me.melnevik.muyu.utils.binding.Bind;

public class OnlineFoMusicActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private List<SongListInfo> mSongLists;
    @Bind(R.id.lv_playlist)
    private ListView lvPlaylist;
    @Bind(R.id.ll_loading)
    private LinearLayout llLoading;
    @Bind(R.id.ll_load_fail)
    private LinearLayout llLoadFail;
    /**
     * Filled by initList and read by onItemClick, so initList must run before any tap; list index
     * equals row position.
     */
    ArrayList<String> arraytitle;
    private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        initList();
    }
    public void initList() {
        mSongLists = new ArrayList<SongListInfo>();

        DbManager manager = DbManager.getInstance();

        arraytitle = new ArrayList<>();
        arraytitle.add("八十八佛");
        arraytitle.add("七宝如来");
        arraytitle.add("观音");
        arraytitle.add("药师七佛");
        arraytitle.add("华严三圣");
        arraytitle.add("西方三圣");
        arraytitle.add("东方净土药叉十二神将");
        // Parallel to arraytitle, so it needs at least as many entries, or get(i) below throws
        // IndexOutOfBoundsException.
        ArrayList<String> arraycount = new ArrayList<>();
        arraycount.add("共计(-89-)");
        arraycount.add("共计(-7-)");
        arraycount.add("共计(-80-)");
        arraycount.add("共计(-9-)");
        arraycount.add("共计(-3-)");
        arraycount.add("共计(-3-)");
        arraycount.add("共计(-12-)");
        for (int i = 0; i < arraytitle.size(); i++) {
            SongListInfo listInfo = new SongListInfo();
            // The row number is 1-based, while onItemClick works with the 0-based position.
            listInfo.season = i + 1;
            listInfo.season_info= arraytitle.get(i);
            // The returned count is ignored, and the row's count label comes from arraycount
            // instead.
            manager.getlessoncount(listInfo.season + "");
            listInfo.lesson_info= arraycount.get(i);
            mSongLists.add(listInfo);
        }
        PlaylistAdapter mPlaylistAdapter = new PlaylistAdapter(mSongLists);

        lvPlaylist.setAdapter(mPlaylistAdapter);

        // Loaded after the adapter is set, so the ad lookup happens once the layout from onCreate
        // is in place.
        AD_SDK ad_sdk = new AD_SDK(this);
        adView=(AdView) ad_sdk.findViewById(this,R.id.ad_view);
        ad_sdk.AD_B_Load(adView);

    }

    @Override
    protected void setListener() {
        lvPlaylist.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sends the 0-based position as music_list_type, for example tapping 观音 (third row) sends
        // 2 with title "观音".
        Intent i = new Intent(this, OnlineFoDetailMusicActivity.class);
        String title=arraytitle.get(position);
        i.putExtra("music_list_type", position);
        i.putExtra("title", title);
        startActivity(i);
    }
    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        // Skips restoring when the list view was never bound.
        if (lvPlaylist == null) {
            return;
        }
        // post queues the restore on the view's message queue, so it runs after the current pass,
        // once the adapter's rows can be positioned.
        lvPlaylist.post(new Runnable() {
            @Override
            public void run() {
                // getInt gives 0 for a missing key, so an absent entry restores to the top of the
                // list.
                final int position = savedInstanceState.getInt("playlist_position");
                final int offset = savedInstanceState.getInt("playlist_offset");
                lvPlaylist.setSelectionFromTop(position, offset);
            }
        });
    }
    @Override
    public void onPause() {
        // The banner is paused before the base class pause and resumed after the base class
        // resume, so it only runs while the activity is active.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
