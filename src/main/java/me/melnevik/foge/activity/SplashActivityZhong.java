/*
 * Runs a screen where each touch on the large image pops it from 70% to full size, plays the
 * fotang_zhong sound and floats a randomly chosen phrase from strtxt up the screen in textView1.
 * While the phrase rises, my_clear is hidden; the end listener of tAnim1 hides the phrase and
 * shows my_clear again. onDestroy clears the animation and releases the MediaPlayer that startRing
 * created.
 */
package me.melnevik.foge.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

import me.melnevik.foge.R;
import me.melnevik.foge.sdkwrap.AD_SDK;
import me.melnevik.foge.utils.binding.Bind;

public class SplashActivityZhong extends BaseActivity {

    private static final String SPLASH_FILE_NAME = "splash";


	@Bind(R.id.my_back)
	private TextView my_back;

	@Bind(R.id.my_clear)
	private TextView my_clear;

	@Bind(R.id.my_splash)
	private ImageView imageView;//中间大的那个

	@Bind(R.id.ic_1)
	private TextView textView1;

	TranslateAnimation tAnim1;

	ScaleAnimation sa;

	int itoast = 0 ;//销毁后置1

	private MediaPlayer mRingPlayer;
	
	String[] strtxt = {
		"逢凶化吉，遇难程祥"
		,"吉祥如意，如意吉祥"
		,"天下和顺，日月清明"
		,"灾厉不起，国丰民安"
		,"兵戈无用。崇德兴仁"
		,"务修礼让，国无盗贼"
		,"无有冤枉，强不凌弱"
		,"和顺义理，欢乐慈孝"
		,"容颜广大，色相端严"
		,"威德巍巍，相好光明"
		,"无量光明，百千妙色"
		,"清净安稳，微妙快乐"
		,"尘劳垢习，自然不起"
		,"风触其身，安和调适"
		,"大地清净，更雨新花"
		,"身色紫金，相好殊特"
		,"身心柔软，无所味着"
		,"百味饮食，自然盈满"
		,"庄严之具，随意所需"
		,"容色微妙，超世希有"
		,"吉祥果树，花果恒芳"
		,"无诸分别，正直平等"
		,"清畅哀亮，微妙和雅"
		,"圆满成就，如实安住"
		,"开阔广大，超胜独妙"
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splashfozhong);

		textView1.setVisibility(View.GONE);

		itoast = 0;

		my_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Scales both axes from 0.7 to 1.0 around the image's centre (pivot 0.5 of its own size)
		// over 1.5 seconds. It has no listener and leaves the image at full size.
		sa = new ScaleAnimation(0.7f, 1.0f,
				0.7f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		sa.setDuration(1500);

		tAnim1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,// fromXValue
				Animation.RELATIVE_TO_SELF, 0f,// toXValue
				Animation.RELATIVE_TO_SELF, 0f,// fromYValue
				Animation.RELATIVE_TO_PARENT, -1f);// toYValue

		tAnim1.setDuration(9000);

		tAnim1.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				textView1.setVisibility(View.GONE);

				my_clear.setVisibility(View.VISIBLE);

				if (itoast==0) {
					
				} 
			}
		});

		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN starts the effect, so one touch gives one sound and one phrase
				// even though the move and up events of the same gesture also reach this listener.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					imageView.startAnimation(sa);

					textView1.setVisibility(View.VISIBLE);
					textView1.startAnimation(tAnim1);

					my_clear.setVisibility(View.INVISIBLE);

					startRing();
					
					int count = strtxt.length;
					Random random = new Random();
					// nextInt(count) gives 0 to count-1, so with the 25 phrases i runs from 0 to
					// 24.
					int i = random.nextInt(count);
					if (i>=count || i<0) {
						i=(count-1);
					}
					String strs = strtxt[i];

					textView1.setText(strs);
					textView1.setTextColor(Color.RED);

					// The colour follows the index parity: i = 4 gives 4 % 2 = 0 and turns green,
					// while i = 7 gives 1 and stays red.
					i=i%2;
					if (i==0) {
						textView1.setTextColor(Color.GREEN);
					}
					
				}
				return true;//消息不会再被传播了
			}
		});

		new AD_SDK(SplashActivityZhong.this,"ca-app-pub-0000000000000000/0000000000");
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
		
		itoast = 1;

		textView1.clearAnimation();

		stopRing();
	}

	private void startMusicActivity(){
	}

	private void checkService() {
	}

	private void startRing(){
		// Any earlier player is stopped and released before a new one is made, so repeated touches
		// restart the sound instead of layering players.
		if (mRingPlayer != null) {
			mRingPlayer.stop();
			mRingPlayer.release();
			mRingPlayer = null;
		}
		mRingPlayer = MediaPlayer.create(this, R.raw.fotang_zhong);
		mRingPlayer.start();
	}

	private void stopRing(){
		if (mRingPlayer != null) {
			mRingPlayer.stop();
			mRingPlayer.release();
			mRingPlayer = null;
		}
	}

}
