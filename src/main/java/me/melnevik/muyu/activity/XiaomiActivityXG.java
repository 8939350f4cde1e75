/*
 * Builds a list page for one solar date passed as the launching intent's year, month and day
 * extras. The page shows the date with its lunar month and day, then the year, month and day
 * stem-branch pillars, then a fixed notice, then a personality reading for the day pillar.
 * onCreate parses the date and fills the reading table. hlclick then clears the pillar lists,
 * reruns huanglifun to refill them, and appends three rows to lista. The BaseAdapter reads lista
 * directly, so its position-based styling depends on the order in which rows are added.
 */
package me.melnevik.muyu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.codbking.calendar.CalendarUtil;
import com.codbking.calendar.ChinaDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.melnevik.muyu.R;
import me.melnevik.muyu.sdkwrap.AD_SDK;
import me.melnevik.muyu.sdkwrap.TTAD_SDK;
import me.melnevik.muyu.utils.NumberOfDays;
import me.melnevik.muyu.utils.binding.Bind;

// Shows a Chinese almanac page for a given solar date and computes the heavenly stem and
// earthly branch values for the year, month, day and hour.
public class XiaomiActivityXG extends BaseActivity {


	@Bind(R.id.express_container)
	private FrameLayout mExpressContainer;
	@Bind(R.id.list)
	ListView mList;
	List<String> lista = new ArrayList<String>();



	int _currentYear;
	int _currentMonth;
	int _currentDay;
	int _currentMonthLunar;
	int _currentDayLunar;
	/**
	 * Holds the solar year while huanglifun moves _currentYear back one year; iyearLunar is the
	 * lunar year from calElement.
	 */
	int _currentYearT;
	int iyearLunar;
	TTAD_SDK adView;
	AlertDialog.Builder builder;
	BaseAdapter adapter;
	View getlistview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		String year = bundle.getString("year");
		String month = bundle.getString("month");
		String day = bundle.getString("day");
		setContentView(R.layout.activity_xiaomixg);
		initView();

		// Integer.valueOf throws NumberFormatException if an extra is missing or is not a plain
		// integer, and getExtras() must return a bundle.
		int[] otherdata=new int[]{Integer.valueOf(year),Integer.valueOf(month),Integer.valueOf(day)};

		String strPrevData = otherdata[0]+"年"+otherdata[1]+"月"+otherdata[2]+"日";
		String[] chinaDataString = ChinaDate.getChinaDate(otherdata[0],otherdata[1],otherdata[2]);
		strPrevData +="  农历:"+chinaDataString[0]+"月"+chinaDataString[1];
		lista.add(strPrevData);

		_currentYear=otherdata[0];//用来计算的，老黄历用
		_currentMonth=otherdata[1];
		_currentDay=otherdata[2];

		// _currentMonthLunar must be set before huanglifun runs, because its previous-year test
		// reads it.
		long[] chineseCalendar=ChinaDate.calElement(_currentYear,_currentMonth,_currentDay);
		_currentMonthLunar=(int)chineseCalendar[1];
		_currentDayLunar= (int) chineseCalendar[2];

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});

		// Order matters: the table must be filled before hlclick looks up the day pillar. hlclick
		// clears the lists that this first huanglifun call filled and recomputes them, so only its
		// result is kept.
		huanglilinit();
		huanglifun();
		hlclick();

		initList();

		adView = new TTAD_SDK(this);
		adView.TtAdLoad(mExpressContainer, "000000000");

		new  AD_SDK(this, "ca-app-pub-0000000000000000/0000000000");


	}
	int idzyear;
	int idzmonth;
	int idzhour;
	int idzday;
	int itgyear;
	int itgmonth;
	int itgday;
	int itghour;
	String[] tgarray=new String[]{"甲","乙","丙","丁","戊",
			"己","庚","辛","壬","癸"};
	String[] dzarray=new String[]{"子","丑","寅","卯","辰",
			"巳","午","未","申","酉","戌","亥"};
	String[] dzarrayMonth=new String[]{"寅","卯","辰","巳","午",
			"未","申","酉","戌","亥","子","丑"};
	// 日柱的性格读法：日干定其本性，日支定其处世
	String[] tgnature = {"如参天之木，正直仁厚，有上进心", "如花草藤萝，温和柔韧，善于变通",
			"如太阳之火，热情开朗，光明磊落", "如灯烛之火，心思细腻，内敛有礼",
			"如高山厚土，稳重守信，包容大度", "如田园之土，谦和细致，多才多艺",
			"如刀剑之金，果断刚毅，重义气", "如珠玉之金，清秀敏锐，重情面",
			"如江河之水，聪明豪爽，志向远大", "如雨露之水，温柔沉静，思虑周密"};
	String[] dznature = {"机敏灵活，善于理财", "勤恳踏实，坚忍耐劳", "勇敢自信，敢作敢为",
			"温文儒雅，人缘良好", "志向高远，精力充沛", "思维敏捷，善于谋划",
			"热情奔放，积极进取", "性情温和，富有同情心", "聪明伶俐，多才多艺",
			"做事认真，注重细节", "忠诚可靠，正直守信", "真诚宽厚，乐于助人"};

	// 六十日柱（甲子至癸亥）的性格读法，键为日干加日支
	void huanglilinit() {
		for (int i = 0; i < 60; i++) {
			String pillar = tgarray[i % 10] + dzarray[i % 12];
			// Because 60 is the least common multiple of 10 and 12, i from 0 to 59 yields each of
			// the sixty stem-branch pairs exactly once.
			hltable.put(pillar, pillar + "日生：" + tgnature[i % 10] + "；" + dznature[i % 12] + "。");
		}
	}

	void huanglifun(){
		int idzt0=CalendarUtil.SolarTermsUtil.dzMonth(_currentYear,_currentMonth,_currentDay);//精确值，这个时间已经算了二十四节气了。
		long[] chinadata=ChinaDate.calElement(_currentYear,_currentMonth,_currentDay);//老黄历用到
		_currentYearT=_currentYear;
		iyearLunar=(int)chinadata[0];

		// Either condition means the date falls before the start of the stem-branch year (立春), so
		// the previous year is used for the year and month pillars.
		if((idzt0==12&&_currentMonthLunar==1)|(_currentYear!=iyearLunar&&idzt0!=1))
		{
			_currentYear=_currentYear-1;
		}



		// the stems and branches were already computed
		if(bztgarray.size()>=3)
		{
			return;
		}

		// Year stem from the last digit: 2024 gives 4-3=1, so tgarray[0] 甲. A last digit of 3
		// gives 0, which is mapped to 10, 癸.
		itgyear=(_currentYear%10-3)<=0?(_currentYear%10-3+10):(_currentYear%10-3);
		bztgarray.add(tgarray[itgyear-1]);
		String yearBranch=null;
		int izyear=0;
		// Worked cases: 1999 gives (99+1)%12=4, 卯, and 2024 gives (24+5)%12=5, 辰. A remainder of 0
		// maps to 12, 亥.
		if(_currentYear>=1900&&_currentYear<=1999)
		{izyear=(_currentYear%100+1)%12;
			idzyear=izyear==0?12:izyear;
			yearBranch=dzarray[idzyear-1];
		}
		if(_currentYear>=2000&&_currentYear<=2099)
		{
			izyear=(_currentYear%100+5)%12;
			idzyear=izyear==0?12:izyear;
			yearBranch=dzarray[idzyear-1];
		}
		bzdzarray.add(yearBranch);

		//地支的顺序重新排：the month index counts from 寅 as 1, matching dzarrayMonth.
		String monthDZ=dzarrayMonth[idzt0-1];
		bzdzarray.add(monthDZ);

		idzmonth=idzt0;
		// The month stem follows from the year stem and the month order: a 甲 year (1) with a 寅
		// month (1) gives 3, 丙.
		itgmonth=(2*itgyear+idzmonth)%10;
		itgmonth=itgmonth==0?10:itgmonth;
		bztgarray.add(tgarray[itgmonth-1]);

		// day stem and branch use the solar year again
		_currentYear=_currentYearT;
		int isumday=0;
		if(_currentYear>=1900&&_currentYear<=1999)
		{
			isumday=((_currentYear%100+3)*5+55+(_currentYear%100-1)/4)%60;
		}
		if(_currentYear>=2000&&_currentYear<=2099)
		{
			// The offset is then advanced by the lengths of the earlier months and the day. For
			// 2000 the offset is 35+15+19/4=54, so 1 January gives 55: stem 55%10=5, 戊, and branch
			// 55%12=7, 午.
			isumday=((_currentYear%100+7)*5+15+(_currentYear%100+19)/4)%60;
		}
		for(int i=1;i<_currentMonth;i++)
		{
			isumday=isumday+NumberOfDays.getDaysByYearMonth(_currentYear,i);
		}
		isumday=(isumday+_currentDay)%60;

		itgday=(isumday)%10;

		itgday=itgday==0?10:itgday;
		bztgarray.add(tgarray[itgday-1]);
		idzday=isumday%12;
		idzday=idzday==0?12:idzday;
		bzdzarray.add(dzarray[idzday-1]);


		// The hour pillar is fixed at the 子 hour. idzhour1 becomes index 0 for the branch, and -1
		// feeds the stem formula, so a 戊 day (5) gives (10-1)%10=9, 壬.
		idzhour=-1;
		//地支时同子时最早
		int idzhour1=1;
		idzhour1=(idzhour1-1)==12?0:(idzhour1-1);

		bzdzarray.add(dzarray[idzhour1]);

		itghour=(2*itgday+idzhour)%10;
		itghour=itghour==0?10:itghour;
		bztgarray.add(tgarray[itghour-1]);
	}

	/**
	 * Both lists are filled in year, month, day, hour order, and hlclick reads them by those
	 * indices.
	 */
	ArrayList<String> bztgarray = new ArrayList<String>();	//天干
	ArrayList<String> bzdzarray = new ArrayList<String>();//地支
	Map<String,String>hltable = new HashMap<String,String>();
	AlertDialog dia = null;

	/**
	 * The ad is paused before the activity pauses, resumed after it resumes and destroyed before
	 * teardown; the null checks cover the case where onCreate never created it.
	 */
	@Override
	public void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {// 从后台返回要调用
		super.onResume();
		if (adView != null)
			adView.resume();
	}

	@Override
	public void onDestroy() {// 释放掉广告的资源
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
	
	// 黄历的点击事件
	void hlclick() {
		// Clearing the lists gets past the size guard in huanglifun, so the pillars are computed
		// afresh rather than skipped.
		bztgarray.clear();
		bzdzarray.clear();
		huanglifun();
			
		String hlpz = "干支："+bztgarray.get(0)+bzdzarray.get(0)
		        +"年 "+bztgarray.get(1)+bzdzarray.get(1)+"月 "
		        +bztgarray.get(2)+bzdzarray.get(2)+"日";
		lista.add(hlpz);
		
		String hlpz0 = "行为不端，惹祸端；行为端正，得福瑞！日柱性格分析，仅供参考！";
		// 查找月支在月份地支表中的位置
		int dzIndexbmonth=0;
		for(;dzIndexbmonth<12;dzIndexbmonth++) {
			if(bzdzarray.get(1).equals(dzarrayMonth[dzIndexbmonth])) {
				break;
			}
		}
		lista.add(hlpz0);
		
		String hlpz1 = bztgarray.get(2)+bzdzarray.get(2);
		// The day stem and branch both come from the same isumday, so their indices are
		// (isumday-1) mod 10 and mod 12. The pair is therefore always one of the sixty keys built
		// by huanglilinit.
		String dayReading=hltable.get(hlpz1);
		lista.add(dayReading);
		
	}
	
	// 初始化列表
	private void initList() {
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return lista.size();
			}
			@Override
			public Object getItem(int position) {
				return lista.get(position);
			}
			@Override
			public long getItemId(int position) {
				return position;
			}	
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused as-is; each is a plain TextView from the platform's
				// simple_list_item_1 layout.
				if(convertView==null) {
					convertView=LayoutInflater.from(XiaomiActivityXG.this).inflate(android.R.layout.simple_list_item_1, null);
				}
				TextView t=(TextView)convertView;
				t.setText(lista.get(position));
				t.setTextColor(Color.rgb(0x72, 0x72, 0x72));
				// Row 2 is the fixed notice and row 3 the day reading, as added by hlclick.
				if(position==2) {
					t.setTextColor(Color.rgb(0x1, 0x1, 0xff));
				}
				t.setTextSize(16);
				if(position==3) {
					t.setTextSize(18);
					t.setTextColor(Color.BLACK);
				}
				return convertView;
			}
		};
		mList.setAdapter(adapter);
	}

	private void initView() {
	}

}
