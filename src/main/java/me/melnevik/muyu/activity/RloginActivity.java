/*
 * Sends the entered mobile and password to the server's login endpoint and keeps the token it
 * returns. The form carries a timestamp, fixed version and format fields, and a keycode that
 * ToolsUtil.sign computes over a map of time, version, format and mobile; the password is not in
 * the signed map. On status "1" the token and the mobile go to the "keytoken" and "keyname"
 * preferences, which RpublishActivity reads when it posts.
 */
package me.melnevik.muyu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.melnevik.muyu.R;
import me.melnevik.muyu.sqlite.Common;
import me.melnevik.muyu.utils.ToastUtils;
import me.melnevik.muyu.utils.ToolsUtil;
import me.melnevik.muyu.utils.binding.Bind;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Login by mobile and password. Success keeps the token and the mobile; opened with "loginb" 5
 * it answers result 15.
 */
public class RloginActivity extends BaseActivity {
    @Bind(R.id.et_mobile)
    private EditText etMobile;
    @Bind(R.id.et_password)
    private EditText etPassword;
    @Bind(R.id.btn_login)
    private Button btnLogin;

    /**
     * Where the screen was opened from; 3 when the extra is absent, and only 5 changes the result.
     */
    private int mLoginFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rlogin);
        setTitle("登录");
        mLoginFrom = getIntent().getIntExtra("loginb", 3);
    }

    @Override
    protected void setListener() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile is trimmed; the password is sent exactly as typed.
                login(etMobile.getText().toString().trim(), etPassword.getText().toString());
            }
        });
    }

    private void login(final String mobile, String password) {
        if (mobile.isEmpty() || password.isEmpty()) {
            ToastUtils.show("请输入手机号和密码");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // One time value goes into both the signed map and the form, so the signed and posted
        // fields match.
        String time = ToolsUtil.getTime();
        map.put("time", time);
        map.put("version", "1");
        map.put("format", "android");
        map.put("mobile", mobile);
        FormBody formBody = new FormBody.Builder()
                .add("mobile", mobile)
                .add("password", password)
                .add("time", time)
                .add("version", "1")
                .add("format", "android")
                .add("keycode", ToolsUtil.sign(map, "YOUR_LOGIN_SIGN_KEY"))
                .build();
        // The base address comes from Common.str_urlblog.
        Request request = new Request.Builder().post(formBody).url(Common.str_urlblog + "login.php").build();
        // enqueue runs these callbacks on an OkHttp worker thread, not the main thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.show("登录失败，请检查网络后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A parse error, a missing field or a null body lands in the catch below and
                    // shows the generic failure toast.
                    final JSONObject json = new JSONObject(response.body().string());
                    // Any status other than "1" shows the server's msg and keeps the screen open.
                    if (!json.getString("status").equals("1")) {
                        ToastUtils.show(json.getString("msg"));
                        return;
                    }
                    Common.WriteSP(RloginActivity.this, "keytoken", "keytokenv", json.getString("token"));
                    Common.WriteSP(RloginActivity.this, "keyname", "keynamev", mobile);
                    // setResult and finish must run on the main thread, hence runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("登录成功");
                            if (mLoginFrom == 5) {
                                // Without "loginb" 5 no result is set, so the caller gets
                                // RESULT_CANCELED.
                                setResult(15);
                            }
                            finish();
                        }
                    });
                } catch (Exception e) {
                    ToastUtils.show("登录失败");
                }
            }
        });
    }
}
