/*
 * Shows a WebView-based membership purchase screen. It checks the stored login token and name,
 * asks the server for membership status, and loads a signed payment page when the user asks for
 * it. memberHttp posts a signed form with OkHttp; its callback stores a payed or unpayed flag and
 * shows the server message in TipText. The WebViewClient sends msg:: links to a toast followed by
 * login, and passes http links to the Alipay PayTask interceptor, whose result is shown as a
 * toast. A missing login opens RloginActivity with request code 15, and a matching result reruns
 * the status query.
 */
package me.melnevik.muyu.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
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

import org.json.JSONObject;

public class WebMainActivity extends BaseActivity {

    WebView webView;
    public boolean iscallpay = false;
    String url = "";
    /**
     * Created lazily in onPageStarted and reused for every page load. It is dismissed when a page
     * finishes or when a payment result arrives.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Shown only while the membership status POST is in flight. It is cancelled by either OkHttp
     * callback and again in onDestroy.
     */
    private ProgressDialog mProgressDialog = null;
    @Bind(R.id.tv_empty11)
    private TextView sureText;
    @Bind(R.id.tv_empty10)
    private TextView TipText;
    @Bind(R.id.tv_fresh)
    private TextView freshText;

    @Bind(R.id.tv_hyxy)
    private TextView memberText;

    protected void onCreate_ex(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_activity_main);

        this.webView = findViewById(R.id.webview);

        this.webView.setVisibility(View.GONE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_activity_main);

        this.webView = findViewById(R.id.webview);

        // Both clients must be set before any loadUrl, so that page-load dialogs and URL routing
        // apply to the very first page.
        this.webView.setWebViewClient(webViewClient);
        this.webView.setWebChromeClient(webChromeClient);

        CookieManager.setAcceptFileSchemeCookies(true);

        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);

        cookieManager.acceptCookie();

        WebSettings webSettings = webView.getSettings();

        //在webview中使用js
        webSettings.setJavaScriptEnabled(true);

        webSettings.setAllowUniversalAccessFromFileURLs(true);

        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String token = Common.ReadSP(WebMainActivity.this, "keytoken", "keytokenv");
                String name = Common.ReadSP(WebMainActivity.this, "keyname", "keynamev");

                // A null or "0" token or name counts as logged out, so the user goes to login and
                // no payment page is loaded.
                if (token == null || token.equals("0") || name == null || name.equals("0")) {

                    login();

                    return;

                }

                // Uses the same four fields as memberHttp, but with a different signing key. The
                // sign is computed before it is put into the map, so it covers only time, version,
                // type and from; the token is appended to the URL unsigned.
                Map values = new HashMap();
                String nowtime = ToolsUtil.getTime();
                values.put("time", nowtime);
                values.put("version", 3);
                values.put("type", 3);
                values.put("from", "android");

                String sign = ToolsUtil.sign(values, "SIGN_KEY_PLACEHOLDER_A");

                values.put("sign", sign);

                String token_2 = Common.ReadSP(WebMainActivity.this, "keytoken", "keytokenv");

                // The values travel in the query string of a GET page load, while memberHttp posts
                // the same fields as a form.
                url = Common.str_pay +"payen.php?time="+nowtime+"&version=3&type=3&from=android&token="+token_2+"&sign="+sign;

                webView.loadUrl(url);

            }
        });

        iscallpay = false;

        this.dialog = null;

        // Stays hidden until a status message arrives or a payment succeeds.
        this.TipText.setVisibility(View.INVISIBLE);

        // Queries the status once on entry; tapping freshText repeats the query.
        memberHttp();


        freshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                memberHttp();
            }
        });

        memberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogShowUsr();

            }
        });
    }

    /**
     * Opens the login screen with extra loginb=5 and request code 15. onActivityResult acts only
     * when that screen also finishes with result code 15.
     */
    public void login()
    {
        {
            Intent it = new Intent(this, RloginActivity.class);

            it.putExtra("loginb",5);

            startActivityForResult(it, 15);
        }

    }

    private void memberHttp()
    {

        {

            String token = Common.ReadSP(this, "keytoken", "keytokenv");
            String name = Common.ReadSP(this, "keyname", "keynamev");

            if (token == null || token.equals("0") || name == null || name.equals("0")) {

                login();

                return;

            }

            // One dialog is reused across calls. It is created on the first call, cancelled if an
            // earlier request left it showing, and then shown again.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Loading...");
            }
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
            mProgressDialog.show();


        }


        {

            Map values = new HashMap();
            String nowtime = ToolsUtil.getTime();
            values.put("time", nowtime);
            values.put("version", 3);
            values.put("type", 3);
            values.put("from", "android");

            // The token is added to the form only after signing, so it is not covered by the sign.
            String sign = ToolsUtil.sign(values, "SIGN_KEY_PLACEHOLDER_B");

            values.put("sign", sign);

            String token_2 = Common.ReadSP(this, "keytoken", "keytokenv");

            String url = Common.str_pay + "paymember.php";
        /*
         * 创建okhttp请求对象
         * */
            OkHttpClient okHttpClient = new OkHttpClient();
        /*
         * 创建form表单对象
         * */
            String keysign = values.get("sign").toString();

            String keytime = values.get("time").toString();
            String keyversion = values.get("version").toString();
            String keytype = values.get("type").toString();
            String keyfrom = values.get("from").toString();


            // Fields are read back from the map as strings, so version and type are sent as "3".
            FormBody.Builder builder1 = new FormBody.Builder()
                    .add("sign", keysign)
                    .add("time", keytime)
                    .add("version", keyversion)
                    .add("from", keyfrom)
                    .add("type", keytype);

            builder1.add("token", token_2);

            FormBody formBody = builder1.build();

            Request request = new Request.Builder()
                    .post(formBody)
                    .url(url)
                    .build();

            // enqueue runs the request off the main thread. Both callbacks run on an OkHttp worker
            // thread, so every view change is posted with runOnUiThread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    try {
                        //子线程中调用  UI线程
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //加载失败
                                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.cancel();
                                }
                                ToastUtils.show("加载失败，请检查网络后重试");
                            }
                        });
                    } catch (Exception ex) {

                    }
                }


                @Override
                public void onResponse(Call call, Response response) throws IOException {


                    //获取返回值  json
                    String data = response.body().string();

                    try {

                        //子线程中调用  UI线程
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                //移除dialog
                                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.cancel();
                                }

                            }
                        });

                        //解析json
                        JSONObject JsonResult = new JSONObject(data);


                        // getString also turns a numeric 200 into "200". A body such as
                        // {"status":200,"msg":"ok"} therefore writes payed and shows ok, and any
                        // other status writes unpayed.
                        if (JsonResult.getString("status").equals("200")) {

                            Common.WriteSP(WebMainActivity.this, "payedv", "payedk", "payed");

                        } else {

                            Common.WriteSP(WebMainActivity.this, "payedv", "payedk", "unpayed");
                        }


                        // A malformed body or a missing status throws into the empty catch before
                        // any flag is written. A missing msg throws after the flag is written. In
                        // both cases TipText keeps its previous state.
                        String msg = JsonResult.getString("msg");


                        //子线程中调用  UI线程
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                TipText.setVisibility(View.VISIBLE);
                                TipText.setText(msg);

                            }
                        });


                    } catch (Exception e) {
                    }
                }

            });


        }

    }



    @Override
    protected void onResume()
    {

        super.onResume();

    }

    /**
     * Shows a confirmation alert unless one from an earlier call is still on screen. Its button
     * handler is empty, so pressing it only closes the alert.
     */
    public void dialog() {

        if(this.dialog != null)
        {
            if(this.dialog.isShowing() == true)
            {

                return;

            }
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(WebMainActivity.this);

        builder.setMessage("请确认支付是否已经完成！");

        builder.setPositiveButton(" 确认支付 ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        this.dialog = builder.create();

        this.dialog.show();



    }

    private AlertDialog dialog;


    private WebViewClient webViewClient = new WebViewClient() {

        // Holds the text of the latest msg:: link. The toast runs only after both the split and
        // the decode succeed.
        String msg = "数据异常！";

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }

        // Any dialog still showing from an earlier load is dismissed, then the same instance is
        // shown again for this page.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);

            if (progressDialog == null) {

                progressDialog = new ProgressDialog(WebMainActivity.this);
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog.setMessage("Loading...");

            progressDialog.show();

        }

        // On newer platforms WebView calls this overload. The default WebViewClient implementation
        // forwards it to the String overload below, which holds the routing.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Only the piece between the first and second "::" is kept. "msg::Please%20login"
            // becomes "Please login", and "msg::a::b" gives "a". A bare "msg::" has no second
            // piece, so the index throws, the empty catch swallows it, and nothing is shown.
            if (url.startsWith("msg::")) {
                try {

                    msg = url.split("::")[1];
                    msg = URLDecoder.decode(msg, "utf-8");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ToastUtils.show(msg);


                            login();


                        }
                    });
                } catch (Exception ex) {

                }

                // Returning true stops the WebView from trying to load the msg:: link itself.
                return true;

            }


            if (url.startsWith("http") || url.startsWith("https")) {

                PayTask task = new PayTask(WebMainActivity.this);

                // Returns true when the SDK takes over the URL, in which case the outcome arrives
                // later through onPayResult. Otherwise the URL is loaded in this WebView.
                boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    String payMessage = "";
                    @Override
                    public void onPayResult(final H5PayResultModel result) {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        result.getReturnUrl();

                        // Each known result code maps to a toast text. Any other code leaves
                        // payMessage empty.
                        if (result.getResultCode().equals("9000")) {
                            //订单支付成功
                            payMessage = "订单支付成功";
                        } else if (result.getResultCode().equals("8000")) {
                            //正在处理中
                            payMessage = "正在处理中";
                        } else if (result.getResultCode().equals("4000")) {
                            //订单支付失败
                            payMessage = "订单支付失败";
                        } else if (result.getResultCode().equals("5000")) {
                            //重复请求
                            payMessage = "重复请求";
                        } else if (result.getResultCode().equals("6001")) {
                            //用户中途取消
                            payMessage = "用户中途取消";
                        } else if (result.getResultCode().equals("6002")) {
                            //网络连接出错
                            payMessage = "网络连接出错";
                        }


                        //子线程中调用  UI线程
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Common.WriteSP(WebMainActivity.this, "payedv", "payedk", "payed");

                                ToastUtils.show(payMessage);

                                // Only code 9000 changes TipText to the member-activated text and
                                // reveals it.
                                if(result.getResultCode().equals("9000"))
                                {
                                    TipText.setText("已开通会员服务");
                                    TipText.setVisibility(View.VISIBLE);
                                }


                            }
                        });



                    }

                });

                // Every branch returns true, so the WebView never loads a URL on its own.
                // Non-intercepted http(s) URLs are loaded explicitly, and URLs with any other
                // scheme are dropped.
                if (!isIntercepted) {
                    view.loadUrl(url);
                }

            }
            else
            {
                return true;
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

    };

    /**
     * Title and progress callbacks add nothing to the defaults; only the JavaScript dialog hooks
     * are customised.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            return true;
        }

        // Returning true tells the WebView this alert is handled here. The page's alert call stays
        // blocked until OK calls result.confirm(), and setCancelable(false) keeps back or outside
        // taps from leaving it unanswered.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(WebMainActivity.this).setTitle("").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;
        }


    };


    /**
     * The WebView is destroyed and the field cleared. Any progress dialog still showing is
     * cancelled so that none stays attached to the finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        webView.destroy();

        webView = null;

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    public void onBackPressed_delete()
    {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must be 15, so a login screen that closes with any other result does not
        // refresh the status.
        if (requestCode == 15 && resultCode == 15) {

            memberHttp();


        }
    }

    /**
     * Reads the raw agreement text, adds a header, and shows it in a custom dialog titled as the
     * member service agreement.
     */
    public void dialogShowUsr() {

        String strText = "";

        //读取TXT文件
        try (InputStreamReader inputreader = new InputStreamReader(getResources().openRawResource(R.raw.yhxyhy));
             BufferedReader buffreader = new BufferedReader(inputreader)) {
            //行循环，每循环一次，读取一行
            String line = "";
            // Each line gets a trailing newline, so a resource with lines A and B becomes
            // "A\nB\n".
            while((line = buffreader.readLine()) != null){
                strText += line;
                strText += "\n";
            }

            // The header lines are prepended only after the whole resource is read. On a read
            // error, strText keeps whatever lines were read so far, without the header.
            strText = "应用名称: 木鱼蝉曲"+"\n\n公司名称: Example Ltd."+"\n\n"+strText;
        } catch (Exception e) {
            e.printStackTrace();
        }

        View dview = LayoutInflater.from(this).inflate(R.layout.dialog_xieyi_yinsi_style, null);

        TextView titleText = dview.findViewById(R.id.tv_title);

        titleText.setText("会员服务协议");

        TextView yhgh_tx = dview.findViewById(R.id.tv_yhchange);

        // This secondary text view is hidden, so the text set on it is never seen.
        yhgh_tx.setVisibility(View.GONE);


        yhgh_tx.setText("隐私条款");


        TextView tv = dview.findViewById(R.id.tv_content);

        tv.setText(strText);

        Button bt_cancle = dview.findViewById(R.id.tv_cancle);

        Button bt_sure = dview.findViewById(R.id.tv_sure);

        // Both buttons only cancel the dialog; neither records acceptance.
        final Dialog d = new android.app.AlertDialog.Builder(this).setView(dview).show();

        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                d.cancel();

            }
        });

        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                d.cancel();
            }
        });

    }

}
