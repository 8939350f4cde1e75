/*
 * Deletes the logged-in account in two steps: del asks for confirmation, and only its positive
 * button runs delHttp. delHttp posts the stored mobile and token with a signed keycode to the blog
 * server. On a reply with status "1" it clears the stored login and sets the membership flag that
 * PayMember reads to unpaid. The server's msg is shown whenever the reply parses, whatever the
 * status.
 */
package me.melnevik.muyu.sdkwrap;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.melnevik.muyu.sqlite.Common;
import me.melnevik.muyu.utils.ToastUtils;
import me.melnevik.muyu.utils.ToolsUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The account on the server.
 */
public class URL_MEMB {

    /** After a confirmation, deletes the logged-in account on the server, then forgets the login. */
    public static void del(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("注销后账户和发布的内容将被删除，确定注销？")
                .setPositiveButton("注销", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delHttp(activity);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void delHttp(final Activity activity) {
        String mobile = Common.ReadSP(activity, "keyname", "keynamev");
        String token = Common.ReadSP(activity, "keytoken", "keytokenv");
        Map<String, Object> map = new HashMap<>();
        String time = ToolsUtil.getTime();
        map.put("time", time);
        // The keycode signs only time and mobile, while the token is sent unsigned.
        map.put("mobile", mobile);
        FormBody formBody = new FormBody.Builder()
                .add("mobile", mobile)
                .add("token", token)
                .add("time", time)
                .add("keycode", ToolsUtil.sign(map, "YOUR_MEMBER_SIGN_KEY"))
                .build();
        Request request = new Request.Builder().post(formBody).url(Common.str_urlblog + "delmember.php").build();
        // The callback runs on an OkHttp worker thread, and the toasts are shown from there.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.show("注销失败，请检查网络后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    // Only status "1" clears local state; any other status just shows the server's
                    // message.
                    if (json.getString("status").equals("1")) {
                        Common.WriteSP(activity, "keytoken", "keytokenv", null);
                        Common.WriteSP(activity, "keyname", "keynamev", null);
                        // Reset to unpayed, so isNotMemberPayed locks the member settings at once
                        // without waiting for memberHttp.
                        Common.WriteSP(activity, "payedv", "payedk", "unpayed");
                    }
                    ToastUtils.show(json.getString("msg"));
                } catch (Exception e) {
                    // Reached when the body is not JSON or lacks status or msg.
                    ToastUtils.show("注销失败");
                }
            }
        });
    }
}
