/*
 * Shows a full-screen, swipeable preview of local images. A top popup bar holds the back button, a
 * page counter and a confirm button, and a bottom popup holds a check box that adds or removes the
 * current image in the selection map shared with ImageGridActivity. onCreate builds the pager,
 * inflates both popups, reads the intent extras and then wires the listeners; the popups are shown
 * only once the window has focus. Each page change syncs the check box to the shared map. Each
 * user toggle updates the map, selectCount and the confirm label, then posts an EventBus event.
 * Confirm returns a result to the caller while the chosen paths stay in the shared map.
 */
package com.solravel.member.activity.chat;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.utils.ImageLoaderTools;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.widget.CustomViewPager;
import com.solravel.member.widget.FButton;
import com.solravel.member.widget.photoView.PhotoView;
import com.ypy.eventbus.EventBus;

import java.util.List;

public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener{
    private PopupWindow popupWindow_title;
    private PopupWindow popupWindow_footer;
    private ViewPager mViewPager;
    private SamplePagerAdapter adapter;
    /**
     * Image paths to page through, in the caller's order; an index into it is the same as a pager
     * position and as selectPosition.
     */
    private List<String> list;
    /**
     * Index of the page currently shown; the check box listener reads it to know which path to add
     * or remove.
     */
    private int selectPosition;
    private ImageButton ib_back;
    private FButton btn_confirm;
    private CheckBox cb_img;
    /**
     * When it equals ImageGridActivity.ONLYSEE the footer with the check box is never shown, so
     * the preview is view-only.
     */
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise the framework rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The pager is the whole content view; the bar and the check box live in separate popup
        // windows laid over it.
        mViewPager = new CustomViewPager(this);
        setContentView(mViewPager);
        // The popups are inflated first because initView writes to tv_title, btn_confirm and
        // cb_img, which are created there.
        findViewById();
        initView();
        initListener();
    }
    protected void findViewById() {
        initPopupWindow();
    }
    protected void initView() {
        getIntentData();
        // The counter is one-based: selectPosition 2 in a list of 5 paths shows 3/5.
        tv_title.setText((selectPosition + 1) + "/" + list.size());
        btn_confirm.setText(getString(R.string.str_imgselect_prompt, selectCount, maxCount));
        setAdapter();
        // This must follow setAdapter, because a ViewPager without an adapter ignores the request.
        mViewPager.setCurrentItem(selectPosition);
        // The check box listener is attached only later in initListener, so setting the initial
        // state here does not count the image a second time.
        if(ImageGridActivity.map.get(list.get(selectPosition))!=null){
            cb_img.setChecked(true);
        }
    }
    public void getIntentData() {
        if(getIntent()!=null){
            list = (List<String>) getIntent().getSerializableExtra("list");
            // Missing extras fall back to the first page, no earlier selections and a limit of 8.
            selectPosition = getIntent().getIntExtra("selectPosition", 0);
            selectCount = getIntent().getIntExtra("selectCount", 0);
            maxCount = getIntent().getIntExtra("maxCount", 8);
            type = getIntent().getStringExtra("type");
        }
    }
    protected void initListener() {
        ib_back.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(new FragmentOnPageChangeListener());
        cb_img.setOnCheckedChangeListener(new MyCheckBoxChangeListener());
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The popups need the anchor's window token, which exists once the window has focus; this
        // runs on every focus change, and a popup that is already showing is not shown again.
        popupWindow_title.showAtLocation(mViewPager, Gravity.RIGHT | Gravity.TOP, 0, 0);
        if(!ImageGridActivity.ONLYSEE.equals(type)){
            popupWindow_footer.showAtLocation(mViewPager, Gravity.BOTTOM, 0, 0);
        }
    }
    public void initPopupWindow() {
        popupWindow_title = new PopupWindow(this);
        popupWindow_footer = new PopupWindow(this);
        RelativeLayout layout_title = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.showimg_popupwindow_title, null);
        ib_back = (ImageButton) layout_title.findViewById(R.id.ib_back);
        btn_confirm = (FButton) layout_title.findViewById(R.id.btn_confirm);
        tv_title = (TextView) layout_title.findViewById(R.id.tv_title);
        // Both popups span the full width and wrap their content height; onWindowFocusChanged
        // places the title at the top and the footer at the bottom.
        popupWindow_title.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow_title.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow_title.setContentView(layout_title);
        popupWindow_title.setBackgroundDrawable(new ColorDrawable(Color.red(R.color.transban)));
        RelativeLayout layout_footer = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.showimg_popupwindow_footer, null);
        popupWindow_footer.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow_footer.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow_footer.setContentView(layout_footer);
        popupWindow_footer.setBackgroundDrawable(new ColorDrawable(Color.red(R.color.transban)));
        cb_img = (CheckBox) layout_footer.findViewById(R.id.cb_img);
    }
    public void setAdapter() {
        adapter = new SamplePagerAdapter(list);
        mViewPager.setAdapter(adapter);
    }
    /**
     * Keeps the counter, selectPosition and the check box in step with the page now visible.
     */
    class FragmentOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int index) {
            tv_title.setText((index + 1) + "/" + list.size());
            selectPosition = index;
            // The listener is detached while the box is synced to the map; otherwise restoring the
            // state would add or remove the path and shift selectCount as if the user had tapped
            // it.
            cb_img.setOnCheckedChangeListener(null);
            if(ImageGridActivity.map.get(list.get(selectPosition))!=null){
                cb_img.setChecked(true);
            }else{
                cb_img.setChecked(false);
            }
            cb_img.setOnCheckedChangeListener(new MyCheckBoxChangeListener());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 1 is dragging and 2 is settling, while idle (0) leaves the flag unchanged, so
            // a drag followed by a release sets it to true and then to false.
            if (state == 1) {
                isScrolling = true;
            } else if (state == 2) {
                isScrolling = false;
            }
        }
    }
    /**
     * Builds each page from item_viewpager_image and hands its path to ImageLoaderTools, which
     * loads it into the page's PhotoView.
     */
    class SamplePagerAdapter extends PagerAdapter {
        private List<String> list;
        public SamplePagerAdapter(List<String> list) {
            this.list = list;
        }
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public View instantiateItem(final ViewGroup container, final int position) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_viewpager_image, null);
            final PhotoView photoView = (PhotoView) layout.findViewById(R.id.img_01);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setBackgroundColor(getResources().getColor(R.color.trans));
            String imgPath = list.get(position);
            ImageLoaderTools.getInstance(3, ImageLoaderTools.Type.LIFO).loadImage(imgPath, photoView);
            // The inflated layout is both added to the container and returned as the page object,
            // which is why isViewFromObject compares by identity.
            container.addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The check uses the size of the shared map, not selectCount.
                if(ImageGridActivity.map.size()==0){
                    ToastUtils.show(this, "请至少选择一张图片");
                    return;
                }
                // The result carries only the fillData marker; the caller reads the selection from
                // ImageGridActivity.map.
                Intent intent = new Intent(this,ImageGridActivity.class);
                intent.putExtra("info", "fillData");
                setResult(ChatActivity.IMAGE_FORRESULT_LIST, intent);
                finish();
                break;

            case R.id.ib_back:
                finish();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // The popups are dismissed before the activity is torn down, so their windows do not
        // outlive it.
        destoryPopupwindow();
        super.onDestroy();
    }
    public void destoryPopupwindow(){
        if(popupWindow_title!=null){
            popupWindow_title.dismiss();
            popupWindow_title = null;
        }
        if(popupWindow_footer!=null){
            popupWindow_footer.dismiss();
            popupWindow_footer = null;
        }
    }
    private boolean isScrolling = false;
    /**
     * Running count shown on the confirm button; it starts from the selectCount extra and moves by
     * one on each accepted toggle.
     */
    private int selectCount = 0;
    private int maxCount = 8;
    /**
     * Applies a user toggle of the check box to the path at selectPosition.
     */
    class MyCheckBoxChangeListener implements CheckBox.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The limit is the literal 8, not maxCount. Unchecking a box inside its own handler
            // does not run this handler again (a CompoundButton does not broadcast from within its
            // own listener), so selectCount stays at 8.
            if(isChecked && selectCount==8){
                Toast.makeText(ImagePreviewActivity.this, "最多只能选择8张图片", Toast.LENGTH_SHORT).show();
                buttonView.setChecked(false);
            }else{
                if(isChecked){
                    // The path is both key and value; a non-null entry is what marks an image as
                    // selected everywhere else in this class.
                    ImageGridActivity.map.put(list.get(selectPosition), list.get(selectPosition)) ;
                    selectCount++;
                }else{
                    ImageGridActivity.map.remove(list.get(selectPosition)) ;
                    selectCount--;
                }
                btn_confirm.setText(getString(R.string.str_imgselect_prompt, selectCount,maxCount));
                // Posts an Integer event on the default EventBus after each accepted change; a
                // rejected check posts nothing.
                EventBus.getDefault().post(119);
            }
        }
    }
}
