/*
 * Shows a menu screen whose @Bind-annotated text views either close the activity or open
 * WebMainOriActivity with an int extra "type". Type 0 opens only after the user confirms a dialog,
 * and type 1 opens directly. A third entry shows a non-cancelable dialog describing the Holland
 * interest test. Creating the screen also constructs a TTAD_SDK with this activity and an ad code
 * id.
 */
package me.melnevik.muyu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import me.melnevik.muyu.R;
import me.melnevik.muyu.sdkwrap.TTAD_SDK;
import me.melnevik.muyu.utils.binding.Bind;

public class SplashActivityTest extends BaseActivity {
    private static final String SPLASH_FILE_NAME = "splash";
    @Bind(R.id.my_back)
    private TextView my_back;

    @Bind(R.id.my_clear)
    private TextView my_clear;

    @Bind(R.id.my_clearinH)
    private TextView my_clearH;

    @Bind(R.id.my_clearin)
    private TextView my_clearin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splashtest);

        // The @Bind fields are used right after setContentView, so they must already be filled in
        // by then, or these calls throw a NullPointerException.
        my_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        my_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button opens the test, with type 0; the negative button has a
                // null listener and just dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        SplashActivityTest.this).setTitle("").setMessage(
                        "选择对以下活动的喜欢程度").setPositiveButton(
                        "选择测试", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent = new Intent(SplashActivityTest.this, WebMainOriActivity.class);
                                intent.putExtra("type", 0);
                                startActivity(intent);
                            }
                        });
                builder.setNegativeButton("取消", null);
                builder.create();
                builder.show();
            }
        });
        my_clearin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplashActivityTest.this, WebMainOriActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        my_clearH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        SplashActivityTest.this).setTitle("").setMessage(
                        "霍兰德职业兴趣自测(Self-Directed Search)是由美国职业指导专家霍兰德(John Holland)根据他本人大量的职业咨询经验及其职业类型理论编制的测评工具。\n" +
                                "霍兰德认为，个人职业兴趣特性与职业之间应有一种内在的对应关系。根据兴趣的不同，人格可分为研究型（I）、艺术型（A）、社会型（S）、企业型（E）、传统型（C）、现实型（R）六个维度，每个人的性格都是这六个维度的不同程度组合。").setPositiveButton(
                        "确认", null);
                // The dialog cannot be cancelled, so it closes only through the confirm button,
                // whose null listener simply dismisses it.
                builder.setCancelable(false);
                builder.create();
                builder.show();
            }
        });
        // The instance is not kept in a field; it is built with this activity and the ad code id.
        new TTAD_SDK(this, "YOUR_AD_CODE_ID_1");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        checkService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void checkService() {
    }

    private void startMusicActivity() {
    }
}
