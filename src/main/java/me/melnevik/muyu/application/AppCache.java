package me.melnevik.muyu.application;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.muyu.model.Music;
import me.melnevik.muyu.service.PlayService;

/**
 * What the static helpers share: the application context, the bound PlayService and the list the
 * service plays from.
 */
public class AppCache {
    private static Context sContext;
    private static PlayService sPlayService;
    private static final List<Music> sMusicListHistory = new ArrayList<>();

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static PlayService getPlayService() {
        return sPlayService;
    }

    public static void setPlayService(PlayService service) {
        sPlayService = service;
    }

    public static List<Music> getMusicListHistory() {
        return sMusicListHistory;
    }
}
