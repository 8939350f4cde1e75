/*
 * Tests the main window, its player and the screens it opens. Each test starts from
 * TestHost.startAgreed and a MusicActivity launched by TestHost.launchMain and kept in main. Most
 * tests begin with playFromHome, then follow the play bar, the drawer menu or a tab. Results are
 * read from the PlayService behind main, from DbManager's records, from shared preferences and the
 * history record through Common, and from the view tree. Drawer actions go through drawer, which
 * opens the menu, performs the item and idles. Menu titles are read back through menuItem, since
 * several items show live state in their titles.
 */
package me.melnevik.muyu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.time.Duration;

import me.melnevik.muyu.activity.MusicActivity;
import me.melnevik.muyu.activity.OnlineMusicActivity;
import me.melnevik.muyu.activity.OnlineMusicActivityBook;
import me.melnevik.muyu.activity.PickerActivity;
import me.melnevik.muyu.activity.RblogActivity;
import me.melnevik.muyu.activity.RloginActivity;
import me.melnevik.muyu.activity.SearchMusicActivity;
import me.melnevik.muyu.activity.SplashActivityMY;
import me.melnevik.muyu.activity.SplashActivityMark;
import me.melnevik.muyu.activity.XiaomiActivity;
import me.melnevik.muyu.activity.XiaomiActivityBz;
import me.melnevik.muyu.activity.ZyActivity;
import me.melnevik.muyu.application.AppCache;
import me.melnevik.muyu.model.Music;
import me.melnevik.muyu.sdkwrap.URL_SDK;
import me.melnevik.muyu.service.PlayService;
import me.melnevik.muyu.sqlite.Common;
import me.melnevik.muyu.sqlite.DbManager;
import me.melnevik.muyu.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main window, the player and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {
    private Context app;
    private MusicActivity main;

    @Before
    public void setUp() {
        app = TestHost.startAgreed();
        main = TestHost.launchMain();
    }

    private PlayService player() {
        return main.getPlayService();
    }

    /** Plays lesson `lesson` (0-based row) of home row `row` as a user does, and waits until it plays. */
    private OnlineMusicActivity playFromHome(int row, int lesson) {
        // getChildAt counts visible children, so it matches adapter position `row` only while the
        // home list is scrolled to its top. The lesson row is clicked with a null view, by
        // position alone.
        ListView home = main.findViewById(R.id.lv_playlist);
        home.performItemClick(home.getChildAt(row), row, row);
        OnlineMusicActivity season = TestHost.next(main, OnlineMusicActivity.class);
        ListView lessons = season.findViewById(R.id.lv_online_music_list);
        lessons.performItemClick(null, lesson, lesson);
        TestHost.waitFor(() -> player().isPlaying());
        return season;
    }

    private void drawer(int itemId) {
        // Opens the drawer through the menu button, then performs the item directly on the
        // NavigationView's menu rather than tapping its view. idle lets work posted by the action
        // run before the caller's asserts.
        main.findViewById(R.id.iv_menu).performClick();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(itemId, 0);
        TestHost.idle();
    }

    private MenuItem menuItem(int itemId) {
        // findItem returns null for an id that is not in the menu.
        return ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().findItem(itemId);
    }

    @Test
    public void versionCheckAddsTheOnlineSeasons() {
        // Waits for the version check to store "onlineok" under adshoww, then builds a second main
        // window. That window's home list is expected to hold 24 rows, 1 + 8 + 15.
        TestHost.waitFor(() -> "onlineok".equals(Common.ReadSP(app, "adshoww", "adshoww")));
        assertEquals("onlineok", Common.ReadSP(app, "adshoww", "adshoww"));
        MusicActivity again = Robolectric.buildActivity(MusicActivity.class).setup().get();
        TestHost.idle();
        ListView home = again.findViewById(R.id.lv_playlist);
        assertEquals(1 + 8 + 15, home.getAdapter().getCount());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        // Each pair holds a button id and the activity it should start; two different buttons are
        // expected to open XiaomiActivityBz.
        Object[][] buttons = {{R.id.tv_muyu, SplashActivityMY.class}, {R.id.tv_chanhui, RblogActivity.class},
                {R.id.tv_fo_calendar, XiaomiActivity.class}, {R.id.tv_huangli, XiaomiActivityBz.class},
                {R.id.tv_jingshu, OnlineMusicActivityBook.class}, {R.id.tv_yijing, ZyActivity.class},
                {R.id.tv_bazi_huangli, XiaomiActivityBz.class}, {R.id.tv_bazi, PickerActivity.class}};
        // getNextStartedActivity removes the intent it returns, so each pass reads only what its
        // own click started.
        for (Object[] b : buttons) {
            main.findViewById((Integer) b[0]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) b[1]).getName(), started.getComponent().getClassName());
        }
        main.findViewById(R.id.tv_huixiang).performClick();
        // tv_huixiang is checked by its int extra "type" being 3, not by its target class.
        assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void seasonPlaysFromTheServerAndIsKept() {
        // List position 0 is expected to play lesson 1 of season 81. Playing it must also leave
        // the file 81_81_01.wav in the music folder and a download record in DbManager.
        playFromHome(1, 0);
        Music playing = player().getPlayingMusic();
        assertEquals(81, playing.season);
        assertEquals("放松冥想 第1讲", ((TextView) main.findViewById(R.id.tv_play_bar_title)).getText().toString());
        assertTrue(new File(FileUtils.getMusicDir(), "81_81_01.wav").isFile());
        assertTrue(DbManager.getInstance().isDown(playing));
        // The play bar's progress maximum is expected to be 60_000.
        assertEquals(60_000, ((android.widget.ProgressBar) main.findViewById(R.id.pb_play_bar)).getMax());

        // The play button toggles: the first click pauses and clears its selected state, and the
        // second resumes.
        main.findViewById(R.id.iv_play_bar_play).performClick();
        assertFalse(player().isPlaying());
        assertFalse(main.findViewById(R.id.iv_play_bar_play).isSelected());
        main.findViewById(R.id.iv_play_bar_play).performClick();
        assertTrue(player().isPlaying());

        // Next moves on to lesson 2, and the history record follows the new lesson.
        main.findViewById(R.id.iv_play_bar_next).performClick();
        TestHost.waitFor(() -> player().isPlaying() && player().getPlayingMusic().lesson == 2);
        assertEquals(2, player().getPlayingMusic().lesson);
        assertEquals(2, Common.historyRecord().lesson);
    }

    @Test
    public void playScreenFromThePlayBarAndTheNotification() {
        playFromHome(1, 0);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's content intent is a PendingIntent. Its saved intent carries the extra
        // that later makes a new MusicActivity open the play screen.
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertTrue(tap.hasExtra("me.wcy.music.notification"));

        // The play screen is the fragment in android.R.id.content, shown over the window; back
        // hides it instead of finishing the activity.
        main.findViewById(R.id.fl_play_bar).performClick();
        TestHost.idle();
        TextView title = main.findViewById(R.id.tv_title);
        assertEquals("放松冥想 第1讲", title.getText().toString());
        main.onBackPressed();
        TestHost.idle();
        assertFalse(main.getSupportFragmentManager().findFragmentById(android.R.id.content).isVisible());

        // A second MusicActivity built from the notification's intent is expected to show the play
        // fragment at once.
        MusicActivity fromNotification = Robolectric.buildActivity(MusicActivity.class, tap).setup().get();
        TestHost.idle();
        assertTrue(fromNotification.getSupportFragmentManager().findFragmentById(android.R.id.content).isVisible());
    }

    @Test
    public void favouritesAreAddedListedAndClearedWhilePlaying() {
        // Lesson row 1 is played, so the history index read after replaying the favourite is 1
        // rather than 0.
        playFromHome(1, 1);
        main.findViewById(R.id.fl_play_bar).performClick();
        TestHost.idle();
        main.findViewById(R.id.tv_love).performClick();
        assertEquals("已收藏", ((TextView) main.findViewById(R.id.tv_love)).getText().toString());
        main.onBackPressed();

        main.findViewById(R.id.tv_local_book).performClick();
        TestHost.idle();
        // After one favourite, the list in mLocalMusicFragment has one row, and playing that row
        // sets history index 1.
        ListView favourites = main.mLocalMusicFragment.getView().findViewById(R.id.lv_local_music);
        assertEquals(1, favourites.getAdapter().getCount());
        favourites.performItemClick(null, 0, 0);
        TestHost.waitFor(() -> player().isPlaying());
        assertEquals(1, Common.historyRecord().index);

        // action_timer, confirmed with its positive button, is expected to stop playback and reset
        // history to index 0 while keeping lesson 1. It also empties both the love list and its
        // shown adapter, and leaves season 81 first in AppCache's history list.
        drawer(R.id.action_timer);
        TestHost.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(player().isPlaying());
        Music history = Common.historyRecord();
        assertEquals(0, history.index);
        assertEquals(1, history.lesson);
        assertEquals(0, DbManager.getInstance().getLoveList().size());
        assertEquals(0, favourites.getAdapter().getCount());
        assertEquals(81, AppCache.getMusicListHistory().get(0).season);
    }

    @Test
    public void downloadsAreListedAndDeleted() {
        // Playing one lesson downloads it, so the downloads tab lists exactly one row.
        playFromHome(1, 0);
        main.findViewById(R.id.tv_local_music).performClick();
        TestHost.idle();
        ListView downloads = main.myMusicFragment.getView().findViewById(R.id.lv_local_music);
        assertEquals(1, downloads.getAdapter().getCount());

        // action_night, once confirmed, removes every download record and every file in the music
        // folder, and its title then reports a size of 0.0.
        drawer(R.id.action_night);
        TestHost.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, DbManager.getInstance().getDownList().size());
        assertEquals(0, new File(FileUtils.getMusicDir()).list().length);
        assertEquals("删除缓存，共计 (0.0) M", menuItem(R.id.action_night).getTitle().toString());
        assertEquals(0, downloads.getAdapter().getCount());
    }

    @Test
    public void drawerItems() {
        playFromHome(1, 0);
        main.findViewById(R.id.iv_menu).performClick();
        // After the menu button, the setting item names the playing lesson and its track, and the
        // name item shows an anonymous user.
        assertEquals("当前播放（放松冥想 第1讲,【第1曲】）", menuItem(R.id.action_setting).getTitle().toString());
        assertEquals("当前用户:匿名", menuItem(R.id.action_about_name).getTitle().toString());
        // action_setting reopens the season list screen; action_about_1 reopens the consent
        // screen.
        drawer(R.id.action_setting);
        Intent season = shadowOf(main).getNextStartedActivity();
        assertEquals(OnlineMusicActivity.class.getName(), season.getComponent().getClassName());

        drawer(R.id.action_about_1);
        assertEquals(SplashActivityMark.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // With no login token, action_about_name starts RloginActivity with loginb 3, and
        // action_del_name only shows a not-logged-in toast.
        drawer(R.id.action_about_name);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(RloginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(3, login.getIntExtra("loginb", 0));
        drawer(R.id.action_del_name);
        assertEquals("用户未登录！", ShadowToast.getTextOfLatestToast());

        // Once a token and a name are stored, the same item logs out instead: the token becomes
        // "0" and the member flag becomes "unpayed".
        Common.WriteSP(app, "keytoken", "keytokenv", "t");
        Common.WriteSP(app, "keyname", "keynamev", "13800000000");
        drawer(R.id.action_about_name);
        assertEquals("已退出用户！", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Common.ReadSP(app, "keytoken", "keytokenv"));
        assertEquals("unpayed", Common.ReadSP(app, "payedv", "payedk"));

        // action_about is expected to show a dialog.
        drawer(R.id.action_about);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void quitTimerCountsDownAndStopsPlaying() {
        playFromHome(1, 0);
        drawer(R.id.action_timer_quit);
        // Dialog item 1 sets a ten-minute quit timer, shown as 10:00 in the item's title.
        TestHost.clickDialogItem(1);
        TestHost.idle();
        assertEquals("定时关闭倒计时(  10:00  )", menuItem(R.id.action_timer_quit).getTitle().toString());
        // One minute of looper time moves the title to 09:00 while playback goes on. Nine more
        // minutes make ten in all, after which the title returns to its plain text and playback
        // stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("定时关闭倒计时(  09:00  )", menuItem(R.id.action_timer_quit).getTitle().toString());
        assertTrue(player().isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertEquals("定时关闭 ", menuItem(R.id.action_timer_quit).getTitle().toString());
        assertFalse(player().isPlaying());
    }

    @Test
    public void searchFindsLessonsAndRefusesAnEmptyKeyword() {
        // An empty keyword is refused with a toast before any search. The keyword 心经 then yields
        // at least two results, and playing the first must play a lesson whose name contains it.
        main.findViewById(R.id.iv_search).performClick();
        SearchMusicActivity search = TestHost.next(main, SearchMusicActivity.class);
        search.findViewById(R.id.tv_search).performClick();
        TestHost.idle();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        ((TextView) search.findViewById(R.id.et_search)).setText("心经");
        search.findViewById(R.id.tv_search).performClick();
        TestHost.idle();
        ListView results = search.findViewById(R.id.lv_search_music_list);
        assertTrue(results.getAdapter().getCount() >= 2);
        results.performItemClick(null, 0, 0);
        TestHost.waitFor(() -> player().isPlaying());
        assertTrue(player().getPlayingMusic().lesson_name.contains("心经"));
    }

    @Test
    public void bookListAndFindPage() {
        main.findViewById(R.id.tv_jingshu).performClick();
        OnlineMusicActivityBook book = TestHost.next(main, OnlineMusicActivityBook.class);
        ListView seasons = book.findViewById(R.id.lv_online_music_list);
        // The book list holds 16 + 22 = 38 seasons. Its first entry carries URL_SDK's title for
        // 11, and its last, index 37, the title for 80.
        assertEquals(16 + 22, seasons.getAdapter().getCount());
        assertEquals(URL_SDK.getTitle(11), ((me.melnevik.muyu.model.SongListInfo) seasons.getAdapter().getItem(0)).season_info);
        assertEquals(URL_SDK.getTitle(80), ((me.melnevik.muyu.model.SongListInfo) seasons.getAdapter().getItem(37)).season_info);

        // The find tab is page 3 of the viewpager. Its fragment view is taken from the
        // FragmentPagerAdapter, and its story list has 27 rows, the first of season 27.
        main.findViewById(R.id.tv_local_music_find).performClick();
        TestHost.idle();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(main.findViewById(R.id.tv_local_music_find).isSelected());
        ViewPager pager = main.findViewById(R.id.viewpager);
        View find = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
        ListView stories = find.findViewById(R.id.lv_playlist);
        assertEquals(27, stories.getAdapter().getCount());
        assertEquals(27, ((me.melnevik.muyu.model.SongListInfo) stories.getAdapter().getItem(0)).season);
        // The find page's two buttons are expected to open ZyActivity and PickerActivity.
        find.findViewById(R.id.tv_online_upmusiczy).performClick();
        assertEquals(ZyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        find.findViewById(R.id.tv_online_upmusicxg).performClick();
        assertEquals(PickerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backKeyClosesPlayScreenThenDrawerThenNeedsTwoPresses() {
        // Checks the order of back presses: the play screen closes first while the drawer stays
        // open, then the drawer closes, and only then does back reach the two-press exit.
        playFromHome(1, 0);
        main.findViewById(R.id.fl_play_bar).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open before the first press.
        drawer.openDrawer(android.view.Gravity.START, false);
        TestHost.idle();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestHost.idle();
        assertFalse(main.getSupportFragmentManager().findFragmentById(android.R.id.content).isVisible());
        assertTrue(drawer.isDrawerOpen(android.view.Gravity.START));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The drawer closes with an animation, and one second of looper time lets it run. This
        // press must neither show the exit toast nor finish the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame a screen would draw when the slide is over
        TestHost.idle();
        assertFalse(drawer.isDrawerOpen(android.view.Gravity.START));
        assertNotEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse("the drawer took the back press", main.isFinishing());

        // The third press only shows the exit toast; the fourth finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aClosedMainWindowIsNoLongerKept() {
        // Counts the receivers for the "com.melnevik.playchanged" action before a second window is
        // built, so the count after its destroy can be compared with this one.
        Intent playChanged = new Intent("com.melnevik.playchanged");
        int receivers = shadowOf(main.getApplication()).getReceiversForIntent(playChanged).size();
        org.robolectric.android.controller.ActivityController<MusicActivity> again = Robolectric.buildActivity(MusicActivity.class).setup();
        // Destroying the second window must remove it from mArrayActivity and unregister its
        // receiver, bringing the count back to where it was.
        again.destroy();
        assertFalse(MusicActivity.mArrayActivity.contains(again.get()));
        assertEquals(receivers, shadowOf(main.getApplication()).getReceiversForIntent(playChanged).size());
    }
}
