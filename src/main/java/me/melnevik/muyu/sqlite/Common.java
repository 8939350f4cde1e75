package me.melnevik.muyu.sqlite;

import android.content.Context;
import android.content.SharedPreferences;

import me.melnevik.muyu.application.AppCache;
import me.melnevik.muyu.model.Music;

/**
 * Server addresses and the small preference store the screens share.
 */
public class Common {
    /** Lesson audio, by season folder. */
    public static final String str_urlfg = "http://www.app-server.example/fg/";
    /** Audio of the story seasons, the sounds and the piano. */
    public static final String str_urlhl = "http://www.app-server.example/hl/";
    public static final String str_urlblog = "http://www.app-server.example/";
    public static final String str_pay = "http://www.app-server.example/";

    private static final String HISTORY = "history";

    /** The value stored under key in preferences file, or "0" when there is none. */
    public static String ReadSP(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "0");
    }

    public static void WriteSP(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** Forgets the consent, so the next start asks for it again. */
    public static void resetAppResume(Context context) {
        context.getSharedPreferences("datainputc", Context.MODE_PRIVATE).edit().remove("isMarried").commit();
    }

    /** The last lesson played; lesson 1 of the first sound season when none was. */
    public static Music historyRecord() {
        SharedPreferences sp = AppCache.getContext().getSharedPreferences(HISTORY, Context.MODE_PRIVATE);
        Music music = new Music();
        music.season = sp.getInt("season", 81);
        music.lesson = sp.getInt("lesson", 1);
        music.index = sp.getInt("index", 0);
        music.lesson_name = sp.getString("lesson_name", "");
        music.mps = sp.getString("mps", "");
        return music;
    }

    public static void setHistoryRecord(Music music) {
        AppCache.getContext().getSharedPreferences(HISTORY, Context.MODE_PRIVATE).edit()
                .putInt("season", music.season).putInt("lesson", music.lesson).putInt("index", music.index)
                .putString("lesson_name", music.lesson_name).putString("mps", music.mps).commit();
    }
}
