/*
 * Drives the consent screen and the small meditation tool screens under Robolectric. Each activity
 * is either built directly or reached from the main window through TestHost. The tests then check
 * toasts, dialogs, shared preferences and view visibility. setUp calls TestHost.start before every
 * test and keeps the returned context for reading and writing preferences; the first test depends
 * on that start leaving consent ungiven. Timed behaviour is driven by TestHost.waitFor or by
 * idling the main looper's clock, so countdowns and delayed reveals run without real waiting.
 */
package me.melnevik.muyu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import me.melnevik.muyu.activity.MusicActivity;
import me.melnevik.muyu.activity.SplashActivityCX;
import me.melnevik.muyu.activity.SplashActivityMark;
import me.melnevik.muyu.activity.SplashActivityTest;
import me.melnevik.muyu.activity.SplashActivityXuYuan;
import me.melnevik.muyu.activity.SplashActivityZhong;
import me.melnevik.muyu.activity.SplashUpActivity;
import me.melnevik.muyu.activity.WebMainOriActivity;
import me.melnevik.muyu.sqlite.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The consent screen and the small tool screens. */
@RunWith(RobolectricTestRunner.class)
public class ConsentAndToolsTest {
    private Context app;

    @Before
    public void setUp() {
        app = TestHost.start();
    }

    /**
     * Sends a single ACTION_DOWN at (10, 10) with no matching ACTION_UP, which is enough for
     * screens that react on touch-down. The assert fails the test if no view in the tree consumed
     * the event.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void firstStartOpensConsentUntilAgreed() {
        Activity first = Robolectric.buildActivity(MusicActivity.class).setup().get();
        // A first run of the main window is expected to start the consent screen. The boolean
        // "isMarried" in the "datainputc" file is what stops this, as the second launch shows.
        assertTrue(TestHost.started(first).contains(SplashActivityMark.class.getName()));
        app.getSharedPreferences("datainputc", Context.MODE_PRIVATE).edit().putBoolean("isMarried", true).commit();
        Activity again = Robolectric.buildActivity(MusicActivity.class).setup().get();
        assertFalse(TestHost.started(again).contains(SplashActivityMark.class.getName()));
    }

    @Test
    public void consentNeedsTheBoxThenAgreeOrRefuse() {
        // Agreeing is refused until the checkbox is ticked: the first click only raises a toast
        // and leaves the screen open.
        SplashActivityMark mark = Robolectric.buildActivity(SplashActivityMark.class).setup().get();
        mark.findViewById(R.id.btn).performClick();
        assertEquals("请勾选，已阅读隐私条款和用户协议", ShadowToast.getTextOfLatestToast());
        assertFalse(mark.isFinishing());

        mark.findViewById(R.id.checkBox).performClick();
        mark.findViewById(R.id.btn).performClick();
        assertTrue(mark.isFinishing());
        // After agreeing, the choice is kept in two places: "yes" under agreeO/agreeV through
        // Common, and the consent flag in "datainputc".
        assertEquals("yes", Common.ReadSP(app, "agreeO", "agreeV"));
        assertTrue(app.getSharedPreferences("datainputc", 0).getBoolean("isMarried", false));

        // A fresh consent screen is built because the first one is already finishing. Refusing
        // writes "no" and clears the flag, so the screen comes back on the next start.
        SplashActivityMark again = Robolectric.buildActivity(SplashActivityMark.class).setup().get();
        again.findViewById(R.id.btnn).performClick();
        assertEquals("no", Common.ReadSP(app, "agreeO", "agreeV"));
        assertFalse("refusing asks again at the next start",
                app.getSharedPreferences("datainputc", 0).getBoolean("isMarried", false));
    }

    @Test
    public void agreementDialogsShowTheRawTexts() {
        SplashActivityMark mark = Robolectric.buildActivity(SplashActivityMark.class).setup().get();
        mark.findViewById(R.id.tv_yinsi).performClick();
        // ShadowDialog.getLatestDialog returns the most recently shown dialog, so it must be read
        // right after each click. The later read after the terms link picks up the new dialog, not
        // the privacy one.
        android.app.Dialog privacy = ShadowDialog.getLatestDialog();
        assertEquals("隐私条款", ((TextView) privacy.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) privacy.findViewById(R.id.tv_content)).getText().toString().contains("我们收集的信息"));
        // tv_sure dismisses the dialog, which the isShowing check confirms.
        privacy.findViewById(R.id.tv_sure).performClick();
        assertFalse(privacy.isShowing());

        mark.findViewById(R.id.tv_yinsi2).performClick();
        android.app.Dialog terms = ShadowDialog.getLatestDialog();
        assertEquals("用户协议", ((TextView) terms.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) terms.findViewById(R.id.tv_content)).getText().toString().contains("服务内容"));
    }

    @Test
    public void sittingTimerCountsDownFromTheChosenTime() {
        MusicActivity main = TestHost.launchMain();
        main.findViewById(R.id.tv_jingzuo).performClick();
        SplashActivityCX cx = TestHost.next(main, SplashActivityCX.class);
        cx.findViewById(R.id.my_start).performClick();
        // Dialog item 0 is the choice the test expects to start the timer at 05:00, that is 300
        // seconds.
        TestHost.clickDialogItem(0);
        TextView sec = cx.findViewById(R.id.my_sec);
        assertEquals("05:00", sec.getText().toString());
        // waitFor polls until the text moves off 05:00 or the given limit of 3000 passes. The
        // exact next value, 04:59, shows that the countdown steps by one second.
        TestHost.waitFor(() -> !sec.getText().toString().equals("05:00"), 3000);
        assertEquals("04:59", sec.getText().toString());
    }

    @Test
    public void bellTouchFloatsABlessing() {
        MusicActivity main = TestHost.launchMain();
        main.findViewById(R.id.tv_hongzhong).performClick();
        SplashActivityZhong zhong = TestHost.next(main, SplashActivityZhong.class);
        TextView text = zhong.findViewById(R.id.ic_1);
        // The blessing text starts hidden and becomes visible with non-empty text on the first
        // touch. my_clear is invisible right after the touch and visible once ten seconds of
        // looper time have passed.
        assertEquals(View.GONE, text.getVisibility());
        touch(zhong.findViewById(R.id.my_splash));
        assertEquals(View.VISIBLE, text.getVisibility());
        assertTrue(text.getText().length() > 0);
        assertEquals(View.INVISIBLE, zhong.findViewById(R.id.my_clear).getVisibility());
        // idleFor advances the main looper's clock and runs every task due in that span, so
        // delayed posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, zhong.findViewById(R.id.my_clear).getVisibility());
    }

    @Test
    public void wishIsPickedFromTheList() {
        SplashActivityXuYuan wish = Robolectric.buildActivity(SplashActivityXuYuan.class).setup().get();
        wish.findViewById(R.id.my_clear).performClick();
        // The wish dialog lists 12 entries. Item 3 is expected to yield a toast whose first line
        // is 身体健康 followed by a newline, and to swap which of the two views is shown.
        assertEquals(12, TestHost.dialogList().getAdapter().getCount());
        TestHost.clickDialogItem(3);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("身体健康\n"));
        assertEquals(View.VISIBLE, wish.findViewById(R.id.ic_1).getVisibility());
        assertEquals(View.INVISIBLE, wish.findViewById(R.id.my_clear).getVisibility());
    }

    @Test
    public void testsMenuOpensTheTwoPages() {
        SplashActivityTest menu = Robolectric.buildActivity(SplashActivityTest.class).setup().get();
        menu.findViewById(R.id.my_clear).performClick();
        // The menu dialog's positive button opens the first page. The second page is opened
        // straight from my_clearin, with no dialog.
        TestHost.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        WebMainOriActivity interest = TestHost.next(menu, WebMainOriActivity.class);
        assertEquals("file:///android_asset/tests.html",
                shadowOf((WebView) interest.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("职业兴趣测试", interest.getTitle().toString());
        WebView page = interest.findViewById(R.id.webview);
        // Calls the WebChromeClient's onJsAlert by hand, as the page's script would. The test
        // expects the alert text to appear as the message of a native dialog.
        shadowOf(page).getWebChromeClient().onJsAlert(page, "file:///android_asset/tests.html", "请至少选择一项。", null);
        assertEquals("请至少选择一项。", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        menu.findViewById(R.id.my_clearin).performClick();
        // The second page is told apart from the first by its loaded asset URL, analyse.html
        // against tests.html.
        WebMainOriActivity character = TestHost.next(menu, WebMainOriActivity.class);
        assertEquals("file:///android_asset/analyse.html",
                shadowOf((WebView) character.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void upSplashShowsItsPicture() {
        SplashUpActivity up = Robolectric.buildActivity(SplashUpActivity.class).setup().get();
        // Only checks that the ImageView holds a drawable after setup.
        assertNotNull(((android.widget.ImageView) up.findViewById(R.id.iv_splash)).getDrawable());
    }
}
