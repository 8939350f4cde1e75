/*
 * Shows a swipeable, zoomable full-screen gallery. The launching Intent supplies the start index,
 * page count, optional titles and a path prefix, and each page gets a PhotoView that Glide loads
 * from prefix + index + ".jpg". The toolbar title shows "position/count" plus that page's title,
 * refreshed on every page change. One Handler and Runnable, created in onCreate, hide the toolbar
 * 2 s after start and 2 s after each finger lift. dispatchTouchEvent shows the toolbar again on
 * any touch.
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

public class ViewPagerActivity extends BaseActivity {
    private ViewPager mPager;
    /**
     * Last page reported by onPageSelected; only that callback writes it.
     */
    public int m_position;

    RelativeLayout rel;
    TextView texttitle;
    ArrayList<String> arraytitle;
    Toolbar m_Toolbar;
    Handler m_handle;
    Runnable hideToolbar;

    /**
     * Page count from the Intent; the adapter returns it from getCount, so pages run from 0 to
     * lenth - 1.
     */
    public int lenth = 0;
    public int init_position = 0;

    /**
     * Prefix joined directly with the page index, with no separator added.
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
                ViewPagerActivity.this.finish();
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
        // The first hide is scheduled here; later ones are scheduled by dispatchTouchEvent.
        m_handle.postDelayed(hideToolbar,2000);


        // Unboxing casts: if either extra is missing, this line throws before the pager is built.
        init_position = (Integer) getIntent().getSerializableExtra("music_list_type");
        lenth = (Integer) getIntent().getSerializableExtra("lenth");
        arraytitle = getIntent().getExtras().getStringArrayList("LIST_KEYk");

        // The bare counter is set first so it survives if the title lookup throws; with
        // init_position 2 and lenth 5 it reads "3/5", then "3/5 " plus the title when one exists.
        texttitle.setText((init_position + 1) + "/" + lenth);
        // Catches a missing title list or an index past its end, leaving the bare counter in
        // place.
        try {
            String strtitle = (init_position + 1) + "/" + lenth;
            strtitle = strtitle + " " + arraytitle.get(init_position);
            texttitle.setText(strtitle);
        } catch (Exception e) {
        }

        pathimg = (String) getIntent().getSerializableExtra("pathimg");

        mPager = findViewById(R.id.pager);
        // A 15 dp gap between pages, converted to pixels: at density 2.0 that is 30 px.
        int pageMargin = (int) (getResources().getDisplayMetrics().density * 15);
        mPager.setPageMargin(pageMargin);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                m_position = position;
                texttitle.setText((m_position + 1) + "/" + lenth);
                try {
                    String strtitle = (m_position + 1) + "/" + lenth;
                    strtitle = strtitle + " " + arraytitle.get(m_position);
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
                // Each page's view is also the key returned by instantiateItem, so identity
                // comparison is enough.
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView view = new PhotoView(ViewPagerActivity.this);
                view.enable();
                view.setBackgroundColor(Color.BLACK);
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                // Cycles the drawable level from 0 to 10000 every 800 ms, endlessly, while the
                // placeholder is shown; every exit path below cancels it.
                final ObjectAnimator anim = ObjectAnimator.ofInt(view, "ImageLevel", 0, 10000);
                anim.setDuration(800);
                anim.setRepeatCount(ValueAnimator.INFINITE);
                anim.start();
                // Cancels the endless animator once the page leaves the window, such as after
                // destroyItem removes it.
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        anim.cancel();
                    }
                });

                // Page 3 with prefix P loads P + "3.jpg", so files must be named by zero-based
                // index.
                String strimg = pathimg + position + ".jpg";
                Glide.with(ViewPagerActivity.this).load(strimg).dontAnimate().
                        placeholder(R.drawable.fg_loading).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        anim.cancel();
                        // Returning false lets Glide go on with its own failure handling after the
                        // spinner is stopped.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        anim.cancel();
                        // Returning false lets Glide put the loaded image into the view itself.
                        return false;
                    }
                }).into(view);

                container.addView(view);
                return view;
            }

        });

        // Jumps to the page the caller asked for, after the adapter is set so that the index
        // exists.
        mPager.setCurrentItem(init_position);

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // The event goes to the views first, so toolbar handling never blocks paging or zoom.
        boolean b = super.dispatchTouchEvent(event);
        // Drops any pending hide so the toolbar stays visible while a finger is down.
        m_handle.removeCallbacks(hideToolbar);
        m_Toolbar.setVisibility(View.VISIBLE);
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // Re-arms the hide only when the last finger lifts, so it vanishes 2 s after the
            // gesture ends.
            m_handle.postDelayed(hideToolbar,2000);
        }
        return b;
    }

}
