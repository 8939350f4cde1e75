/*
 * Builds seven fixed mantra entries in onCreate, turns them into SongListInfo rows and shows them
 * in a ListView through FozhListAdapter, with a banner ad loaded after the list. Each Info holds a
 * title, the mantra text and an explanation. initList copies these into a numbered row: title to
 * season_info, content to lesson_info and result to lesson_name. Tapping the my_pic text view
 * opens OnlineFoZLDetailMusicActivity, while tapping a list row does nothing. initList
 * dereferences lvPlaylist, so the bound views must exist by the time onCreate calls it.
 */
package me.melnevik.foge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.adapter.FozhListAdapter;
import me.melnevik.foge.model.SongListInfo;
import me.melnevik.foge.sdkwrap.AD_SDK;
import me.melnevik.foge.sqlite.DbManager;
import me.melnevik.foge.utils.binding.Bind;

public class OnlineFoZHDetailMusicActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Adapter row data, rebuilt from scratch on each initList call.
     */
    private List<SongListInfo> mSongLists;
    /**
     * Source entries for the list, where index i becomes the row with season i + 1.
     */
    private List<Info> mInfoLists;
    @Bind(R.id.tv_music_11)
    private TextView my_pic;
    @Bind(R.id.lv_playlist)
    private ListView lvPlaylist;
    @Bind(R.id.ll_loading)
    private LinearLayout llLoading;
    @Bind(R.id.ll_load_fail)
    private LinearLayout llLoadFail;
    int count = 0;

    /**
     * Kept in a field so onDestroy can release the loaded banner.
     */
    private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_fozh);


        // Must be filled before initList() runs, because that method turns this list into
        // rows. An empty list gives an empty screen.
        mInfoLists = new ArrayList<Info>();
        // Each entry sets from and desc to empty strings, and initList never copies those two
        // fields into the rows.
        Info zhun_di = new Info();
        zhun_di.title="释迦牟尼佛心咒";
        zhun_di.content="嗡 牟 尼 牟 尼 嘛 哈 牟 尼 耶 梭 哈(wēng\u3000móu ní\u3000móu ní\u3000 mā hā móu ní yē\u3000suō hā)";
        zhun_di.result ="佛法中“缘”是很重要的，若说缘分，只要是出生在这个娑婆世界的众生，自然和释迦佛有缘分，要不是释迦佛传法，我们几乎不可能听闻佛法。\n" +
                "释迦牟尼佛在梵语中是“能仁寂默”，能仁表示慈悲，对一切众生都“仁慈”，寂默则代表智慧，简单来说就是悲智双运，福慧双足。";
        zhun_di.from="";
        zhun_di.desc="";
        mInfoLists.add(zhun_di );

        Info li_da = new Info();
        li_da.title="六字箴言又称六字大明咒";
        li_da.content="唵(ōng)嘛(mā)呢(nī)叭( bēi)咪(mēi)吽(hòng)";
        li_da.result="观世音菩萨，大慈大悲，救苦救难，论名气甚至还在诸佛之上，许多不信佛的人甚至连佛陀是谁都不知道，但却知道有个观世音菩萨，像慈母一样的有求必应。\n" +
                "《普门品》中就专门提到，不管是恶鬼罗刹，还是牢狱之灾，不管是烦恼痛苦，还是水火之难，只要“念彼观音力”，必然都能得到回应，甚至就连罪孽深重的地狱道众生他都不会坐视不管。\n" +
                "所以不管任何情况下，都可以诵念六字大明咒，百无禁忌，有求必应。";
        li_da.from="";
        li_da.desc="";
        mInfoLists.add(li_da);

        Info dai_zhi_ta = new Info();
        dai_zhi_ta.title="文殊菩萨心咒";
        dai_zhi_ta.content="唵an阿a 若ra 巴ba 扎zha 呐na 帝di";
        dai_zhi_ta.result="文殊菩萨的形象，通常是手持慧剑，骑乘狮子比喻以智慧利剑斩断烦恼，以狮吼威风震慑魔怨。文殊菩萨最大的殊胜就是能破迷开悟，如果您心中有任何疑惑或者迷茫，都可以持念文殊心咒，借助文殊大士的智慧来找到答案。";
        dai_zhi_ta.from="";
        dai_zhi_ta.desc="";
        mInfoLists.add(dai_zhi_ta);

        Info lv_du_mu = new Info();
        lv_du_mu.title="绿度母心咒";
        lv_du_mu.content="唵 达咧 嘟达咧 嘟咧 梭哈( ong, da lie, du da lie, du lie, suo ha)";
        lv_du_mu.result="绿度母是藏传佛法的二十一位度母之首，代表了最圆满和幸福的生命，非常的吉祥如意。\n" +
                "其实绿度母也是观世音菩萨的一尊化身，也有观音大士的一切殊胜，所以持念绿度母心咒等同于大明咒。";
        lv_du_mu.from="";
        lv_du_mu.desc="";
        mInfoLists.add(lv_du_mu);

        Info yao_shi = new Info();
        yao_shi.title="药师咒";
        yao_shi.content="nā mó bó jia fá dì。pí shā shè。jù lǔ bì liú lí。\n" +
                "南谟薄伽伐帝。鞞杀社。窭噜薜琉璃。\n" +
                "bō lā pó。hē lā shé yě。dá tā jiē duō yē。\n" +
                "钵喇婆。喝啰阇也。怛他揭多耶。\n" +
                "ā lā hē dì。sān miǎo sān bó tuó yē。\n" +
                "阿啰喝帝。三藐三勃陀耶。\n" +
                "dá zhí tā。ān。pí shā shì。pí shā shì。pí shā shè。sān mó jiē dì。suō hē。\n" +
                "怛侄他。唵。鞞杀逝。鞞杀逝。鞞杀社。三没揭帝。莎诃。";
        yao_shi.result="药师佛，全称是延寿消灾清净世界药师琉璃光如来，顾名思义，在治愈方面有着特殊的效果，不管是身体还是心灵。\n" +
                "所以不管身心哪方面遇到问题的师兄，都可以多多持念药师咒，让自己的心情得到治愈和平和，然后再配合医药一起来调理身体，去除病痛。\n";
        yao_shi.from="";
        yao_shi.desc="";
        mInfoLists.add(yao_shi);

        Info a_mi_tuo = new Info();
        a_mi_tuo.title="阿弥陀佛圣号";
        a_mi_tuo.content="南无阿弥陀佛";
        a_mi_tuo.result="修净土宗念佛的，几乎每天都要持念。\n"+
                "念这个佛号是为了去极乐世界，其实这对于这个圣号的理解还不够，“阿弥陀”这三个字本身就是一句密咒，代表了无量寿光，寿是寿命，光是光明，也就是这一句佛号就涵盖了无量的时间和空间。\n"+
                "不管你在哪里，只要诚心念阿弥陀佛的圣号，自然都能得到感应，如果信愿善根福缘都足够，阿弥陀佛自然会跨越十亿佛国来接引您。";
        a_mi_tuo.from="";
        a_mi_tuo.desc="";
        mInfoLists.add(a_mi_tuo);

        Info di_zang = new Info();
        di_zang.title="地藏咒";
        di_zang.content="嗡，呵呵呵，微斯摩耶，司哇哈(Om hahaha vismaye svāhā)";
        di_zang.result = "地藏王菩萨，生生世世都发下过“地狱不空，誓不成佛，众生度尽，方证菩提”的无上本愿，主动坐镇六道中最苦最脏最恶最累的地狱道，以方便度化这里的众生。\n" +
                "因其“安忍不动如大地，静虑深密如秘藏”，故名为地藏。\n" +
                "地藏王菩萨跟娑婆世界众生缘份很深，故念诵地藏王菩萨咒语，功德广大不可思议 。念诵地藏王菩萨咒语，贵在坚持专一， 心诚则灵；若受持则能出苦海、证涅槃，得诸佛龙天拥护，事事吉祥如意。";
        di_zang.from="";
        di_zang.desc="";
        mInfoLists.add(di_zang);

        // Runs only after all seven entries are added, so the list shows exactly seven rows.
        initList();
        // The wrapper both finds the ad_view in the current layout and loads a banner into it, so
        // the layout must already be set.
        AD_SDK ad_sdk = new AD_SDK(this);
        adView=(AdView) ad_sdk.findViewById(this,R.id.ad_view);
        ad_sdk.AD_B_Load(adView);
        // Starts the other activity with no extras.
        my_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(OnlineFoZHDetailMusicActivity.this, OnlineFoZLDetailMusicActivity.class);
                startActivity(intent);

            }
        });
    }
    /**
     * Plain holder with package-private fields; nothing in this activity reads from or desc.
     */
    class Info {
        String title;
        String content;
        String result;
        String from;
        String desc;
    }
    public void initList() {

        mSongLists = new ArrayList<SongListInfo>();

        DbManager manager = DbManager.getInstance();

        // For each entry, the row number is 1-based, for example the third entry 文殊菩萨心咒 becomes
        // season 3.
        for (int i = 0; i < mInfoLists.size(); i++) {
            SongListInfo listInfo = new SongListInfo();
            listInfo.season = i + 1;
            listInfo.season_info= mInfoLists.get(i).title;
            // The returned count is discarded, so this database call does not change the row's
            // contents.
            manager.getlessoncount(listInfo.season + "");
            listInfo.lesson_info= mInfoLists.get(i).content;
            // lesson_name receives the long explanation text rather than a short name.
            listInfo.lesson_name= mInfoLists.get(i).result;
            mSongLists.add(listInfo);
        }
        // A new adapter replaces any previous one, so calling initList again resets the list.
        FozhListAdapter mFozhListAdapter = new FozhListAdapter(mSongLists);

        lvPlaylist.setAdapter(mFozhListAdapter);

    }

    @Override
    protected void setListener() {
        // Registers this activity for row taps, but onItemClick below has an empty body.
        lvPlaylist.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    /**
     * Overrides without calling super, so the default restoration of view state from the bundle is
     * skipped.
     */
    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before the base class tears down the activity.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }
}
