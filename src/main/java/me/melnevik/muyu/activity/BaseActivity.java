package me.melnevik.muyu.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import me.melnevik.muyu.application.AppCache;
import me.melnevik.muyu.service.PlayService;
import me.melnevik.muyu.utils.binding.ViewBinder;

/**
 * Base of the screens: binds the @Bind fields as soon as the layout is set, then calls
 * setListener(); gives the bound PlayService.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mBinding;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewBinder.bind(this, getWindow().getDecorView());
        setListener();
    }

    protected void setListener() {
    }

    public PlayService getPlayService() {
        PlayService playService = AppCache.getPlayService();
        if (playService == null) {
            throw new NullPointerException("play service is not bound");
        }
        return playService;
    }

    /**
     * True once PlayService is bound. Until then it binds the service, and when it connects this
     * screen is started again with its intent and the old one closes.
     */
    protected boolean checkServiceAlive() {
        if (AppCache.getPlayService() != null) {
            return true;
        }
        if (!mBinding) {
            mBinding = true;
            getApplicationContext().bindService(new Intent(this, PlayService.class), new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    AppCache.setPlayService(((PlayService.PlayBinder) service).getService());
                    Intent intent = new Intent(getIntent());
                    intent.setClass(BaseActivity.this, BaseActivity.this.getClass());
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    AppCache.setPlayService(null);
                    mBinding = false;
                }
            }, BIND_AUTO_CREATE);
        }
        return false;
    }
}
