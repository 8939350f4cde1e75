/*
 * Sets up AppCache, ToastUtils and DbManager with the application once, in Application.onCreate,
 * before any activity of the process is created.
 */
package me.melnevik.muyu.application;

import android.app.Application;

import me.melnevik.muyu.sqlite.DbManager;
import me.melnevik.muyu.utils.ToastUtils;

public class MusicApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppCache.init(this);
        ToastUtils.init(this);
        DbManager.init(this);
    }
}
