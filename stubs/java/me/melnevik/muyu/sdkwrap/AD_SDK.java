// Stand-in for the AdMob wrapper (ad service, not rebuilt): finds the banner view and loads
// nothing into it.
package me.melnevik.muyu.sdkwrap;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdView;

public class AD_SDK {
    public AD_SDK(Context context) {
    }

    public AD_SDK(Context context, String adUnitId) {
    }

    public View findViewById(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public View findViewById(View root, int id) {
        return root.findViewById(id);
    }

    public void AD_B_Load(AdView adView) {
    }
}
