/*
 * Runs a rotating carousel of identical images as a bead counter: each time the carousel settles
 * on an item, a sound plays, the running count is shown, and a text floats up and fades out.
 * Sound, image, text visibility, auto-rotation direction and the auto-mode time limit are read
 * from stored preferences at startup. RotateMainSet can change these while the screen is open,
 * through changeSound, changeExpire, rotateViewInit and iswenanid. In auto mode every selection
 * takes isetp milliseconds off the remaining time, and auto-rotation switches itself off when the
 * time runs out.
 */
package me.melnevik.muyu.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.slidemove.library.listener.OnItemSelectedListener;
import com.slidemove.library.view.LoopRotarySwitchView;

import me.melnevik.muyu.R;
import me.melnevik.muyu.sdkwrap.PayMember;
import me.melnevik.muyu.sdkwrap.TTAD_SDK;
import me.melnevik.muyu.sqlite.Common;
import me.melnevik.muyu.utils.SystemUtils;
import me.melnevik.muyu.utils.binding.Bind;

public class RotateMainActivity extends BaseActivity{
    private static final String TAG = "RotateMainActivity";
    @Bind(R.id.my_txttv)
    private TextView mFadeinoutTv;

    @Bind(R.id.closebox)
     private   TextView closebox;

    @Bind(R.id.countbox)
    private   TextView countbox;

    /**
     * Step time in milliseconds, fixed at 1500 in initSetData; it sets the carousel's
     * auto-rotation time and is also subtracted from the remaining time on each auto-mode
     * selection.
     */
    public int isetp;

    private TextView cleartext;
    private TextView setbox;
    //旋转选择View
    private LoopRotarySwitchView mLoopRotarySwitchView;
    //x轴滚动条
    private SeekBar mSeekBarX;
    //z轴滚动条
    private SeekBar mSeekBarZ;
    //模拟点击，手动触摸 自动点击
    private CheckBox mCheckbox;
    private Switch mSwitchLeftright;

    @Bind(R.id.my_autocount)
    private  TextView my_autocount;

    //设置对话框
    RotateMainSet rotateset;

    private int width;

    /**
     * Indexed by indexSound in startRing; this table has seven entries.
     */
    int[] sounds={R.raw.f1,R.raw.f2,R.raw.f3
            ,R.raw.f4,R.raw.f5,R.raw.f6,R.raw.f7};

    private MediaPlayer mRingPlayer;
    public int indexSound=0;
    /**
     * Static, so the count is shared by all instances of this activity; onCreate and onDestroy
     * both reset it to 0.
     */
    public static int icount=0;

    /**
     * Remaining auto-mode time in milliseconds, counted down by expireInit.
     */
    int iexpsum=0;
    int isrcid=0;
    int iswenanid=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rotate_activity_main);

        rotateset=new RotateMainSet();
        // The back-reference lets the settings dialog push changes straight into this activity.
        rotateset.rotateC=this;

        // Order matters: initSetData sets isetp and initView measures width before
        // initLoopRotarySwitchView reads both, and the listeners are attached only after the saved
        // switch state has been restored.
        initSetData();
        initView();


        initLoopRotarySwitchView();
        initListener();

        closebox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //广告融合
        new TTAD_SDK(this,"YOUR_TTAD_CODE_ID");

        setTitle("念珠");
        //计数
        countbox.setText("");
        this.icount=0;

        rotateViewInit(isrcid);


    }


    //设置图片
    public void rotateViewInit(int src){
        //设置图片
        int count = mLoopRotarySwitchView.getChildCount();
        int[] ivsets=new int[]{R.mipmap.image0,R.mipmap.image1,R.mipmap.image2,R.mipmap.image3,R.mipmap.image4,R.mipmap.image5,R.mipmap.image6
                ,R.mipmap.image7,R.mipmap.image8,R.mipmap.image9};

        int lastsrc= ivsets[src];
        for (int i = 0; i < count; i++) {
            ((ImageView) mLoopRotarySwitchView.getChildAt(i)).setImageResource(lastsrc);
        }
    }



    /**
     * Stops and releases any previous player before creating a new one, so a quick run of
     * selections never keeps more than one player alive.
     */
    private void startRing() {
        if (mRingPlayer != null) {
            mRingPlayer.stop();
            mRingPlayer.release();
            mRingPlayer = null;
        }
        mRingPlayer = MediaPlayer.create(this, sounds[indexSound]);
        mRingPlayer.start();
    }

    public void changeSound(int isound){
       this.indexSound=isound;
    }
    public void changeExpire(int iexp){
        this.iexpsum=iexp;
    }


    private void stopRing() {
        if (mRingPlayer != null) {
            mRingPlayer.stop();
            mRingPlayer.release();
            mRingPlayer = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.icount=0;
        // Unchecking fires the checkbox listener, which also hides the countdown text.
        if(mCheckbox.isChecked()){
            mCheckbox.setChecked(false);
            mLoopRotarySwitchView.setAutoRotation(false);
        }

        stopRing();
    }
    //事件监听代码
    private void initListener() {
        mLoopRotarySwitchView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void selected(int position, View view) {
                // Shows the count from before this selection and then adds one: the first
                // selection after onCreate shows nothing, the second shows "+福慧 1".
                startRing();

                if(icount>0) {
                    String str = "+福慧 " + icount;
                    countbox.setText(str);
                }

                icount++;

                // The countdown advances only while auto mode is on, so manual turns use no time.
                if(mCheckbox.isChecked()) {
                    expireInit();
                }
                animationText();
            }
        });
        mSeekBarX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Centres the bar so its middle means zero tilt; for example, with a max of 360,
                // progress 300 gives a rotation of 120 and progress 0 gives -180.
                int i=seekBar.getMax()/2;
                Log.e(TAG,"i----"+i+"  ,progress----"+progress+"  ,progress----> "+ (progress-i));
                mLoopRotarySwitchView.setLoopRotationX(progress - seekBar.getMax() / 2);
                mLoopRotarySwitchView.initView();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mSeekBarZ.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mLoopRotarySwitchView.setLoopRotationZ(progress - seekBar.getMax() / 2);
                mLoopRotarySwitchView.initView();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mLoopRotarySwitchView.setAutoRotation(isChecked);
                if(!isChecked){
                    my_autocount.setVisibility(View.INVISIBLE);
                }else {
                    //获取时间
                    String sexp=Common.ReadSP(RotateMainActivity.this,"rotiexp","rotiexpv");
                    iexpsum=Integer.valueOf(sexp);
                    // Maps the stored option index to minutes and then to milliseconds; index 0
                    // gives 60 × 60 × 1000 = 3,600,000 ms, and index 2 gives 10 minutes, or
                    // 600,000 ms.
                    iexpsum=new int[]{60,5,10,20,30}[iexpsum]*60*1000;//毫秒

                    my_autocount.setVisibility(View.VISIBLE);
                    String str= SystemUtils.formatTime("计时：mm:ss",iexpsum);
                    my_autocount.setText(str);
                }


            }
        });
        mSwitchLeftright.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mLoopRotarySwitchView.setAutoScrollDirection(isChecked ?
                        LoopRotarySwitchView.AutoScrollDirection.right :
                        LoopRotarySwitchView.AutoScrollDirection.left);

                //缓存
                String st=isChecked+"";
                // Saved as the text "true" or "false", which initLoopRotarySwitchView compares
                // against on the next start.
                Common.WriteSP(RotateMainActivity.this,"chuanrotate","chuanrotatev",st);

            }
        });
    }

    private void initLoopRotarySwitchView() {
        // The carousel radius is half the screen width that initView measured.
        mLoopRotarySwitchView.setR(width / 2)
                .setAutoRotation(false)
                .setAutoScrollDirection(LoopRotarySwitchView.AutoScrollDirection.right)
                .setAutoRotationTime(isetp);

        String st=Common.ReadSP(RotateMainActivity.this,"chuanrotate","chuanrotatev");
        // No change listener is attached yet at this point, so setChecked here restores the switch
        // without writing the preference back.
        if(st.equals("true")){
            mLoopRotarySwitchView.setAutoScrollDirection(LoopRotarySwitchView.AutoScrollDirection.right);
            mSwitchLeftright.setChecked(true);
        }else{
            mSwitchLeftright.setChecked(false);
            mLoopRotarySwitchView.setAutoScrollDirection(LoopRotarySwitchView.AutoScrollDirection.left);

        }


    }

    public void initSetData(){
        String sexp=Common.ReadSP(this,"rotiexp","rotiexpv");
        String ssrc=Common.ReadSP(this,"rotisrc","rotisrcv");
        String ssound=Common.ReadSP(this,"rotisound","rotisoundv");

        // The stored values are parsed as integers, so each preference must hold a numeric string.
        indexSound=Integer.valueOf(ssound);
        isrcid= Integer.valueOf(ssrc);
        //保存mm
        iexpsum=Integer.valueOf(sexp);
        iexpsum=new int[]{60,5,10,20,30}[iexpsum]*60*1000;//毫秒

        isetp=1500;

        my_autocount.setVisibility(View.INVISIBLE);

        //文案
        String swenan=Common.ReadSP(this,"rottxt","rottxtv");
        iswenanid= Integer.valueOf(swenan);

    }

    public void expireInit(){
        // Each selection takes one step from the remaining time; with 5 minutes, or 300,000 ms,
        // auto mode stops after 300,000 / 1500 = 200 selections.
        this.iexpsum=iexpsum-isetp;
        if(this.iexpsum<=0) {
            my_autocount.setVisibility(View.INVISIBLE);
            // Unchecking the checkbox here fires its listener, which turns auto-rotation off and
            // hides the countdown text.
            mCheckbox.setChecked(false);
            mLoopRotarySwitchView.setAutoRotation(false);
        }else{
            String str= SystemUtils.formatTime("计时：mm:ss",iexpsum);
            my_autocount.setText(str);
            my_autocount.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mLoopRotarySwitchView = findViewById(R.id.mLoopRotarySwitchView);
        mSeekBarX = findViewById(R.id.seekBarX);
        mSeekBarZ = findViewById(R.id.seekBarZ);
        mCheckbox = findViewById(R.id.checkbox);

        mSwitchLeftright = findViewById(R.id.switchLeftright);

        //清零
        cleartext=findViewById(R.id.clearbox);
        cleartext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is set to 1, not 0, so the very next selection shows "+福慧 1".
                icount=1;
                countbox.setText("");
            }
        });

        //setbox
        setbox=findViewById(R.id.setbox);
        setbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //会员模式
                if( PayMember.isNotMemberPayed(RotateMainActivity.this)){
                    PayMember.dialog(RotateMainActivity.this);
                    return ;
                }

                // Auto mode is stopped before the dialog opens, so no countdown keeps running
                // while settings are changed.
                my_autocount.setVisibility(View.INVISIBLE);
                mCheckbox.setChecked(false);
                mLoopRotarySwitchView.setAutoRotation(false);

                rotateset.dialogShow(RotateMainActivity.this);
            }
        });




        // The carousel's starting X tilt is derived from the bar's starting progress, using the
        // same centring as the X bar's listener.
        int i=mSeekBarX.getMax() / 2;


        Log.e(TAG,"i----"+i);


        int progress = mSeekBarX.getProgress();

        mLoopRotarySwitchView.setLoopRotationX(progress - i);




        // The Z bar starts in the middle; the carousel's Z tilt is not set here.
        mSeekBarZ.setProgress(mSeekBarZ.getMax() / 2);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;

    }



    //动画效果
    ObjectAnimator mFadeOutObjectAnimator=null;
    /**
     * Floats the text up 200 pixels over 1500 ms while fading it out; text option 1 makes the text
     * fully transparent and runs no animation.
     */
    public void animationText(){

        if(iswenanid==1){
            mFadeinoutTv.setAlpha(0.0f);
            return ;
        }

        // The animator is built once and then reused: cancel and then start replays it from the
        // beginning, even if a new selection arrives mid-fade.
        if(mFadeOutObjectAnimator!=null){
            mFadeOutObjectAnimator.cancel();
            mFadeOutObjectAnimator.start();
            return ;
        }

        //分解动画1:改变位移
        mFadeOutObjectAnimator = ObjectAnimator.ofFloat(mFadeinoutTv,"translationY", 0.0f, -200.0f);
        mFadeOutObjectAnimator.setDuration(1500);
        mFadeOutObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Alpha follows the offset: 0 gives 1, -100 gives 0.5, and -200 gives 0, so the
                // text is invisible by the end of the rise.
                float currentValue = (float)animation.getAnimatedValue();
                //分解动画2:透明度渐变
                mFadeinoutTv.setAlpha((currentValue / 200)+1);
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


        mFadeOutObjectAnimator.start();
    }

}
