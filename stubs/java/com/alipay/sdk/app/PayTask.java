// Stand-in for the Alipay SDK's PayTask (payment service, not rebuilt): it never takes over a
// page and never reports a payment.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Always false: the page loads in the WebView as it is and no payment result follows. */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        return false;
    }
}
