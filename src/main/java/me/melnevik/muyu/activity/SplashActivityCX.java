/*
 * Runs a countdown timer that plays a sound when it finishes. The user picks a duration from a
 * dialog, which sets remainingSeconds and is_start. A background Timer posts a message every
 * second to a main-thread Handler. The Handler decrements the count, shows the time and starts the
 * ring on the final tick. onDestroy cancels the Timer and releases the player.
 */
package me.melnevik.muyu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import me.melnevik.muyu.R;
import me.melnevik.muyu.sdkwrap.TTAD_SDK;
import me.melnevik.muyu.utils.ToolsUtil;
import me.melnevik.muyu.utils.binding.Bind;

public class SplashActivityCX extends BaseActivity {

    private static final String SPLASH_FILE_NAME = "splash";

    private MediaPlayer mRingPlayer;

    public String[] durationLabels = new String[]{"5分", "10分", "20分", "30分", "65分"};
    /**
     * Seconds for each label in durationLabels, matched by index: 5 minutes is 5 × 60 = 300. Both
     * arrays must keep the same length and order.
     */
    public int durationSeconds[] = new int[]{300, 600, 1200, 1800, 3900};

    /**
     * Written by the dialog and read by the Handler, both on the main thread, so no locking is
     * needed.
     */
    public int remainingSeconds = 0;
    public boolean is_start = false;

    @Bind(R.id.my_start)
    private TextView my_start;

    @Bind(R.id.my_pause)
    private TextView my_pause;

    @Bind(R.id.my_sec)
    private TextView my_sec;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so handleMessage may update the views.
     */
    final Handler handler = new Handler() {
        // 重写消息处理函数
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 更新UI
                    if(!is_start){
                        return;
                    }

                    // Stops at zero so the display stays at the end time and the ring does not
                    // repeat while the Timer keeps firing.
                    if(remainingSeconds<=0){
                        return;
                    }

                    // With 1 second left, the ring starts on this tick, then the count drops to 0
                    // and is shown; later ticks return at the check above.
                    if (remainingSeconds <= 1) {
                        startRing();
                    }

                    remainingSeconds--;

                    String dj_str = ToolsUtil.timeConversion(remainingSeconds);
                    my_sec.setText(dj_str);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's own thread, which must not touch views, so it only posts a
            // message for the Handler.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);    // 将Message对象发送出去
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splashcx);
        my_sec.setText("");
        my_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDurationDialog();
            }
        });

        my_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDurationDialog();
            }
        });

        // The first tick comes after one second, then one each second for the activity's life;
        // ticks before any selection return early because is_start is false.
        timer.schedule(task, 1000, 1000);
        new TTAD_SDK(SplashActivityCX.this, "YOUR_TTAD_APP_ID");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void showDurationDialog() {
        new AlertDialog.Builder(this).setTitle("选择")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setItems(durationLabels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // which indexes both arrays: the second item sets 600 seconds. Choosing again
                // while running restarts from the new value.
                remainingSeconds = durationSeconds[which];

                String dj_str = ToolsUtil.timeConversion(remainingSeconds);
                my_sec.setText(dj_str);

                // This flag is never cleared. The countdown ends when remainingSeconds reaches zero.
                is_start = true;

            }
        })
                .create()
                .show();//构建并立即显示对话框
    }

    @Override
    protected void onDestroy() {
        // 关闭定时器
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot schedule again, so the reference is dropped.
            timer = null;
        }
        // 停止闹钟
        stopRing();
        super.onDestroy();
    }

    /**
     * 开始播放闹钟
     */
    private void startRing() {
        // 停止闹钟
        if (mRingPlayer != null) {
            mRingPlayer.stop();
            mRingPlayer.release();
            mRingPlayer = null;
        }

        mRingPlayer = MediaPlayer.create(this, R.raw.fotang_zhong);
        mRingPlayer.start();
    }

    /**
     * 关闭闹钟
     */
    private void stopRing() {
        if (mRingPlayer != null) {
            mRingPlayer.stop();
            mRingPlayer.release();
            mRingPlayer = null;
        }
    }

}
