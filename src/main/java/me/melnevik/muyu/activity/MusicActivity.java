/*
 * Runs the main screen: four pages in a ViewPager with matching tab labels, a play bar that
 * mirrors the play service, a navigation drawer of actions, and a play screen that slides up over
 * everything. onCreate needs the play service to be alive. Once it is, the service gets a
 * main-thread handler that drives a loading dialog, and the activity registers as its player event
 * listener. Service callbacks update the play bar first and are then passed on to the play
 * fragment and the list fragments, but only when those are added. The public static mainactivity
 * and mArrayActivity expose this instance and the list of registered activities, which the
 * double-back exit finishes.
 */
package me.melnevik.muyu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.melnevik.muyu.R;
import me.melnevik.muyu.adapter.FragmentAdapter;
import me.melnevik.muyu.application.AppCache;
import me.melnevik.muyu.executor.NaviMenuExecutor;
import me.melnevik.muyu.fragment.LocalMusicFragment;
import me.melnevik.muyu.fragment.MyMusicFragment;
import me.melnevik.muyu.fragment.PlayFragment;
import me.melnevik.muyu.fragment.PlaylistEFragment;
import me.melnevik.muyu.fragment.PlaylistEFragmentFind;
import me.melnevik.muyu.fragment.PlaylistFragment;
import me.melnevik.muyu.model.Music;
import me.melnevik.muyu.model.SongListInfo;
import me.melnevik.muyu.sdkwrap.PayMember;
import me.melnevik.muyu.sdkwrap.TTAD_SDK;
import me.melnevik.muyu.sdkwrap.URL_MEMB;
import me.melnevik.muyu.sdkwrap.WX_SDK;
import me.melnevik.muyu.service.EventCallback;
import me.melnevik.muyu.service.OnPlayerEventListener;
import me.melnevik.muyu.sqlite.Common;
import me.melnevik.muyu.sqlite.DbManager;
import me.melnevik.muyu.sqlite.FileSizeUtil;
import me.melnevik.muyu.utils.DeviceUtil;
import me.melnevik.muyu.utils.FileUtils;
import me.melnevik.muyu.utils.SystemUtils;
import me.melnevik.muyu.utils.ToastUtils;
import me.melnevik.muyu.utils.binding.Bind;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The activity is its own click, player event, drawer item and page change listener. setListener
 * wires the view listeners and onCreate registers it with the play service.
 */
public class MusicActivity extends BaseActivity implements View.OnClickListener, OnPlayerEventListener,
        NavigationView.OnNavigationItemSelectedListener, ViewPager.OnPageChangeListener {
    @Bind(R.id.drawer_layout)
    private DrawerLayout drawerLayout;
    @Bind(R.id.iv_menu)
    private ImageView ivMenu;
    @Bind(R.id.iv_search)
    private ImageView ivSearch;
    @Bind(R.id.tv_local_music)
    private TextView tvLocalMusic;
    @Bind(R.id.tv_online_music)
    private TextView tvOnlineMusic;
    @Bind(R.id.tv_local_music_find)
    private TextView tvLocalMusicFind;
    @Bind(R.id.tv_local_book)
    private TextView tvLocalBook;
    @Bind(R.id.viewpager)
    private ViewPager mViewPager;
    @Bind(R.id.fl_play_bar)
    private FrameLayout flPlayBar;
    @Bind(R.id.iv_play_bar_cover)
    private ImageView ivPlayBarCover;
    @Bind(R.id.tv_play_bar_title)
    private TextView tvPlayBarTitle;
    @Bind(R.id.tv_play_bar_artist)
    private TextView tvPlayBarArtist;
    @Bind(R.id.iv_play_bar_next)
    private ImageView ivPlayBarNext;
    @Bind(R.id.iv_play_bar_play)
    private ImageView ivPlayBarPlay;
    @Bind(R.id.pb_play_bar)
    private ProgressBar mProgressBar;
    @Bind(R.id.navigation_view)
    private NavigationView navigationView;

    private View vNavigationHeader;
    /**
     * Looked up lazily on the first onTimer call and cached after that.
     */
    private MenuItem timerItem;
    /**
     * Public. Calls from this class reach it only after the isAdded check, so list updates are
     * skipped until the ViewPager has attached it.
     */
    public LocalMusicFragment mLocalMusicFragment;
    private PlaylistFragment mPlaylistFragment;
    public MyMusicFragment myMusicFragment;
    private PlaylistFragment mPlaylistFragmentJ;
    private PlaylistEFragment mPlaylistEFragment;
    private PlaylistEFragmentFind mFindFragment;
    private PlayFragment mPlayFragment;
    /**
     * True while the play screen is visible. showPlayingFragment uses it to avoid a second add or
     * show, and onKeyDown and onBackPressed use it to decide whether back hides the screen.
     */
    private boolean isPlayFragmentShow = false;
    private PlayChangeReceiver playChangeReceiver;
    /**
     * Stays null if onCreate returns early because the service check failed. Otherwise the
     * messages handled by mDialogHandler show and cancel it.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * Handed to the play service in onCreate and cleared in onDestroy, where the service's
     * reference is also set to null.
     */
    public Handler mDialogHandler;
    /**
     * Reset to the music directory on every drawer selection. The delete dialogs read it later,
     * when their buttons are pressed.
     */
    public String path = null;
    @Bind(R.id.iv_share)
    private ImageView ivShare;

    @Bind(R.id.splash_half_size_layout)
    private LinearLayout mSplashHalfSizeLayout;
    @Bind(R.id.splash_container_half_size)
    private FrameLayout mSplashSplashContainer;
    TTAD_SDK adView;


    FragmentAdapter adapter;

    public static WX_SDK api;

    public int mtype;

    /**
     * Refreshes the play bar and play screen with the service's current track whenever
     * "com.melnevik.playchanged" arrives. Clearing favourites sends it.
     */
    class PlayChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // registerReceiver without a handler delivers on the main thread, so onChange can
            // touch views directly.
            onChange(getPlayService().getPlayingMusic());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        // When DeviceUtil.isDevice() returns 4, "onlineok" is stored before versionOkhttpPostJson
        // runs, so that method returns without sending its request.
        if(DeviceUtil.isDevice()==4) Common.WriteSP(MusicActivity.this, "adshoww", "adshoww", "onlineok");
        versionOkhttpPostJson();
        // Assigned before the service check, so the static reference is set even when onCreate
        // returns early.
        mainactivity = this;

        SharedPreferences saveRead = getSharedPreferences("datainputc", Context.MODE_PRIVATE);
        boolean isPrivate = DeviceUtil.isPrivate();
        // Only when "isMarried" in the "datainputc" preferences is false and
        // DeviceUtil.isPrivate() is true does this start SplashActivityMark with this intent's
        // extras. This activity keeps creating underneath it.
        if (!saveRead.getBoolean("isMarried", false) && isPrivate) {
            Intent intent2 = new Intent();
            intent2.setClass(MusicActivity.this, SplashActivityMark.class);
            intent2.putExtras(getIntent());
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent2);
        }

        //先判断服务是否存活
        if (!checkServiceAlive()) {
            // Returning here leaves the dialog, handler, fragments and receiver unset. onDestroy
            // null-checks the dialog and the receiver and catches exceptions.
            return;
        }

        mProgressDialog = new ProgressDialog(MusicActivity.this);
        mProgressDialog.setMessage(getString(R.string.loading));

        //新建handler
        mDialogHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case 0: {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.cancel();
                            }
                            mProgressDialog.show();
                            break;
                        }
                        case 1: {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.cancel();
                            }
                            break;
                        }
                        case 2: {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.cancel();
                            }
                            ToastUtils.show(R.string.no_exeption_str);
                            break;
                        }
                    }
                } catch (Exception ex) {
                }
            }
        };
        //给歌曲 传递handler
        getPlayService().setProgressHandler(mDialogHandler);
        getPlayService().setOnPlayEventListener(this);


        setupView();
        // Fills the play bar from whatever the service already holds. parseIntent then opens the
        // play screen when the activity was launched with the notification extra.
        onChangeImpl(getPlayService().getPlayingMusic());
        parseIntent();

        MenuItem item = navigationView.getMenu().findItem(R.id.action_night);
        double filesize = 0;
        try {
            // If this throws, filesize stays 0 and the title shows "(0.0) M", because %s formats a
            // double.
            filesize = FileSizeUtil.getFileOrFilesSize(FileUtils.getMusicDir(), FileSizeUtil.SIZETYPE_MB);
        } catch (Exception e) {
        }
        item.setTitle(String.format("缓存共计 (%s) M", filesize));

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melnevik.playchanged");
        playChangeReceiver = new PlayChangeReceiver();

        // The flag overload marks the receiver exported. That way the "com.melnevik.playchanged"
        // broadcast sent by sendBroadcast is delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(playChangeReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(playChangeReceiver, filter);
        }

        // 头条广告的初始化
        TTAD_SDK.TTAD_SDK_INIT(MusicActivity.this);
        // Built with the half-size splash containers bound above.
        adView = new TTAD_SDK(MusicActivity.this, mSplashSplashContainer, mSplashHalfSizeLayout);
        // Registration lets the double-back exit in onKeyDown finish this activity, and onDestroy
        // removes it again.
        mArrayActivity.add(this);//退出管理

        //分享功能屏蔽
        ivShare.setVisibility(View.GONE);
    }

    /**
     * Public way to open the start drawer. Unlike the iv_menu click, it does not refresh the
     * drawer's menu titles.
     */
    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Static strong references. This class adds entries only in onCreate and removes them in
     * onDestroy and in the exit loop of onKeyDown.
     */
    public static List<Activity> mArrayActivity = new ArrayList<>();

    /**
     * Public static reference to the latest created instance. onDestroy does not clear it.
     */
    public static MusicActivity mainactivity;

    /**
     * The request is skipped once the "adshoww" preference holds "onlineok". Otherwise the method
     * posts name, appkey, vcode and dev, then stores the server's "online" field under the same
     * key. That way a response of "onlineok" stops the request on later launches.
     */
    private void versionOkhttpPostJson() {
        String adshoww = Common.ReadSP(MusicActivity.this, "adshoww", "adshoww");
        if (adshoww.equals("onlineok")) return;
        OkHttpClient client = new OkHttpClient();
        int versionNumber=SystemUtils.getVersionCode(MusicActivity.this);
        String versionCode=""+versionNumber;

        int dev=DeviceUtil.isDevice();
        try {
            versionNumber=Integer.parseInt(versionCode);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // For the listed device codes vcode is a prefix plus 10000 plus the version code, e.g.
        // version 23 with code 5 gives "hua10023". Any other code sends the plain number, "23".
        if(dev==5) versionCode="hua"+(10000+versionNumber);
        if(dev==6) versionCode="mi"+(10000+versionNumber);
        if(dev==2) versionCode="vivopp"+(10000+versionNumber);
        if(dev==1) versionCode="qq"+(10000+versionNumber);
        if(dev==8) versionCode="ho"+(10000+versionNumber);
        if(dev==8) versionCode="opp"+(10000+versionNumber);

        FormBody body = new FormBody.Builder().add("name", "ad").add("appkey","YOUR_APP_KEY").add("vcode",versionCode).add("dev","android").build();
        Request request = new Request.Builder().post(body).url("http://www.app-server.example/versionmy.php").build();
        // enqueue is asynchronous, and the callbacks run on an OkHttp worker thread, not the UI
        // thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String mMessage = response.body().string();
                try{
                    // If "online" or "approve" is missing, JSONException is thrown and caught, and
                    // nothing is stored. A failed call also leaves the preference as it was, so
                    // the request is sent again on the next launch.
                    JSONObject jsonObject = new JSONObject(mMessage);
                    String respo=jsonObject.getString("online");
                    jsonObject.getString("approve");
                    Common.WriteSP(MusicActivity.this, "adshoww", "adshoww", respo);
                }catch(Exception e){}
            }
            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes parseIntent see the extras of the new launch rather
        // than the original ones.
        setIntent(intent);
        parseIntent();
    }

    @Override
    protected void setListener() {
        // Every view click goes to onClick, page changes go to onPageSelected, and drawer items go
        // to onNavigationItemSelected.
        ivMenu.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivShare.setOnClickListener(this);

        tvLocalMusic.setOnClickListener(this);
        tvLocalMusicFind.setOnClickListener(this);
        tvLocalBook.setOnClickListener(this);
        tvOnlineMusic.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(this);

        flPlayBar.setOnClickListener(this);
        ivPlayBarPlay.setOnClickListener(this);
        ivPlayBarNext.setOnClickListener(this);

        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Page order is 0 mPlaylistFragment, 1 mLocalMusicFragment, 2 myMusicFragment, 3 mFindFragment. onClick,
     * onPageSelected and action_setting select pages by these positions.
     */
    private void setupView() {
        mPlaylistFragment = new PlaylistFragment();

        mFindFragment = new PlaylistEFragmentFind();

        mLocalMusicFragment = new LocalMusicFragment();

        mPlaylistEFragment = new PlaylistEFragment();
        //我的音乐
        myMusicFragment = new MyMusicFragment();

        adapter = new FragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(mPlaylistFragment);
        adapter.addFragment(mLocalMusicFragment);
        adapter.addFragment(myMusicFragment);
        adapter.addFragment(mFindFragment);
        mViewPager.setAdapter(adapter);

        // Marks the tab of page 0, the page the ViewPager shows first.
        tvOnlineMusic.setSelected(true);
   }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("me.wcy.music.notification")) {
            showPlayingFragment();
            // Swapping in an empty intent means a later parseIntent call on the same intent does
            // not reopen the play screen.
            setIntent(new Intent());
        }
    }

    @Override
    public void onChange(Music music) {
        // The play bar is updated before the play fragment, and the fragment only gets the call
        // while it is added.
        onChangeImpl(music);
        if (mPlayFragment != null && mPlayFragment.isAdded()) {
            mPlayFragment.onChange(music);
        }
    }

    @Override
    public void onPlayerStart() {
        // The play button's selected state means playing and is cleared in onPlayerPause.
        ivPlayBarPlay.setSelected(true);
        if (mPlayFragment != null && mPlayFragment.isAdded()) {
            mPlayFragment.onPlayerStart();
        }
    }

    @Override
    public void onPlayerPause() {
        ivPlayBarPlay.setSelected(false);
        if (mPlayFragment != null && mPlayFragment.isAdded()) {
            mPlayFragment.onPlayerPause();
        }
    }

    @Override
    public void onPublish(int progress) {
        // Uses the same units as the maximum set in onChangeImpl from music.getDuration().
        mProgressBar.setProgress(progress);
        if (mPlayFragment != null && mPlayFragment.isAdded()) {
            mPlayFragment.onPublish(progress);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (mPlayFragment != null && mPlayFragment.isAdded()) {
            mPlayFragment.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onTimer(long remain) {
        if (timerItem == null) {
            timerItem = navigationView.getMenu().findItem(R.id.action_timer_quit);
        }
        // When remain is 0 the title is reset; any other value is formatted by
        // SystemUtils.formatTime with the mm:ss pattern.
        timerItem.setTitle(remain == 0 ? "定时关闭 " : SystemUtils.formatTime("定时关闭倒计时" + "(  mm:ss  )", remain));
    }

    @Override
    public void onMusicListUpdate() {
        // Also called directly after downloads are deleted, so both list fragments reload.
        if (mLocalMusicFragment != null && mLocalMusicFragment.isAdded()) {
            mLocalMusicFragment.onMusicListUpdate();
        }
        if (myMusicFragment != null && myMusicFragment.isAdded()) {//我的音乐
            myMusicFragment.onMusicListUpdate();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                // Each time the drawer opens from this button, three titles are refreshed: cache
                // size, current track and login state. Unlike in onCreate, the size lookup here is
                // not wrapped in try.
                drawerLayout.openDrawer(GravityCompat.START);
                MenuItem item = navigationView.getMenu().findItem(R.id.action_night);
                item.setTitle(String.format("删除缓存，共计 (%s) M",FileSizeUtil.getFileOrFilesSize(FileUtils.getMusicDir(), FileSizeUtil.SIZETYPE_MB)));
                Music music = getPlayService().getPlayingMusic();
                // With no playing track, the break also skips the privacy and login title updates
                // below.
                if (music == null) break;
                MenuItem music_s = navigationView.getMenu().findItem(R.id.action_setting);
                // E.g. a lesson_name of "A" with lesson 3 yields "当前播放（A,【第3曲】）".
                music_s.setTitle(String.format("当前播放（%s,【第%d曲】）", music.lesson_name, music.lesson));

                //隐私条款菜单项
                MenuItem menu1 = navigationView.getMenu().findItem(R.id.action_about_1);

                menu1.setTitle("隐私条款与用户协议");
                if(DeviceUtil.isDevice()==4) menu1.setVisible(false);

                //已登录时显示用户名，否则显示匿名
                MenuItem menu2 = navigationView.getMenu().findItem(R.id.action_about_name);
                String keytoken = Common.ReadSP(MusicActivity.this, "keytoken", "keytokenv");
                String keyname = Common.ReadSP(MusicActivity.this, "keyname", "keynamev");
                String title="";
                // A user counts as logged in only if both keytoken and keyname are non-null and
                // not "0". action_del_name and action_about_name repeat the same test.
                if(keytoken == null || keytoken.equals("0") || keyname == null || keyname.equals("0") ){
                     title="当前用户:匿名";
                }else{
                     title="退出当前用户:"+keyname;
                }
                menu2.setTitle(title);

                navigationView.getMenu().findItem(R.id.action_del_name);
                break;
            case R.id.iv_search:
                startActivity(new Intent(this, SearchMusicActivity.class));
                break;
            case R.id.iv_share:
                break;
            // Tab to page mapping: tv_online_music 0, tv_local_book 1, tv_local_music 2,
            // tv_local_music_find 3. onPageSelected maps the other way.
            case R.id.tv_local_music:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.tv_online_music:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_local_music_find:
                mViewPager.setCurrentItem(3);
                break;
            case R.id.tv_local_book:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.fl_play_bar:
                showPlayingFragment();
                break;
            case R.id.iv_play_bar_play:
                play();
                break;
            case R.id.iv_play_bar_next:
                next();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // mHandler unchecks the item after 500 ms. Returning true lets the drawer show the
        // selection briefly, and then it clears.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                item.setChecked(false);
            }
        }, 500);
        return onNavigationItemSelected_(item);
    }



    public boolean onNavigationItemSelected_(MenuItem item) {
        // The drawer closes and path is refreshed before any case runs. Ids not listed return
        // false.
        drawerLayout.closeDrawers();
        path= FileUtils.getMusicDir();

        switch (item.getItemId()) {
            case R.id.action_night:
                //删除所有下载内容
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("删除所有已下载的文件！");
                builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            FileSizeUtil.deleteFolderFile(path, false);
                            //缓存也要清空
                            DbManager dbManager=DbManager.getInstance();
                            dbManager.deleteDownStrAll();
                            onMusicListUpdate();
                            MenuItem items = navigationView.getMenu().findItem(R.id.action_night);
                            double filesize=FileSizeUtil.getFileOrFilesSize(path, FileSizeUtil.SIZETYPE_MB);
                            items.setTitle(String.format("删除缓存，共计 (%s) M", filesize));
                        }catch (Exception e){}
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
                return true;
            case R.id.action_setting:
                //了解当前播放
                Music music=Common.historyRecord();
                if(music.index==0){
                    SongListInfo songListInfo=new SongListInfo();
                    songListInfo.season = music.season;
                    songListInfo.lesson_info = music.lesson_name;
                    Intent intent=new Intent(this, OnlineMusicActivity.class);
                    intent.putExtra("music_list_type", songListInfo);
                    startActivity(intent);
                }
                if(music.index==1){
                    mViewPager.setCurrentItem(1);
                }
                return true;
            case R.id.action_timer_quit:
                // The timer item is handled entirely by NaviMenuExecutor.
                NaviMenuExecutor.onNavigationItemSelected(item, this);
                return true;
            case R.id.action_timer:
                //删除收藏记录
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setMessage("删除所有已收藏的文件！");
                builder2.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            DbManager dbManager=DbManager.getInstance();
                            dbManager.deleteHStrAll();
                            dbManager.updateLStrAll();

                            MenuItem items = navigationView.getMenu().findItem(R.id.action_night);
                            items.setTitle(String.format("缓存共计 (%s) M", FileSizeUtil.getFileOrFilesSize(path, FileSizeUtil.SIZETYPE_MB)));

                            //如果播放的是收藏列表
                        Music music=Common.historyRecord();
                        // recordType is read before index is reset to 0. Without it, the callback
                        // below could not tell that favourites were playing.
                        final int recordType=music.index;//此处切忌
                        if(music.index==1) {//收藏
                            // Favourites were playing, so playback stops and the saved record
                            // moves to lesson 1 of index 0 with lesson_pos 0.
                            getPlayService().stop();
                            music.lesson = 1;
                            music.index = 0;
                            Music.lesson_pos = 0;
                            Common.setHistoryRecord(music);
                        }
                        // The cached history list is emptied before the service rebuilds its list.
                        // Only in the favourites case does the callback broadcast, so
                        // PlayChangeReceiver refreshes the play bar with the service's new track.
                        AppCache.getMusicListHistory().clear();
                        getPlayService().updateMusicList(new EventCallback<Void>() {
                            @Override
                            public void onEvent(Void param) {
                                if (recordType == 1) {//music.index==1
                                    Intent intent = new Intent("com.melnevik.playchanged");
                                    sendBroadcast(intent);//updata flplaybar
                                }
                            }
                        });
                    }
                });
                builder2.setNegativeButton(R.string.cancel, null);
                builder2.show();
                return true;
            case R.id.action_del_name:
                String keytoken = Common.ReadSP(MusicActivity.this, "keytoken", "keytokenv");
                String keyname = Common.ReadSP(MusicActivity.this, "keyname", "keynamev");
                // Logged out users get a toast. Logged in users go to URL_MEMB.del.
                if(keytoken == null || keytoken.equals("0") || keyname == null || keyname.equals("0") ){
                    ToastUtils.show("用户未登录！");
                }
                else URL_MEMB.del(MusicActivity.this);
                return true;
            case R.id.action_about_name:
                //登录
                String keytoken1 = Common.ReadSP(MusicActivity.this, "keytoken", "keytokenv");
                String keyname1 = Common.ReadSP(MusicActivity.this, "keyname", "keynamev");
                // Logged out users are sent to RloginActivity with loginb 3. Logged in users are
                // logged out by writing null to both keys and "unpayed" to the pay flag, and the
                // null values then pass the logged-out test above.
                if(keytoken1 == null || keytoken1.equals("0") || keyname1 == null || keyname1.equals("0") ){
                    Intent intentlogin = new Intent(this, RloginActivity.class);
                    intentlogin.putExtra("loginb", 3);
                    startActivity(intentlogin);
                }
                else{
                    Common.WriteSP(MusicActivity.this, "keytoken", "keytokenv", null);
                    Common.WriteSP(MusicActivity.this, "keyname", "keynamev", null);
                    Common.WriteSP(MusicActivity.this, "payedv", "payedk", "unpayed");
                    ToastUtils.show("已退出用户！");
                }

                return true;
            case R.id.action_about_1:
                // Opens SplashActivityMark without the extras or flags that onCreate adds.
                Intent intent1 = new Intent();
                intent1.setClass(MusicActivity.this, SplashActivityMark.class);
                startActivity(intent1);
                return true;
            case R.id.action_about:
                AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
                builder3.setTitle("").setIcon(R.drawable.ic_launcher)
                        .setMessage("本软件为用户提供网络服务，学习使用，永久免费。Email:contact@mail.example")
                        .setPositiveButton("确认", new EmptyClickListener(this));
                builder3.create().show();
                return true;
        }
        return false;
    }

    class EmptyClickListener implements DialogInterface.OnClickListener {
        /**
         * The activity argument is ignored.
         */
        EmptyClickListener(MusicActivity activity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Shows the dialog at once and returns it. The listener's which argument is 0 for the first
     * share item and 1 for the second.
     */
    public static Dialog createListDialog(Context context, int iconResId, String title, int shareId, DialogInterface.OnClickListener listener) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setIcon(iconResId);
        builder.setTitle(title);
        builder.setItems(new CharSequence[]{"分享到对话", "分享到朋友圈"}, listener);
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    @Override
    public void onPageSelected(int position) {
        // Each of positions 0 to 3 selects exactly one tab and clears the other three. Other
        // positions change nothing.
        if (position == 0) {
            tvLocalMusic.setSelected(false);
            tvOnlineMusic.setSelected(true);

            tvLocalBook.setSelected(false);
            tvLocalMusicFind.setSelected(false);
        } else if (position == 1) {

            tvLocalBook.setSelected(true);
            tvLocalMusicFind.setSelected(false);

            tvLocalMusic.setSelected(false);
            tvOnlineMusic.setSelected(false);
        } else if (position == 2) {

            tvLocalMusicFind.setSelected(false);
            tvLocalMusic.setSelected(true);

            tvOnlineMusic.setSelected(false);
            tvLocalBook.setSelected(false);

        } else if (position == 3) {

            tvLocalMusicFind.setSelected(true);
            tvLocalMusic.setSelected(false);

            tvOnlineMusic.setSelected(false);
            tvLocalBook.setSelected(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void onChangeImpl(Music music) {
        // A null track leaves the play bar as it was.
        if (music == null) {
            return;
        }
        tvPlayBarTitle.setText(music.lesson_name);
        // The text is built, for example "2册5课", but hidden on the next line.
        tvPlayBarArtist.setText(music.season+"册"+music.lesson+"课");
        tvPlayBarArtist.setVisibility(View.GONE);//不明确显示
        // The button also counts as playing while the service is still preparing.
        ivPlayBarPlay.setSelected(getPlayService().isPlaying() || getPlayService().isPreparing());
        int duration = (int) music.getDuration();
        // Duration and position are cast to int so the progress bar and onPublish share one scale.
        mProgressBar.setMax(duration);
        int currentpos = (int) getPlayService().getCurrentPosition();
        mProgressBar.setProgress(currentpos);

        // Each list fragment is told about the new track only when it is added.
        if (mLocalMusicFragment != null && mLocalMusicFragment.isAdded())mLocalMusicFragment.onItemPlay();
        if(myMusicFragment!=null&&myMusicFragment.isAdded())myMusicFragment.onItemPlay();
    }

    private void play() {
        getPlayService().playPause();
    }

    private void next() {
        getPlayService().next();
    }

    private void showPlayingFragment() {
        if (isPlayFragmentShow) {
            return;
        }
        // The first call creates PlayFragment in place of android.R.id.content. Later calls show
        // the existing hidden instance. commitAllowingStateLoss lets this run even after state was
        // saved, for instance from onNewIntent.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_slide_up, 0);
        if (mPlayFragment == null) {
            transaction.replace(android.R.id.content, mPlayFragment = new PlayFragment());
        } else {
            transaction.show(mPlayFragment);
        }
        transaction.commitAllowingStateLoss();
        isPlayFragmentShow = true;
    }

    /**
     * Needs a non-null mPlayFragment. The only caller, onBackPressed, checks it first.
     */
    private void hidePlayingFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(0, R.anim.fragment_slide_down);
        transaction.hide(mPlayFragment);
        transaction.commitAllowingStateLoss();
        isPlayFragmentShow = false;
    }

    @Override
    public void onBackPressed() {
        // Back first hides the play screen, then closes the drawer, and only then falls through to
        // the default behaviour.
        if (mPlayFragment != null && isPlayFragmentShow) {
            hidePlayingFragment();
            return;
        }
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState == null) return;
        if (mViewPager != null) {
            // Saves the current page, then lets each added fragment write its own state into the
            // same bundle.
            outState.putInt("view_pager_index", mViewPager.getCurrentItem());
        }
        if (mLocalMusicFragment != null && mLocalMusicFragment.isAdded()) {
            mLocalMusicFragment.onSaveInstanceState(outState);
        }
        if (mPlaylistFragment != null && mPlaylistFragment.isAdded()) {
            mPlaylistFragment.onSaveInstanceState(outState);
        }
        if (myMusicFragment != null && myMusicFragment.isAdded()) {//我的音乐
            myMusicFragment.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        // Posted so it runs after the ViewPager has processed its adapter. The key defaults to 0
        // when absent. Only myMusicFragment is checked before its restore.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(savedInstanceState.getInt("view_pager_index"), false);
                mLocalMusicFragment.onRestoreInstanceState(savedInstanceState);
                mPlaylistFragment.onRestoreInstanceState(savedInstanceState);
                mFindFragment.onRestoreInstanceState(savedInstanceState);
                if (myMusicFragment != null && myMusicFragment.isAdded()) {
                    myMusicFragment.onRestoreInstanceState(savedInstanceState);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The service check runs again on every resume, and PayMember.memberHttp is called each
        // time.
        checkServiceAlive();
        PayMember.memberHttp(MusicActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup sits in a try so a failure in one step cannot escape onDestroy. Clearing the
        // service's handler stops it from posting to this dead activity.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
            mArrayActivity.remove(this);
            if (playChangeReceiver != null) unregisterReceiver(playChangeReceiver);
            mDialogHandler = null;
            getPlayService().setProgressHandler(null);
        } catch (Exception ex) {
        }
    }
        /**
         * Double-back exit. The first back press arms isExit and shows a toast. A second press
         * within 2000 ms finishes every activity in mArrayActivity. Otherwise the flag resets. The
         * back key is always consumed here; while the play screen or the drawer is open it goes to
         * onBackPressed, which closes them.
         */
        private boolean isExit=false;
        /**
         * With the play screen or drawer open, back only closes them and never arms the exit.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isPlayFragmentShow || drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    onBackPressed();
                    return true;
                }
                if(isExit){
                    //关闭所有已登记的Activity
                    for (int n=mArrayActivity.size();--n>=0;) {
                        mArrayActivity.get(n).finish();
                        mArrayActivity.remove(n);
                    }
                } else {
                    ToastUtils.show("再按一次退出");
                    isExit=true;
                    // new Handler() uses the calling thread's looper, here the main thread, so the
                    // reset runs on the UI thread 2000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isExit=false;
                        }
                    },2000);
                }
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

}
