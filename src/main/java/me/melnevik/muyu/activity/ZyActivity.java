/*
 * Spins an image for two seconds when the button is tapped, then offers a dialog whose positive
 * button opens ZyActivityDe. A single Animation field is both the running spin and the busy flag,
 * so repeated taps during a spin do nothing. The delayed stop runs through the inherited mHandler,
 * whose pending callbacks are dropped in onDestroy. An ad view is created in onCreate and paused,
 * resumed and destroyed alongside the activity lifecycle.
 */
package me.melnevik.muyu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import me.melnevik.muyu.R;
import me.melnevik.muyu.sdkwrap.TTAD_SDK;
import me.melnevik.muyu.utils.binding.Bind;

public class ZyActivity extends BaseActivity  {
    TTAD_SDK adView;
    @Bind(R.id.buttongua)
    Button btndg;
    @Bind(R.id.image_zy)
    ImageView imagev;
    @Bind(R.id.express_container)
    private FrameLayout mExpressContainer;
    /**
     * Non-null only while a spin is running; the delayed runnable sets it back to null so the
     * button works again.
     */
    Animation rotate = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zy);
        initView();
        initList();
        btndg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a spin is already in progress, so only one delayed runnable
                // is pending at a time.
                if(rotate!=null){
                    return;
                }
                rotate = AnimationUtils.loadAnimation(ZyActivity.this, R.anim.rotate_anim);
                LinearInterpolator linearInterpolator = new LinearInterpolator();
                rotate.setInterpolator(linearInterpolator);
                imagev.setAnimation(rotate);
                imagev.startAnimation(rotate);
                // After 2000 ms the spin is stopped and reset before the dialog appears; clearing
                // rotate first lets the next tap start a new spin.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imagev.clearAnimation();
                        rotate.cancel();
                        rotate = null;
                        showdialog();
                    }
                },2000);
            }
        });
        adView = new TTAD_SDK(this);
        adView.TtAdLoad(mExpressContainer,"951590548");
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Drops a pending stop-and-dialog runnable so it cannot fire after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    private void initView() {}

    private void initList() {}
    private void showdialog(){
        AlertDialog.Builder build = new AlertDialog.Builder(ZyActivity.this);
        build.setMessage("趣读周易，猜每次变化");
        build.setPositiveButton("看一看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ZyActivity.this, ZyActivityDe.class);
                startActivity(intent);
            }
        });
        // A null listener means the negative button only closes the dialog.
        build.setNegativeButton(R.string.cancel,null);
        build.show();
    }
}
