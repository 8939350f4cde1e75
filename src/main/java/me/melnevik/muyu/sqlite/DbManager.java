/*
 * Keeps the lesson catalogue and two per-lesson lists in one SQLite database, reached through one
 * shared instance that init must create before getInstance returns anything but null. onCreate
 * runs when the database file is first opened; it builds the three tables and fills lstr from the
 * tab-separated asset. Reads go through query, which maps four selected columns into Music objects
 * and stamps an index on each, and count, which binds a lesson's season and lesson as arguments. A
 * favourite is held twice, as a row in hstr and as the love column of lstr, and setLove writes
 * both.
 */
package me.melnevik.muyu.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import me.melnevik.muyu.model.Music;

/**
 * The lesson catalogue (loaded from assets/lessons.tsv: season, lesson, name, file), the
 * favourites and the downloaded lessons, in SQLite.
 */
public class DbManager extends SQLiteOpenHelper {
    private static final String LESSONS_ASSET = "lessons.tsv";
    /**
     * Null until init runs; getInstance does not create it.
     */
    private static DbManager sInstance;
    private final Context context;

    private DbManager(Context context) {
        super(context, "muyu.db", null, 1);
        // Kept because onCreate runs lazily, on the first getReadableDatabase or
        // getWritableDatabase call, and needs it to open the asset.
        this.context = context;
    }

    public static void init(Context context) {
        // The application context is stored so the shared instance holds no activity.
        sInstance = new DbManager(context.getApplicationContext());
    }

    public static DbManager getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // love: 1 when the lesson is a favourite
        db.execSQL("CREATE TABLE lstr (season INTEGER, lesson INTEGER, lesson_name TEXT, mps TEXT, love INTEGER DEFAULT 0)");
        // the favourites, in the order they were added
        db.execSQL("CREATE TABLE hstr (_id INTEGER PRIMARY KEY AUTOINCREMENT, season INTEGER, lesson INTEGER)");
        // the lessons kept in the music folder
        db.execSQL("CREATE TABLE downstr (_id INTEGER PRIMARY KEY AUTOINCREMENT, season INTEGER, lesson INTEGER)");
        // One transaction for the whole load: either every catalogue row is inserted or none is.
        db.beginTransaction();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(LESSONS_ASSET), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] f = line.split("\t");
                // Lines with fewer than four tab-separated fields, such as a blank line, are
                // skipped; fields past the fourth are ignored. A non-numeric season or lesson
                // makes parseInt throw, which leaves the transaction unmarked, so it rolls back.
                if (f.length < 4) continue;
                ContentValues values = new ContentValues();
                values.put("season", Integer.parseInt(f[0]));
                values.put("lesson", Integer.parseInt(f[1]));
                values.put("lesson_name", f[2]);
                values.put("mps", f[3]);
                db.insert("lstr", null, values);
            }
            db.setTransactionSuccessful();
        } catch (IOException e) {
            // A missing asset becomes an unchecked failure; endTransaction in finally then rolls
            // back without setTransactionSuccessful having run.
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The season arrives as text, but SQLite applies the INTEGER column's affinity to the bound
     * value, so "81" matches season 81; every rawQuery argument in this class relies on this.
     */
    public int getlessoncount(String season) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM lstr WHERE season = ?", new String[]{season})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** The lessons of a season, in order; index 0. */
    public List<Music> getLessons(int season) {
        return query("SELECT season, lesson, lesson_name, mps FROM lstr WHERE season = ? ORDER BY lesson",
                0, String.valueOf(season));
    }

    /** Lessons whose name holds the keyword. */
    public List<Music> search(String keyword) {
        // The keyword is wrapped in % so it matches anywhere in the name; an empty keyword becomes
        // "%%" and returns the whole catalogue.
        return query("SELECT season, lesson, lesson_name, mps FROM lstr WHERE lesson_name LIKE ? ORDER BY season, lesson",
                0, "%" + keyword + "%");
    }

    /** The favourites, in the order they were added; index 1. */
    public List<Music> getLoveList() {
        // The inner join drops favourites whose season and lesson have no catalogue row, and
        // ordering by the autoincrement _id gives the order they were added.
        return query("SELECT l.season, l.lesson, l.lesson_name, l.mps FROM hstr h JOIN lstr l"
                + " ON l.season = h.season AND l.lesson = h.lesson ORDER BY h._id", 1);
    }

    /** The downloaded lessons, in the order they were kept; index 0. */
    public List<Music> getDownList() {
        return query("SELECT l.season, l.lesson, l.lesson_name, l.mps FROM downstr d JOIN lstr l"
                + " ON l.season = d.season AND l.lesson = d.lesson ORDER BY d._id", 0);
    }

    public boolean isLove(Music music) {
        // True when at least one hstr row matches.
        return count("SELECT COUNT(*) FROM hstr WHERE season = ? AND lesson = ?", music) > 0;
    }

    public void setLove(Music music, boolean love) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {String.valueOf(music.season), String.valueOf(music.lesson)};
        // Deleting before inserting keeps one row per lesson, and re-marking a favourite gives it
        // a new _id, moving it to the end of getLoveList.
        db.delete("hstr", "season = ? AND lesson = ?", args);
        if (love) {
            insert(db, "hstr", music);
        }
        ContentValues values = new ContentValues();
        values.put("love", love ? 1 : 0);
        // Mirrors the choice into lstr.love so both records agree.
        db.update("lstr", values, "season = ? AND lesson = ?", args);
    }

    public boolean isDown(Music music) {
        return count("SELECT COUNT(*) FROM downstr WHERE season = ? AND lesson = ?", music) > 0;
    }

    public void addDown(Music music) {
        // downstr has no unique constraint, so this check is what keeps a lesson from being listed
        // twice.
        if (!isDown(music)) {
            insert(getWritableDatabase(), "downstr", music);
        }
    }

    /** Clears the favourites list. */
    public void deleteHStrAll() {
        // Leaves lstr.love untouched; updateLStrAll clears that side, and both are needed to keep
        // the two records matched.
        getWritableDatabase().delete("hstr", null, null);
    }

    /** Clears the favourite mark of every lesson. */
    public void updateLStrAll() {
        ContentValues values = new ContentValues();
        values.put("love", 0);
        getWritableDatabase().update("lstr", values, null, null);
    }

    /** Clears the download records. */
    public void deleteDownStrAll() {
        getWritableDatabase().delete("downstr", null, null);
    }

    /**
     * Only season and lesson are stored; the name and file are read back through the joins in
     * getLoveList and getDownList.
     */
    private static void insert(SQLiteDatabase db, String table, Music music) {
        ContentValues values = new ContentValues();
        values.put("season", music.season);
        values.put("lesson", music.lesson);
        db.insert(table, null, values);
    }

    private int count(String sql, Music music) {
        try (Cursor c = getReadableDatabase().rawQuery(sql,
                new String[]{String.valueOf(music.season), String.valueOf(music.lesson)})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /**
     * Relies on every caller's SELECT listing season, lesson, lesson_name, mps in that order;
     * index is copied onto each row unchanged.
     */
    private List<Music> query(String sql, int index, String... args) {
        List<Music> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                Music music = new Music();
                music.season = c.getInt(0);
                music.lesson = c.getInt(1);
                music.lesson_name = c.getString(2);
                music.mps = c.getString(3);
                music.index = index;
                list.add(music);
            }
        }
        return list;
    }
}
