/*
 * Shows one server-side list of posts of a single type (imType 1, 3 or 5), either the full list
 * (blogb 3) or the signed-in user's own list (blogb 4). getInfo builds and signs the parameters,
 * and blogHttp posts them and replaces mBlogList on the UI thread. Each row can be up-voted
 * (onMoreClick to upHttp) or deleted (onWordsClick to delHttp); isNetting lets only one of those
 * run at a time. Login state is the "keytoken"/"keyname" pair in shared preferences. This activity
 * starts itself for the own list and starts RpublishActivity, both with request code 18; results
 * 11 and 21 make it reload.
 */
package me.melnevik.muyu.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.melnevik.muyu.R;
import me.melnevik.muyu.adapter.OnMoreClickListener;
import me.melnevik.muyu.adapter.RblogAdapter;
import me.melnevik.muyu.model.BlogInfo;
import me.melnevik.muyu.sqlite.Common;
import me.melnevik.muyu.utils.ToastUtils;
import me.melnevik.muyu.utils.ToolsUtil;
import me.melnevik.muyu.utils.binding.Bind;
import me.melnevik.muyu.widget.AutoLoadListView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 忏悔、回向、祈福列表页面
 */
public class RblogActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, OnMoreClickListener, AutoLoadListView.OnLoadListener {
    /**
     * Row index captured when a delete is confirmed; the delete success callback removes the row
     * at this index.
     */
    int del_position;
    /**
     * Row index of the pending up-vote, checked against the post id again before the local count
     * is raised.
     */
    int up_position;

    @Bind(R.id.lv_online_music_list)
    private AutoLoadListView lvOnlineMusic;
    @Bind(R.id.ll_loading)
    private LinearLayout llLoading;
    @Bind(R.id.ll_load_fail)
    private LinearLayout llLoadFail;

    @Bind(R.id.my_regret)
    private TextView my_regret;
    @Bind(R.id.publish_regret)
    private TextView publish_regret;
    @Bind(R.id.my_top)
    LinearLayout my_top;

    private List<BlogInfo> mBlogList = new ArrayList<BlogInfo>();
    private RblogAdapter mAdapter = new RblogAdapter(mBlogList);

    /**
     * Set only to 1 in this class, so every list, up and delete request sends page 1.
     */
    private int mPage = 1;

    /**
     * Replaced with a new dialog on each list load and each confirmed delete; network callbacks
     * cancel whichever dialog the field holds at that time.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * Filled from the "blogb" extra in onCreate; any value other than 3 or 4 leaves blogHttp
     * without a branch.
     */
    private int ifromType = 0;   //3全部列表   4我的列表
    /**
     * Filled from the "type" extra in onCreate, then sent as "type" and copied into each BlogInfo.
     */
    private int imType = 1;  //1忏悔  3回向  5祈福

    /**
     * Set when RpublishActivity returns result 11; the next successful load scrolls to the top and
     * clears it.
     */
    boolean ispublish = false;

    /**
     * Set before an up-vote or delete request and cleared on each callback path; while it is set,
     * further taps on those actions are ignored. List loads do not check it.
     */
    private boolean isNetting = false;  //网络请求标志

    /**
     * Set after a successful delete; onBackPressed and onOptionsItemSelected then return result
     * 21, so the caller reloads.
     */
    private boolean isMyDel = false; //从我的列表页面返回 刷新主页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rblog);

        // When the check fails, setup stops before any listener, title or load is set.
        if (!checkServiceAlive()) {
            return;
        }

        isNetting = false;
        isMyDel = false;
        ispublish = false;

        // Login gate: a null or "0" token or name opens RloginActivity with loginb 3. Otherwise
        // this same activity opens as the own list (blogb 4). Request 18 lets a later result 21
        // refresh this list.
        my_regret.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String keytoken = Common.ReadSP(RblogActivity.this, "keytoken", "keytokenv");
                String keyname = Common.ReadSP(RblogActivity.this,
                        "keyname", "keynamev");
                if (keytoken == null || keytoken.equals("0") ||
                        keyname == null || keyname.equals("0")) {
                    Intent intent = new Intent(RblogActivity.this,
                            RloginActivity.class);
                    intent.putExtra("loginb", 3);
                    RblogActivity.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(RblogActivity.this, RblogActivity.class);
                    intent.putExtra("blogb", 4);
                    // imType is read when the button is clicked, after onCreate has taken it from
                    // the intent, even though the listener is set up earlier.
                    intent.putExtra("type", imType);
                    RblogActivity.this.startActivityForResult(intent, 18);
                }
            }
        });


        // Same login gate as above, then opens RpublishActivity for the current type. A result of
        // 11 on request 18 reloads and scrolls to the top.
        publish_regret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keytoken = Common.ReadSP(RblogActivity.this, "keytoken", "keytokenv");
                String keyname = Common.ReadSP(RblogActivity.this,
                        "keyname", "keynamev");
                if (keytoken == null || keytoken.equals("0") ||
                        keyname == null || keyname.equals("0")) {
                    Intent intent = new Intent(RblogActivity.this,
                            RloginActivity.class);
                    intent.putExtra("loginb", 3);
                    RblogActivity.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(RblogActivity.this,
                            RpublishActivity.class);
                    intent.putExtra("type", imType);
                    RblogActivity.this.startActivityForResult(intent, 18);
                }
            }
        });

        mPage = 1;

        // Missing extras give 0, which matches no branch below, so the title and button texts stay
        // as the layout defines them.
        Intent i = this.getIntent();
        ifromType = i.getIntExtra("blogb", 0);
        imType = i.getIntExtra("type", 0);

        // Full list: the title and both button labels follow the type, for example imType 3 gives
        // the titles for type 3.
        if (ifromType == 3) {
            if (imType == 1) {
                setTitle("忏悔");

                my_regret.setText("我的仟悔");
                publish_regret.setText("仟悔发布");
            }
            if (imType == 3) {
                setTitle("回向");
                my_regret.setText("我的回向");
                publish_regret.setText("回向发布");
            }
            if (imType == 5) {
                setTitle("祈福");
                my_regret.setText("我的祈福");
                publish_regret.setText("祈福发布");
            }
        }
        else if (ifromType == 4){
            my_top.setVisibility(View.GONE);
            if (imType == 1) {
                setTitle("我的忏悔");
            }
            if (imType == 3) {
                setTitle("我的回向");
            }
            if (imType == 5) {
                setTitle("我的祈福");
            }
        }

        // init must run first so the adapter is attached before onLoad's response fills mBlogList.
        init();
        onLoad();  //进入页面就开始加载
    }

    //活动暂停
    @Override
    public void onPause() {
        super.onPause();
    }

    //活动恢复
    @Override
    public void onResume() {
        super.onResume();
        // Runs again on each resume; here the returned value is ignored.
        checkServiceAlive();
    }

    //活动销毁
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a dialog still showing from a pending request so it does not outlive the
        // activity window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }

    protected void initInsertAd() {
    }

    /**
     * 初始化控件
     */
    private void init() {
        // The adapter wraps mBlogList itself, so changing that list and calling
        // notifyDataSetChanged redraws the rows.
        lvOnlineMusic.setAdapter(mAdapter);
        lvOnlineMusic.setOnLoadListener(this);
        lvOnlineMusic.setEnable(false);

        // Routes the adapter's row buttons to onMoreClick (up-vote) and onWordsClick (delete).
        mAdapter.setOnMoreClickListener(this);
    }

    /**
     * 设置监听器
     */
    @Override
    protected void setListener() {
        lvOnlineMusic.setOnItemClickListener(this);
    }

    /**
     * 加载列表
     */
    private void getInfo(final int page) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
        mProgressDialog.show();

        // The signature covers only what is in the map when sign is called: time, version, format
        // and, for the own list, mobile. The token is added afterwards, so it is sent but not
        // signed.
        Map<String, Object> map = new HashMap<String, Object>();
        String time = ToolsUtil.getTime();
        String version = "1";  //V1版
        String format = "android";  //平台

        map.put("time", time);
        map.put("version", version);
        map.put("format", format);

        if (ifromType == 4) {   //我的列表特殊化
            String mobile = Common.ReadSP(this, "keyname", "keynamev");
            map.put("mobile", mobile);
        }

        String sign = ToolsUtil.sign(map, "YOUR_BLOG_SIGN_KEY");
        map.put("keycode", sign);

        if (ifromType == 4) {   //我的列表特殊化
            String token = Common.ReadSP(this, "keytoken", "keytokenv");
            map.put("token", token);
        }

        // The page argument is not passed on; blogHttp sends the mPage field.
        blogHttp(map);
    }

    private void blogHttp(Map<String, Object> map) {
        String urlType = "blog.php";
        // Endpoint is Common.str_urlblog followed by "blog.php".
        String url = Common.str_urlblog + urlType;

        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody formBody = null;
        String keycode = "";

        // Full list form: keycode, time, version, format, page, from and type. The own-list branch
        // also adds mobile and token, which getInfo put in the map only for ifromType 4.
        if (ifromType == 3) {
            keycode = map.get("keycode").toString();
            String time = map.get("time").toString();
            String version = map.get("version").toString();
            String format = map.get("format").toString();

            //创建一个FormBody.Builder
            formBody = new FormBody.Builder()
                    .add("keycode", keycode)
                    .add("time", time)
                    .add("version", version)
                    .add("format", format)
                    .add("page", "" + mPage)
                    .add("from", "" + ifromType)
                    .add("type", "" + imType)
                    .build();
        } else if (ifromType == 4) {
            String mobile = map.get("mobile").toString();
            String token = map.get("token").toString();
            keycode = map.get("keycode").toString();
            String time = map.get("time").toString();
            String version = map.get("version").toString();
            String format = map.get("format").toString();
            //创建一个FormBody.Builder
            formBody = new FormBody.Builder()
                    .add("mobile", mobile)
                    .add("token", token)
                    .add("keycode", keycode)
                    .add("time", time)
                    .add("version", version)
                    .add("format", format)
                    .add("page", "" + mPage)
                    .add("from", "" + ifromType)
                    .add("type", "" + imType)
                    .build();
        }

        //创建一个Request
        final Request request = new Request.Builder()
                .post(formBody)
                .url(url)
                .build();


        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            // OkHttp calls back on a worker thread, so the dialog and toast are posted to the UI
            // thread.
            @Override
            public void onFailure(Call call, IOException e) {

                try {
                    RblogActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            RblogActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                        mProgressDialog.cancel();
                                    }
                                    ToastUtils.show("加载失败，请检查网络后重试");
                                }
                            });
                        }
                    });

                } catch (Exception ee) {
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully on the worker thread before any UI work is posted.
                String str = response.body().string();
                try {
                    // The dialog is hidden first, whatever the status turns out to be.
                    RblogActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.cancel();
                            }
                        }
                    });
                    JSONObject json = new JSONObject(str);
                    String status = json.getString("status");
                    // Status "1" means success; any other value shows the server's "msg".
                    if (status.equals("1")) {
                        // Each response fills its own list on the worker thread. mBlogList, the
                        // adapter's data, is only changed on the UI thread.
                        List<BlogInfo> list = new ArrayList<BlogInfo>();
                        JSONArray arrays = json.getJSONArray("data");
                        int N = arrays.length();
                        for (int i = 0; i < N; ++i) {
                            JSONObject appObj = arrays.getJSONObject(i);
                            String content = appObj.getString("content");
                            byte[] bytes = content.getBytes();
                            // Content arrives Base64 encoded and is decoded with DEFAULT flags,
                            // then turned into a String with the platform default charset.
                            String cContent = new String(Base64.decode(bytes, Base64.DEFAULT));

                            String cName = appObj.getString("name");
                            String cTime = appObj.getString("time");
                            String cContentId = appObj.getString("content_id");
                            String cUp = appObj.getString("up");

                            BlogInfo blogInfo = new BlogInfo();
                            blogInfo.content = cContent;
                            blogInfo.time = cTime;
                            // The shown name line is the author name, "发布于:" and the time joined
                            // together.
                            blogInfo.name = cName + "发布于:" + blogInfo.time;
                            blogInfo.fromType = ifromType;
                            blogInfo.contentId = cContentId;
                            blogInfo.type = imType;
                            blogInfo.up = 0;
                            // A non-numeric "up" such as "abc" leaves the count at the 0 set
                            // above.
                            try {
                                blogInfo.up = Integer.parseInt(cUp);
                            } catch (NumberFormatException nfe) {
                                nfe.printStackTrace();
                            }
                            list.add(blogInfo);
                        }

                        RblogActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each load replaces the whole list rather than appending to it.
                                mBlogList.clear();
                                mBlogList.addAll(list);
                                mAdapter.notifyDataSetChanged();
                                // After a publish, jumps to row 0 so the new post is visible, then
                                // clears the flag so later reloads keep the scroll position.
                                if (ispublish == true) {
                                    lvOnlineMusic.setSelection(0);

                                }
                                ispublish = false;
                            }
                        });

                    } else {
                        String msg = json.getString("msg");
                        RblogActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(msg);
                            }
                        });
                    }

                } catch (Exception e) {
                    // JSON errors such as a missing "status" or "data" key land here.
                    ToastUtils.show("加载失败，请检查网络后重试");
                }
            }
        });
    }

    /**
     * 加载更多（点击加载更多 | 点击重试）
     */
    @Override
    public void onLoad() {
        // Called from onCreate and from the list's load listener; always reloads mPage.
        getInfo(mPage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result 11 comes back from publishing; the reload will also scroll to the top.
        if (requestCode == 18 && resultCode == 11) {
            intent.getExtras().getString("result");
            ispublish = true;
            getInfo(mPage);
        }

        // Result 21 comes back from the own list after a delete, so the full list reloads.
        if (requestCode == 18 && resultCode == 21) {
            getInfo(mPage);   //刷新全部列表
        }
    }

    /**
     * listview监听事件 没用到
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * BlogAdapter点赞触发事件
     */
    @Override
    public void onMoreClick(int position) {
        // Same login gate as the top buttons; a signed-out tap opens login and sends nothing.
        String keytoken = Common.ReadSP(this, "keytoken", "keytokenv");
        String keyname = Common.ReadSP(this,
                "keyname", "keynamev");
        if (keytoken == null || keytoken.equals("0") ||
                keyname == null || keyname.equals("0")) {
            Intent intent = new Intent(this,
                    RloginActivity.class);
            intent.putExtra("loginb", 3);
            this.startActivity(intent);

            return;
        }

        // A second tap while an up-vote or delete is pending is dropped, not queued.
        if (isNetting) {
            return;
        }
        isNetting = true;

        // The row and its position are taken now; the success callback checks both again, because
        // the list may reload before the reply arrives.
        final BlogInfo selectBlog = mBlogList.get(position);
        up_position = position;

        Map<String, Object> map = new HashMap<String, Object>();
        String time = ToolsUtil.getTime();
        String version = "1";  //V1版
        String format = "android";  //平台
        String mobile = Common.ReadSP(this, "keyname", "keynamev");
        String keycode = "";
        String token = "";
        String content_id = "";
        // Current count sent as text, for example up 7 becomes "7".
        String content_up = "" + selectBlog.up;

        map.put("time", time);
        map.put("version", version);
        map.put("format", format);
        map.put("mobile", mobile);

        // Signs time, version, format and mobile with the up-vote key; token, content_id and
        // content_up are added afterwards, so they are not signed.
        keycode = ToolsUtil.sign(map, "YOUR_UP_SIGN_KEY");
        map.put("keycode", keycode);

        token = Common.ReadSP(this, "keytoken", "keytokenv");
        map.put("token", token);

        content_id = selectBlog.contentId;
        map.put("content_id", content_id);
        map.put("content_up", content_up);

        upHttp(map);
    }

    /*
    删除触发事件
     */

    @Override
    public void onWordsClick(int position) {
        // Login is checked when the delete button is tapped; the confirmation dialog opens only
        // for a signed-in user.
        String keytoken = Common.ReadSP(this, "keytoken", "keytokenv");
        String keyname = Common.ReadSP(this,
                "keyname", "keynamev");
        if (keytoken == null || keytoken.equals("0") ||
                keyname == null || keyname.equals("0")) {
            Intent intent = new Intent(this,
                    RloginActivity.class);
            intent.putExtra("loginb", 3);
            this.startActivity(intent);

            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定是否要删除？");
        builder.setPositiveButton(R.string.delete,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The list may have been reloaded and shortened between the tap and the
                        // confirm, so an index that is now out of range is skipped.
                        if (mBlogList.size() <= position) {
                            return;
                        }
                        // The flag is checked on confirm, not on tap, so the dialog can open while
                        // another request runs.
                        if (isNetting) {
                            return;
                        }
                        isNetting = true;
                        BlogInfo selectBlog = mBlogList.get(position);
                        del_position = position;
                        mProgressDialog = new ProgressDialog(RblogActivity.this);
                        mProgressDialog.setMessage(getString(R.string.loading));
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.cancel();
                        }
                        mProgressDialog.show();

                        Map<String, Object> map = new HashMap<String, Object>();
                        String time = ToolsUtil.getTime();
                        String version = "1";  //V1版
                        String format = "android";  //平台

                        map.put("time", time);
                        map.put("version", version);
                        map.put("format", format);

                        // mobile is signed and token is added only for the own list; delHttp reads
                        // both from the map.
                        if (ifromType == 4) {   //我的列表特殊化
                            String mobile = Common.ReadSP(RblogActivity.this, "keyname", "keynamev");
                            map.put("mobile", mobile);
                        }

                        String sign = ToolsUtil.sign(map, "YOUR_DELETE_SIGN_KEY");
                        map.put("keycode", sign);

                        if (ifromType == 4) {   //我的列表特殊化
                            String token = Common.ReadSP(RblogActivity.this, "keytoken", "keytokenv");
                            map.put("token", token);
                        }

                        // The post id is added after signing, so it is not part of keycode.
                        map.put("content_id", selectBlog.contentId);

                        delHttp(map);
                    }
                });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void delHttp(Map<String, Object> map) {
        String urlType = "delblog.php";
        String url = Common.str_urlblog + urlType;

        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody formBody = null;
        String keycode = "";

        // Needs "mobile" and "token" in the map, which onWordsClick adds only when ifromType is 4.
        String mobile = map.get("mobile").toString();
        String token = map.get("token").toString();
        keycode = map.get("keycode").toString();
        String time = map.get("time").toString();
        String version = map.get("version").toString();
        String format = map.get("format").toString();
        String content_id = map.get("content_id").toString();
        //创建一个FormBody.Builder
        formBody = new FormBody.Builder()
                .add("mobile", mobile)
                .add("token", token)
                .add("keycode", keycode)
                .add("time", time)
                .add("version", version)
                .add("format", format)
                .add("content_id", content_id)
                .add("page", "" + mPage)
                .add("from", "" + ifromType)
                .add("type", "" + imType)
                .build();

        //创建一个Request
        final Request request = new Request.Builder()
                .post(formBody)
                .url(url)
                .build();


        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                try {
                    // Cleared first, so a later tap works again even though the toast is still to
                    // come.
                    isNetting = false;

                    RblogActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            RblogActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                        mProgressDialog.cancel();
                                    }
                                    ToastUtils.show("加载失败，请检查网络后重试");
                                }
                            });
                        }
                    });

                } catch (Exception ee) {
                    isNetting = false;
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                try {
                    RblogActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.cancel();
                            }
                        }
                    });
                    JSONObject json = new JSONObject(str);
                    String status = json.getString("status");
                    if (status.equals("1")) {
                        final String msg = json.getString("msg");

                        RblogActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ToastUtils.show(msg);
                                    // The row is removed locally by the saved index, with no
                                    // reload; isMyDel then makes back navigation report the change
                                    // to the caller.
                                    mBlogList.remove(del_position);
                                    mAdapter.notifyDataSetChanged();

                                    isMyDel = true;
                                } catch (Exception ee) {
                                }
                            }
                        });

                    } else {
                        String msg = json.getString("msg");
                        RblogActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(msg);
                            }
                        });
                    }

                    // Reached after the UI work is posted, so the flag may clear before the row is
                    // removed.
                    isNetting = false;

                } catch (Exception e) {
                    isNetting = false;
                }
            }
        });
    }

    private void upHttp(Map<String, Object> map) {
        String urlType = "upblog.php";
        // Endpoint is Common.str_urlblog followed by "upblog.php".
        String url = Common.str_urlblog + urlType;

        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody formBody = null;
        String keycode = "";

        String mobile = map.get("mobile").toString();
        String token = map.get("token").toString();
        keycode = map.get("keycode").toString();
        String time = map.get("time").toString();
        String version = map.get("version").toString();
        String format = map.get("format").toString();
        String content_id = map.get("content_id").toString();
        // content_id stays in a local variable that the success runnable captures, to check the
        // row is still the voted post.
        String content_up = map.get("content_up").toString();
        //创建一个FormBody.Builder
        formBody = new FormBody.Builder()
                .add("mobile", mobile)
                .add("token", token)
                .add("keycode", keycode)
                .add("time", time)
                .add("version", version)
                .add("format", format)
                .add("content_id", content_id)
                .add("page", "" + mPage)
                .add("from", "" + ifromType)
                .add("type", "" + imType)
                .add("content_up", content_up)
                .build();

        //创建一个Request
        final Request request = new Request.Builder()
                .post(formBody)
                .url(url)
                .build();


        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                try {
                    // Cleared at once so the user can retry; no dialog was shown for up-votes.
                    isNetting = false;

                    RblogActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            RblogActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show("加载失败，请检查网络后重试");
                                }
                            });
                        }
                    });

                } catch (Exception ee) {
                    isNetting = false;
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                try {
                    JSONObject json = new JSONObject(str);
                    String status = json.getString("status");
                    if (status.equals("1")) {
                        final String msg = json.getString("msg");

                        RblogActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success the shown count goes up by one locally. It is not
                                // refetched. A reload may have moved or dropped the voted row.
                                if (up_position < mBlogList.size() && mBlogList.get(up_position).contentId.equals(content_id)) {
                                    mBlogList.get(up_position).up++;
                                }
                                mAdapter.notifyDataSetChanged();
                                // Success and failure both show the server's message with the same
                                // prefix.
                                Toast.makeText(RblogActivity.this, "🙏 " + msg, Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        final String msg = json.getString("msg");
                        RblogActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(RblogActivity.this, "🙏 " + msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    isNetting = false;

                } catch (Exception e) {
                    isNetting = false;
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Result 21 is sent only after a delete succeeded; the caller's onActivityResult reloads
        // on request 18 with result 21.
        if (isMyDel) {
            setResult(21,null);
        }
        finish();
    }

    /**
     * 装饰以下toolbar的返回键
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar back arrow, sets result 21 after a delete before
        // the base class handles it.
        if (isMyDel) {
            setResult(21,null);
        }
        return super.onOptionsItemSelected(item);
    }
}
