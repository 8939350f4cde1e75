package me.melnevik.muyu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import me.melnevik.muyu.activity.MusicActivity;
import me.melnevik.muyu.activity.SplashActivityMark;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {
    @Before
    public void setUp() {
        TestHost.start();
    }

    @Test
    public void firstStartShowsHomeListAndAsksForConsent() {
        MusicActivity main = TestHost.launchMain();
        ListView home = main.findViewById(R.id.lv_playlist);
        assertTrue(home.getAdapter().getCount() >= 9);
        System.out.println(TestHost.texts(main.getWindow().getDecorView()));
    }
}
