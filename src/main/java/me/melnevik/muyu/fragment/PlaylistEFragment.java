/*
 * Shows a list containing one audio collection, picked from a fixed table of names, with each
 * entry's lesson count read from DbManager; tapping the entry opens OnlineMusicActivity with that
 * entry. onCreateView inflates the layout, and onActivityCreated wires and hides the three header
 * buttons, builds mSongLists, attaches PlaylistEFragment's adapter and starts loading an ad into
 * mExpressContainer. setListener adds the item click handler, which indexes the same mSongLists.
 * Scroll position is kept in a Bundle under two keys, and adView's pause, resume and destroy
 * follow the fragment lifecycle.
 */
package me.melnevik.muyu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import me.melnevik.muyu.R;
import me.melnevik.muyu.activity.OnlineMusicActivity;
import me.melnevik.muyu.activity.OnlineMusicActivityBook;
import me.melnevik.muyu.adapter.PlaylistAdapterEF;
import me.melnevik.muyu.model.SongListInfo;
import me.melnevik.muyu.sdkwrap.TTAD_SDK;
import me.melnevik.muyu.sqlite.DbManager;
import me.melnevik.muyu.utils.DeviceUtil;
import me.melnevik.muyu.utils.ToastUtils;
import me.melnevik.muyu.utils.binding.Bind;

public class PlaylistEFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /** 歌单列表 */
    private List<SongListInfo> mSongLists;

    /** 加载进度条 */
    @Bind(R.id.ll_loading)
    private LinearLayout llLoading;

    /** 加载错误 */
    @Bind(R.id.ll_load_fail)
    private LinearLayout llLoadFail;

    @Bind(R.id.tv_online_upmusic)
    private TextView tvUpLocalMusic;

    @Bind(R.id.tv_online_upmusic11)
    private TextView tvUpLocalMusic11;

    @Bind(R.id.tv_online_upmusic22)
    private TextView tvUpLocalMusic22;

    @Bind(R.id.lv_playlist)
    private ListView lvPlaylist;

    /** 广告展示父布局 */
    @Bind(R.id.express_container)
    private FrameLayout mExpressContainer;

    /**
     * Stays null until onActivityCreated runs, which is why each lifecycle method checks it before
     * use.
     */
    TTAD_SDK adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragmente_playlist, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All three header buttons are set GONE in this method, so their click handlers only fire
        // if one of them is shown again.
        tvUpLocalMusic22.setVisibility(View.GONE);

        tvUpLocalMusic.setVisibility(View.GONE);
        tvUpLocalMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OnlineMusicActivityBook.class);
                startActivity(intent);
            }
        });

        tvUpLocalMusic11.setVisibility(View.GONE);
        tvUpLocalMusic11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the list so that position 17 is at the top.
                lvPlaylist.setSelection(17);
            }
        });

        tvUpLocalMusic22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show("感谢支持，南无阿弥陀佛🙏");
                DeviceUtil.startApayClient(getActivity(),"YOUR_ALIPAY_CODE");
            }
        });

        mSongLists = new ArrayList<>();
        DbManager dbManager = DbManager.getInstance();
        List<String> seasonNames = new ArrayList<String>();
        seasonNames.add("佛经故事");
        seasonNames.add("地藏经");
        seasonNames.add("法华经");
        seasonNames.add("梵网经");
        seasonNames.add("解深密经");
        seasonNames.add("金刚经");
        seasonNames.add("金光明经");
        seasonNames.add("楞伽经");
        seasonNames.add("楞严经");
        seasonNames.add("四十二章经");
        seasonNames.add("坛经");
        seasonNames.add("维摩诘经");
        seasonNames.add("无量寿经");
        seasonNames.add("心经");
        seasonNames.add("药师经");
        seasonNames.add("圆觉经");
        seasonNames.add("佛学经曲");
        seasonNames.add("养生禅乐");
        seasonNames.add("传统文化");
        seasonNames.add("佛教十三经_钱文忠");
        seasonNames.add("心经_于晓非");
        seasonNames.add("金刚经_于晓非");
        seasonNames.add("维摩诘经_于晓非");

        seasonNames.add("心经_叶曼");
        seasonNames.add("金刚经_叶曼");
        seasonNames.add("维摩诘经_叶曼");
        seasonNames.add("六祖坛经_叶曼");
        seasonNames.add("佛说阿弥陀经_叶曼");
        seasonNames.add("佛教的故事_叶曼");
        seasonNames.add("佛说八大人觉经_叶曼");
        seasonNames.add("佛学名词：五蕴、七大_叶曼");
        seasonNames.add("六波罗蜜_叶曼");
        seasonNames.add("四谛十二因缘_叶曼");
        seasonNames.add("慈悲喜舍_叶曼");
        seasonNames.add("三法印 三学 三皈依_叶曼");
        seasonNames.add("谈禅_叶曼");
        seasonNames.add("佛学启蒙课_于晓非");
        seasonNames.add("易经_叶曼");

        // Season numbers come from the index: i=0 gives 11 and i=15 gives 26, then i=16 jumps to
        // 16+59-16=59, i=17 gives 60, and the last entry, i=37, gives 80.
        int count = seasonNames.size();
        for (int i = 0; i < count; i++) {
            SongListInfo info = new SongListInfo();
            info.season = 10 + i + 1 ;
            // 从第 16 项起编号从 59 开始
            if (i>=16) {
                info.season = i + 59-16 ;
            }
            info.season_info = seasonNames.get(i);
            // The lesson count is looked up by the season number as a string, e.g. "60", and this
            // runs for all 38 names even though only one entry is kept.
            info.lesson_info = "共计 (- " + dbManager.getlessoncount(""+info.season) + " -)";
            // 只显示第 17 项
            if (i==17){
                // Only the entry at index 17 ("养生禅乐", season 60) is added, so the list always has
                // exactly one row.
                mSongLists.add(info);
            }

        }


        // The adapter receives mSongLists, so row positions line up with the list that onItemClick
        // reads.
        PlaylistAdapterEF playlistAdapter = new PlaylistAdapterEF(mSongLists);
        lvPlaylist.setAdapter(playlistAdapter);

        adView = new TTAD_SDK(getContext());
        // The ad is loaded last, after the list is in place.
        adView.TtAdLoad(mExpressContainer,"YOUR_AD_SLOT_ID");
    }

    @Override
    protected void setListener() {
        lvPlaylist.setOnItemClickListener(this);
    }


    public void CopyDataToSdcard(Context context,int id, String MUSIC_PATH) {
        try {
            InputStream inputStream = getResources().openRawResource(id);
            // The whole raw resource is held in one buffer sized from available() and read in a
            // single call; any exception is printed and swallowed, so the caller cannot tell
            // whether the file was written.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();

            FileOutputStream fileOutputStream = new FileOutputStream(new File(MUSIC_PATH));

            fileOutputStream.write(buffer);
            fileOutputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In this fragment position can only be 0, because mSongLists holds a single entry.
        SongListInfo info = mSongLists.get(position);
        Intent intent = new Intent(getContext(), OnlineMusicActivity.class);
        intent.putExtra("music_list_type", info);
        startActivity(intent);
    }


    /**
     * 保存当前状态
     *
     * @param outState 保存状态值的 Bundle
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (lvPlaylist == null) {
            return;
        }
        // Example: if item 3 is the first visible row and its top sits 40 px above the list edge,
        // 3 and -40 are saved; with no child views the offset falls back to 0.
        int currentIndex = lvPlaylist.getFirstVisiblePosition();
        int top = lvPlaylist.getChildAt(0) == null ? 0 : lvPlaylist.getChildAt(0).getTop();

        outState.putInt("playlist_position", currentIndex);
        outState.putInt("playlist_offset", top);
    }

    /**
     * 重新恢复保存的状态
     *
     * @param savedInstanceState 保存状态值的 Bundle
     */
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        if (lvPlaylist == null) {
            return;
        }
        // Posted so the restore runs later on the UI thread's queue rather than right away, once
        // the list has its rows.
        lvPlaylist.post(new Runnable() {
            @Override
            public void run() {
                // getInt returns 0 for a missing key, so a Bundle without these keys restores to
                // the top of the list.
                int currentPosition = savedInstanceState.getInt("playlist_position");
                int itemPosition = savedInstanceState.getInt("playlist_offset");
                lvPlaylist.setSelectionFromTop(currentPosition, itemPosition);
            }
        });
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause, and resumed only after super.onResume.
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
        // Releases the ad view before the fragment itself is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
