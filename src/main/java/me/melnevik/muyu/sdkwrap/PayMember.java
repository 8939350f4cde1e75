/*
 * Keeps a membership flag in shared preferences and reads it back. memberHttp posts a signed form
 * with the stored login token and, when a reply parses, writes "payed" or "unpayed".
 * isNotMemberPayed treats anything but "payed", including a missing value, as not a member. dialog
 * offers the membership page. The request is asynchronous, so a check made right after memberHttp
 * still sees the old value.
 */
package me.melnevik.muyu.sdkwrap;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.melnevik.muyu.activity.WebMainActivity;
import me.melnevik.muyu.sqlite.Common;
import me.melnevik.muyu.utils.ToolsUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Membership: asks the server whether the logged-in user has paid and keeps the answer under
 * "payedv"/"payedk"; the member-only settings check it.
 */
public class PayMember {

    /** Refreshes the stored membership state, as WebMainActivity does; nothing when logged out. */
    public static void memberHttp(final Context context) {
        String token = Common.ReadSP(context, "keytoken", "keytokenv");
        String name = Common.ReadSP(context, "keyname", "keynamev");
        // Both null and "0" count as no login, and then the stored flag stays as it is.
        if (token == null || token.equals("0") || name == null || name.equals("0")) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        String nowtime = ToolsUtil.getTime();
        values.put("time", nowtime);
        // The signed map holds time, version, type and from but not the token, which is sent
        // unsigned beside them.
        values.put("version", 3);
        values.put("type", 3);
        values.put("from", "android");
        String sign = ToolsUtil.sign(values, "SIGN_KEY_PLACEHOLDER_B");
        // The form repeats the signed values as strings, next to the sign.
        FormBody formBody = new FormBody.Builder()
                .add("sign", sign)
                .add("time", nowtime)
                .add("version", "3")
                .add("from", "android")
                .add("type", "3")
                .add("token", token)
                .build();
        Request request = new Request.Builder().post(formBody).url(Common.str_pay + "paymember.php").build();
        // enqueue sends the request off the calling thread, and the callback runs on an OkHttp
        // worker thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            // On a network failure the stored flag is left as it was.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    // Only status "200" counts as paid, and any other status writes "unpayed"; a
                    // body that is not JSON or has no status writes nothing.
                    Common.WriteSP(context, "payedv", "payedk",
                            json.getString("status").equals("200") ? "payed" : "unpayed");
                } catch (Exception e) {
                }
            }
        });
    }

    public static boolean isNotMemberPayed(Context context) {
        // Calling equals on the literal means a null preference gives true instead of throwing.
        return !"payed".equals(Common.ReadSP(context, "payedv", "payedk"));
    }

    /** Says that the setting is for members and offers the membership page. */
    public static void dialog(final Activity activity) {
        // The cancel button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage("参数设置仅对会员开放，是否开通会员？")
                .setPositiveButton("开通会员", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, WebMainActivity.class));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
