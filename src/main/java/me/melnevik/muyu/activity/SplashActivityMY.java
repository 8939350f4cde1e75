/*
 * A tap-to-strike counter screen. Touching the main image runs manualStrike() and then strike(),
 * which pulses the image, plays a sound through the play service, sends one of six floating views
 * upward in rotation, raises the count shown in my_counter and replays a rising, fading text. The
 * my_auto button loads the interval and duration from shared preferences with initSetting(), then
 * startAuto() posts runnable. runnable strikes and reposts itself on mHandler until the remaining
 * time in iexpsum runs out. The member-only settings dialog writes each choice back to preferences
 * and updates the matching field, so later strikes use it. All of this runs on the main thread and
 * shares icount, isauto, intervalIndex and iexpsum.
 */
package me.melnevik.muyu.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.muyu.R;
import me.melnevik.muyu.sdkwrap.PayMember;
import me.melnevik.muyu.sqlite.Common;
import me.melnevik.muyu.utils.MYPlayer;
import me.melnevik.muyu.utils.SystemUtils;
import me.melnevik.muyu.utils.ToastUtils;
import me.melnevik.muyu.utils.binding.Bind;

public class SplashActivityMY extends BaseActivity {

    private static final String SPLASH_FILE_NAME = "splash";

    /**
     * Rising float views. They are added to list in this order, so imageView1 pairs with the first
     * TranslateAnimation and imageView6 with the sixth.
     */
    @Bind(R.id.ic_1)
    private ImageView imageView1;
    @Bind(R.id.ic_2)
    private ImageView imageView2;
    @Bind(R.id.ic_3)
    private ImageView imageView3;
    @Bind(R.id.ic_4)
    private ImageView imageView4;
    @Bind(R.id.ic_5)
    private ImageView imageView5;
    @Bind(R.id.ic_6)
    private ImageView imageView6;

    /**
     * The image the user touches to strike. Its picture is srcid[isrcid], set from the saved
     * background choice.
     */
    @Bind(R.id.my_splash)
    private ImageView imageView;

    @Bind(R.id.my_clear)
    private TextView my_clear;
    @Bind(R.id.my_back)
    private TextView my_back;

    @Bind(R.id.my_auto)
    private TextView my_auto;
    @Bind(R.id.my_setting)
    private TextView my_setting;
    @Bind(R.id.my_counter)
    private TextView my_counter;

    /**
     * Shows the remaining auto-mode time as mm:ss. It is blanked whenever auto mode stops.
     */
    @Bind(R.id.my_autocount)
    private TextView my_autocount;
    @Bind(R.id.my_txttv)
    private TextView mFadeinoutTv;

    @Bind(R.id.iv_splash)
    private ImageView ivSplash;

    /**
     * One pulse animation shared by every strike. Starting it again on imageView restarts the
     * pulse.
     */
    ScaleAnimation scaleAnimation;

    /**
     * Parallel lists indexed by icount % 6. Entry k of list is animated with entry k of
     * listAnimation.
     */
    List<ImageView> list = new ArrayList<>();
    List<TranslateAnimation> listAnimation = new ArrayList<>();
    private ImageView imageViewC;

    private ServiceConnection mPlayServiceConnection;
    private MediaPlayer mRingPlayer;

    /**
     * Strikes since the activity was created or my_clear was tapped. It drives both the counter
     * text and which float view rises next.
     */
    private int icount = 0;
    int currentIndex = 0;
    /**
     * True while auto mode is meant to run. The my_auto click, manualStrike(), the settings click
     * and the timer's own expiry each set it back to false.
     */
    boolean isauto = false;
    /**
     * Saved text choice from 0 to 2. A value of 1 hides the rising text.
     */
    int iswenanid = 0;
    private Handler mHandler = new Handler();
    /**
     * One auto tick. It strikes, then picks the delay from autoIntervals, or 500 ms when
     * intervalIndex is outside 0..4. It reposts only while iexpsum is above zero. Example: with 5
     * minutes (300000 ms) at 0.5 s, ticks 1 to 600 each repost and subtract 500, which brings
     * iexpsum to 0. Tick 601 still strikes, then stops.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            strike();
            double d =  500;
            if (intervalIndex >= 0 && intervalIndex<= 4){
                d = autoIntervals[intervalIndex] * 1000;
            }

            // Expiry is checked after the strike, so the last tick still strikes before auto mode
            // switches off and the colour and timer text are reset.
            if (iexpsum <= 0) {
                mHandler.removeCallbacks(runnable);
                my_autocount.setText("" );
                my_auto.setTextColor(Color.WHITE);
                isauto = false;
            } else {
                mHandler.postDelayed(this , (int) d );
                // iexpsum is an int. The compound assignment narrows the double result back to
                // int.
                iexpsum -= d ;
                String s = SystemUtils.formatTime("计时：mm:ss" , iexpsum);
                my_autocount.setText(s);
            }
        }
    };

    /**
     * Seconds between auto strikes, chosen by intervalIndex. expMinutes gives auto-run lengths in
     * minutes, chosen by iexp. Index 0 means 60 minutes, not the shortest. Each array has five
     * entries, one per dialog choice in its group.
     */
    double[] autoIntervals = { 0.5 , 1 , 1.5 , 2,  2.5 };
    int[]  expMinutes = { 60 , 5 , 10 , 20 ,30 };

    int intervalIndex = 0;
    //时间
    int iexp = 0;
    /**
     * Remaining auto time in milliseconds, counted down by runnable.
     */
    int iexpsum = 0;
    int isrcid = 0;
    int isound = 0;

    /**
     * Five background images indexed by isrcid, matching the ground0 to ground4 choices in the
     * dialog.
     */
    int[] srcid = {R.drawable.my_main_0,R.drawable.my_main_1 ,R.drawable.my_main_2, R.drawable.my_main_3, R.drawable.my_main_4 };


    /**
     * Created on the first animationText() call and reused after that.
     */
    ObjectAnimator mFadeOutObjectAnimator = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashmy);

        // Loads the saved settings before any strike can happen. It also sets imageView's picture,
        // so imageView must already be bound at this point.
        initSetData();

         // Grows from 90% to 100% around the view's centre over 1500 ms, which gives the struck
         // image a small bounce.
         scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //设置动画的持续时间
        scaleAnimation.setDuration(1500);


        // The order here must match listAnimation, since entry i of each is used together in
        // strike().
        list.add(imageView1);
        list.add(imageView2);
        list.add(imageView3);
        list.add(imageView4);
        list.add(imageView5);
        list.add(imageView6);


        isauto = false;
        my_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        my_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isauto = !isauto;
                // initSetting must run before startAuto. With iexpsum still at 0, the first tick
                // would strike once and stop.
                if (isauto){
                    initSetting();
                    my_auto.setTextColor(Color.RED);
                    startAuto();
                }else {
                    mHandler.removeCallbacks(runnable);
                    my_auto.setTextColor(Color.WHITE);
                    my_autocount.setText("" );
                }
            }
        });

        // Non-members get the membership dialog and nothing else. For members, a running auto mode
        // is stopped first, so the next start rereads the chosen interval and duration through
        // initSetting().
        my_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 未开通会员不允许设置参数
                if(PayMember.isNotMemberPayed(SplashActivityMY.this)){
                    PayMember.dialog(SplashActivityMY.this);
                    return;
                }

                if (isauto){
                    mHandler.removeCallbacks(runnable);
                    my_auto.setTextColor(Color.WHITE);
                    my_autocount.setText("" );
                    isauto = false ;
                }

                dialogShow();
            }
        });

        // Resetting icount also restarts the float rotation at imageView1, because strike() picks
        // with icount % 6.
        my_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icount = 0;
                my_counter.setText("+功德");
            }
        });

        // currentIndex is 0, so this starts at imageView1. strike() reselects the view on every
        // strike().
        imageViewC = list.get(currentIndex);

        // Each float rises from its own position by 60% of the parent's height over 1500 ms. It is
        // then hidden until strike() makes it visible again.
        TranslateAnimation   animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,   0.0f,Animation.RELATIVE_TO_PARENT,   -0.6f);

        animation.setDuration(1500);
        // Each listener hides only its own view, so floats still in flight keep rising.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                imageView1.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        listAnimation.add(animation);


        TranslateAnimation   animation2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,   0.0f,Animation.RELATIVE_TO_PARENT,   -0.6f);

        animation2.setDuration(1500);
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                imageView2.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        listAnimation.add(animation2);


        TranslateAnimation   animation3 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,   0.0f,Animation.RELATIVE_TO_PARENT,   -0.6f);

        animation3.setDuration(1500);
        animation3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                imageView3.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        listAnimation.add(animation3);

        TranslateAnimation   animation4 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,   0.0f,Animation.RELATIVE_TO_PARENT,   -0.6f);

        animation4.setDuration(1500);
        animation4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                imageView4.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        listAnimation.add(animation4);

        TranslateAnimation   animation5 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,   0.0f,Animation.RELATIVE_TO_PARENT,   -0.6f);

        animation5.setDuration(1500);
        animation5.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                imageView5.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        listAnimation.add(animation5);

        TranslateAnimation   animation6 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,   0.0f,Animation.RELATIVE_TO_PARENT,   -0.6f);

        animation6.setDuration(1500);
        animation6.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                imageView6.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {


            }
        });
        listAnimation.add(animation6);


        // Only ACTION_DOWN strikes, so one touch gives one strike however long it is held.
        // Returning true consumes the whole gesture.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    manualStrike();
                }
                return true;
            }
        });
    }

    //自动
    public void startAuto(){
        // Removing pending callbacks first keeps a repeated start from running two tick chains at
        // once, which would double the strike rate.
        mHandler.removeCallbacks(runnable);
        mHandler.post(runnable);
    }

    //手动点击, 自动模式下切换为手动
    public void manualStrike(){
        // A manual tap during auto mode cancels the timer chain before the strike, so the two
        // never run together.
        if (isauto){
            isauto = false;
            my_auto.setTextColor(Color.WHITE );
            mHandler.removeCallbacks(runnable);
            ToastUtils.show("已换手动！");
            my_autocount.setText("" );
        }
        strike();
    }

    /**
     * Shared by manual taps and auto ticks. It pulses the image, plays the sound, launches the
     * next float, updates the count, then animates the text.
     */
    public void strike(){

        imageView.startAnimation(scaleAnimation);

        startRing();

        // Picks the float view by rotation. Example: the seventh strike has icount 6, so k is 0
        // and imageView1 rises again. If that view is still in flight, its animation restarts.
        int k = icount %6;

            imageViewC = list.get(k);
            imageViewC.setVisibility(View.VISIBLE);
            TranslateAnimation animation =   listAnimation.get(k);
            imageViewC.startAnimation(animation);


        // The increment comes after the pick, so the first strike uses index 0 and shows "+功德 1".
        icount++;
        String str = "+功德 " + icount ;
        my_counter.setText(str);
        // 播放说的话的动画
        animationText();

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
        // stopRing() also removes runnable, so no auto tick fires after the activity is destroyed.
        stopRing();

        // Stops every float animation before the lists are emptied. Clearing first would leave
        // nothing to stop.
        for (int i = 0; i < list.size(); i++) {
            imageViewC = list.get(i);
            imageViewC.clearAnimation();
        }
        list.clear();
        listAnimation.clear();

    }

    private void startMusicActivity() {
    }

    private void checkService() {
    }



    /**
     * The strike sound is played through the play service's startMySound(), not through
     * mRingPlayer.
     */
    private void startRing() {
        getPlayService().startMySound();
    }

    /**
     * Any previous player is stopped and released before a new one is created from R.raw.sound_0,
     * so at most one MediaPlayer is held at a time.
     */
    private void startRingBk() {
        // 铃声
        if (mRingPlayer != null) {
            mRingPlayer.stop();
            mRingPlayer.release();
            mRingPlayer = null;
        }


        mRingPlayer = MediaPlayer.create(this, R.raw.sound_0);

        mRingPlayer.start();
    }

    private void stopRing() {
        mHandler.removeCallbacks(runnable);
        getPlayService().stopMySound();
    }

    private void stopRingbk() {
        // 铃声
        if (mRingPlayer != null) {
            mRingPlayer.stop();
            mRingPlayer.release();
            mRingPlayer = null;
        }
    }

    /**
     * Called when auto mode starts. Preference strings are parsed with Integer.valueOf, so a
     * non-numeric value throws NumberFormatException. Example: iexp 1 gives 5 * 60 * 1000 = 300000
     * ms, shown as 05:00. An iexp outside 0..4 throws on the array read.
     */
    public void initSetting(){
      String ij = Common.ReadSP(this, "ijg", "ijgv");
      String iex = Common.ReadSP(this, "iexp", "iexpv");
        intervalIndex = Integer.valueOf(ij);
        iexp = Integer.valueOf(iex);

        iexpsum = expMinutes[iexp] * 60 * 1000;
        String s = SystemUtils.formatTime("计时：mm:ss" , iexpsum);
        my_autocount.setText(s);
    }

    /**
     * Reads all four saved choices. isrcid must be in 0..4 to index srcid, or the array read
     * throws.
     */
    public void initSetData(){
        String ij = Common.ReadSP(this, "ijg", "ijgv");
        String iex = Common.ReadSP(this, "iexp", "iexpv");
        String sec = Common.ReadSP(this, "isrc", "isrcv");
        String tex = Common.ReadSP(this, "mytxt", "mytxtv");
        intervalIndex = Integer.valueOf(ij);
        iexp = Integer.valueOf(iex);
        isrcid = Integer.valueOf(sec);
        iswenanid = Integer.valueOf(tex);

        imageView.setImageResource(srcid[isrcid]);

    }


    public void dialogShow(){
        LayoutInflater layoutInflater = LayoutInflater.from(SplashActivityMY.this);
        final View inflate = layoutInflater.inflate(R.layout.dialog_setmy_style, null);
        // 0-4 间隔, 5-9 时长, 10-19 声音, 20-24 背景, 25-27 文案
        final int[] ids = { R.id.yb1,R.id.yb2,R.id.yb3,R.id.yb4,R.id.yb5,R.id.yb6 ,R.id.yb7,R.id.yb8 ,R.id.yb9,R.id.yb10,
                R.id.sound0,R.id.sound1,R.id.sound2,R.id.sound3,R.id.sound4,R.id.sound5 ,R.id.sound6,R.id.sound7 ,R.id.sound8,R.id.sound9,
                R.id.ground0,R.id.ground1,R.id.ground2,R.id.ground3,R.id.ground4, R.id.wenan1,R.id.wenan2,R.id.wenan3};

        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivityMY.this)
                .setView(inflate).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.show();

        // The dialog is shown first and its views are wired afterwards. Every choice starts gray,
        // and the current one in each group is turned red.
        for (int i = 0; i < ids.length; i++) {
            TextView tviewv = inflate.findViewById(ids[i]);
            tviewv.setTag(i);
            tviewv.setTextColor(Color.GRAY);

            if (i >=0 && i <= 4) {
                if (i == intervalIndex){
                    tviewv.setTextColor(Color.RED);
                }
            }else if (i > 4 && i <= 9) {
                if ((i - 5) == iexp){
                    tviewv.setTextColor(Color.RED);
                }
            }else if (i > 9 && i <= 19) {
                // The sound has no field in this activity, so the current choice comes from the
                // MYPlayer singleton.
                if ((i - 10) == MYPlayer.getInstance(this).getSIndex()){
                    tviewv.setTextColor(Color.RED);
                }
            }else if (i > 19 && i <= 24) {
                if ((i - 20) == isrcid){
                    tviewv.setTextColor(Color.RED);
                }
            }else if (i > 24 && i <= 27){
                if ((i - 25) == iswenanid){
                    tviewv.setTextColor(Color.RED);
                }
            }

            tviewv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A click grays its whole group, marks itself red, updates the field and saves
                    // the choice under that group's preference keys.
                    int id = (int) v.getTag();
                    TextView text = (TextView) v;
                    if (id >=0 && id <= 4) {
                        for (int k = 0; k <= 4; k++) {
                            TextView tviewv = inflate.findViewById(ids[k]);
                            tviewv.setTextColor(Color.GRAY);
                        }
                        intervalIndex = id;
                        text.setTextColor(Color.RED);
                        Common.WriteSP(SplashActivityMY.this, "ijg", "ijgv" , intervalIndex+"");
                    }

                    if (id >=5 && id <= 9) {
                        for (int k = 5; k <= 9; k++) {
                            TextView tviewv = inflate.findViewById(ids[k]);
                            tviewv.setTextColor(Color.GRAY);
                        }
                        // Auto mode is already stopped when the dialog opens, and initSetting()
                        // recomputes iexpsum on the next start anyway.
                        iexp = id - 5;
                        Common.WriteSP(SplashActivityMY.this, "iexp", "iexpv" , iexp + "");
                        iexpsum = expMinutes[iexp] * 60 * 1000;
                        text.setTextColor(Color.RED);

                    }

                    if (id >= 10 && id <= 19) {
                        for (int k = 10; k <= 19; k++) {
                            TextView tviewv = inflate.findViewById(ids[k]);
                            tviewv.setTextColor(Color.GRAY);
                        }
                        text.setTextColor(Color.RED);
                        // The sound choice is saved under "isound" only. setUri() on the MYPlayer
                        // singleton is called right after the write.
                        Common.WriteSP(SplashActivityMY.this, "isound", "isoundv" , (id - 10)+"");
                        MYPlayer.getInstance(SplashActivityMY.this).setUri();
                    }else if (id > 19 && id <= 24) {
                        for (int k = 20; k <= 24; k++) {
                            TextView tviewv = inflate.findViewById(ids[k]);
                            tviewv.setTextColor(Color.GRAY);
                        }
                        isrcid = id - 20;
                        Common.WriteSP(SplashActivityMY.this, "isrc", "isrcv" , isrcid+"");
                        text.setTextColor(Color.RED);

                        // The background changes at once. The text choice below only takes effect
                        // on the next strike through animationText().
                        imageView.setImageResource(srcid[isrcid]);
                    }else if ( id > 24 && id <= 27){
                        for (int k = 25; k <= 27; k++) {
                            TextView tviewv = inflate.findViewById(ids[k]);
                            tviewv.setTextColor(Color.GRAY);
                        }
                        iswenanid = id - 25;
                        Common.WriteSP(SplashActivityMY.this, "mytxt", "mytxtv" , iswenanid+"");
                        text.setTextColor(Color.RED);
                    }

                }
            });
        }


    }

    // 播放说的话的动画
    public void animationText(){

        // Choice 1 makes the text fully transparent and skips the animator entirely.
        if (iswenanid == 1){
            mFadeinoutTv.setAlpha(0f);
            return;
        }

        // One animator is reused. The duration is set before restarting so a switch between manual
        // and auto takes effect. Cancel then start replays the rise from the bottom on every
        // strike().
        if (mFadeOutObjectAnimator != null) {
            double d = 1500;
            // The unguarded read needs intervalIndex within 0..4. In auto mode the rise lasts one
            // strike interval, so it ends as the next strike begins. Example: index 0 gives 500
            // ms.
            double autoD = autoIntervals[intervalIndex] * 1000;
            if (isauto) {
                d = autoD;
            }
            mFadeOutObjectAnimator.setDuration((int) d);
            mFadeOutObjectAnimator.cancel();
            mFadeOutObjectAnimator.start();
            return;
        }

        // The text rises 200 pixels while the update listener maps the position to alpha as 1 +
        // value / 200. At 0 alpha is 1, at -100 it is 0.5, and at -200 it is 0, so the text fades
        // as it climbs.
        mFadeOutObjectAnimator = ObjectAnimator.ofFloat(mFadeinoutTv, "translationY", 0, -200 );
        double d = 1500;
        double autoD = autoIntervals[intervalIndex] * 1000;
        if (isauto){
            d = autoD;
        }
        mFadeOutObjectAnimator.setDuration((int)d);
        mFadeOutObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                mFadeinoutTv.setAlpha(1+value/200f);
            }
        });

        mFadeOutObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The first strike starts the animation here. Later strikes go through the reuse branch
        // above.
        mFadeOutObjectAnimator.start();
    }
}
