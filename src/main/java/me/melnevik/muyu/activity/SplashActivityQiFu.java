/*
 * Shows a chosen figure and its offerings, reading both choices as encoded keys from Common's
 * stored preferences in onCreate. Touching the figure opens OnlineMusicActivityQF, and tapping the
 * incense prompt or any offering image opens OnlineMusicActivityXiang, both with request code 1.
 * onActivityResult tells the results apart by result code: 10 for a new figure and 20 for a new
 * offering. A new figure updates the image, my_clear and the toolbar title, and clears both the
 * stored and the shown offering. initGongPin switches between the incense prompt and the offering
 * images.
 */
package me.melnevik.muyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import me.melnevik.muyu.R;
import me.melnevik.muyu.sqlite.Common;
import me.melnevik.muyu.utils.ToastUtils;
import me.melnevik.muyu.utils.binding.Bind;

public class SplashActivityQiFu extends BaseActivity {

    private static final String SPLASH_FILE_NAME = "splash";

	@Bind(R.id.my_back)
	private TextView my_back;

	@Bind(R.id.my_clear)
	private TextView my_clear;

	@Bind(R.id.my_clearin)
	private TextView my_clearin;

	@Bind(R.id.my_clearinH)
	private TextView my_clearH;

	@Bind(R.id.my_clearinqf)
	private TextView my_clearQ;

	@Bind(R.id.my_splash)
	private ImageView imageView;//中间大的那个

	@Bind(R.id.ic_1)
	private ImageView imageView1;

	@Bind(R.id.ic_2)
	private ImageView imageView2;

	@Bind(R.id.ic_3)
	private ImageView imageView3;

	@Bind(R.id.ic_4)
	private ImageView imageView4;

	@Bind(R.id.ic_5)
	private ImageView imageView5;

	@Bind(R.id.ic_6)
	private ImageView imageView6;

	@Bind(R.id.ic_7)
	private ImageView imageView7;

	@Bind(R.id.circle)
	private ImageView imageViewC;

	/**
	 * This prompt is shown in place of the offering images while no offering is chosen;
	 * initGongPin makes exactly one of the two visible.
	 */
	@Bind(R.id.my_counter)
	private TextView my_counter_xiang;
	
	
	/**
	 * Parallel to figureNames: index i gives the image and the name of the same figure, so both must
	 * keep the same order and length (18). The stored figure key is 100 + index.
	 */
	int[] figureImages = {
			R.drawable.foxiang_shijiamouni1
			,R.drawable.foxiang_amituofo1
			,R.drawable.foxiang_darirulai1
			,R.drawable.foxiang_milefo1
			,R.drawable.foxiang_guangyin1
			,R.drawable.foxiang_wenshu1
			,R.drawable.foxiang_puxian1
			,R.drawable.foxiang_dashizhi1
			,R.drawable.foxiang_dizang1
			,R.drawable.foxiang_weituo1
			,R.drawable.foxiang_xukongzang1
			,R.drawable.foxiang_yaoshi1
			,R.drawable.foxiang_zhunti1
			,R.drawable.foxiang_budongzun1
			,R.drawable.foxiang_jialan1
			,R.drawable.foxiang_mazu1
			,R.drawable.foxiang_caibao1
			,R.drawable.foxiang_caishen1
	};
	String[] figureNames = {
			"释加牟尼佛"
			,"阿弥陀佛"
			,"大日如来"
			,"弥勒佛"
			,"观音菩萨"
			,"文殊菩萨"
			,"普贤菩萨"
			,"大势至菩萨"
			,"地藏菩萨"
			,"韦陀菩萨"
			,"虚空藏菩萨"
			,"药师佛"
			,"准提菩萨"
			,"不动尊菩萨"
			,"伽蓝菩萨"
			,"妈祖"
			,"财宝天王"
			,"财神"
	};
	String[] incenseNames = {
			"增财香"
			,"消灾香"
			,"增寿香"
			,"智慧香"
			,"求子香"
			,"平安香"
            ,"好运香"
            ,"富贵香"
	};

	/**
	 * Offering images, in the same order as incenseNames. They are indexed by the offering key minus
	 * 100, e.g. "101" gives xiuxing_xiang_xiaozai.
	 */
	int[] incenseImages = {
			R.drawable.xiuxing_xiang_zengcai
			,R.drawable.xiuxing_xiang_xiaozai
			,R.drawable.xiuxing_xiang_tianshou
			,R.drawable.xiuxing_xiang_shantan
			,R.drawable.xiuxing_xiang_qiuzi
			,R.drawable.xiuxing_xiang_pingan
			,R.drawable.xiuxing_xiang_haoyun
			,R.drawable.xiuxing_xiang_fugui
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splashqf);

		my_clear.setText("祈福");

		// The figure key holds 0 when no figure is chosen, otherwise 100 + its index in
		// figureImages/figureNames; e.g. "103" selects index 3 for both image and name.
		int intqf = Integer.valueOf(Common.ReadSP(this, "qifufo", "qifufokey"));
		if(intqf==0){//未选佛像时显示默认图片
			imageView.setImageResource(R.drawable.xiuxing_foxiang_default_gd);
		}else{
			intqf = intqf-100;
			imageView.setImageResource(figureImages[intqf]);

			my_clear.setText(figureNames[intqf]);

			// The toolbar becomes the action bar and gets the figure's name as its title only when
			// a figure is chosen; otherwise its title is left unchanged.
			Toolbar toolbar = findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			toolbar.setTitle(figureNames[intqf]);//等同于ActionBar.setTitle();
		}

		// The offering key uses the same encoding: 0 for none, otherwise 100 + index into incenseImages.
		int xqifufo = Integer.valueOf(Common.ReadSP(this, "xqifufo", "xqifufokey"));
		initGongPin(xqifufo);

		my_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		my_counter_xiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The key is read again at tap time instead of being taken from onCreate, so a
				// figure key stored after this screen was created is seen. Without a figure, the
				// tap only shows a toast.
				int intid = Integer.valueOf(Common.ReadSP(SplashActivityQiFu.this, "qifufo", "qifufokey"));
				if(intid==0){
					ToastUtils.show("请先点击 恭请菩萨");
				}else{
					Intent intent = new Intent().setClass(SplashActivityQiFu.this, OnlineMusicActivityXiang.class);
					SplashActivityQiFu.this.startActivityForResult(intent, 1);
				}

			}
		});
		// imageView1 to imageView7 all open OnlineMusicActivityXiang with request code 1, and any
		// result is handled in onActivityResult by its result code alone.
		imageView4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent().setClass(SplashActivityQiFu.this, OnlineMusicActivityXiang.class);
				SplashActivityQiFu.this.startActivityForResult(intent, 1);

			}
		});


		imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent().setClass(SplashActivityQiFu.this, OnlineMusicActivityXiang.class);
				SplashActivityQiFu.this.startActivityForResult(intent, 1);
			}
		});
		imageView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent().setClass(SplashActivityQiFu.this, OnlineMusicActivityXiang.class);
				SplashActivityQiFu.this.startActivityForResult(intent, 1);
			}
		});
		imageView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent().setClass(SplashActivityQiFu.this, OnlineMusicActivityXiang.class);
				SplashActivityQiFu.this.startActivityForResult(intent, 1);
			}
		});
		imageView5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent().setClass(SplashActivityQiFu.this, OnlineMusicActivityXiang.class);
				SplashActivityQiFu.this.startActivityForResult(intent, 1);
			}
		});
		imageView6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent().setClass(SplashActivityQiFu.this, OnlineMusicActivityXiang.class);
				SplashActivityQiFu.this.startActivityForResult(intent, 1);
			}
		});
		imageView7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent().setClass(SplashActivityQiFu.this, OnlineMusicActivityXiang.class);
				SplashActivityQiFu.this.startActivityForResult(intent, 1);
			}
		});

		// These three buttons open RblogActivity with blogb 3 and type 1, 3 or 5.
		my_clearin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				Intent intent = new Intent(SplashActivityQiFu.this,RblogActivity.class);
				intent.putExtra("blogb",3);
				intent.putExtra("type",1);
				startActivity(intent);

			}
		});

		my_clearH.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SplashActivityQiFu.this,RblogActivity.class);
				intent.putExtra("blogb",3);
				intent.putExtra("type",3);
				startActivity(intent);

			}
		});
		my_clearQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SplashActivityQiFu.this,RblogActivity.class);
				intent.putExtra("blogb",3);
				intent.putExtra("type",5);
				startActivity(intent);

			}
		});
		imageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Launching only on ACTION_DOWN gives one launch per touch, though the later
				// events of the same gesture also arrive here.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					Intent intent = new Intent().setClass(SplashActivityQiFu.this, OnlineMusicActivityQF.class);
					SplashActivityQiFu.this.startActivityForResult(intent, 1);
				}
				return true;//消息不会再被传播了
			}
		});
	}


	/**
	 * Shows either the incense prompt (0) or the eight offering images (100 + index into incenseImages).
	 * INVISIBLE rather than GONE keeps the layout unchanged when switching.
	 */
	public void initGongPin(int xqifufo){
		// Key 0 shows only the prompt and hides the circle and all seven offering images.
		if(xqifufo==0){
			my_counter_xiang.setVisibility(View.VISIBLE);

			imageViewC.setVisibility(View.INVISIBLE);
			imageView1.setVisibility(View.INVISIBLE);
			imageView2.setVisibility(View.INVISIBLE);
			imageView3.setVisibility(View.INVISIBLE);
			imageView4.setVisibility(View.INVISIBLE);
			imageView5.setVisibility(View.INVISIBLE);
			imageView6.setVisibility(View.INVISIBLE);
			imageView7.setVisibility(View.INVISIBLE);
		}else{
			//显示圖片
			// Only imageView4 shows the chosen incense; the other images are not changed here.
			imageView4.setImageResource(incenseImages[xqifufo-100]);


			imageViewC.setVisibility(View.VISIBLE);
			imageView1.setVisibility(View.VISIBLE);
			imageView2.setVisibility(View.VISIBLE);
			imageView3.setVisibility(View.VISIBLE);
			imageView4.setVisibility(View.VISIBLE);
			imageView5.setVisibility(View.VISIBLE);
			imageView6.setVisibility(View.VISIBLE);
			imageView7.setVisibility(View.VISIBLE);

			my_counter_xiang.setVisibility(View.INVISIBLE);

			// The image_enlarge animation restarts on the circle each time an offering is shown,
			// including when onCreate finds one already stored.
			Animation myAnimation = AnimationUtils.loadAnimation(this, R.anim.image_enlarge);
			imageViewC.startAnimation(myAnimation);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		checkService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// requestCode is not checked. Both launches use 1, so only resultCode tells a figure
		// choice (10) from an offering choice (20), and data must then carry the matching extra.
		if (resultCode==10) {

			String strqf = data.getStringExtra("qifufo");

			int intqf = Integer.valueOf(strqf);
			intqf = intqf-100;
			// For example, qifufo "105" gives index 5, so the image becomes foxiang_wenshu1 and
			// the name becomes the sixth entry of figureNames.
			imageView.setImageResource(figureImages[intqf]);

			my_clear.setText(figureNames[intqf]);

			Toolbar toolbar = findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			toolbar.setTitle(figureNames[intqf]);//等同于ActionBar.setTitle();


			// Choosing a figure resets the offering. The stored key is written as "0" first, so
			// the next onCreate also finds none, and initGongPin(0) then brings back the incense
			// prompt.
			Common.WriteSP(this, "xqifufo", "xqifufokey", "0");

			initGongPin(0);
		}

		if (resultCode==20) {

			String strxqf = data.getStringExtra("xqifufo");

			//显示圖片
			int xqifufo = Integer.valueOf(strxqf);
			// Only the display changes here; unlike the figure branch, nothing is written to the
			// stored preferences.
			initGongPin(xqifufo);
		}
	}

	private void startMusicActivity(){
	}

	private void checkService() {
	}

}
