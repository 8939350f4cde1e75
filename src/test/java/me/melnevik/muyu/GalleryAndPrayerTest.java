/*
 * Exercises the picture galleries, the mantra lists, the bead ring and the prayer screen, starting
 * each test from TestHost.startAgreed so no consent screen intervenes. Galleries are followed from
 * list to list into a ViewPager viewer. There the test waits for Glide to give the shown page its
 * drawable, then leaves through the toolbar's back arrow. The bead ring is driven by idling the
 * main looper's clock; its countdown length and member-only settings come from values written
 * through Common.WriteSP before or between clicks. The prayer screen's pickers are separate
 * activities whose results the test passes back by hand.
 */
package me.melnevik.muyu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import java.time.Duration;

import me.melnevik.muyu.activity.MusicActivity;
import me.melnevik.muyu.activity.OnlineFoDetailMusicActivity;
import me.melnevik.muyu.activity.OnlineFoMusicActivity;
import me.melnevik.muyu.activity.OnlineFoZHDetailMusicActivity;
import me.melnevik.muyu.activity.OnlineFoZLDetailMusicActivity;
import me.melnevik.muyu.activity.OnlineMusicActivityQF;
import me.melnevik.muyu.activity.OnlineMusicActivityXiang;
import me.melnevik.muyu.activity.RotateMainActivity;
import me.melnevik.muyu.activity.SplashActivityQiFu;
import me.melnevik.muyu.activity.ViewPagerActivity;
import me.melnevik.muyu.activity.ViewPagerActivityPic;
import me.melnevik.muyu.activity.WebMainActivity;
import me.melnevik.muyu.sqlite.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Picture galleries, mantras, the bead ring and the prayer screen. */
@RunWith(RobolectricTestRunner.class)
public class GalleryAndPrayerTest {
    private Context app;

    @Before
    public void setUp() {
        app = TestHost.startAgreed();
    }

    /**
     * ViewPager places its pages side by side and scrolls to show one, so the shown page is the
     * child whose left edge equals the pager's scrollX. With page width w, no margin and item 5,
     * that is the child at left 5w. Every child is assumed to be an ImageView, and an
     * AssertionError is thrown when no child matches, for example before layout.
     */
    private static ImageView currentPicture(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) return (ImageView) page;
        }
        throw new AssertionError("no page shown");
    }

    private static void waitForPicture(ViewPager pager) {
        // Loops until the shown page holds a GlideDrawable, meaning its image load finished.
        // waitFor also returns when its limit passes (Launcher waits on a condition that never
        // holds), so the assert below is what fails a test whose picture never arrives.
        TestHost.waitFor(() -> currentPicture(pager).getDrawable() instanceof GlideDrawable);
        assertTrue(currentPicture(pager).getDrawable() instanceof GlideDrawable);
    }

    /** Taps the viewer's back arrow, which closes it. */
    private static void tapBack(Activity viewer) {
        // The navigation icon must be set, because Toolbar only adds its navigation ImageButton
        // when one is. Every ImageButton child is clicked, and the viewer is expected to be
        // finishing afterwards.
        Toolbar bar = viewer.findViewById(R.id.toolbar);
        assertNotNull(bar.getNavigationIcon());
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void galleryOpensItsPicturesFullScreen() {
        MusicActivity main = TestHost.launchMain();
        main.findViewById(R.id.tv_online_uptomusic).performClick();
        OnlineFoMusicActivity galleries = TestHost.next(main, OnlineFoMusicActivity.class);
        ListView list = galleries.findViewById(R.id.lv_playlist);
        // Seven galleries are listed. A null view is passed, so the click rests only on position 2
        // and id 2.
        assertEquals(7, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        OnlineFoDetailMusicActivity guanyin = TestHost.next(galleries, OnlineFoDetailMusicActivity.class);
        assertEquals("观音", guanyin.getTitle().toString());
        ListView pictures = guanyin.findViewById(R.id.lv_online_music_list);
        // The chosen gallery holds 80 pictures. Clicking position 5 opens the viewer titled "6/80
        // … 第6幅", which is position plus one over the count, with the pager on item 5.
        assertEquals(80, pictures.getAdapter().getCount());
        pictures.performItemClick(null, 5, 5);
        ViewPagerActivity viewer = TestHost.next(guanyin, ViewPagerActivity.class);
        assertEquals("6/80 观音 第6幅", ((TextView) viewer.findViewById(R.id.toolbar_title_pic)).getText().toString());
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(5, pager.getCurrentItem());
        waitForPicture(pager);
        tapBack(viewer);
    }

    @Test
    public void mantrasAndTheirPictureTests() {
        // The mantra screen is built directly. Row 1's texts are expected to contain the given
        // sentence, and tv_music_11 leads on to the picture-test list.
        OnlineFoZHDetailMusicActivity mantras = Robolectric.buildActivity(OnlineFoZHDetailMusicActivity.class).setup().get();
        ListView list = mantras.findViewById(R.id.lv_playlist);
        assertEquals(7, list.getAdapter().getCount());
        assertTrue(TestHost.texts(list.getChildAt(1)).contains("六字箴言又称六字大明咒"));
        mantras.findViewById(R.id.tv_music_11).performClick();
        OnlineFoZLDetailMusicActivity tests = TestHost.next(mantras, OnlineFoZLDetailMusicActivity.class);
        ListView rows = tests.findViewById(R.id.lv_playlist);
        // Six rows are listed; clicking row 1 opens ViewPagerActivityPic on item 1, the same
        // position that was clicked.
        assertEquals(6, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 1);
        ViewPagerActivityPic viewer = TestHost.next(tests, ViewPagerActivityPic.class);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        waitForPicture(pager);
        tapBack(viewer);
    }

    @Test
    public void beadRingCountsDownInAutoModeAndStops() {
        // Stores "1" under rotiexp/rotiexpv before the activity is built. With that value the auto
        // countdown is expected to start at 05:00; beadSettingsAreForMembersOnly shows "2" giving
        // 10:00.
        Common.WriteSP(app, "rotiexp", "rotiexpv", "1");
        RotateMainActivity beads = Robolectric.buildActivity(RotateMainActivity.class).setup().get();
        CheckBox auto = beads.findViewById(R.id.checkbox);
        // The switch is expected to lie wholly to the right of the auto checkbox, compared by
        // their layout edges.
        assertTrue(beads.findViewById(R.id.switchLeftright).getLeft() > auto.getRight());
        assertEquals("福慧+1", ((TextView) beads.findViewById(R.id.my_txttv)).getText().toString());
        auto.performClick();
        TextView countdown = beads.findViewById(R.id.my_autocount);
        assertEquals("计时：05:00", countdown.getText().toString());
        // Ten minutes of looper time is double the five-minute countdown, which leaves room for
        // auto mode to end on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // each turn takes 1.5 s off the 5 minutes: the 200th turn ends auto mode (the count shows
        // the turns before the latest)
        assertEquals("+福慧 199", ((TextView) beads.findViewById(R.id.countbox)).getText().toString());
        // Ending auto mode unticks the checkbox and hides the countdown. clearbox then empties the
        // count text.
        assertFalse(auto.isChecked());
        assertEquals(View.INVISIBLE, countdown.getVisibility());

        beads.findViewById(R.id.clearbox).performClick();
        assertEquals("", ((TextView) beads.findViewById(R.id.countbox)).getText().toString());
    }

    @Test
    public void beadSettingsAreForMembersOnly() {
        RotateMainActivity beads = Robolectric.buildActivity(RotateMainActivity.class).setup().get();
        // Without the member flag, setbox first shows a dialog whose positive button starts
        // WebMainActivity instead of opening the settings.
        beads.findViewById(R.id.setbox).performClick();
        TestHost.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(WebMainActivity.class.getName(), shadowOf(beads).getNextStartedActivity().getComponent().getClassName());

        // Writing "payed" under payedv/payedk unlocks the settings dialog. Its yb8 option stores
        // "2", and ticking auto mode afterwards is expected to show 10:00, twice the 05:00 seen
        // with "1".
        Common.WriteSP(app, "payedv", "payedk", "payed");
        beads.findViewById(R.id.setbox).performClick();
        assertEquals("不显示", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.wenan2)).getText().toString());
        View slow = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.yb8);
        slow.performClick();
        assertEquals("2", Common.ReadSP(app, "rotiexp", "rotiexpv"));
        ((CheckBox) beads.findViewById(R.id.checkbox)).performClick();
        assertEquals("计时：10:00", ((TextView) beads.findViewById(R.id.my_autocount)).getText().toString());
    }

    @Test
    public void prayerFigureAndIncenseAreKept() {
        SplashActivityQiFu prayer = Robolectric.buildActivity(SplashActivityQiFu.class).setup().get();
        // my_counter starts visible and is hidden once incense has been chosen.
        assertEquals(View.VISIBLE, prayer.findViewById(R.id.my_counter).getVisibility());
        long now = SystemClock.uptimeMillis();
        // Touching the figure area starts the figure picker for a result. Separately built
        // activities are not linked, so the picker is built from the captured intent and its
        // result is later handed to the prayer screen with receiveResult.
        prayer.findViewById(R.id.my_splash).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowActivity.IntentForResult pick = shadowOf(prayer).getNextStartedActivityForResult();
        OnlineMusicActivityQF figures = Robolectric.buildActivity(OnlineMusicActivityQF.class, pick.intent).setup().get();
        ((ListView) figures.findViewById(R.id.lv_online_music_list)).performItemClick(null, 2, 2);
        // Row 2 returns result code 10 with extra qifufo "102". Once that is delivered, the prayer
        // screen shows the figure's name on my_clear.
        assertEquals(10, shadowOf(figures).getResultCode());
        assertEquals("102", shadowOf(figures).getResultIntent().getStringExtra("qifufo"));
        shadowOf(prayer).receiveResult(pick.intent, 10, shadowOf(figures).getResultIntent());
        assertEquals("大日如来", ((TextView) prayer.findViewById(R.id.my_clear)).getText().toString());

        // The incense picker returns code 20 for row 5; after it is delivered, ic_4 shows and
        // my_counter hides.
        prayer.findViewById(R.id.my_counter).performClick();
        pick = shadowOf(prayer).getNextStartedActivityForResult();
        OnlineMusicActivityXiang incense = Robolectric.buildActivity(OnlineMusicActivityXiang.class, pick.intent).setup().get();
        ((ListView) incense.findViewById(R.id.lv_online_music_list)).performItemClick(null, 5, 5);
        assertEquals(20, shadowOf(incense).getResultCode());
        shadowOf(prayer).receiveResult(pick.intent, 20, shadowOf(incense).getResultIntent());
        assertEquals(View.VISIBLE, prayer.findViewById(R.id.ic_4).getVisibility());
        assertEquals(View.INVISIBLE, prayer.findViewById(R.id.my_counter).getVisibility());

        // A new prayer screen restores both choices, so they outlive the activity. At that point
        // the value under xqifufo/xqifufokey is "105".
        SplashActivityQiFu again = Robolectric.buildActivity(SplashActivityQiFu.class).setup().get();
        assertEquals("大日如来", ((TextView) again.findViewById(R.id.my_clear)).getText().toString());
        assertEquals("105", Common.ReadSP(app, "xqifufo", "xqifufokey"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ic_4).getVisibility());
    }
}
