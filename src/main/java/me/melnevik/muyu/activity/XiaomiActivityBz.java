/*
 * Shows a month calendar with lunar day labels and, for a chosen date, works out its year, month,
 * day and hour stem-branch pillars and looks up that day's officer with its description and its
 * suitable and avoided activities. onCreate fills a fixed three-row list, seeds the _current* date
 * fields with today, and runs huanglilinit and then huanglifun once. Later taps on the calendar or
 * the list overwrite those fields and call CreateDialog, which runs hlclick to clear and rebuild
 * the pillar lists and the dialog rows. The _current* fields, the two pillar lists and titlearray
 * are shared state, so _currentMonthLunar must be set for a date before huanglifun reads it.
 */
package me.melnevik.muyu.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.codbking.calendar.CaledarAdapter;
import com.codbking.calendar.CalendarBean;
import com.codbking.calendar.CalendarDateView;
import com.codbking.calendar.CalendarUtil;
import com.codbking.calendar.CalendarView;
import com.codbking.calendar.ChinaDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.melnevik.muyu.R;
import me.melnevik.muyu.sdkwrap.AD_SDK;
import me.melnevik.muyu.sdkwrap.TTAD_SDK;
import me.melnevik.muyu.utils.NumberOfDays;
import me.melnevik.muyu.utils.binding.Bind;

public class XiaomiActivityBz extends BaseActivity {

	TTAD_SDK adView;
	@Bind(R.id.calendarDateView) private CalendarDateView mCalendarDateView;
	@Bind(R.id.express_container) private FrameLayout mExpressContainer;
	@Bind(R.id.list) ListView mList;

	/**
	 * Date being computed. _currentYear is shifted to the pillar year inside huanglifun while
	 * _currentYearT holds the Gregorian year.
	 */
	int _currentYear,_currentMonth,_currentDay,_currentMonthLunar,_currentDayLunar,_currentYearT,iyearLunar;
	/**
	 * 1-based stem (1..10) and branch (1..12) numbers of each pillar; idzmonth is the solar-term
	 * month, and huanglifun fixes idzhour at -1.
	 */
	int itgyear,idzyear,itgmonth,idzmonth,itgday,idzday,itghour,idzhour;

	BaseAdapter adapter;
	/**
	 * Backs the main list. getCount always reports 3, so onCreate must add exactly three rows, and
	 * row 1 is replaced in place on calendar taps.
	 */
	List<String> lista = new ArrayList<>();

    AlertDialog.Builder builder;
    View getlistview;
    AlertDialog dia = null;

	/**
	 * Ten stems; a 1-based stem number n maps to tgarray[n - 1].
	 */
	String[] tgarray = {"甲", "乙", "丙", "丁", "戊","己","庚","辛","壬","癸"};
    String[] dzarray =  {"子", "丑","寅","卯", "辰","巳","午","未","申","酉","戌","亥"};
    /**
     * Branches reordered to start at 寅, so index iSolarTerms - 1 gives the month branch, and a
     * month branch's index here selects the column in each hltable row.
     */
    String[] dzarrayMonth =  {"寅", "卯","辰","巳", "午","未","申","酉","戌","亥","子","丑"};

    /**
     * Pillar parts in the order year, month, day, hour; hlclick reads indices 0 to 2.
     */
    ArrayList<String> bztgarray = new ArrayList<>();
    ArrayList<String> bzdzarray = new ArrayList<>();


	/**
	 * Day branch to its twelve officers, indexed by month-branch position; filled by huanglilinit.
	 */
	Map<String,String[]> hltable = new HashMap<>();
	Map<String,String[]> hltableyj = new HashMap<>();
	Map<String,String> hltabledes = new HashMap<>();
	/**
	 * Rows of the result dialog, rebuilt by hlclick and shown through an ArrayAdapter that wraps
	 * this same list.
	 */
	ArrayList<String> titlearray = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static flag on the calendar library, set before setContentView inflates the calendar
		// view.
		ChinaDate.isFoShow = false;
        setContentView(R.layout.activity_xiaomibz);
        initView();
        // The adapter is attached before lista is filled; rows are drawn only after onCreate
        // returns, so the three entries added below are present by then.
        initList();

        int[]ymd = CalendarUtil.getYMD(new Date());
        String xs1 = "今天: "+ymd[0]+"/"+ymd[1]+"/"+ymd[2];
        
        String[] complexArray = ChinaDate.getChinaDate(ymd[0], ymd[1], ymd[2]);
        xs1 += "  农历: " +complexArray[0]+"月"+complexArray[1];
        
		lista.add(xs1);
		lista.add("请点击日期，进行显示！");
		lista.add("");

        // Seeds the date fields with today. The lunar month set here is what the year rule in
        // huanglifun reads during the first call at the end of onCreate.
        long [] chineseCalendar = ChinaDate.calElement(_currentYear=ymd[0],_currentMonth=ymd[1],_currentDay=ymd[2]);
        _currentMonthLunar = (int)chineseCalendar[1];
        _currentDayLunar = (int)chineseCalendar[2];

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long identifier) {
				// Row 0 shows the dialog for today, row 1 for the last calendar selection; row 2
				// is blank and does nothing.
				if (position == 0)
				{
					int[]ymd = CalendarUtil.getYMD(new Date());
			        _currentYear = ymd[0];
			        _currentMonth = ymd[1];
			        _currentDay = ymd[2];
			        
			        long [] chineseCalendar = ChinaDate.calElement(ymd[0],ymd[1],ymd[2]);
			        _currentMonthLunar = (int)chineseCalendar[1];
			        _currentDayLunar = (int)chineseCalendar[2];
			        
			        CreateDialog();
				}
				else if (position == 1) 
				{
					// With no calendar tap yet, the fields still hold today from onCreate or the
					// last row-0 tap, so the dialog shows that date.
					if (selectBean == null)
					{
						CreateDialog();
						return;
					}
					
					_currentYear = selectBean.year;
			        _currentMonth = selectBean.moth;
			        _currentDay = selectBean.day;
			        
			        // The lunar month must be refreshed before CreateDialog, because huanglifun's
			        // year rule reads it.
			        long [] chineseCalendar = ChinaDate.calElement(_currentYear,_currentMonth,_currentDay);
			        _currentMonthLunar = (int)chineseCalendar[1];
			        _currentDayLunar = (int)chineseCalendar[2];
			        
			        CreateDialog();
				}
			}
		});
        //初始化黄历数组
        huanglilinit();
        // Runs with empty pillar lists, so all four pillars are built once for today; each dialog
        // rebuilds them.
        huanglifun();
        //广告初始化
        adView = new TTAD_SDK(this);
		adView.TtAdLoad(mExpressContainer,"YOUR_TT_AD_SLOT_ID");
        new AD_SDK(this,"YOUR_ADMOB_AD_UNIT_ID");
	}

	//计算 干支 适宜 忌等
    //考虑到 精度会有区别 
	void huanglifun()
	{
		//首先计算节气
		_currentYearT = _currentYear; 
		// Solar-term month number, used below both as an index into dzarrayMonth and as the month
		// branch number, so it must be in 1..12.
		int iSolarTerms = CalendarUtil.SolarTermsUtil.dzMonth(_currentYear, _currentMonth, _currentDay);

		long [] biaozhunlizhi = ChinaDate.calElement(_currentYearT, _currentMonth, _currentDay);
	
		// Element 0 of calElement is taken as the lunar year for the comparison below.
		iyearLunar = (int)biaozhunlizhi[0];

		// The year pillar takes the previous year before Start of Spring: when the solar-term month
		// is 12 while the lunar month is 1, or when the lunar year still differs from the Gregorian
		// year and the solar-term month is not yet 1. _currentYearT keeps the Gregorian year so
		// the day pillar can restore it.
		if((iSolarTerms ==12 && _currentMonthLunar == 1) || (_currentYear != iyearLunar && iSolarTerms != 1))
			_currentYear = _currentYear -1;

		// Every pillar is appended to these lists, so a second call without clearing them returns
		// here after only the year rule above. hlclick clears both lists first so that
		// all four pillars are rebuilt.
		if (bztgarray.size() >= 3)
			return;
        //年天干
        itgyear = _currentYear%10 - 3; //1990年为庚午年 庚的数字为 7
        // Trace: 2024 gives 4 - 3 = 1, 甲; 2020 gives 0 - 3 = -3, plus 10 is 7, 庚.
        if(itgyear <=0 ) {
            itgyear = itgyear + 10;
        }
        String stgyear1 = tgarray[itgyear - 1];
        bztgarray.add(stgyear1);

        //地支 子鼠 丑牛    寅虎 卯兔 辰龙 巳蛇 午马 未羊 申猴 酉鸡 戌狗 亥猪
        int itempyear = _currentYear;
        String sdzyear1 = null;
        // For years outside 1900..2099 neither branch below runs and sdzyear1 stays null.
        if (itempyear >= 1900 && itempyear <= 1999) {
        	idzyear = (itempyear % 100 + 1) % 12; //1984 甲子  1985乙丑
        	if (idzyear == 0) {idzyear = 12;}
            sdzyear1 = dzarray[idzyear - 1];
        }
        if (itempyear >= 2000 && itempyear <= 2099) {
        	// Trace: 2024 gives (24 + 5) % 12 = 5, dzarray[4] = 辰; a result of 0 becomes 12, the
        	// last branch 亥.
        	idzyear = (itempyear % 100 + 5) % 12;
        	if (idzyear == 0) {idzyear = 12;}
            sdzyear1 = dzarray[idzyear - 1];
        }
        
        bzdzarray.add(sdzyear1);
            
        //************************************下面处理的是月************************************
        //月地支 以寅月为首，月份按节气计算
        String sdzmonth12 = dzarrayMonth[iSolarTerms -1];
        bzdzarray.add(sdzmonth12);
            
        //天干
        idzmonth = iSolarTerms;
        // Month stem from year stem and solar-term month: year stem 7 and month 1 give (14 + 1) %
        // 10 = 5, 戊, for a 戊寅 month.
        itgmonth = (itgyear * 2 + idzmonth) % 10;
        if (itgmonth == 0) {itgmonth = 10;}
        String stgmonth12 = tgarray[itgmonth - 1];

        bztgarray.add(stgmonth12);

        //日  计算必须是公历 
        _currentYear = _currentYearT;
        int itempCalc = 0;
        int iDayAll = 0;
        int i_d = 0 ; //数字

        // Base count for the year before month days are added; years outside 1900..2099 leave it
        // at 0.
        if (_currentYear >= 1900 && _currentYear <= 1999) {
        	itempCalc =(_currentYear % 100 - 1) / 4;
        	i_d =_currentYear % 100;
        	i_d = (5 * (i_d + 3) + 55 + itempCalc) % 60;
            iDayAll = i_d;
        }
        
        if (_currentYear >= 2000 && _currentYear <= 2099) {
        	itempCalc = (_currentYear % 100 + 19) / 4;
        	i_d = (_currentYear % 100);
        	// Trace for 2024: itempCalc = 43 / 4 = 10, and (5 * 31 + 15 + 10) % 60 = 180 % 60 = 0.
        	i_d = (5 * (i_d + 7) + 15 + itempCalc) % 60;
        	 iDayAll = i_d;
        }
        
        //累加当前月之前各月的天数
        for (int xj = 1; xj < _currentMonth; xj++)
        {
        	// Adds the length of every earlier month of the Gregorian year, so a leap February is
        	// counted through NumberOfDays.
        	int Monthdays = NumberOfDays.getDaysByYearMonth(_currentYear,xj);
        	iDayAll += Monthdays;
        }
        //日    
        iDayAll = (iDayAll + _currentDay)%60;
        itgday = iDayAll % 10;
        if (itgday == 0) {itgday = 10;}
        String stgday = tgarray[itgday - 1];
        bztgarray.add(stgday);
        //地支
        idzday = iDayAll % 12;
        if (idzday == 0) {idzday = 12;}
        String sdzday = dzarray[idzday - 1];
        bzdzarray.add(sdzday);
    
        // Fixed at -1, so the hour branch is always dzarray[0], 子, and the hour stem is day stem *
        // 2 - 1.
        idzhour = -1; //这里默认选择数据表的值

        //时 地支表
        int ihourdz = idzhour + 1;
        if(ihourdz >= 12) {
        	ihourdz = ihourdz - 12;
        }
        String shzz = dzarray[ihourdz];
        bzdzarray.add(shzz);
        //天干 日*2+时
        itghour = itgday * 2 + idzhour;//用天干计算
        itghour = itghour % 10;
        if (itghour == 0) {itghour = 10;}
        String shtg = tgarray[itghour - 1];
        bztgarray.add(shtg);
}

void huanglilinit()
{
    // Each row is keyed by day branch and indexed like dzarrayMonth, rotated so 建 falls where the
    // day branch equals the month branch: 寅 at index 0, 子 at index 10.
    String[]hl12={"开","收","成","危","破","执","定","平","满","除","建","闭"};
    hltable.put("子", hl12);
    String[]hl12chou={"闭","开","收","成","危","破","执","定","平","满","除","建"};
    hltable.put("丑", hl12chou);
    String[]hl12yin={"建","闭","开","收","成","危","破","执","定","平","满","除"};
    hltable.put("寅", hl12yin);
    String[]hl12mao={"除","建","闭","开","收","成","危","破","执","定","平","满"};
    hltable.put("卯", hl12mao);
    String[]hl12chen={"满","除","建","闭","开","收","成","危","破","执","定","平"};
    hltable.put("辰", hl12chen);
    String[]hl12si={"平","满","除","建","闭","开","收","成","危","破","执","定"};
    hltable.put("巳", hl12si);
    String[]hl12wu={"定","平","满","除","建","闭","开","收","成","危","破","执"};
    hltable.put("午", hl12wu);
    String[]hl12wei={"执","定","平","满","除","建","闭","开","收","成","危","破"};
    hltable.put("未", hl12wei);
    String[]hl12shen={"破","执","定","平","满","除","建","闭","开","收","成","危"};
    hltable.put("申", hl12shen);
    String[]hl12you={"危","破","执","定","平","满","除","建","闭","开","收","成"};
    hltable.put("酉", hl12you);
    String[]hl12xu={"成","危","破","执","定","平","满","除","建","闭","开","收"};
    hltable.put("戌", hl12xu);
    String[]hl12hai={"收","成","危","破","执","定","平","满","除","建","闭","开"};
    hltable.put("亥", hl12hai);

    //宜忌
    String[]yiji1={"出行,上任,会友,上书,见工","动土,开仓,嫁娶,纳采"};
    hltableyj.put("建", yiji1);
    String[]yiji2={"除服,疗病,出行,拆卸,入宅","求官,上任,开张,移徙,探病"};
    hltableyj.put("除", yiji2);
    String[]yiji3={"祈福,祭祀,结亲,开市,交易","服药,求医,栽种,动土,迁移"};
    hltableyj.put("满", yiji3);
    String[]yiji4={"祭祀,修墳,涂泥,餘事勿取","移徙,入宅,嫁娶,开市,安葬"};
    hltableyj.put("平", yiji4);
    String[]yiji5={"交易,立券,会友,签約,納畜","种植,置业,卖田,掘井,造船"};
    hltableyj.put("定", yiji5);
    String[]yiji6={"祈福,祭祀,求子,结婚,立约","开市,交易,搬家,远行"};
    hltableyj.put("执", yiji6);
    String[]yiji7={"破土、拆卸、求医","大事不宜,嫁娶,签约,交涉,出行,搬迁"};
    hltableyj.put("破", yiji7);
    String[]yiji8={"经营,交易,求官,納畜,動土","登高,行船,安床,入宅,博彩"};
    hltableyj.put("危", yiji8);
    String[]yiji9={"祈福,入学,开市,求医,成服","词讼,安門,移徙"};
    hltableyj.put("成", yiji9);
    String[]yiji10={"祭祀,求财,签约,嫁娶,订盟","开市,安床,安葬,入宅,破土"};
    hltableyj.put("收", yiji10);
    String[]yiji11={"疗病,结婚,交易,入仓,求职","安葬,动土,针灸"};
    hltableyj.put("开", yiji11);
    String[]yiji12={"祭祀,交易,收财,安葬","宴会,安床,出行,嫁娶,移徙"};
    hltableyj.put("闭", yiji12);

    // Keyed by the same twelve officers that appear as hltable values, so each officer looked up
    // in hlclick finds an entry here and in hltableyj.
    hltabledes.put("建","建基立业，从头开始，如苗初长，健旺之氣");
    hltabledes.put("除","除旧迎新，沐浴洗礼，拜神祈福，安居乐业");
    hltabledes.put("满","满载而归，圆圆满满，兴高采烈，丰收圆满");
    hltabledes.put("平","平平安安，平平常常，不平不忿，無凶無吉");
    hltabledes.put("定","定如泰山，安定团结，事已成形，根基牢固");
    hltabledes.put("执","执日多忧，固执不变，執持操守，威仪权势");
    hltabledes.put("破","月建冲破，最喜动工，红白喜事，十用九凶");
    hltabledes.put("危","危日惊险，做事小心，岌岌可危，凶煞占宫");
    hltabledes.put("成","吉星高照，贵人接引，天皇地皇，金玉满堂");
    hltabledes.put("收","煞集中宫，只宜回笼，收帐要债，此日最佳");
    hltabledes.put("开","马到成功，旗开得胜，大吉大利，开放之义");
    hltabledes.put("闭","闭门不出，闭塞不通，万物归仓，開心之意");
}
    
    @Override
    public void onPause() {
		// The ad view is paused before and resumed after the activity's own lifecycle call, and
		// destroyed before super.onDestroy.
		if (null != adView){
			adView.pause();
		}
		super.onPause();
	}
    
    @Override
    public void onResume() {
		super.onResume();
		if (null != adView){
			adView.resume();
		}
	}
	
	@Override
	public void onDestroy() {
		if (null != adView){
			adView.destroy();
		}
		super.onDestroy();
	}

    //为对话框准备数据
    void hlclick() {
    	//清空原数据,用于再次计算,否则数据重复
		bztgarray.clear();bzdzarray.clear();
   		huanglifun();
   		//准备数据
   		titlearray.clear();
   		// Read after huanglifun has restored the Gregorian year, so the selected date is shown
   		// rather than the pillar year.
   		String sdate = _currentYear +"年"+ _currentMonth +"月"+ _currentDay +"日";
   		
   		String[] complexArray = ChinaDate.getChinaDate(_currentYear, _currentMonth, _currentDay);
       	String xsrq = sdate + "  农历:" +complexArray[0]+ " 月 " + complexArray[1];
   		
   		
   		titlearray.add(xsrq);
        // The hour pillar at index 3 is built but not listed.
        String sylx = "干支："+bztgarray.get(0)+bzdzarray.get(0)+"年 "+bztgarray.get(1) + bzdzarray.get(1)+"月 "+bztgarray.get(2) + bzdzarray.get(2)+"日";
        titlearray.add(sylx);
        //注意这2处
        String sdzday = bzdzarray.get(2);
        //月地支在月表中的下标
        String smonthdz = bzdzarray.get(1);
        // Position of the month branch in dzarrayMonth, 寅 giving 0; if none matches, 0 is kept.
        int imonthdx = 0;
        for (int ii = 0; ii < 12; ii++) {
            if (smonthdz.equals(dzarrayMonth[ii])) {
                imonthdx = ii;
                break;
            }
        }
        // Example: day branch 子 in a 寅 month reads hl12[0] = 开, whose description and suitable and
        // avoided lists become the next rows.
        String shl = hltable.get(sdzday)[imonthdx];
        String xsshl = hltabledes.get(shl) ;
        titlearray.add(xsshl);
        //宜忌
        String []ic =hltableyj.get(shl);

        String sy = "   宜："+ic[0];
        titlearray.add(sy );
        String sjk = "   忌："+ic[1];
        titlearray.add(sjk);
    }
	private void initList() {
		adapter = new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (null == convertView) {
					// Reuses the recycled row when given; rows come from simple_list_item_1, whose
					// root is a TextView, so the cast below holds.
					convertView = LayoutInflater.from(XiaomiActivityBz.this).inflate(android.R.layout.simple_list_item_1, null) ;
				}
				
				TextView tv = (TextView) convertView;
				String fRemind = lista.get(position);
				
				tv.setTextColor(Color.DKGRAY);
				
				// Row 1, the selected date, is red; the color is reset to dark gray first because
				// a recycled row may still be red.
				if (position == 1)
					tv.setTextColor(Color.RED);

				tv.setText(fRemind);
				return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return lista.get(position);
			}
			
			@Override
			public int getCount() {
				// Fixed at three rows, matching what onCreate puts in lista.
				return 3;
			}
		};
		
		mList.setAdapter(adapter);
	}
	
	/**
	 * Last tapped calendar cell, null until the first tap; list row 1 reads it.
	 */
	CalendarBean selectBean = null;
	private void initView() {
		mCalendarDateView.setAdapter(new CaledarAdapter() {
			
			@Override
			public View getView(View convertView, ViewGroup parentView, CalendarBean bean) {
				if (convertView == null) {
					convertView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_xiaomi, null);
				}

				TextView chinaTextView = convertView.findViewById(R.id.chinaText);
				TextView textView = convertView.findViewById(R.id.text);
				textView.setText(bean.day + "");
				// Cells with a nonzero mothFlag get muted gray numbers and zero gets blue; the
				// lunar label turns red when the bean's isfo flag matches "1".
				if (bean.mothFlag != 0) {
					textView.setTextColor(0xff9299a1);
					if (bean.isfo == "1") {
					    chinaTextView.setTextColor(Color.RED);
					} else {
					    chinaTextView.setTextColor(0xff9299aa);
					}
				} else{
					textView.setTextColor(Color.BLUE);
					if (bean.isfo == "1") {
						chinaTextView.setTextColor(Color.RED);
					} else {
						chinaTextView.setTextColor(Color.BLACK);
					}
				}
				
				// Today's cell overrides both colors with red; today is recomputed for every cell
				// drawn.
				int[] xsttdata = CalendarUtil.getYMD(new Date());
				if (bean.year == xsttdata[0] && bean.moth == xsttdata[1] && bean.day == xsttdata[2])
				{
					textView.setTextColor(Color.RED);
					chinaTextView.setTextColor(Color.RED);
				}

				chinaTextView.setText(bean.chinaDay);
				
				return convertView;
			}
		});
		
		mCalendarDateView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int postion, CalendarBean bean) {
				String sshow;
				sshow = "当前: " + bean.year+ "/" + bean.moth + "/" + bean.day;
				sshow +="  农历:" + bean.chinaMonth+"月" + bean.chinaDay;
				
				// Replaces row 1 of the main list in place and refreshes it, so the list shows the
				// tapped date.
				lista.set(1,sshow);
				adapter.notifyDataSetChanged();
				
				_currentYear = bean.year;
		        _currentMonth = bean.moth;
		        _currentDay = bean.day;
		        
		        long [] chineseCalendar = ChinaDate.calElement(_currentYear,_currentMonth,_currentDay);
		        _currentMonthLunar = (int)chineseCalendar[1];
		        _currentDayLunar = (int)chineseCalendar[2];

				// Stored so list row 1 can reopen the dialog for this date later.
				selectBean = bean;
				// The dialog opens on a tap only when the library's static iFlagShowAd is 1;
				// otherwise the date is just recorded.
				if (CalendarBean.iFlagShowAd == 1)
				    CreateDialog();
			}
		});
		
        CalendarUtil.getYMD(new Date());	}

    //弹出对话框
    public void CreateDialog() {
        //一个自定义的布局，作为显示的内容
        LayoutInflater inflater = LayoutInflater.from(this);
        // A fresh layout is inflated on every call, so each dialog has its own ListView.
        getlistview = inflater.inflate(R.layout.activity_xiaomilist, null);
        ListView listViewx = getlistview.findViewById(R.id.x_listview);
        // Fills titlearray before the adapter wraps it, so the rows are ready when the dialog
        // shows.
        hlclick();

        //加载数据
        ArrayAdapter<String> adapterx = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, titlearray);
        listViewx.setAdapter(adapterx);
        listViewx.setItemsCanFocus(false);
        listViewx.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        //给list_item加监听  
        listViewx.setOnItemClickListener(new ItemOnClick());

        //创建构造器
        builder = new AlertDialog.Builder(this);
        //给对话框设置内容
        builder.setView(getlistview);
        //设置确定按钮
        builder.setPositiveButton("确定", new DialogOnClick());
        //创建对话框
        dia = builder.create();
        // dia keeps only the latest dialog, which is the one ItemOnClick dismisses.
        dia.show();//显示对话框
    }
    //监听按钮点击事件  
    class DialogOnClick implements DialogInterface.OnClickListener {
        /**
         * Empty handler; AlertDialog closes itself after a button press.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    class ItemOnClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // A tap on any row closes the dialog.
            dia.dismiss(); //点击item ,对话框消失
        }
       }

}
