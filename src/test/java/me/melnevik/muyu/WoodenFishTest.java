/*
 * Runs the wooden fish screen under Robolectric. Each test starts from a fresh host with consent
 * given, opens it from the main window, and then drives it through touches, button taps and
 * preferences written directly. The shown counter text, text colours and preference values are the
 * only things checked. Looper time is advanced by hand wherever a timer is involved.
 */
package me.melnevik.muyu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import me.melnevik.muyu.activity.MusicActivity;
import me.melnevik.muyu.activity.SplashActivityMY;
import me.melnevik.muyu.activity.WebMainActivity;
import me.melnevik.muyu.sqlite.Common;
import me.melnevik.muyu.utils.MYPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The wooden fish: strikes, sound, auto mode, clear, and settings for members. */
@RunWith(RobolectricTestRunner.class)
public class WoodenFishTest {
    private Context app;
    private MusicActivity main;
    private SplashActivityMY fish;

    /**
     * The order matters: startAgreed resets static state before launchMain, and launchMain returns
     * the resumed second main window, whose tv_muyu tap is what starts SplashActivityMY.
     */
    @Before
    public void setUp() {
        app = TestHost.startAgreed();
        main = TestHost.launchMain();
        main.findViewById(R.id.tv_muyu).performClick();
        fish = TestHost.next(main, SplashActivityMY.class);
    }

    /**
     * The counter reads "+功德" when empty and "+功德 n" after n strikes.
     */
    private String counter() {
        return ((TextView) fish.findViewById(R.id.my_counter)).getText().toString();
    }

    /**
     * Two ACTION_DOWN events with one ACTION_UP between them count 2, so each down counts as a
     * strike and the up adds nothing.
     */
    @Test
    public void strikesCountAndClear() {
        long now = SystemClock.uptimeMillis();
        View wood = fish.findViewById(R.id.my_splash);
        wood.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        wood.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        wood.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals("+功德 2", counter());
        assertEquals("功德+1", ((TextView) fish.findViewById(R.id.my_txttv)).getText().toString());
        assertTrue(fish.findViewById(R.id.my_txttv).getAlpha() > 0);
        // Clear takes the counter back to the bare "+功德", with no number.
        fish.findViewById(R.id.my_clear).performClick();
        assertEquals("+功德", counter());
    }

    @Test
    public void autoModeStrikesUntilTheCountdownEnds() {
        // Both preferences are written before auto is tapped, so the run starts with them already
        // in place.
        Common.WriteSP(fish, "ijg", "ijgv", "1");
        Common.WriteSP(fish, "iexp", "iexpv", "1");
        fish.findViewById(R.id.my_auto).performClick();
        TextView countdown = fish.findViewById(R.id.my_autocount);
        assertEquals(Color.RED, ((TextView) fish.findViewById(R.id.my_auto)).getCurrentTextColor());
        // A single idleFor of six minutes runs every one-second tick of the five-minute countdown
        // and leaves a minute to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        // 5 minutes at one strike a second, and the tick that finds the time used up strikes once more
        assertEquals("+功德 301", counter());
        assertEquals("", countdown.getText().toString());
        assertEquals(Color.WHITE, ((TextView) fish.findViewById(R.id.my_auto)).getCurrentTextColor());
        // Ten more idle seconds must leave the count unchanged, which shows the ticking stopped
        // when the countdown ended and did not just slow down.
        String done = counter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(done, counter());
    }

    /**
     * Without the paid mark, tapping settings shows a dialog whose positive button opens
     * WebMainActivity instead of the settings.
     */
    @Test
    public void settingsAreForMembersOnly() {
        fish.findViewById(R.id.my_setting).performClick();
        TestHost.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(WebMainActivity.class.getName(), shadowOf(fish).getNextStartedActivity().getComponent().getClassName());

        // Once "payed" is stored under payedv/payedk, the same tap opens the settings dialog
        // itself.
        Common.WriteSP(fish, "payedv", "payedk", "payed");
        fish.findViewById(R.id.my_setting).performClick();
        View settings = ShadowDialog.getLatestDialog().findViewById(R.id.sound3);
        settings.performClick();
        assertEquals("3", Common.ReadSP(fish, "isound", "isoundv"));
        // Picking sound3 stores "3" under isound and also updates the MYPlayer singleton's index
        // right away.
        assertEquals(3, MYPlayer.getInstance(fish).getSIndex());
        assertEquals(Color.RED, ((TextView) settings).getCurrentTextColor());
        // wenan2 is the "不显示" (do not show) option; after tapping it, a strike leaves the "功德+1"
        // text fully transparent.
        TextView hide = ShadowDialog.getLatestDialog().findViewById(R.id.wenan2);
        assertEquals("不显示", hide.getText().toString());
        hide.performClick();
        long now = SystemClock.uptimeMillis();
        fish.findViewById(R.id.my_splash).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A delta of 0 requires an alpha of exactly 0, not just a faded one.
        assertEquals(0f, fish.findViewById(R.id.my_txttv).getAlpha(), 0f);
    }
}
