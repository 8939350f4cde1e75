/*
 * Shows a fixed, in-memory list of seven text entries and loads an ad into express_container.
 * onCreate first fills mInfoLists with Info objects. initList then copies each entry into a
 * SongListInfo row and gives the rows to FozhListAdapter on lvPlaylist, so it must run only after
 * all entries are added. A tap on the tv_music_11 view opens OnlineFoZLDetailMusicActivity, and
 * taps on list rows are sent to onItemClick. onDestroy releases the ad.
 */
package me.melnevik.muyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.muyu.R;
import me.melnevik.muyu.adapter.FozhListAdapter;
import me.melnevik.muyu.model.SongListInfo;
import me.melnevik.muyu.sdkwrap.TTAD_SDK;
import me.melnevik.muyu.sqlite.DbManager;
import me.melnevik.muyu.utils.binding.Bind;

public class OnlineFoZHDetailMusicActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	TTAD_SDK adView;
	@Bind(R.id.express_container)
	private FrameLayout mExpressContainer;
	@Bind(R.id.tv_music_11)
	private TextView my_pic;
	int count = 0;
	@Bind(R.id.ll_loading)
	private LinearLayout llLoading;
	@Bind(R.id.ll_load_fail)
	private LinearLayout llLoadFail;
	@Bind(R.id.lv_playlist)
	private ListView lvPlaylist;

	private List<SongListInfo> mSongLists;
	/**
	 * Source data for initList; the entry at index i becomes the row whose season is i + 1.
	 */
	private List<Info> mInfoLists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playlist_fozh);
		//创建信息列表
		mInfoLists=new ArrayList<>();
		Info info=new Info();
		info.title="释迦牟尼佛心咒";
		info.content="嗡 牟 尼 牟 尼 嘛 哈 牟 尼 耶 梭 哈(wēng　móu ní　móu ní　 mā hā móu ní yē　suō hā)";
		info.result="佛法中“缘”是很重要的，若说缘分，只要是出生在这个娑婆世界的众生，自然和释迦佛有缘分，要不是释迦佛传法，我们几乎不可能听闻佛法。\n释迦牟尼佛在梵语中是“能仁寂默”，能仁表示慈悲，对一切众生都“仁慈”，寂默则代表智慧，简单来说就是悲智双运，福慧双足。";
		info.from="";
		info.desc="";
		mInfoLists.add(info);

		info=new Info();
		info.title="六字箴言又称六字大明咒";
		info.content="唵(ōng)嘛(mā)呢(nī)叭( bēi)咪(mēi)吽(hòng)";
		info.result="观世音菩萨，大慈大悲，救苦救难，论名气甚至还在诸佛之上，许多不信佛的人甚至连佛陀是谁都不知道，但却知道有个观世音菩萨，像慈母一样的有求必应。\n《普门品》中就专门提到，不管是恶鬼罗刹，还是牢狱之灾，不管是烦恼痛苦，还是水火之难，只要“念彼观音力”，必然都能得到回应，甚至就连罪孽深重的地狱道众生他都不会坐视不管。\n所以不管任何情况下，都可以诵念六字大明咒，百无禁忌，有求必应。";
		info.from="";
		info.desc="";
		mInfoLists.add(info);

		info=new Info();
		info.title="文殊菩萨心咒";
		info.content="唵an阿a 若ra 巴ba 扎zha 呐na 帝di";
		info.result="文殊菩萨的形象，通常是手持慧剑，骑乘狮子比喻以智慧利剑斩断烦恼，以狮吼威风震慑魔怨。文殊菩萨最大的殊胜就是能破迷开悟，如果您心中有任何疑惑或者迷茫，都可以持念文殊心咒，借助文殊大士的智慧来找到答案。";
		info.from="";
		info.desc="";
		mInfoLists.add(info);
		info=new Info();
		info.title="绿度母心咒";
		info.content="唵 达咧 嘟达咧 嘟咧 梭哈( ong, da lie, du da lie, du lie, suo ha)";
		info.result="绿度母是藏传佛法的二十一位度母之首，代表了最圆满和幸福的生命，非常的吉祥如意。\n其实绿度母也是观世音菩萨的一尊化身，也有观音大士的一切殊胜，所以持念绿度母心咒等同于大明咒。";
		info.from="";
		info.desc="";
		mInfoLists.add(info);

		info=new Info();
		info.title="药师咒";
		info.content="nā mó bó jia fá dì。pí shā shè。jù lǔ bì liú lí。\n南谟薄伽伐帝。鞞杀社。窭噜薜琉璃。\nbō lā pó。hē lā shé yě。dá tā jiē duō yē。\n钵喇婆。喝啰阇也。怛他揭多耶。\nā lā hē dì。sān miǎo sān bó tuó yē。\n阿啰喝帝。三藐三勃陀耶。\ndá zhí tā。ān。pí shā shì。pí shā shì。pí shā shè。sān mó jiē dì。suō hē。\n怛侄他。唵。鞞杀逝。鞞杀逝。鞞杀社。三没揭帝。莎诃。";
		info.result="药师佛，全称是延寿消灾清净世界药师琉璃光如来，顾名思义，在治愈方面有着特殊的效果，不管是身体还是心灵。\n所以不管身心哪方面遇到问题的师兄，都可以多多持念药师咒，让自己的心情得到治愈和平和，然后再配合医药一起来调理身体，去除病痛。\n";
		info.from="";
		info.desc="";
		mInfoLists.add(info);

		info=new Info();
		info.title="阿弥陀佛圣号";
		info.content="南无阿弥陀佛";
		info.result="修净土宗念佛的，几乎每天都要持念。\n念这个佛号是为了去极乐世界，其实这对于这个圣号的理解还不够，“阿弥陀”这三个字本身就是一句密咒，代表了无量寿光，寿是寿命，光是光明，也就是这一句佛号就涵盖了无量的时间和空间。\n不管你在哪里，只要诚心念阿弥陀佛的圣号，自然都能得到感应，如果信愿善根福缘都足够，阿弥陀佛自然会跨越十亿佛国来接引您。";
		info.from="";
		info.desc="";
		mInfoLists.add(info);

		info=new Info();
		info.title="地藏咒";
		info.content="嗡，呵呵呵，微斯摩耶，司哇哈(Om hahaha vismaye svāhā)";
		info.result="地藏王菩萨，生生世世都发下过“地狱不空，誓不成佛，众生度尽，方证菩提”的无上本愿，主动坐镇六道中最苦最脏最恶最累的地狱道，以方便度化这里的众生。\n因其“安忍不动如大地，静虑深密如秘藏”，故名为地藏。\n地藏王菩萨跟娑婆世界众生缘份很深，故念诵地藏王菩萨咒语，功德广大不可思议 。念诵地藏王菩萨咒语，贵在坚持专一， 心诚则灵；若受持则能出苦海、证涅槃，得诸佛龙天拥护，事事吉祥如意。";
		info.from="";
		info.desc="";
		mInfoLists.add(info);

		// initList reads mInfoLists, so it has to come after the last add; calling it earlier
		// would build fewer rows, or none.
		initList();

		// The ad object is kept in a field so that onDestroy can release it.
		adView = new TTAD_SDK(this);
		adView.TtAdLoad(mExpressContainer,"950554006");
		// Starts the next activity with an Intent that carries no extras.
		my_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OnlineFoZHDetailMusicActivity.this, OnlineFoZLDetailMusicActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * One list entry; only title, content and result are copied into rows, and every entry here
	 * sets from and desc to empty strings.
	 */
	class Info{
		String title;
		String content;
		String result;//注释
		String from;//出处
		String desc;//描述
	}
	/**
	 * The body is empty and super is not called, so Activity's default restore of saved view state
	 * does not run.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}
	/**
	 * Rebuilds mSongLists on each call and maps each Info to a row: season_info gets title,
	 * lesson_info gets content and lesson_name gets result, so the third entry becomes season 3
	 * with its own text.
	 */
	public void initList() {
		//新建列表
		mSongLists = new ArrayList<>();
		//创建dbmanager
		DbManager mdb=DbManager.getInstance();
		for (int i=0;i<mInfoLists.size();i++){
			SongListInfo songListInfo=new SongListInfo();
			songListInfo.season=i+1;
			songListInfo.season_info=mInfoLists.get(i).title;
			// The season is passed as a decimal string, for example "3" for the third entry.
			mdb.getlessoncount(songListInfo.season+"");
			songListInfo.lesson_info=mInfoLists.get(i).content;
			songListInfo.lesson_name=mInfoLists.get(i).result;
			mSongLists.add(songListInfo);
		}
		//初始化listview的adapter
		FozhListAdapter adapter = new FozhListAdapter(mSongLists);
		lvPlaylist.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		// Routes row taps on the playlist to onItemClick below.
		lvPlaylist.setOnItemClickListener(this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void onDestroy() {
		// The null check covers a destroy that comes before onCreate has created adView, and the
		// ad is released before the base class tears down.
		if (adView != null) adView.destroy();
		super.onDestroy();
	}
}
