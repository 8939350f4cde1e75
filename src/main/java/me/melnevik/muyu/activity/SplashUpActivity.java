/*
 * Shows the activity_upsplash layout; onCreate only sets that content view, and onDestroy only
 * passes through to the base class.
 */
package me.melnevik.muyu.activity;

import android.content.ServiceConnection;
import android.os.Bundle;
import android.widget.ImageView;

import me.melnevik.muyu.R;
import me.melnevik.muyu.utils.binding.Bind;

public class SplashUpActivity extends BaseActivity {

    private static final String SPLASH_FILE_NAME = "splashUp";

    @Bind(R.id.iv_splash)
    private ImageView ivSplash;

    private ServiceConnection mPlayServiceConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upsplash);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
