/*
 * Shows one list row for each string returned by UtilDataPic.zct2_d() through
 * PlaylistAdapterPicTT, loads an ad into express_container and sets the screen title. initList
 * stores the row count in count, which onItemClick later reads. A tap on a row starts
 * ViewPagerActivityPic with the tapped index, that count, a type flag, arraytitle and the base
 * path pathimg.
 */
package me.melnevik.muyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.muyu.R;
import me.melnevik.muyu.adapter.PlaylistAdapterPicTT;
import me.melnevik.muyu.model.SongListInfo;
import me.melnevik.muyu.sdkwrap.TTAD_SDK;
import me.melnevik.muyu.sqlite.DbManager;
import me.melnevik.muyu.utils.UtilDataPic;
import me.melnevik.muyu.utils.binding.Bind;

public class OnlineFoZLDetailMusicActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	TTAD_SDK adView;
	@Bind(R.id.express_container)
	private FrameLayout mExpressContainer;
	@Bind(R.id.ll_loading)
	private LinearLayout llLoading;
	@Bind(R.id.ll_load_fail)
	private LinearLayout llLoadFail;
	@Bind(R.id.lv_playlist)
	private ListView lvPlaylist;

	private List<SongListInfo> mSongLists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playlist);
		initList();



		adView = new TTAD_SDK(this);
		adView.TtAdLoad(mExpressContainer,"951590960");


		setTitle("心理测试图");
		// A second TTAD_SDK is built with another id and is not stored in a field.
		new TTAD_SDK(this ,"951590980");

	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}
	/**
	 * Number of rows, set by initList and sent to the pager as "lenth".
	 */
	int count=0;
	public void initList() {
		//新建列表
		mSongLists = new ArrayList<>();
		//创建dbmanager
		DbManager mdb=DbManager.getInstance();
		// Allocated here so that arraytitle is non-null when onItemClick puts it into the Intent.
		arraytitle=new ArrayList<>();
		String[] pics= UtilDataPic.zct2_d();
		for (int i=0;i<pics.length;i++){
			SongListInfo songListInfo=new SongListInfo();
			// Seasons are one-based, so pics[0] becomes season 1.
			songListInfo.season=i+1;
			songListInfo.season_info=pics[i];
			songListInfo.lesson_info="";
			mSongLists.add(songListInfo);
		}
		count=mSongLists.size();
		//初始化listview的adapter
		PlaylistAdapterPicTT adapter = new PlaylistAdapterPicTT(mSongLists);
		lvPlaylist.setAdapter(adapter);
	}
	ArrayList<String> arraytitle;
	String pathimg = "http://www.apphost.example/adres/hl/zqt_pic/zqt_pictt/";
	@Override
	protected void setListener() {
		lvPlaylist.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//打开全屏Vpager
		Intent intent = new Intent(OnlineFoZLDetailMusicActivity.this, ViewPagerActivityPic.class);
		//输入图标地址,序号,数量
		intent.putExtra("music_list_type", position);
		// The receiver has to read this key with the same spelling, "lenth".
		intent.putExtra("lenth", count);
		intent.putExtra("itype", 1);
		intent.putStringArrayListExtra("LIST_KEYk", arraytitle);
		intent.putExtra("pathimg", pathimg);
		startActivity(intent);

	}

}
