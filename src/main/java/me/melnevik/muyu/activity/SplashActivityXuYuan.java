/*
 * Lets the user pick one of twelve wishes from a colored dialog list. A pick plays a sound, slides
 * an image upward over nine seconds and shows a toast naming the wish. While the slide runs, the
 * pick link is hidden and an overlay image swallows touches; the animation end listener puts both
 * back. The MediaPlayer is replaced on each pick and released when the user goes back or the
 * screen is destroyed, and a flag set in onDestroy stops the toast.
 */
package me.melnevik.muyu.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import me.melnevik.muyu.R;
import me.melnevik.muyu.sdkwrap.TTAD_SDK;
import me.melnevik.muyu.utils.binding.Bind;

public class SplashActivityXuYuan extends BaseActivity {
    TranslateAnimation translateAnim;
    private static final String SPLASH_FILE_NAME = "splash";
    @Bind(R.id.ic_1)
    private ImageView rotateImageView;
    @Bind(R.id.my_splash)
    private ImageView imageView;

    @Bind(R.id.my_back)
    private TextView my_back;

    @Bind(R.id.my_clear)
    private TextView my_clear;

    private MediaPlayer mRingPlayer;
    private ArrayAdapter<String> adapter;
    /**
     * 0 lets the pick handler show its toast; onDestroy sets it to 1.
     */
    int toastSuppressed = 0;
    /**
     * datas and colors are indexed by the same row position, so they must stay the same length, 12
     * each here.
     */
    private String[] datas = {"早生贵子", "财源滚滚", "桃花运", "身体健康", "学业有成", "逢考必过", "出入平安", "无忧无虑", "前程似锦", "早日脱单", "幸福家庭", "工作顺利"};
    private int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, -22016, -54788112, -267584305,
            -99684598, -4529938, -1111120};
    /**
     * Index into datas of the chosen wish, taken from the dialog's which argument.
     */
    int ipos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashxuyuan);

        // Starting state: the moving image takes no layout space, and the overlay is hidden but
        // keeps its space.
        rotateImageView.setVisibility(View.GONE);
        imageView.setVisibility(View.INVISIBLE);
        adapter = new ArrayAdapter<String>(SplashActivityXuYuan.this, android.R.layout.simple_list_item_1, datas) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row takes its text color from colors[position] and is enlarged and
                // centered; a position beyond the colors array would throw.
                View view = super.getView(position, convertView, parent);
                TextView text = view.findViewById(android.R.id.text1);
                text.setTextColor(colors[position]);
                text.setTextSize(23);
                text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                return view;
            }
        };
        toastSuppressed = 0;
        my_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish() only schedules teardown, so this call still runs and frees the player
                // at once.
                SplashActivityXuYuan.this.stopRing();
            }
        });
        my_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ListRow style is applied through a ContextThemeWrapper so that it affects
                // only this dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SplashActivityXuYuan.this, R.style.ListRow));
                builder.setTitle("选择心愿...");
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A list pick dismisses the dialog. Hiding the pick link below prevents a
                        // second pick until onAnimationEnd shows it again.
                        ipos = which;
                        startRing();
                        rotateImageView.setVisibility(View.VISIBLE);
                        rotateImageView.startAnimation(translateAnim);
                        my_clear.setVisibility(View.INVISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                        if (toastSuppressed == 0) {
                            Toast.makeText(SplashActivityXuYuan.this, datas[ipos] + "\n愿所盼皆所得，所盼皆所得\uD83D\uDE4F", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                builder.show();
            }
        });
        // X stays fixed while Y moves from the view's own position to one parent height upward
        // (-1.0 relative to the parent).
        translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_PARENT, -1.0F);
        // 9000 ms, which is nine seconds.
        translateAnim.setDuration(9000);
        translateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restores the state from before the pick: the moving image is removed, the pick
                // link is visible again and the overlay is hidden.
                rotateImageView.setVisibility(View.GONE);
                my_clear.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Consume all touches on the overlay image
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                return true;
            }
        });
        new TTAD_SDK(this, "YOUR_AD_CODE_ID_2");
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
        toastSuppressed = 1;
        // clearAnimation stops a slide that is still running, and stopRing then frees the player.
        rotateImageView.clearAnimation();
        stopRing();
    }

    private void startRing() {
        // Any earlier player is stopped and released before a new one is created, so repeated
        // picks never leave two players alive.
        if (mRingPlayer != null) {
            mRingPlayer.stop();
            mRingPlayer.release();
            mRingPlayer = null;
        }
        mRingPlayer = MediaPlayer.create(this, R.raw.sound_7);
        mRingPlayer.start();
    }

    private void stopRing() {
        // After the first call the field is null, so later calls from Back or onDestroy do
        // nothing.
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
