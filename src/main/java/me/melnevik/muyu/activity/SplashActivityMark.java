/*
 * Shows a consent screen where a checkbox must be ticked before either button has any effect. The
 * tick is stored in the "datainputc" preferences under "isMarried" and read back each time the
 * screen is created. Two text links open dialogs that load the privacy or user agreement text from
 * raw resources, put a header in front of it and show it in a shared dialog layout. Agreeing
 * passes "yes" to Common.WriteSP. Refusing passes "no" and then calls Common.resetAppResume.
 * Either button then finishes the screen, and Back can clear the stored tick and return result
 * code 11.
 */
package me.melnevik.muyu.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import me.melnevik.muyu.R;
import me.melnevik.muyu.sqlite.Common;
import me.melnevik.muyu.utils.DeviceUtil;

public class SplashActivityMark extends AppCompatActivity {
    private static final String SPLASH_FILE_NAME = "splash";
    Button agreeButton;
    Button refuseButton;
    CheckBox checkbox;
    TextView privacyText;
    TextView userAgreementText;
    /**
     * Set from DeviceUtil.isDevice() in onCreate; a value of 1 makes onCreate open the privacy
     * dialog straight away.
     */
    int deviceType;
    /**
     * Comes from the "bbc" intent extra, and only the value 1 changes what onBackPressed does.
     */
    int fromType;
    /**
     * Toast text shown by both buttons while the checkbox is unticked.
     */
    String toastMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashmark);

        Intent intent = getIntent();
        // Defaults to 0 when the "bbc" extra is absent, which sends onBackPressed down the plain
        // finish path.
        fromType = intent.getIntExtra("bbc", 0);

        agreeButton = findViewById(R.id.btn);
        refuseButton = findViewById(R.id.btnn);
        checkbox = findViewById(R.id.checkBox);
        privacyText = findViewById(R.id.tv_yinsi);
        userAgreementText = findViewById(R.id.tv_yinsi2);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivityMark.this.dialogShow();
            }
        });
        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivityMark.this.dialogShowUsr();
            }
        });
        // This is registered before the saved state is restored below, so restoring a checked
        // state also fires it and writes the same value back.
        checkbox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        SharedPreferences sp = SplashActivityMark.this.getSharedPreferences("datainputc", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("isMarried", isChecked);
                        // commit() writes synchronously, so the new value is stored before the
                        // listener returns.
                        editor.commit();
                    }
                });
        deviceType = DeviceUtil.isDevice();
        // When DeviceUtil.isDevice() returns 1, the privacy dialog opens at once without the user
        // tapping the link.
        if (deviceType == 1) {
            dialogShow();
        }
        toastMessage = "请勾选，已阅读隐私条款和用户协议";
        SharedPreferences sp = this.getSharedPreferences("datainputc", MODE_PRIVATE);
        // With no stored value the box starts unticked, so both buttons only show the toast until
        // it is ticked.
        boolean isAgreed = sp.getBoolean("isMarried", false);
        checkbox.setChecked(isAgreed);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads the live widget state rather than the stored preference,
                // although the listener keeps the two in step.
                if (checkbox.isChecked()) {
                    // Passes "yes" with the keys agreeO and agreeV to Common.WriteSP before
                    // leaving the screen.
                    Common.WriteSP(SplashActivityMark.this, "agreeO", "agreeV", "yes");
                    startMusicActivity();
                    finish();
                } else {
                    Toast.makeText(SplashActivityMark.this, toastMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing also needs the box ticked; it passes "no" and then calls
                // Common.resetAppResume before finishing.
                if (checkbox.isChecked()) {
                    Common.WriteSP(SplashActivityMark.this, "agreeO", "agreeV", "no");
                    Common.resetAppResume(SplashActivityMark.this);
                    startMusicActivity();
                    finish();
                } else {
                    Toast.makeText(SplashActivityMark.this, toastMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void dialogShow() {
        // The text is loaded before the view is built, so a failed read leaves the content area
        // empty rather than stopping the dialog.
        final String conText1 = getFromRaw();
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.dialog_xieyi_yinsi_style, null);
        TextView title = view.findViewById(R.id.tv_title);
        title.setText("隐私条款");
        final TextView title2 = view.findViewById(R.id.tv_yhchange);
        // The switch link is hidden, so its listener below runs only if the view is made visible.
        title2.setVisibility(View.GONE);
        title2.setText("用户协议");
        TextView content = view.findViewById(R.id.tv_content);
        content.setText(conText1);
        final Button tv_cancle = view.findViewById(R.id.tv_cancle);
        final Button tv_sure = view.findViewById(R.id.tv_sure);
        // show() both builds and displays the dialog, and the returned reference is kept so the
        // button listeners can cancel it.
        final Dialog dialog = new AlertDialog.Builder(this)
                .setView(view).show();
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Both dialog buttons only cancel the dialog; neither one touches the checkbox or the
        // stored consent.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog is cancelled before the other one opens, so only one of the pair is
                // on screen at a time.
                dialog.cancel();
                SplashActivityMark.this.dialogShowUsr();
            }
        });
    }

    /**
     * Mirrors dialogShow with the titles swapped and the user agreement text; its hidden link
     * would open the privacy dialog instead.
     */
    public void dialogShowUsr() {
        final String conText1 = getFromRawUsr();
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.dialog_xieyi_yinsi_style, null);
        TextView title = view.findViewById(R.id.tv_title);
        title.setText("用户协议");
        final TextView title2 = view.findViewById(R.id.tv_yhchange);
        title2.setVisibility(View.GONE);
        title2.setText("隐私条款");
        TextView content = view.findViewById(R.id.tv_content);
        content.setText(conText1);
        final Button tv_cancle = view.findViewById(R.id.tv_cancle);
        final Button tv_sure = view.findViewById(R.id.tv_sure);
        final Dialog dialog = new AlertDialog.Builder(this)
                .setView(view).show();
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                SplashActivityMark.this.dialogShow();
            }
        });
    }

    /**
     * Reads R.raw.yszc with the platform default charset, line by line, adding a newline after
     * every line, the last one included. Any exception prints the stack trace and returns an empty
     * string without the header. On success, a fixed header with name lines and a welcome
     * paragraph goes in front of the text.
     */
    public String getFromRaw() {
        String result = "";
        try (InputStreamReader inputReader = new InputStreamReader(getResources().openRawResource(R.raw.yszc));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                result += line + "\n";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        if (deviceType != 2) {
            result = "应用名称: 木鱼蝉曲\n\n公司名称: 示例工作室\n\n欢迎您使用木鱼蝉曲，木鱼蝉曲是由示例工作室向用户提供的网络平台。为保证您的权益，便于更好地使用服务，请您务必认真阅读本协议。\n\n" + result;
        } else {
            result = "应用名称: 木鱼蝉曲\n\n公司名称: 示例工作室\n\n欢迎您使用木鱼蝉曲，木鱼蝉曲是由示例工作室向用户提供的网络平台。为保证您的权益，便于更好地使用服务，请您务必认真阅读本协议。\n\n" + result;
        }
        return result;
    }

    /**
     * Works like getFromRaw but reads R.raw.yhxy, and its header has only the two name lines.
     */
    public String getFromRawUsr() {
        String result = "";
        try (InputStreamReader inputReader = new InputStreamReader(getResources().openRawResource(R.raw.yhxy));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                result += line + "\n";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        if (deviceType != 2) {
            result = "应用名称: 木鱼蝉曲\n\n公司名称: 示例工作室\n\n" + result;
        } else {
            result = "应用名称: 木鱼蝉曲\n\n公司名称: 示例工作室\n\n" + result;
        }
        return result;
    }

    /**
     * Opens the named asset and decodes it with getString. On an IOException, such as a missing
     * asset, it returns null, whereas the raw loaders return an empty string.
     */
    public String initAssets(String file) {
        String result = null;
        try (InputStream inputStream = getAssets().open(file)) {
            result = getString(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decodes the stream as UTF-8 and adds a newline after each line, so the lines "a" and "b"
     * give "a\nb\n" and an empty stream gives "". A read error stops the loop and returns what was
     * collected so far. The stream is not closed here; the caller owns it, as initAssets shows.
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private void checkService() {
        SharedPreferences sp = this.getSharedPreferences("datainputc", MODE_PRIVATE);
        boolean isAgreed = sp.getBoolean("isMarried", false);
        if (isAgreed) {
            startMusicActivity();
            finish();
        }
    }

    private void startMusicActivity() {
    }

    @Override
    public void onBackPressed() {
        if (fromType == 1) {
            SharedPreferences sp = this.getSharedPreferences("datainputc", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isMarried", false);
            editor.commit();
            setResult(11, null);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
