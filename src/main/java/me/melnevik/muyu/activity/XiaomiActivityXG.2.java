package me.melnevik.muyu.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.melnevik.muyu.R;
import me.melnevik.muyu.sdkwrap.TTAD_SDK;
import me.melnevik.muyu.utils.binding.Bind;

public class XiaomiActivityXG extends BaseActivity {
	// 广告视图
	TTAD_SDK adView;

	// 向用户展示结果的列表
	@Bind(R.id.list)
	ListView mList;
	
	// 列表要展示的数据
	List<String> lista=new ArrayList<>();

	BaseAdapter adapter;
	
	// 按月份顺序排列的地支，从寅月开始
	String[] dzarrayMonth={"寅","卯","辰","巳","午","未","申","酉","戌","亥","子","丑"};

	// 分别存储年、月、日的天干和地支
	ArrayList<String> bztgarray = new ArrayList<String>(); 
	ArrayList<String> bzdzarray = new ArrayList<String>();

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
	
	// 黄历表
	Map<String,String> hltable = new HashMap<String,String>();

	// 黄历的点击事件
	void hlclick() {
		// Cleared first so indices 0, 1 and 2 hold this call's year, month and day; get throws if
		// huanglifun adds fewer than three.
		bztgarray.clear();
		bzdzarray.clear();
		huanglifun();
			
		String hlpz = "干支："+bztgarray.get(0)+bzdzarray.get(0)
		        +"年 "+bztgarray.get(1)+bzdzarray.get(1)+"月 "
		        +bztgarray.get(2)+bzdzarray.get(2)+"日";
		// lista is never cleared, so each click appends three more rows below the earlier ones.
		lista.add(hlpz);
		
		String branch=bzdzarray.get(2);
		String yr3content=hltable.get(branch);
		
		String hlpz0 = "行为不端，惹祸端；行为端正，得福瑞！日柱性格分析，仅供参考！";
		// 查找月支在月份地支表中的位置
		int dzIndexbmonth=0;
		// Stops at the first match; stays 12 when the month branch is not in dzarrayMonth.
		for(;dzIndexbmonth<12;dzIndexbmonth++) {
			if(bzdzarray.get(1).equals(dzarrayMonth[dzIndexbmonth])) {
				break;
			}
		}
		lista.add(hlpz0);
		
		// Key is the day stem plus branch, e.g. 甲子; a missing key yields null, which is still
		// added as a row.
		String hlpz1 = bztgarray.get(2)+bzdzarray.get(2);
		String yr3content1=hltable.get(hlpz1);
		lista.add(yr3content1);
		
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
				if(convertView==null) {
					convertView=LayoutInflater.from(XiaomiActivityXG.this).inflate(android.R.layout.simple_list_item_1, null);
				}
				TextView t=(TextView)convertView;
				t.setText(lista.get(position));
				// Color and size are reset on every call because recycled rows would otherwise
				// keep the blue or black styling of rows 2 and 3.
				t.setTextColor(Color.rgb(0x72, 0x72, 0x72));
				// Row 2 is the day analysis added by the first click.
				if(position==2) {
					t.setTextColor(Color.rgb(0x1, 0x1, 0xff));
				}
				t.setTextSize(16);
				if(position==3) {
					t.setTextSize(18);
					t.setTextColor(Color.rgb(0, 0, 0));
				}
				return convertView;
			}
		};
		mList.setAdapter(adapter);
	}

	private void initView() {
	}
	
	}
