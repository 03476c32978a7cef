/*
 * Shows a swipeable gallery of the image URIs passed in the intent, opening at the given position.
 * Each page is a PhotoView filled by Universal Image Loader. Tapping a photo or pressing back
 * finishes the activity with a slide-to-bottom exit animation.
 */
package com.solravel.member.activity.chat;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.widget.photoView.PhotoView;
import com.solravel.member.widget.photoView.PhotoViewAttacher;

import java.util.List;

public class ImagesActivity extends BaseActivity implements PhotoViewAttacher.OnPhotoTapListener {
    private ViewPager viewPager;
    private int selectPosition;
    private List<String> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        findViewById();
        // The adapter reads list in getCount, so the intent must be read before setAdapter, and
        // setCurrentItem comes after both.
        getIntentData();
        viewPager.setAdapter(new MAdapter());
        viewPager.setCurrentItem(selectPosition);
    }

    protected void findViewById() {
        viewPager = (ViewPager) findViewById(R.id.vp_images);
    }

    public void getIntentData() {
        if (getIntent() != null) {
            list = (List<String>) getIntent().getSerializableExtra("list");
            selectPosition = getIntent().getIntExtra("selectPosition", 0);
        }
    }

    /**
     * The same placeholder covers loading, an empty URI and a failure. EXIF orientation is applied
     * and decoded bitmaps are kept out of the memory cache. A new options object is built on every
     * call, which means once per page.
     */
    public DisplayImageOptions getDocImgOption() {
        DisplayImageOptions docImgOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.services_default_figure)
                .showImageForEmptyUri(R.drawable.services_default_figure)
                .showImageOnFail(R.drawable.services_default_figure)
                .considerExifParams(true)
                .cacheInMemory(false)
                .build();
        return docImgOptions;
    }

    class MAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page is a bare PhotoView returned as its own page object and later matched by
            // identity in isViewFromObject.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The activity receives every photo tap and closes on it.
            photoView.setOnPhotoTapListener(ImagesActivity.this);
            photoView.setBackgroundColor(getResources().getColor(R.color.trans));
            ImageLoader.getInstance().displayImage(list.get(position), photoView, getDocImgOption());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result=false;
        // Only the key-down of back is consumed, so the custom exit animation replaces the default
        // back handling; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishActivity();
            result=true;
        }else{
            result=super.onKeyDown(keyCode, event);
        }
        return result;
    }
    @Override
    public void onPhotoTap(View view, float x, float y) {
        finishActivity();
    }
    public void finishActivity(){
        finish();
        // overridePendingTransition is called right after finish() so that its pair of animations,
        // ending with the slide out to the bottom, replaces the default exit transition.
        overridePendingTransition(R.anim.animation_no, R.anim.slide_out_to_bottom);
    }
}
