package me.melnevik.muyu.utils;

import java.io.File;

import me.melnevik.muyu.application.AppCache;

public class FileUtils {
    /** The folder where played lessons are kept (the downloads), ending with "/". */
    public static String getMusicDir() {
        File dir = new File(AppCache.getContext().getFilesDir(), "Music");
        dir.mkdirs();
        return dir.getPath() + "/";
    }
}
