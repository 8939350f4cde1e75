package me.melnevik.muyu.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The store channel this build is for, and the Alipay hand-over.
 */
public class DeviceUtil {
    /**
     * Channel of this build: 1 qq, 2 vivo/oppo, 4 no privacy item, 5 huawei, 6 mi, 8 honor;
     * 0 is the plain build.
     */
    public static final int DEVICE = 0;

    public static int isDevice() {
        return DEVICE;
    }

    /** Whether the consent screen must be agreed to before use. */
    public static boolean isPrivate() {
        return true;
    }

    /** Opens the Alipay app on the payment code, or says that it is not installed. */
    public static void startApayClient(Context context, String payCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "alipayqr://platformapi/startapp?saId=10000007&qrcode=https%3A%2F%2Fqr.alipay.com%2F" + payCode));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.show("未安装支付宝");
            return;
        }
        context.startActivity(intent);
    }
}
