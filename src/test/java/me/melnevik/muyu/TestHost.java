package me.melnevik.muyu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import me.melnevik.muyu.activity.MusicActivity;
import me.melnevik.muyu.application.AppCache;
import me.melnevik.muyu.model.Music;
import me.melnevik.muyu.service.PlayService;
import me.melnevik.muyu.sqlite.DbManager;
import me.melnevik.muyu.utils.MYPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stub.StubServer;

/**
 * The host's part under Robolectric, which Android itself does on a device: creates PlayService
 * for bindService, gives the MediaPlayer shadow media info, and runs the server stand-in on the
 * proxy port the app's fixed URLs go to.
 */
public final class TestHost {
    private static StubServer server;
    private static DbManager lastDb;

    private TestHost() {
    }

    /** A new process: the server stand-in is up, the app's static state is fresh. */
    public static Application start() {
        if (server == null) {
            try {
                server = new StubServer(Integer.getInteger("http.proxyPort"), Paths.get("stubs/media"), Set.of("23")).start();
            } catch (BindException e) {
                System.out.println("using the server stand-in already on the proxy port");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        AppCache.setPlayService(null);
        AppCache.getMusicListHistory().clear();
        Music.lesson_pos = 0;
        MusicActivity.mArrayActivity.clear();
        setStatic(MYPlayer.class, "sInstance", null);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        if (lastDb != null) {
            lastDb.close();
        }
        lastDb = DbManager.getInstance();
        Application app = RuntimeEnvironment.getApplication();
        PlayService service = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                service.onBind(new Intent(app, PlayService.class)));
        return app;
    }

    /** As start(), with the consent already given, as after the first start. */
    public static Application startAgreed() {
        Application app = start();
        app.getSharedPreferences("datainputc", Context.MODE_PRIVATE).edit().putBoolean("isMarried", true).commit();
        return app;
    }

    /**
     * Starts the launcher activity as a user does: it binds PlayService, and once connected it
     * starts itself again; that second instance is returned, resumed.
     */
    public static MusicActivity launchMain() {
        ActivityController<MusicActivity> first = Robolectric.buildActivity(MusicActivity.class).setup();
        idle();
        Intent again = shadowOf(first.get()).getNextStartedActivity();
        while (again != null && !MusicActivity.class.getName().equals(again.getComponent().getClassName())) {
            again = shadowOf(first.get()).getNextStartedActivity();
        }
        // On a device a singleTask screen gets this start as onNewIntent on itself, and its finish() closes it.
        if (first.get().getPackageManager().resolveActivity(again, 0).activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            throw new AssertionError("the main window closed itself");
        }
        MusicActivity main = Robolectric.buildActivity(MusicActivity.class, again).setup().get();
        idle();
        return main;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the network run until the condition holds, at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10_000);
    }

    /** Lets the main looper and the network run until the condition holds, at most millis. */
    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
    }

    /** The activity that the given one started last, built and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The classes of all activities the given one started, oldest first. */
    public static List<String> started(Activity from) {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            names.add(0, i.getComponent().getClassName());
        }
        return names;
    }

    /** The list of the latest dialog, an AppCompat or a framework one. */
    public static ListView dialogList() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getListView()
                : ((android.app.AlertDialog) dialog).getListView();
    }

    /** Taps row position of the latest dialog's list (the looper is left to the caller). */
    public static void clickDialogItem(int position) {
        ListView list = dialogList();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps a button (DialogInterface.BUTTON_*) of the latest dialog. */
    public static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
        idle();
    }

    /** The texts of the visible TextViews under view, one a line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
