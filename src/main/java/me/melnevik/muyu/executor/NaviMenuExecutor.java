/*
 * Handles the drawer's quit-timer item by showing a list of durations and passing the chosen one
 * to PlayService. onNavigationItemSelected returns true only for that item, so the caller can
 * handle every other item itself.
 */
package me.melnevik.muyu.executor;

import android.content.DialogInterface;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import me.melnevik.muyu.R;
import me.melnevik.muyu.activity.MusicActivity;
import me.melnevik.muyu.utils.ToastUtils;

/**
 * Drawer items that need more than a screen switch: the quit timer.
 */
public class NaviMenuExecutor {
    /** Choices of the quit timer, in minutes; 0 turns it off. */
    static final int[] TIMER_MINUTES = {0, 10, 20, 30, 45, 60, 90};

    public static boolean onNavigationItemSelected(MenuItem item, MusicActivity activity) {
        if (item.getItemId() == R.id.action_timer_quit) {
            timerDialog(activity);
            return true;
        }
        return false;
    }

    private static void timerDialog(final MusicActivity activity) {
        String[] labels = new String[TIMER_MINUTES.length];
        for (int i = 0; i < labels.length; i++) {
            // e.g. 45 gets the label "45分钟后", and 0 gets the off label.
            labels[i] = TIMER_MINUTES[i] == 0 ? "不开启" : TIMER_MINUTES[i] + "分钟后";
        }
        new AlertDialog.Builder(activity)
                .setTitle("定时关闭")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes labels and TIMER_MINUTES alike, since labels was built
                        // from the array in the same order.
                        int minutes = TIMER_MINUTES[which];
                        // Minutes become milliseconds, e.g. 30 gives 1,800,000, and 0 passes 0;
                        // getPlayService throws if no service is bound.
                        activity.getPlayService().startQuitTimer(minutes * 60 * 1000L);
                        ToastUtils.show(minutes == 0 ? "定时关闭已取消" : "将在" + minutes + "分钟后停止播放");
                    }
                })
                .show();
    }
}
