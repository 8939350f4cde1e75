/*
 * Runs a tap-to-ring screen: each press on the image scales it from 70% to full size, restarts a
 * sound clip, and sends a randomly picked line from strtxt up the screen while hiding my_clear.
 * When that text animation ends, the text is hidden and my_clear comes back, so the two views take
 * turns. Both animations are built once in onCreate and shared by every press. The single
 * MediaPlayer field is rebuilt on each press and released in onDestroy.
 */
package me.melnevik.muyu.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

import me.melnevik.muyu.R;
import me.melnevik.muyu.utils.binding.Bind;

public class SplashActivityZhong extends BaseActivity {

    private static final String SPLASH_FILE_NAME = "splash";
    @Bind(R.id.my_splash)
    private ImageView imageView;
    /**
     * Null whenever no clip is loaded; startRing and stopRing both release the old player before
     * clearing it, so at most one player is held at a time.
     */
    private MediaPlayer mRingPlayer;
    /**
     * Shared press feedback for the image; a new press calls startAnimation again, which restarts
     * it from 0.7 scale.
     */
    ScaleAnimation sa;
    /**
     * Set to 0 in onCreate and to 1 in onDestroy; read in the text animation's end callback.
     */
    int itoast = 0;
    @Bind(R.id.ic_1)
    private TextView textView1;
    /**
     * Built once and reused, so a press during a running pass starts the text over from its
     * resting place with the new line.
     */
    TranslateAnimation tAnim1;
    @Bind(R.id.my_back)
    private TextView my_back;
    @Bind(R.id.my_clear)
    private TextView my_clear;

    /**
     * Lines shown on a press, chosen by random index; the text colour follows the index parity, so
     * reordering entries changes which ones show green.
     */
    String strtxt[] =
            {
                    "\u4e09\u4e1a\u6e05\u51c0\uff0c\u798f\u6167\u65e5\u589e\uff0c\u5409\u7965\u81ea\u5728\u3002",
                    "\u8bf8\u613f\u6210\u5c31\uff0c\u798f\u6167\u589e\u957f\u3002",
                    "\u6cd5\u559c\u5145\u6ee1\uff0c\u516d\u65f6\u5409\u7965\uff01",
                    "\u5409\u7965\u5409\u7965\u6052\u5409\u7965\uff0c\u663c\u591c\u516d\u65f6\u6052\u5409\u7965\uff01",
                    "\u9022\u51f6\u5316\u5409\uff0c\u9047\u96be\u7a0b\u7965",
                    "\u5409\u7965\u5982\u610f\uff0c\u5982\u610f\u5409\u7965",
                    "\u5409\u795e\u76f8\u968f\uff0c\u51f6\u795e\u8fdc\u79bb",
                    "\u5929\u4e0b\u548c\u987a\uff0c\u65e5\u6708\u6e05\u660e",
                    "\u707e\u5389\u4e0d\u8d77\uff0c\u56fd\u4e30\u6c11\u5b89",
                    "\u5175\u6208\u65e0\u7528\u3002\u5d07\u5fb7\u5174\u4ec1",
                    "\u52a1\u4fee\u793c\u8ba9\uff0c\u56fd\u65e0\u76d7\u8d3c",
                    "\u65e0\u6709\u51a4\u6789\uff0c\u5f3a\u4e0d\u51cc\u5f31",
                    "\u548c\u987a\u4e49\u7406\uff0c\u6b22\u4e50\u6148\u5b5d",
                    "\u53bb\u6076\u5c31\u5584\uff0c\u671d\u95fb\u5915\u6539",
                    "\u5949\u6301\u7ecf\u6212\uff0c\u5982\u8d2b\u5f97\u5b9d",
                    "\u5fcd\u8fb1\u7cbe\u8fdb\uff0c\u6148\u5fc3\u4e13\u4e00",
                    "\u798f\u5fb7\u81ea\u7136\uff0c\u690d\u4f17\u5fb7\u672c",
                    "\u5bb9\u989c\u5e7f\u5927\uff0c\u8272\u76f8\u7aef\u4e25",
                    "\u4f5b\u5149\u666e\u7167\uff0c\u4f5b\u65e5\u589e\u8f89",
                    "\u5a01\u5fb7\u5dcd\u5dcd\uff0c\u76f8\u597d\u5149\u660e",
                    "\u75be\u82e6\u4f11\u6b62\uff0c\u5fe7\u607c\u89e3\u8131",
                    "\u6e05\u4e89\u5e84\u4e25\uff0c\u5fae\u5999\u9999\u6d01",
                    "\u65e0\u91cf\u5149\u660e\uff0c\u767e\u5343\u5999\u8272",
                    "\u6e05\u51c0\u5b89\u7a33\uff0c\u5fae\u5999\u5feb\u4e50",
                    "\u5c18\u52b3\u57a2\u4e60\uff0c\u81ea\u7136\u4e0d\u8d77",
                    "\u98ce\u89e6\u5176\u8eab\uff0c\u5b89\u548c\u8c03\u9002",
                    "\u5927\u5730\u6e05\u51c0\uff0c\u66f4\u96e8\u65b0\u82b1",
                    "\u8eab\u8272\u7d2b\u91d1\uff0c\u76f8\u597d\u6b8a\u7279",
                    "\u8eab\u5fc3\u67d4\u8f6f\uff0c\u65e0\u6240\u5473\u7740",
                    "\u968f\u610f\u6240\u987b\uff0c\u6089\u7686\u5982\u5ff5",
                    "\u767e\u5473\u996e\u98df\uff0c\u81ea\u7136\u76c8\u6ee1",
                    "\u4e03\u5b9d\u94b5\u5668\uff0c\u81ea\u7136\u5728\u524d",
                    "\u798f\u5fb7\u65e0\u91cf\uff0c\u667a\u6167\u660e\u4e86",
                    "\u5e84\u4e25\u4e4b\u5177\uff0c\u968f\u610f\u6240\u9700",
                    "\u5bb9\u8272\u5fae\u5999\uff0c\u8d85\u4e16\u5e0c\u6709",
                    "\u6e05\u865a\u4e4b\u8eab\uff0c\u65e0\u6781\u4e4b\u4f53",
                    "\u5409\u7965\u679c\u6811\uff0c\u82b1\u679c\u6052\u82b3",
                    "\u968f\u4f17\u751f\u610f\uff0c\u5f00\u795e\u60a6\u4f53",
                    "\u65e0\u8bf8\u5206\u522b\uff0c\u6b63\u76f4\u5e73\u7b49",
                    "\u6e05\u7545\u54c0\u4eae\uff0c\u5fae\u5999\u548c\u96c5",
                    "\u516d\u6839\u6e05\u6f88\uff0c\u65e0\u8bf8\u607c\u60a3",
                    "\u795e\u667a\u6d1e\u8fbe\uff0c\u5a01\u529b\u81ea\u5728",
                    "\u79ef\u529f\u7d2f\u5fb7\uff0c\u65e0\u91cf\u65e0\u8fb9",
                    "\u5706\u6ee1\u6210\u5c31\uff0c\u5982\u5b9e\u5b89\u4f4f",
                    "\u5177\u8db3\u5e84\u4e25\uff0c\u5a01\u5fb7\u5e7f\u5927",
                    "\u4f4f\u771f\u5b9e\u6167\uff0c\u52c7\u731b\u7cbe\u8fdb",
                    "\u5f00\u9614\u5e7f\u5927\uff0c\u8d85\u80dc\u72ec\u5999",
                    "\u5efa\u7acb\u5e38\u7136\uff0c\u65e0\u8870\u65e0\u53d8",
                    "\u666e\u7167\u5341\u65b9\u5239\uff0c\u6d88\u9664\u4e09\u57a2\u51a5\uff0c\u660e\u6d4e\u4f17\u5384\u96be",
                    "\u6089\u820d\u4e09\u9014\u82e6\uff0c\u706d\u8bf8\u70e6\u607c\u6697\uff0c\u5f00\u5f7c\u667a\u6167\u773c",
                    "\u83b7\u5f97\u5149\u660e\u8eab\uff0c\u95ed\u585e\u8bf8\u6076\u9053\uff0c\u901a\u8fbe\u5584\u8da3\u95e8",
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashfozhong);


        // The text stays hidden until a press starts tAnim1, and the end callback hides it again.
        textView1.setVisibility(View.GONE);


        itoast = 0;

        my_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivityZhong.this.finish();
            }
        });

        // Pivots of 0.5 relative to the view itself keep the image centred while it grows from 0.7
        // to 1.0 in both axes.
        sa = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
        sa.setDuration(1500);

        // moves the text upward by the parent's height
        tAnim1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f);
        // The climb lasts 9 s, and my_clear stays invisible for that whole time unless another
        // press restarts it.
        tAnim1.setDuration(9000);
        tAnim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // No fill-after is set, so the view snaps back to its start once the animation
                // ends; hiding it here keeps that jump from showing.
                textView1.setVisibility(View.GONE);
                SplashActivityZhong.this.my_clear.setVisibility(View.VISIBLE);
                if (itoast == 1) {
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Only ACTION_DOWN does anything, but returning true for every action consumes the whole
        // gesture on the image.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    imageView.startAnimation(sa);

                    textView1.setVisibility(View.VISIBLE);
                    // Visibility must be set before starting, since the view was GONE and would
                    // not draw the animation otherwise.
                    textView1.startAnimation(tAnim1);
                    SplashActivityZhong.this.my_clear.setVisibility(View.INVISIBLE);

                    // Each press releases and recreates the player, so the clip plays from the
                    // start rather than layering.
                    startRing();


                    int len = strtxt.length;
                    // nextInt(len) yields 0 to len - 1, so every entry can be picked.
                    int i = new Random().nextInt(len);
                    if (i >= len || i < 0) {
                        i = len - 1;
                    }
                    textView1.setText(strtxt[i]);
                    // Red is the default and green overrides it for even indices: i = 4 gives
                    // green, i = 7 stays red.
                    textView1.setTextColor(Color.RED);
                    if (i % 2 == 0) {
                        textView1.setTextColor(Color.GREEN);
                    }

                }
                return true;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        checkService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the activity as gone before the animation is cleared, for the end callback to
        // read.
        itoast = 1;
        this.textView1.clearAnimation();
        // 都要关闭的
        stopRing();

    }

    /**
     * Stops and releases any clip still held before creating a new one from the raw resource, then
     * starts it at once.
     */
    private void startRing() {

        if (mRingPlayer != null) {
            mRingPlayer.stop();
            mRingPlayer.release();
            mRingPlayer = null;
        }
        mRingPlayer = MediaPlayer.create(this, R.raw.fotang_zhong);
        mRingPlayer.start();

    }

    /**
     * Does nothing when no player exists; since the field is nulled afterwards, a second call is
     * also a no-op.
     */
    private void stopRing() {
        if (mRingPlayer != null) {
            mRingPlayer.stop();
            mRingPlayer.release();
            mRingPlayer = null;
        }
    }

    private void checkService() {
    }

    private void startMusicActivity() {
    }
}
