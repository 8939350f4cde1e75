/*
 * Shows a month calendar with lunar day labels, a three-line list under it, and an ad container.
 * onCreate wires up the calendar and the list, then fills the list with today's Gregorian and
 * lunar date, a prompt line and a blank line. Tapping a calendar day replaces the prompt line with
 * that day's date and refreshes the list. The TTAD_SDK instance follows the activity lifecycle
 * through onPause, onResume and onDestroy.
 */
package me.melnevik.muyu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.codbking.calendar.CaledarAdapter;
import com.codbking.calendar.CalendarBean;
import com.codbking.calendar.CalendarDateView;
import com.codbking.calendar.CalendarUtil;
import com.codbking.calendar.CalendarView;
import com.codbking.calendar.ChinaDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.melnevik.muyu.R;
import me.melnevik.muyu.sdkwrap.AD_SDK;
import me.melnevik.muyu.sdkwrap.TTAD_SDK;
import me.melnevik.muyu.utils.binding.Bind;

public class XiaomiActivity extends BaseActivity {


    @Bind(R.id.calendarDateView)
    private CalendarDateView mCalendarDateView;
    BaseAdapter adapter;
    @Bind(R.id.list)
    ListView mList;
    @Bind(R.id.express_container)
    private FrameLayout mExpressContainer;

    /**
     * Backs the list. The adapter reports a fixed count of 3, so lista must hold three entries
     * before the list is first drawn; onCreate adds them after initList and before the first
     * layout.
     */
    List<String> lista = new ArrayList<>();
    TTAD_SDK adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_xiaomi);

        initView();

        initList();

        // Indexes 0, 1 and 2 of the getYMD result are used as year, month and day. The same three
        // values feed ChinaDate, whose entries 0 and 1 become the lunar month and day in the
        // title.
        int[] ymd = CalendarUtil.getYMD(new Date());
        String title = "今天: " + ymd[0] + "/" + ymd[1] + "/" + ymd[2];

        String[] chinaDate = ChinaDate.getChinaDate(ymd[0], ymd[1], ymd[2]);
        title = title + "  农历: "+chinaDate[0]+"月"+chinaDate[1];

        lista.add(title);
        lista.add("请点击日期，进行显示！");
        lista.add("");

        // This is a static flag, so setting it here affects every later use of ChinaDate.
        ChinaDate.isFoShow = true;

        adView = new TTAD_SDK(this);

        adView.TtAdLoad(mExpressContainer, "YOUR_TT_AD_ID");

        new AD_SDK(this, "ca-app-pub-0000000000000000/0000000000");

    }

    @Override
    public void onPause() {
        // Pause, resume and destroy are forwarded only when the ad view exists.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private void initList(){
        adapter=new BaseAdapter() {
            @Override
            public int getCount() {return 3;}

            @Override
            public Object getItem(int position) {return lista.get(position);}

            @Override
            public long getItemId(int position) {return position;}

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView==null){
                    convertView= LayoutInflater.from(XiaomiActivity.this).inflate(android.R.layout.simple_list_item_1,null);
                }
                // The root view of simple_list_item_1 is a TextView, so the inflated or recycled
                // view is cast directly.
                TextView tv= (TextView) convertView ;
                String item= lista.get(position) ;

                // The color is reset to dark grey on every bind, so a recycled view that last
                // showed position 1 does not stay red.
                tv.setTextColor(Color.DKGRAY);

                if(position == 1)
                    tv.setTextColor(Color.RED);

                tv.setText(item);

                return convertView;
            }
        };
        mList.setAdapter(adapter);
    }

    private void initView() {

        mCalendarDateView.setAdapter(new CaledarAdapter() {
            @Override
            public View getView(View convertView, ViewGroup parentView, CalendarBean bean) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parentView.getContext()).inflate(
                            R.layout.item_xiaomi, null);
                }

                TextView item_text_yinli =
                        convertView.findViewById(R.id.chinaText);

                TextView item_text =
                        convertView.findViewById(R.id.text);

                item_text.setText("" + bean.day);

                // Cells with a non-zero mothFlag get a grey day number, and cells with zero get
                // blue. In either case, isfo equal to "1" turns the lunar label red.
                if (bean.mothFlag != 0) {
                    item_text.setTextColor(0xff9299A1);
                    if(bean.isfo == "1")
                    {
                        item_text_yinli.setTextColor(Color.RED);
                    }
                    else {
                        item_text_yinli.setTextColor(0xff9299AA);
                    }
                } else {

                    item_text.setTextColor(Color.BLUE);
                    if(bean.isfo == "1")
                    {
                        item_text_yinli.setTextColor(Color.RED);
                    }
                    else {
                        item_text_yinli.setTextColor(Color.BLACK);
                    }
                }
                item_text_yinli.setText(bean.chinaDay);

                return convertView;
            }
        });


        mCalendarDateView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, CalendarBean bean) {
                // Only entry 1 changes. Tapping a day with year Y, moth M and day D sets the line
                // to "当前: Y/M/D" followed by two spaces and chinaDay, and notifyDataSetChanged
                // redraws the list.
                lista.set(1, "当前: " + bean.year + "/" + bean.moth + "/" + bean.day + "  "+bean.chinaDay);

                adapter.notifyDataSetChanged();
            }
        });


        CalendarUtil.getYMD(new Date());


    }
}
