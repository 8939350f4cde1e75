package me.melnevik.muyu.sqlite;

import java.io.File;

public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /** Size of the file or the folder's files in the unit sizeType, rounded to two places. */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        double size = sizeOf(new File(filePath));
        for (int i = SIZETYPE_B; i < sizeType; i++) {
            size /= 1024;
        }
        return Math.round(size * 100) / 100.0;
    }

    private static long sizeOf(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += sizeOf(f);
        }
        return size;
    }

    /** Deletes what the folder holds, and the folder itself when deleteThisPath. */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        File file = new File(filePath);
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFolderFile(f.getPath(), true);
            }
        }
        if (deleteThisPath || files == null) {
            file.delete();
        }
    }
}
