/*
 * Builds the main menu for a ListView and turns taps into activity launches. onActivityCreated
 * puts one fixed entry first, then eight sound entries. When the stored value read through
 * Common.ReadSP equals "onlineok", it also adds fifteen online entries; each entry's lesson count
 * comes from DbManager. The list goes to PlaylistMainAdapter, and a banner ad is loaded. Row taps
 * reach onItemClick, which sends the tapped SongListInfo to OnlineMusicActivity, while the
 * adapter's button taps arrive as number codes in onMoreClick and onWordsClick. Scroll position is
 * saved to a Bundle and restored after layout, and the ad view follows pause, resume and destroy.
 */
package me.melnevik.muyu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.muyu.R;
import me.melnevik.muyu.activity.OnlineFoMusicActivity;
import me.melnevik.muyu.activity.OnlineMusicActivity;
import me.melnevik.muyu.activity.OnlineMusicActivityBook;
import me.melnevik.muyu.activity.PickerActivity;
import me.melnevik.muyu.activity.RblogActivity;
import me.melnevik.muyu.activity.SplashActivityCX;
import me.melnevik.muyu.activity.SplashActivityMY;
import me.melnevik.muyu.activity.SplashActivityZhong;
import me.melnevik.muyu.activity.XiaomiActivity;
import me.melnevik.muyu.activity.XiaomiActivityBz;
import me.melnevik.muyu.activity.ZyActivity;
import me.melnevik.muyu.adapter.OnMoreClickListener;
import me.melnevik.muyu.adapter.PlaylistMainAdapter;
import me.melnevik.muyu.model.SongListInfo;
import me.melnevik.muyu.sdkwrap.AD_SDK;
import me.melnevik.muyu.sqlite.Common;
import me.melnevik.muyu.sqlite.DbManager;
import me.melnevik.muyu.utils.binding.Bind;

/**
 * 菜单列表的Fragment
 */
public class PlaylistFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, OnMoreClickListener {

    /**
     * onItemClick uses the position it receives directly as an index into mSongLists.
     */
    @Bind(R.id.lv_playlist)
    private ListView lvPlaylist;
    @Bind(R.id.ll_loading)
    private LinearLayout llLoading;
    @Bind(R.id.ll_load_fail)
    private LinearLayout llLoadFail;
    @Bind(R.id.tv_online_uptomusic)
    private TextView tvUpLocalMusic;

    /**
     * Order: index 0 is the 木鱼 entry, 1 to 8 are the sounds (seasons 81 to 88), and 9 to 23 are
     * the online entries when they are added. The list therefore has either 9 or 24 rows.
     */
    private List<SongListInfo> mSongLists;       // 创建一个List来存储歌单列表
    /**
     * Kept so onPause, onResume and onDestroy can pass the lifecycle on to the ad; it is null
     * until onActivityCreated runs.
     */
    private AdView adView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_playlist, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // tvUpLocalMusic and lvPlaylist are used here, so the @Bind fields must already be filled
        // when this runs.
        tvUpLocalMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), OnlineFoMusicActivity.class);
                startActivity(intent);
            }
        });

        // The list is rebuilt on each call, so rows are never duplicated.
        mSongLists = new ArrayList<>();

            //创建歌单名称And选集名称
            DbManager dbManager = DbManager.getInstance();
            List<String> seasonInfos = new ArrayList<>();
            List<String> lessonInfos = new ArrayList<>();
            List<String> lessonNames = new ArrayList<>();

            seasonInfos.add("木鱼");
            lessonInfos.add("静坐计时");
            lessonNames.add("洪钟");

            // The loop bound must not exceed the size of seasonInfos, lessonInfos or lessonNames,
            // each holding one item, or get(i) throws.
            for (int i = 0; i < 1; i++) {
                // The only entry that sets lesson_name; its season keeps SongListInfo's default
                // value.
                SongListInfo listInfo = new SongListInfo();
                listInfo.season_info = seasonInfos.get(i);
                listInfo.lesson_info = lessonInfos.get(i);
                listInfo.lesson_name = lessonNames.get(i);
                mSongLists.add(listInfo);
            }

        List<String> soundTitles = new ArrayList<>();
        soundTitles.add("放松冥想");
        soundTitles.add("漫步大海");
        soundTitles.add("鸟语花香");
        soundTitles.add("池塘夜色");
        soundTitles.add("海鸥击浪");
        soundTitles.add("蝉鸣夏风");
        soundTitles.add("湖心之语");
        soundTitles.add("幽谷山涧");

        List<String> soundSeasons = new ArrayList<>();
        for (int i = 0; i < soundTitles.size(); i++) {
            // Season ids are the index plus 81, so the eight sounds get 81 to 88; they are built
            // as soundTitles and parsed back to int below.
            soundSeasons.add((i + 81) + "");
        }

        for (int i = 0; i < soundTitles.size(); i++) {
            SongListInfo listInfo = new SongListInfo();
            // Turns the string back into the id: i = 0 gives "81", which becomes season 81 for
            // 放松冥想, and i = 7 gives 88 for 幽谷山涧.
            listInfo.season = Integer.parseInt(soundSeasons.get(i));
            listInfo.season_info = soundTitles.get(i);
            // Runs one count query per sound on the main thread, keyed by the id as a string, for
            // example "81".
            listInfo.lesson_info = "共计 (- " + dbManager.getlessoncount("" + listInfo.season) + " -)";
            mSongLists.add(listInfo);
        }

        // With any other stored value the list stops at nine rows, so onItemClick only sees
        // positions 0 to 8.
        if (Common.ReadSP(getContext(),"adshoww","adshoww").equals("onlineok")){

            List<String> onlineTitles = new ArrayList<>();
            onlineTitles.add("般禅梵唱");
            onlineTitles.add("财神音乐");
            onlineTitles.add("甘露赞");
            onlineTitles.add("古乐心韵之灵山");
            onlineTitles.add("观音灵感歌");
            onlineTitles.add("菩提树下");
            onlineTitles.add("童音佛乐");
            onlineTitles.add("吉祥乐");
            onlineTitles.add("云水曲");
            onlineTitles.add("真善美旋律");
            onlineTitles.add("佛歌佛咒一");
            onlineTitles.add("佛歌佛咒二");
            onlineTitles.add("佛歌佛咒三");
            onlineTitles.add("佛号");
            onlineTitles.add("财咒");

            // Numbering: i = 0 to 9 gets seasons 1 to 10, and i = 10 to 14 gets 54 to 58; for
            // example, 佛歌佛咒一 gets 54 and 财咒 gets 58. None of these ids clash with the sound ids 81
            // to 88.
            for (int i = 0; i < onlineTitles.size(); i++) {
                SongListInfo listinfo = new SongListInfo();
                listinfo.season = i + 1;
                if (i>=10){
                    listinfo.season = i +44;
                }
                listinfo.season_info = onlineTitles.get(i);
                // Adds fifteen more count queries, keyed by the season id as a string.
                listinfo.lesson_info = "共计 (- " + dbManager.getlessoncount(""+ listinfo.season) + " -)";
                mSongLists.add(listinfo);
            }
        }


        PlaylistMainAdapter adapter = new PlaylistMainAdapter(mSongLists);
        lvPlaylist.setAdapter(adapter);
        // Registering this fragment makes the adapter's button taps arrive at onMoreClick and
        // onWordsClick.
        adapter.setOnMoreClickListener(this);

        //AD
        AD_SDK ad_sdk =new AD_SDK(getContext());
        // The view from onCreateView must contain ad_view_index; the cast assumes that view is an
        // AdView.
        adView = (AdView) ad_sdk.findViewById(getView(),R.id.ad_view_index);
        ad_sdk.AD_B_Load(adView);

    }

    @Override
    public void onMoreClick(int position) {
        // Apart from 0 and 2, none of these codes is a valid index into mSongLists, which has at
        // most 24 rows. So they work as fixed codes rather than rows, and any code not listed does
        // nothing.
        if (position == -9899){
            Intent intent=new Intent(getContext(),XiaomiActivity.class);
            startActivity(intent);
        }else if (position == -9999){
            Intent intent=new Intent(getContext(),OnlineMusicActivityBook.class);
            startActivity(intent);
        }else if (position == -9799){
            Intent intent=new Intent(getContext(),XiaomiActivityBz.class);
            startActivity(intent);
        }else if (position == 0){
            // setClass on an empty Intent targets the activity just as the two-argument
            // constructor does in the other branches.
            Intent intent = new Intent();
            intent.setClass(getContext(), SplashActivityMY.class);
            startActivity(intent);
        }else if (position == 100){
            Intent intent = new Intent();
            intent.setClass(getContext(), SplashActivityCX.class);
            startActivity(intent);
        }else if (position == 200){
            Intent intent = new Intent();
            intent.setClass(getContext(), SplashActivityZhong.class);
            startActivity(intent);
        }else if (position == 202){
            // All three RblogActivity branches pass blogb 3 and differ only in type: 202 gives 3,
            // 2 gives 5 and 102 gives 1.
            Intent intent=new Intent(getContext(), RblogActivity.class);
            intent.putExtra("blogb",3);
            intent.putExtra("type",3);
            startActivity(intent);
        }else if (position == 2){
            Intent intent=new Intent(getContext(), RblogActivity.class);
            intent.putExtra("blogb",3);
            intent.putExtra("type",5);
            startActivity(intent);
        }else if (position == 102){
            Intent intent=new Intent(getContext(), RblogActivity.class);
            intent.putExtra("blogb",3);
            intent.putExtra("type",1);
            startActivity(intent);
        }
    }

    @Override
    public void onWordsClick(int position) {
        // At most one if matches. 0 opens ZyActivity, 1 opens XiaomiActivityBz and 2 opens
        // PickerActivity; other values do nothing.
        if (position == 1){
            Intent intent=new Intent(getContext(),XiaomiActivityBz.class);
            startActivity(intent);
        }
        if (position == 0){
            Intent intent=new Intent(getContext(),ZyActivity.class);
            startActivity(intent);
        }
        if (position == 2){
            Intent intent=new Intent(getContext(), PickerActivity.class);
            startActivity(intent);
        }

    }

    @Override
    protected void setListener() {
        // 设置Item的点击监听
        lvPlaylist.setOnItemClickListener(this);
    }

    /**
     * 歌单的Item被点击的时候
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The negative codes are tested first, so they never reach mSongLists.get; any other
        // position is used as an index.
        if (position == -100){
            Intent intent=new Intent(getContext(), OnlineFoMusicActivity.class);
            startActivity(intent);
        }else if (position == -99){
            Intent intent=new Intent(getContext(),XiaomiActivity.class);
            startActivity(intent);
        }else if (position == -98){
            Intent intent=new Intent(getContext(),OnlineMusicActivityBook.class);
            startActivity(intent);
        }else {
            // For example, position 0 gives the 木鱼 entry and position 1 gives 放松冥想 (season 81).
            // When the online rows are present, position 9 gives 般禅梵唱 (season 1).
            SongListInfo listInfo = mSongLists.get(position);
            // 启动OnlineMusicActivity, 传入被点击的歌单信息
            Intent intent = new Intent(this.getContext(), OnlineMusicActivity.class);
            // putExtra accepts this object only as a Serializable or Parcelable, so SongListInfo
            // must stay one of those.
            intent.putExtra("music_list_type", listInfo);
            startActivity(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Returns before binding without writing any keys; the restore then reads 0 for both.
        if (lvPlaylist == null) {
            return;
        }

        // 保存ListView当前可见的歌单信息
        // 第一个可见的Item位置
        int position = lvPlaylist.getFirstVisiblePosition();
        // 第一个可见Item距离父容器顶部的距离
        int offset = 0;
        // getChildAt(0) is null when no rows are laid out, leaving offset at 0. A row scrolled 40
        // px off the top gives -40, which setSelectionFromTop later reapplies.
        View firstVisibleItem = lvPlaylist.getChildAt(0);
        if (firstVisibleItem != null) {
            offset = firstVisibleItem.getTop();
        }

        outState.putInt("playlist_position", position);
        outState.putInt("playlist_offset", offset);
    }

    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        // 恢复ListView中，之前可见的歌单信息

        if (lvPlaylist == null) {
            return;
        }

        // 需要在ListView加载完成后设置选中Item
        lvPlaylist.post(new Runnable() {
            @Override
            public void run() {
                // getInt returns 0 for a missing key, so a bundle without these keys scrolls to
                // the top.
                int position = savedInstanceState.getInt("playlist_position");
                int offset = savedInstanceState.getInt("playlist_offset");
                lvPlaylist.setSelectionFromTop(position, offset);
            }
        });
    }
    @Override
    public void onPause() {
        // The ad is paused before the fragment itself pauses.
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
        // The ad is destroyed here but the field is not cleared afterwards.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
