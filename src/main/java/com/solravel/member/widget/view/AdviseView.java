/*
 * Shows an auto-advancing image banner in a ViewPager, with one dot per ad. setType takes the ad
 * list cached in BaseApplication for that type, or fetches it over HTTP, caches it and then builds
 * the pages. initData pads the pages with a copy of the last ad at the front and of the first at
 * the back. onPageSelected and onPageScrollStateChanged turn a landing on either copy into a
 * silent jump to the real page. A Runnable and a Handler advance the pager every time ms, pausing
 * while the user drags or right after a drag ends.
 */
package com.solravel.member.widget.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.models.AdviseModel;
import com.solravel.member.models.BaseListModel;
import com.solravel.member.utils.DeviceUtil;
import com.solravel.member.utils.SystemUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetListHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdviseView extends FrameLayout implements ViewPager.OnPageChangeListener{
    /**
     * Backs the adapter: getCount is its size, and instantiateItem adds these same view instances
     * to the pager.
     */
    private List<View> imageViews = new ArrayList<>();
    private ViewPagerAdapter adapter;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.ll_dot)
    LinearLayout ll_dot;
    @Bind(R.id.ll_advise)
    FrameLayout frameLayout_advise;
    private ImageView[] iv_dots;
    /**
     * Interval in ms between auto-advances. The first post in initData uses the value held before
     * the call (5000 by default); later posts use 2000.
     */
    private int time = 5000;
    /**
     * Pager index in the padded list. onPageSelected sets it and moves the two boundary copies to
     * their real pages.
     */
    private int currentPosition = 0;
    /**
     * True while the user drags (state 1), which stops the Handler from advancing the page.
     */
    private boolean isScrolling = false;
    /**
     * Set by initData. It makes setData shift the start page by one, past the leading copy, and
     * makes onPageSelected remap the boundaries.
     */
    private boolean isCycle = false;
    private boolean isWheel = false;
    /**
     * Time of the last drag end or auto-advance. The Runnable waits unless more than time - 500 ms
     * have passed since then.
     */
    private long releaseTime = 0;
    private int WHEEL = 100;
    private int WHEEL_WAIT = 101;
    private Context context;
    private AdviseOnClickListener adviseOnClickListener;
    private GetListHelper<AdviseModel> bannerListHelper;
    private List<String> adsMessages;//公告
    private List<View> viewList = new ArrayList<>();
    private int screenWidth;
    private int type = 1;
    private List<AdviseModel> adviseModelList = new ArrayList<>();

    public AdviseView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AdviseView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public AdviseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     *
     * @param type 广告类型
     */
    public void setType(int type){
        // Only types 1, 2 and 3 pick a cached list; any other value keeps the current
        // adviseModelList but is still sent as the type parameter if a fetch follows.
        this.type = type;
        switch (type){
            case 1:
                adviseModelList = BaseApplication.getInstance().getAdviseList_1();
                break;
            case 2:
                adviseModelList = BaseApplication.getInstance().getAdviseList_2();
                break;
            case 3:
                adviseModelList = BaseApplication.getInstance().getAdviseList_3();
                break;
        }
        // Clears the old pages and dots so initData does not append to them on a second call.
        if(viewList != null && viewList.size() > 0){
            viewList.clear();
            ll_dot.removeAllViews();
        }
        // A null or empty cache triggers a fetch. Pages are built only when it returns a non-empty
        // list.
        if(adviseModelList == null || adviseModelList.size() == 0){
            getBannerList();
        }else{
            initData(adviseModelList);
        }
    }

    private void initViews() {
        // The layout must be inflated before ButterKnife.bind, since the bound fields are looked
        // up in the inflated views.
        inflate(context, R.layout.view_advise, this);
        ButterKnife.bind(this);
        setFocusable(true);
        screenWidth = DeviceUtil.getScreenWidth(context);
    }

    private void getBannerList() {
        // The helper is built once and reused by later fetches. Its callbacks read the current
        // type and context.
        if(bannerListHelper == null){
            bannerListHelper = new GetListHelper<AdviseModel>(context,AdviseModel.class) {
                @Override
                public void onSuccess(BaseListModel<AdviseModel> baseListModel, JSONObject resultJson) {
                    if(baseListModel != null){
                        adviseModelList = baseListModel.data;
                        // An empty or null result caches nothing and builds no pages, so the
                        // banner stays as it was.
                        if(adviseModelList != null && adviseModelList.size() > 0){
                            if(type == 1){
                                BaseApplication.getInstance().setAdviseList_1(adviseModelList);
                            }else if(type == 2){
                                BaseApplication.getInstance().setAdviseList_2(adviseModelList);
                            }else if(type == 3){
                                BaseApplication.getInstance().setAdviseList_3(adviseModelList);
                            }
                            initData(adviseModelList);
                        }
                    }
                }

                @Override
                public void errCallBack(String errMsg) {
                    ToastUtils.show(context,errMsg);
                }
            };
        }

        String url = "https://api.example/api/advertisement/list";
        Map<String,String> params = new HashMap<>();
        params.put("type",""+type);
        bannerListHelper.excute(url,params);
    }

    /**
     * The list must be non-empty, since it indexes size - 1. For ads A, B and C, viewList becomes
     * [C, A, B, C, A], which is 5 pages.
     */
    public void initData(List<AdviseModel> adviseModelList) {

        int size = adviseModelList.size();

        // the last image is prepended and the first appended so the pager can wrap around
        viewList.add(SystemUtils.getImageView(context, adviseModelList.get(size-1).image_url));

        for (int i = 0; i < size; i++) {
            String url = adviseModelList.get(i).image_url;
            ImageView imageView = SystemUtils.getImageView(context, url);
            viewList.add(imageView);
        }

        viewList.add(SystemUtils.getImageView(context, adviseModelList.get(0).image_url));
        isCycle = true;
        // A listener with an empty body is passed, so each page still gets a click handler in
        // instantiateItem.
        setData(viewList, adviseModelList, new AdviseOnClickListener() {
            @Override
            public void onImageClick(String http_url) {
            }
        }, 0);
        isWheel = true;
        // Three pages means a single ad ([A, A, A]), so the dots are hidden and auto-advance is
        // turned off.
        if (viewList.size() == 3) {
            ll_dot.setVisibility(GONE);
            isWheel = false;
        } else {
            ll_dot.setVisibility(VISIBLE);
        }

        // The Runnable is posted with the current time before setTime changes it, so only later
        // posts use 2000 ms.
        handler.postDelayed(runnable, time);
        setTime(2000);
    }

    public void setData(List<View> views, List<AdviseModel> list,
                             AdviseOnClickListener listener, int showPosition) {
        this.adviseOnClickListener = listener;

        if (adsMessages != null) {
            // 说明有公告信息
            adsMessages.clear();
            adsMessages = getAdsMessages();
        }

        // An empty list hides the whole banner frame instead of showing an empty pager.
        if (views.size() == 0) {
            frameLayout_advise.setVisibility(GONE);
        } else {
            if (imageViews.size() != 0) {
                imageViews.clear();
            }

            for (View item : views) {
                imageViews.add(item);
            }

            int size = views.size();
            // The two padding copies get no dot: 5 pages give 3 dots.
            if (size > 2) {
                addDot(size - 2);
            }

            adapter = new ViewPagerAdapter();
            // Marks dot 0 as selected, which replaces the images addDot just set.
            setIndicator(0);

            viewPager.setOffscreenPageLimit(1);
            viewPager.setOnPageChangeListener(this);
            viewPager.setAdapter(adapter);
            // An out-of-range start falls back to 0. In cycle mode it then becomes 1, the first
            // real page.
            if (showPosition < 0 || showPosition >= views.size()) {
                showPosition = 0;
            }
            if (isCycle) {
                showPosition = showPosition + 1;
            }
            viewPager.setCurrentItem(showPosition);
        }
    }


    /**
     * Builds the dot views and adds them to ll_dot. All dots share one LayoutParams with 10 px
     * margins and are capped at 20 px.
     */
    private void addDot(int size) {
        iv_dots = new ImageView[size];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = 10;
        lp.setMargins(margin, margin, margin, margin);

        for (int i = 0; i < iv_dots.length; i++) {
            ImageView iv_page = new ImageView(context);
            iv_page.setLayoutParams(lp);
            iv_page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int image_size = 20;
            iv_page.setMaxWidth(image_size);
            iv_page.setMaxHeight(image_size);
            iv_dots[i] = iv_page;
            if (i == 0) {
                iv_dots[i].setImageResource(R.drawable.icon_point);
            } else {
                iv_dots[i].setImageResource(R.drawable.icon_point_pre);
            }
            ll_dot.addView(iv_page);
        }
    }


    public List<String> getAdsMessages() {
        return adsMessages;
    }

    public void setAdsMessages(List<String> adsMessages) {
        this.adsMessages = adsMessages;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void refreshData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Reuses the prebuilt view for each position instead of creating one. A click maps pager
         * index p to ad p - 1, so page 1 opens ad 0.
         */
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            ImageView v = (ImageView) imageViews.get(position);
            if (adviseOnClickListener != null) {
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        adviseOnClickListener.onImageClick(
                                adviseModelList.get(currentPosition - 1).http_url);
                    }

                });
            }
            container.addView(v);
            return v;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged, called by refreshData, destroy and recreate
         * every page.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        // ViewPager states: 1 is dragging, 0 is idle and 2 is settling. Only dragging sets the
        // flag.
        if (state == 1) {
            isScrolling = true;
        } else {
            if (state == 0) {
                // When scrolling stops, the release time is recorded. The pager then jumps without
                // animation to currentPosition, which moves a boundary copy to its real page.
                releaseTime = System.currentTimeMillis();
                if(viewPager != null){
                    viewPager.setCurrentItem(currentPosition, false);
                }
            }
            isScrolling = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int page) {
        // With 5 pages, max is 4: page 0 becomes 3 (the real C), page 4 becomes 1 (the real A),
        // and the selected dot is currentPosition - 1.
        int max = imageViews.size() - 1;

        currentPosition = page;
        if (isCycle) {
            if (page == 0) {
                currentPosition = max - 1;
            } else if (page == max) {
                currentPosition = 1;
            }
            page = currentPosition - 1;
        }

        setIndicator(page);
    }

    public interface AdviseOnClickListener {
        void onImageClick(String http_url);
    }

    private void setIndicator(int selectedPosition) {
        int size = iv_dots.length;
        for (int i = 0; i < size; i++) {
            if (i == selectedPosition) {
                iv_dots[i].setImageResource(R.drawable.icon_point_pre);
            } else {
                iv_dots[i].setImageResource(R.drawable.icon_point);
            }
        }
    }


    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The context must be an Activity, since it is cast to one. No message is sent once
            // that Activity is finishing or auto-advance is off, which ends the cycle.
            if (context != null && !((Activity) context).isFinishing() &&
                    isWheel) {
                long now = System.currentTimeMillis();
                // With time 2000 and a release 1000 ms ago, 1000 > 1500 is false, so it sends
                // WHEEL_WAIT, which waits another full interval.
                if (now - releaseTime > time - 500) {
                    handler.sendEmptyMessage(WHEEL);
                } else {
                    handler.sendEmptyMessage(WHEEL_WAIT);
                }
            }
        }
    };

    /**
     * Created without a Looper argument, so it runs on the thread that built the view. It reposts
     * the Runnable after each message, which keeps the cycle going.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHEEL &&
                    imageViews.size() != 0
                    && viewPager != null && viewPager.getAdapter() != null) {
                if (!isScrolling) {
                    int max = imageViews.size() + 1;
                    // With 5 pages and currentPosition 3, this moves to page 4 with animation.
                    // onPageSelected maps that copy to 1, and the idle state then jumps there
                    // silently.
                    int position = (currentPosition + 1) % imageViews.size();
                    viewPager.setCurrentItem(position, true);

                    if (position == max) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                // The release time is reset even when a drag skipped the advance, so the next
                // check waits a full interval.
                releaseTime = System.currentTimeMillis();
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, time);

            } else if (msg.what == WHEEL_WAIT &&
                    imageViews.size() != 0) {
                // Waiting only reposts the Runnable and leaves the page unchanged.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, time);
            }

        }
    };

}
