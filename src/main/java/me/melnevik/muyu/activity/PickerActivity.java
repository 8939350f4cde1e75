/*
 * Lets the user pick a date on three scroll pickers and hands it to the next screen as strings.
 * Each picker's select listener stores its chosen text in a string field. The OK button copies the
 * three strings into a bundle under "year", "month" and "day" and starts the next activity. A
 * TTAD_SDK object loads into mExpressContainer at startup and has destroy() called in onDestroy.
 */
package me.melnevik.muyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.muyu.R;
import me.melnevik.muyu.pickerView.PickerView;
import me.melnevik.muyu.sdkwrap.TTAD_SDK;
import me.melnevik.muyu.utils.binding.Bind;

/**
 * 信息提交页面
 *
 */
public class PickerActivity extends BaseActivity{

    PickerView year_pv_;
    PickerView month_pv_;
    PickerView day_pv_;
    /**
     * Defaults match the rows selected in onCreate, so pressing OK without scrolling sends 1980, 1
     * and 1.
     */
    String stryear = "1980";
    String strmonth= "1";
    String strday= "1";

    @Bind(R.id.button_ok)
    Button btn;

    @Bind(R.id.express_container)
    private FrameLayout mExpressContainer;
    TTAD_SDK adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);

        //调用view获取id！FindViewById方法相同  根据xml指定id

        year_pv_ = findViewById(R.id.year_pv);
        month_pv_ = findViewById(R.id.month_pv);
        day_pv_ = findViewById(R.id.day_pv);

        //需要展示的数据
        List<String> monthList = new ArrayList<String>();
        List<String> yearList = new ArrayList<String>();
        List<String> dayList = new ArrayList<String>();
        // 1900 to 2050 inclusive gives 151 rows, with index 0 holding "1900".
        for(int i=1900; i<=2050; i++){
            yearList.add("" + i);
        }

        for(int i=1; i<=12; i++){
            monthList.add("" + i);
        }
        // Always 31 days, whatever month is picked; the chosen texts are passed on as they are.
        for(int i=1; i<=31; i++){
            dayList.add("" + i);
        }
        //设置数据
        year_pv_.setData(yearList);
        // Index 80 is 1900 + 80 = "1980", which keeps the wheel in step with the stryear default.
        year_pv_.setSelected(80);

        year_pv_.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                stryear = text;
            }
        });
//布局下面是monthPickerView  可以根据你需求选择时间选择器时间日期 三者或 二者都可以

        month_pv_.setData(monthList);
        month_pv_.setSelected(0);
        month_pv_.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                strmonth = text;
            }
        });

//布局下面是dayPickerView

        day_pv_.setData(dayList);
        day_pv_.setSelected(0);
        day_pv_.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                strday = text;
            }
        });

        // Reads the three fields at click time, so the last value each listener reported is sent,
        // all as strings.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PickerActivity.this, XiaomiActivityXG.class);

                Bundle bundle = new Bundle();
                bundle.putString("year", stryear);
                bundle.putString("month", strmonth);
                bundle.putString("day", strday);
                intent.putExtras(bundle);


                PickerActivity.this.startActivity(intent);
            }
        });

        adView = new TTAD_SDK(PickerActivity.this);
        adView.TtAdLoad(mExpressContainer,"YOUR_AD_CODE_ID");


    }

    @Override
    protected void onDestroy() {
        // The null check covers onDestroy running before onCreate reached the TTAD_SDK
        // construction.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }
}
