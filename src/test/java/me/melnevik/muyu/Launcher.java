/*
 * Either walks the main window into playback of the first lesson of home row 1, or builds the
 * activity class named by the system property and waits a fixed time. Then, after TestHost.idle,
 * it draws the decor view into a bitmap of its own size.
 */
package me.melnevik.muyu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.melnevik.muyu.activity.MusicActivity;
import me.melnevik.muyu.activity.OnlineMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program under Robolectric: MusicActivity (where a season is then played from the
 * server stand-in), or the screen named by -Dlaunch.activity; saves a screenshot under
 * target/screenshots and prints the texts on screen. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        TestHost.start();
        // The default "MusicActivity" also names the screenshot, MusicActivity.png.
        String name = System.getProperty("launch.activity", "MusicActivity");
        Activity activity;
        if (name.equals("MusicActivity")) {
            MusicActivity main = TestHost.launchMain();
            ListView home = main.findViewById(R.id.lv_playlist);
            home.performItemClick(home.getChildAt(1), 1, 1);
            OnlineMusicActivity season = TestHost.next(main, OnlineMusicActivity.class);
            ListView lessons = season.findViewById(R.id.lv_online_music_list);
            lessons.performItemClick(lessons.getChildAt(0), 0, 0);
            // Blocks until the play service reports playing, so the picture is taken after
            // playback has begun.
            TestHost.waitFor(() -> main.getPlayService().isPlaying());
            activity = main;
        } else {
            // The name is looked up only in me.melnevik.muyu.activity. Class.forName throws for an
            // unknown name, and asSubclass throws ClassCastException for a class that is not an
            // Activity.
            Class<? extends Activity> type = Class.forName("me.melnevik.muyu.activity." + name).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type).setup().get();
            // A condition that never holds makes waitFor run out its full limit of 2_000, giving
            // the built screen time to finish asynchronous work.
            TestHost.waitFor(() -> false, 2_000);
        }
        TestHost.idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. NATIVE graphics mode is what makes draw
        // put real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screenshotDir", "target/screenshots"), name + ".png");
        // Creates the screenshot folder, if it is missing, before the stream opens the file.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        System.out.println("on screen:\n" + TestHost.texts(root));
    }
}
