/*
 * Shows 27 fixed audio collections, each with a lesson count read from DbManager, and opens
 * OnlineMusicActivity for the tapped one. onActivityCreated hides one button and wires it, links
 * the other two buttons to ZyActivity and PickerActivity, builds mSongLists, binds a
 * PlaylistAdapter and starts an ad load. setListener attaches the item click handler, which reads
 * mSongLists by row position. Scroll position is kept in a Bundle under two keys, and adView's
 * pause, resume and destroy follow the fragment lifecycle.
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
import me.melnevik.muyu.activity.PickerActivity;
import me.melnevik.muyu.activity.ZyActivity;
import me.melnevik.muyu.adapter.PlaylistAdapter;
import me.melnevik.muyu.model.SongListInfo;
import me.melnevik.muyu.sdkwrap.TTAD_SDK;
import me.melnevik.muyu.sqlite.DbManager;
import me.melnevik.muyu.utils.DeviceUtil;
import me.melnevik.muyu.utils.ToastUtils;
import me.melnevik.muyu.utils.binding.Bind;

public class PlaylistEFragmentFind extends BaseFragment implements AdapterView.OnItemClickListener {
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

    @Bind(R.id.tv_online_upmusicxg)
    private TextView tvUpLocalMusicxg;

    @Bind(R.id.tv_online_upmusiczy)
    private TextView tvUpLocalMusiczy;

    @Bind(R.id.lv_playlist)
    private ListView lvPlaylist;

    /** 广告展示父布局 */
    @Bind(R.id.express_container)
    private FrameLayout mExpressContainer;

    /**
     * Null until onActivityCreated creates it, so the lifecycle methods guard against null.
     */
    TTAD_SDK adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragmente_playlist_find, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This button is hidden here, so its handler only fires if the view is made visible again.
        tvUpLocalMusic.setVisibility(View.GONE);

        tvUpLocalMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            ToastUtils.show("感谢支持，南无阿弥陀佛🙏");
            DeviceUtil.startApayClient(getActivity(),"YOUR_ALIPAY_CODE");
            }
        });
        // These two buttons are not hidden in this method; each opens its own activity with no
        // extras.
        tvUpLocalMusiczy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ZyActivity.class);
                startActivity(intent);
            }
        });

        tvUpLocalMusicxg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PickerActivity.class);
                startActivity(intent);
            }
        });

        mSongLists = new ArrayList<>();
        DbManager dbManager = DbManager.getInstance();
        List<String> seasonNames = new ArrayList<String>();
        seasonNames.add("红楼梦原著——曹雪芹");
        seasonNames.add("揭秘红楼梦——刘心武");
        seasonNames.add("红楼六家谈");
        seasonNames.add("新解红楼梦");
        seasonNames.add("也说秦可卿——周思源");
        seasonNames.add("红楼梦里的配角——周思源");
        seasonNames.add("解密曹雪芹——周岭");
        seasonNames.add("红楼梦丝绸密码——李建华");
        seasonNames.add("红楼梦中的节日——周岭");
        seasonNames.add("易中天品三国");

        seasonNames.add("三国名将——方北辰");
        seasonNames.add("麻辣三国——赵玉平");
        seasonNames.add("刘备的谋略");
        seasonNames.add("走近曹操——于涛");
        seasonNames.add("解码关公——梅铮铮");
        seasonNames.add("正说三国人物——周思源");
        seasonNames.add("鲍鹏山新说水浒");
        seasonNames.add("品读水浒传");
        seasonNames.add("水浒智慧");
        seasonNames.add("西游记原著——吴承恩");

        seasonNames.add("三国演义原著——罗贯中");
        seasonNames.add("水浒传原著——施耐庵");
        seasonNames.add("王立群读史记_汉武，秦皇");
        seasonNames.add("王立群读史记_大风歌");
        seasonNames.add("王立群读史记_文景之治");
        seasonNames.add("王立群读宋史_宋太祖");
        seasonNames.add("王立群读宋史_宋太宗");

        // Seasons run consecutively from 27: i=0 gives 27, i=9 gives 36, and the last entry, i=26,
        // gives 53.
        int count = seasonNames.size();
        for (int i = 0; i < count; i++) {
            SongListInfo listInfo = new SongListInfo();
            listInfo.season = 27 + i ;
            listInfo.season_info = seasonNames.get(i);
            // The count is fetched by the season number as a string, e.g. "27" for the first
            // entry, and shown in the row text.
            listInfo.lesson_info = "共计 (- " + dbManager.getlessoncount(""+listInfo.season) + " -)";
            // Unlike the single-entry list in PlaylistEFragment, every name is added, so the list
            // has 27 rows.
            mSongLists.add(listInfo);
        }

        // The adapter gets the same list object, so a clicked row position is a valid index into
        // mSongLists.
        PlaylistAdapter playlistAdapter = new PlaylistAdapter(mSongLists);
        lvPlaylist.setAdapter(playlistAdapter);

        adView = new TTAD_SDK(getContext());
        adView.TtAdLoad(mExpressContainer,"YOUR_AD_SLOT_ID");
    }

    @Override
    protected void setListener() {
        lvPlaylist.setOnItemClickListener(this);
    }


    public void CopyDataToSdcard(Context context,int id, String MUSIC_PATH) {
        try {
            InputStream inputStream = getResources().openRawResource(id);
            // The resource is read whole into a buffer sized from available() in one read call;
            // exceptions are printed and swallowed, so failure is silent to the caller.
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
        // Position ranges from 0 to 26 and maps to seasons 27 to 53.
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
        // Example: with row 5 first visible and its top 12 px above the list edge, 5 and -12 are
        // saved; an empty list saves offset 0.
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
        // Deferred through post so the position is applied on a later turn of the UI thread, not
        // during the current call.
        lvPlaylist.post(new Runnable() {
            @Override
            public void run() {
                // Missing keys read as 0, so restoring falls back to the first row with no offset.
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
        // Frees the ad view before the fragment is destroyed.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
