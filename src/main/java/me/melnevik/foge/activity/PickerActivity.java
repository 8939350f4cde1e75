/*
 * Lets the user choose a date on three scrolling pickers for year (1900 to 2050), month (1 to 12)
 * and day (1 to 31), and keeps each current choice in a string field that the picker's select
 * callback overwrites. Pressing OK packs those three strings into a Bundle under "year", "month"
 * and "day" and starts XiaomiActivityXG with it. A banner ad is found and loaded at the end of
 * onCreate and destroyed in onDestroy.
 */
package me.melnevik.foge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.pickerView.PickerView;
import me.melnevik.foge.sdkwrap.AD_SDK;
import me.melnevik.foge.utils.binding.Bind;

public class PickerActivity extends BaseActivity
{
    @Bind(R.id.button_ok) Button btn;

    /**
     * These defaults match the pickers' starting selections, so pressing OK without scrolling
     * sends year 1980, month 1, day 1.
     */
    String stryear = "1980";
    String strmonth = "1";
    String strday = "1";
    PickerView year_pv_,month_pv_,day_pv_;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);

        year_pv_ = findViewById(R.id.year_pv);
        month_pv_ = findViewById(R.id.month_pv);
        day_pv_ = findViewById(R.id.day_pv);
        AdRequest adRequest = new AdRequest.Builder().build();
        List<String> yearList = new ArrayList<>();
        List<String> monthList = new ArrayList<>();
        List<String> dayList = new ArrayList<>();
        for (int i = 1900; i <= 2050; i++)
        {
            yearList.add(i + "");
        }
        for (int i = 1; i <= 12; i++)
        {
            monthList.add(i + "");
        }
        for (int i = 1; i <= 31; i++)
        {
            dayList.add(i + "");
        }

        year_pv_.setData(yearList);
        // Index 80 in a list starting at 1900 gives 1900 + 80 = 1980, which agrees with the
        // stryear default; change both together.
        year_pv_.setSelected(80);
        year_pv_.setOnSelectListener(new PickerView.onSelectListener()
        {
            @Override
            public void onSelect(String text)
            {
                stryear = text;
            }
        });

        month_pv_.setData(monthList);
        month_pv_.setSelected(0);
        month_pv_.setOnSelectListener(new PickerView.onSelectListener()
        {
            @Override
            public void onSelect(String text)
            {
                strmonth = text;

            }
        });

        day_pv_.setData(dayList);
        day_pv_.setSelected(0);
        day_pv_.setOnSelectListener(new PickerView.onSelectListener()
        {

            @Override
            public void onSelect(String text)
            {
                strday = text;
            }
        });
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(PickerActivity.this, XiaomiActivityXG.class);
                Bundle b = new Bundle();
                // The values go out as the picked strings rather than numbers, so the receiving
                // activity has to read them with getString.
                b.putString("year", stryear);
                b.putString("month", strmonth);
                b.putString("day", strday);
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        //SDK 判断和处理
        AD_SDK ad_sdk = new AD_SDK(this);
        //广告View的认取
        adView = (AdView) ad_sdk.findViewById(this,R.id.ad_view);
        //AD LOAD
        ad_sdk.AD_B_Load(adView);
    }

    @Override
    protected void onDestroy() {
        // adView is still null if onCreate ended before it was assigned, so it is only destroyed
        // when present.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }
}
