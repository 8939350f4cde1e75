/*
 * Posts the entered text to the blog server under the token and mobile that RloginActivity stored.
 * The request signs time, version, format and mobile with ToolsUtil.sign, then adds the token, the
 * post type from the intent and the content as Base64 of its UTF-8 bytes. On status "1" the
 * server's msg is shown and returned to the caller with result 11; any other outcome shows a toast
 * and leaves the screen open.
 */
package me.melnevik.muyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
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
 * Publishes a post of the "type" in the intent. The text goes Base64-encoded, as RblogActivity
 * decodes it; success answers result 11 with the server's message under "result".
 */
public class RpublishActivity extends BaseActivity {
    @Bind(R.id.et_content)
    private EditText etContent;
    @Bind(R.id.btn_publish)
    private Button btnPublish;

    /**
     * Post type from the "type" extra, 1 when absent; sent as its decimal string.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rpublish);
        mType = getIntent().getIntExtra("type", 1);
        setTitle("发布");
    }

    @Override
    protected void setListener() {
        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish(etContent.getText().toString().trim());
            }
        });
    }

    private void publish(String content) {
        if (content.isEmpty()) {
            ToastUtils.show("请输入内容");
            return;
        }
        // Read from the preferences that RloginActivity writes after a successful login.
        String mobile = Common.ReadSP(this, "keyname", "keynamev");
        Map<String, Object> map = new HashMap<>();
        // As in RloginActivity, one time value serves both the signature and the form.
        String time = ToolsUtil.getTime();
        map.put("time", time);
        map.put("version", "1");
        map.put("format", "android");
        map.put("mobile", mobile);
        // NO_WRAP keeps the Base64 on one line, e.g. "好" is the UTF-8 bytes E5 A5 BD and is sent
        // as "5aW9".
        FormBody formBody = new FormBody.Builder()
                .add("mobile", mobile)
                .add("token", Common.ReadSP(this, "keytoken", "keytokenv"))
                .add("time", time)
                .add("version", "1")
                .add("format", "android")
                .add("keycode", ToolsUtil.sign(map, "YOUR_PUBLISH_SIGN_KEY"))
                .add("type", "" + mType)
                .add("content", Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))
                .build();
        Request request = new Request.Builder().post(formBody).url(Common.str_urlblog + "pubblog.php").build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.show("发布失败，请检查网络后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    // msg is read before the status check, so a reply without "msg" goes to the
                    // catch even when the status is "1".
                    final String msg = json.getString("msg");
                    if (!json.getString("status").equals("1")) {
                        ToastUtils.show(msg);
                        return;
                    }
                    // The toast, setResult and finish run on the main thread because this callback
                    // runs on a worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(msg);
                            // The caller receives result code 11 with the server's message in the
                            // "result" extra.
                            setResult(11, new Intent().putExtra("result", msg));
                            finish();
                        }
                    });
                } catch (Exception e) {
                    ToastUtils.show("发布失败");
                }
            }
        });
    }
}
