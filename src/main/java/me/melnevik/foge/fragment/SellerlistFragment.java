/*
 * Builds a fixed menu for a ListView and turns taps into activity launches. onActivityCreated
 * fills mSongLists with three fixed entries and then fifteen online entries whose lesson counts
 * come from DbManager. It hands the list to PlaylistWuFoAdapter and loads a banner ad. Row taps go
 * to onItemClick, and the adapter's button taps go to onMoreClick and onWordsClick. Rows 0 to 2
 * open their own activities, and later rows pass their SongListInfo to OnlineMusicActivity. The
 * list's scroll place is saved in a Bundle and restored after layout, and the ad view follows the
 * fragment's pause, resume and destroy calls.
 */
package me.melnevik.foge.fragment;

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

import me.melnevik.foge.R;
import me.melnevik.foge.activity.OnlineFoMusicActivity;
import me.melnevik.foge.activity.OnlineMusicActivity;
import me.melnevik.foge.activity.OnlineMusicActivityBook;
import me.melnevik.foge.activity.PickerActivity;
import me.melnevik.foge.activity.XiaomiActivity;
import me.melnevik.foge.activity.XiaomiActivityBz;
import me.melnevik.foge.activity.ZyActivity;
import me.melnevik.foge.adapter.OnMoreClickListener;
import me.melnevik.foge.adapter.PlaylistWuFoAdapter;
import me.melnevik.foge.model.SongListInfo;
import me.melnevik.foge.sdkwrap.AD_SDK;
import me.melnevik.foge.sqlite.DbManager;
import me.melnevik.foge.utils.binding.Bind;

/**
 * 自制列表的Fragment
 */
public class SellerlistFragment extends BaseFragment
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
     * Rows in display order: indexes 0 to 2 hold the fixed entries and 3 to 17 the online entries,
     * so online title i sits at index i + 3.
     */
    private List<SongListInfo> mSongLists;       // 创建一个List来存储歌单列表
    /**
     * Kept so onPause, onResume and onDestroy can pass the fragment lifecycle on to the ad. It
     * stays null until onActivityCreated runs, which is why those methods check for null.
     */
    private AdView adView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sellerlist, container, false);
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

        // The list is rebuilt from scratch on each call, so entries are never appended twice.
        mSongLists = new ArrayList<>();


            //创建歌单名称And选集名称
            DbManager dbManager = DbManager.getInstance();
            List<String> seasonInfos = new ArrayList<>();
            List<String> lessonInfos = new ArrayList<>();

            seasonInfos.add("佛像礼拜");
            seasonInfos.add("佛历");
            seasonInfos.add("佛经颂读");
            lessonInfos.add("易经");
            lessonInfos.add("黄历");
            lessonInfos.add("性格分析");

            // seasonInfos and lessonInfos must be the same length, since the loop runs over
            // seasonInfos and calls lessonInfos.get(i).
            for (int i = 0; i < seasonInfos.size(); i++) {
                // These three entries never get a season, so they keep SongListInfo's default.
                // Taps on them are handled by the fixed branches in onItemClick and onMoreClick.
                SongListInfo listInfo = new SongListInfo();
                listInfo.season_info = seasonInfos.get(i);
                listInfo.lesson_info = lessonInfos.get(i);
                mSongLists.add(listInfo);
            }

        List<String> onlineTitles = new ArrayList<>();
        onlineTitles.add("般禅梵唱");
        onlineTitles.add("财神咒");
        onlineTitles.add("甘露赞");

        onlineTitles.add("古乐心韵之灵山");
        onlineTitles.add("观音灵感歌");

        onlineTitles.add("菩提树下");
        onlineTitles.add("童音佛乐");
        onlineTitles.add("消灾吉祥咒");

        onlineTitles.add("云水曲");
        onlineTitles.add("真善美旋律");

        onlineTitles.add("佛曲佛咒一");
        onlineTitles.add("佛曲佛咒二");
        onlineTitles.add("佛曲佛咒三");

        onlineTitles.add("常诵佛号");
        onlineTitles.add("财神咒");

        // Season ids: the first ten titles get 1 to 10, then ids jump to i + 44. So 佛曲佛咒一 (i = 10)
        // gets 54 and the last 财神咒 (i = 14) gets 58, and 11 to 53 are skipped. The two 财神咒 entries
        // get different ids, 2 and 58.
        for (int i = 0; i < onlineTitles.size(); i++) {
            SongListInfo listInfo = new SongListInfo();
            listInfo.season = i + 1;
            if (i>=10){
                listInfo.season = i +44;
            }
            listInfo.season_info = onlineTitles.get(i);
            // Runs one count query per entry on the main thread, keyed by the season id as a
            // string; for example, season 54 queries "54".
            listInfo.lesson_info = "共计 (- " + dbManager.getlessoncount(""+ listInfo.season) + " -)";
            mSongLists.add(listInfo);
        }

        PlaylistWuFoAdapter adapter = new PlaylistWuFoAdapter(mSongLists);
        lvPlaylist.setAdapter(adapter);
        // Registering this fragment makes the adapter's button taps arrive at onMoreClick and
        // onWordsClick.
        adapter.setOnMoreClickListener(this);

        //AD
        AD_SDK ad_sdk =new AD_SDK(getContext());
        // getView() is the view returned by onCreateView, which must contain ad_view_index; the
        // cast assumes that view is an AdView.
        adView = (AdView) ad_sdk.findViewById(getView(),R.id.ad_view_index);
        ad_sdk.AD_B_Load(adView);

    }

    @Override
    public void onMoreClick(int position) {
        // Opens the same three activities as rows 0 to 2 in onItemClick; any other position does
        // nothing.
        if (position == 0){
            Intent intent=new Intent(getContext(),OnlineFoMusicActivity.class);
            startActivity(intent);
        }else if (position == 1){
            Intent intent=new Intent(getContext(),XiaomiActivity.class);
            startActivity(intent);
        }else if (position == 2) {
            Intent intent = new Intent(getContext(), OnlineMusicActivityBook.class);
            startActivity(intent);
        }
    }

    @Override
    public void onWordsClick(int position) {
        // At most one of these ifs can match. 0 opens ZyActivity, 1 opens XiaomiActivityBz and 2
        // opens PickerActivity; any other value does nothing.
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
        // Rows 0 to 2 open fixed activities with no extras.
        if (position == 0){
            Intent intent=new Intent(getContext(), OnlineFoMusicActivity.class);
            startActivity(intent);
        }else if (position == 1){
            Intent intent=new Intent(getContext(),XiaomiActivity.class);
            startActivity(intent);
        }else if (position == 2) {
            Intent intent = new Intent(getContext(), OnlineMusicActivityBook.class);
            startActivity(intent);
        }else {
            // For example, position 3 picks 般禅梵唱 with season 1, and position 17 picks the second
            // 财神咒 with season 58.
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
        // Returns before binding without writing any keys; a later restore then reads 0 for both.
        if (lvPlaylist == null) {
            return;
        }

        // 保存ListView当前可见的歌单信息
        // 第一个可见的Item位置
        int position = lvPlaylist.getFirstVisiblePosition();
        // 第一个可见Item距离父容器顶部的距离
        int offset = 0;
        // getChildAt(0) is null when no rows are laid out, which leaves offset at 0. getTop is
        // negative when the row is partly scrolled off, so a row with 40 px hidden gives -40.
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
                // getInt returns 0 for a missing key, so a bundle without these keys scrolls back
                // to the top.
                int position = savedInstanceState.getInt("playlist_position");
                int offset = savedInstanceState.getInt("playlist_offset");
                lvPlaylist.setSelectionFromTop(position, offset);
            }
        });
    }
    @Override
    public void onPause() {
        // Null when onActivityCreated never ran; the ad is paused before the fragment itself
        // pauses.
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
        // The ad is destroyed here but the field is not cleared.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
