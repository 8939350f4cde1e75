/*
 * Shows a swipeable, zoomable full-screen gallery whose file names come from UtilDataPic instead
 * of the page number. The Intent supplies start index, page count, titles, a path prefix and
 * itype. itype picks between the zct() and zct2() name arrays for every page. The toolbar title
 * shows "position/count" and adds a title only when the list has one for that index. A shared
 * Handler hides the toolbar 2 s after start and 2 s after each finger lift, and any touch shows it
 * again.
 */
package me.melnevik.muyu.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import me.melnevik.muyu.R;
import me.melnevik.muyu.utils.UtilDataPic;

public class ViewPagerActivityPic extends BaseActivity {
    private ViewPager mPager;
    public int m_position;
    /**
     * Read once in onCreate; 0 selects UtilDataPic.zct() and any other value selects zct2() for
     * every page.
     */
    int itype;

    RelativeLayout rel;
    TextView texttitle;
    ArrayList<String> arraytitle;
    Toolbar m_Toolbar;
    Handler m_handle;
    Runnable hideToolbar;

    /**
     * Page count from the Intent; getCount returns it, so positions passed to instantiateItem run
     * from 0 to lenth - 1 and must be valid indexes into the chosen name array.
     */
    public int lenth = 0;
    public int init_position = 0;

    /**
     * Prefix that each page's file name is appended to.
     */
    public String pathimg="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        texttitle = findViewById(R.id.toolbar_title_pic);
        texttitle.setText("");
        m_Toolbar=findViewById(R.id.toolbar);

        m_Toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewPagerActivityPic.this.finish();
            }
        });


        hideToolbar = new Runnable() {
            @Override
            public void run() {
                m_Toolbar.setVisibility(View.GONE);
            }
        };
        setTitle("");
        m_handle=new Handler();
        // First hide, 2 s after creation; dispatchTouchEvent schedules the later ones.
        m_handle.postDelayed(hideToolbar,2000);


        // Casting to Integer and unboxing means a missing extra throws here.
        init_position = (Integer) getIntent().getSerializableExtra("music_list_type");
        lenth = (Integer) getIntent().getSerializableExtra("lenth");
        arraytitle = getIntent().getExtras().getStringArrayList("LIST_KEYk");
        // getInt falls back to 0 when the extra is absent, which selects zct().
        itype = getIntent().getExtras().getInt("itype");

        texttitle.setText((init_position + 1) + "/" + lenth);
        try {
            String strtitle = (init_position + 1) + "/" + lenth;
            // Size check: with three titles and init_position 4, the title reads just "5/" plus
            // the count; the catch still covers a null list.
            if (init_position < arraytitle.size()) {
                strtitle = strtitle + " " + arraytitle.get(init_position);
            }
            texttitle.setText(strtitle);
        } catch (Exception e) {
        }

        pathimg = (String) getIntent().getSerializableExtra("pathimg");

        mPager = findViewById(R.id.pager);
        // 15 dp of spacing between pages in pixels, e.g. 45 px at density 3.0.
        int pageMargin = (int) (getResources().getDisplayMetrics().density * 15);
        mPager.setPageMargin(pageMargin);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                m_position = position;
                texttitle.setText((m_position + 1) + "/" + lenth);
                try {
                    String strtitle = (m_position + 1) + "/" + lenth;
                    if (m_position < arraytitle.size()) {
                    	strtitle = strtitle + " " + arraytitle.get(m_position);
                    }
                    texttitle.setText(strtitle);
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return lenth;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Views serve as their own page keys, matching what instantiateItem returns.
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView view = new PhotoView(ViewPagerActivityPic.this);
                view.enable();
                view.setBackgroundColor(Color.BLACK);
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                // The placeholder's level sweeps 0 to 10000 each 800 ms with no end; it runs until
                // load success, load failure or detach cancels it.
                final ObjectAnimator anim = ObjectAnimator.ofInt(view, "ImageLevel", 0, 10000);
                anim.setDuration(800);
                anim.setRepeatCount(ValueAnimator.INFINITE);
                anim.start();
                // Detaching a page, as destroyItem does, cancels its animator so off-screen pages
                // stop animating.
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        anim.cancel();
                    }
                });

				String stridx = "";
				// Position indexes straight into the chosen array, so position 2 with itype 0
				// loads pathimg + zct()[2].
				if (itype == 0) {
	                stridx = UtilDataPic.zct()[position];
				}else {
					stridx = UtilDataPic.zct2()[position];
				}
                String strimg = pathimg + stridx;
                Glide.with(ViewPagerActivityPic.this).load(strimg).dontAnimate().
                        placeholder(R.drawable.fg_loading).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        anim.cancel();
                        // Returning false leaves the failure handling to Glide after the spinner
                        // is stopped.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        anim.cancel();
                        // Returning false lets Glide show the loaded drawable in the view.
                        return false;
                    }
                }).into(view);

                container.addView(view);
                return view;
            }

        });

        // Runs after the adapter is set, so the requested start page exists.
        mPager.setCurrentItem(init_position);

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // The event is handled by the views first, so paging and zoom work as usual.
        boolean b = super.dispatchTouchEvent(event);
        // Cancels the pending hide so the toolbar stays up during a touch.
        m_handle.removeCallbacks(hideToolbar);
        m_Toolbar.setVisibility(View.VISIBLE);
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // ACTION_UP marks the last finger lifting, so the toolbar hides 2 s after the gesture
            // ends.
            m_handle.postDelayed(hideToolbar,2000);
        }
        return b;
    }

}
