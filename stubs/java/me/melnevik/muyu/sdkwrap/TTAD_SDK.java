// Stand-in for the Pangle (TT) ad wrapper (ad service, not rebuilt): shows no ad; the half-size
// splash area stays hidden.
package me.melnevik.muyu.sdkwrap;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class TTAD_SDK {
    public static void TTAD_SDK_INIT(Context context) {
    }

    public TTAD_SDK(Context context) {
    }

    public TTAD_SDK(Context context, String codeId) {
    }

    public TTAD_SDK(Context context, FrameLayout splashContainer, LinearLayout splashLayout) {
        splashLayout.setVisibility(View.GONE);
    }

    public void TtAdLoad(FrameLayout expressContainer, String codeId) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
