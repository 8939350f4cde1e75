/*
 * Runs a screen whose main button plays a nine-second rising animation and whose three other
 * buttons open RblogActivity with different extras. Tapping my_clear hides all four buttons, shows
 * the large image and the small image, and starts tAnim1 on the small one. The animation's end
 * listener restores the buttons, hides both images again and shows a toast, unless onDestroy has
 * already set itoast to 1. The back button just finishes the activity.
 */
package me.melnevik.foge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import me.melnevik.foge.R;
import me.melnevik.foge.utils.ToastUtils;
import me.melnevik.foge.utils.binding.Bind;

public class SplashActivityXuYuan extends BaseActivity {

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

	TranslateAnimation tAnim1;

	int itoast = 0 ;//销毁后置1，动画结束时不再提示

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splashxuyuan);

		// Both images start hidden. Only the my_clear handler shows them and only the animation
		// end hides them again, so these lines set the resting state that the end listener returns
		// to.
		imageView1.setVisibility(View.GONE);
		imageView.setVisibility(View.INVISIBLE);

		itoast = 0;

		my_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		my_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				imageView1.setVisibility(View.VISIBLE);
				// tAnim1 is built later in onCreate than this listener. It is assigned before
				// onCreate returns, and clicks are delivered only after that, so it is set by the
				// time this runs.
				imageView1.startAnimation(tAnim1);

				my_clear.setVisibility(View.INVISIBLE);
				my_clearin.setVisibility(View.INVISIBLE);
				my_clearH.setVisibility(View.INVISIBLE);
				my_clearQ.setVisibility(View.INVISIBLE);//點擊版隱藏

				imageView.setVisibility(View.VISIBLE);
			}
		});

		my_clearin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// The three RblogActivity buttons differ only in the type extra (1, 3 or 5); blogb
				// is 3 for all of them.
				Intent intent = new Intent(SplashActivityXuYuan.this,RblogActivity.class);
				intent.putExtra("blogb",3);
				intent.putExtra("type",1);
				startActivity(intent);

			}
		});

		my_clearH.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SplashActivityXuYuan.this,RblogActivity.class);
				intent.putExtra("blogb",3);
				intent.putExtra("type",3);
				startActivity(intent);

			}
		});
		my_clearQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SplashActivityXuYuan.this,RblogActivity.class);
				intent.putExtra("blogb",3);
				intent.putExtra("type",5);
				startActivity(intent);

			}
		});

		// Y moves from 0 to -1 times the parent's height while X stays fixed, so with a parent
		// 1920 px tall the image ends 1920 px above where it started.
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
				imageView1.setVisibility(View.GONE);

				my_clear.setVisibility(View.VISIBLE);
				my_clearin.setVisibility(View.VISIBLE);
				my_clearH.setVisibility(View.VISIBLE);
				my_clearQ.setVisibility(View.VISIBLE);

				imageView.setVisibility(View.INVISIBLE);
				
				if (itoast==0) {
					ToastUtils.show("愿所盼皆所得，所愿皆所期！\uD83D\uDE4F");
				} 
			}
		});

		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

				}
				return true;//消息不会再被传播了
			}
		});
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
		
		// This is set before clearAnimation because clearing a running animation ends it and calls
		// onAnimationEnd. The flag keeps that call from showing the toast after the screen is
		// gone.
		itoast = 1;
		
		imageView1.clearAnimation();
	}

	private void startMusicActivity(){
	}

	private void checkService() {
	}

}
