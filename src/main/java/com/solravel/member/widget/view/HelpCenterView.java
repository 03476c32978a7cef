package com.solravel.member.widget.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseFragment;
import com.solravel.member.adapter.FragmentPageAdapter;
import com.solravel.member.fragments.HelpFragment;
import com.solravel.member.models.ChannelTypeListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Consult / help centre body: a row of tabs, one per channel type, over a pager whose pages are
 * the HelpFragments listing each channel's articles. A tap on a tab shows its page. The tab row is
 * hidden when there is only one channel.
 */
public class HelpCenterView extends LinearLayout {

    private Context context;
    private HorizontalScrollView hsv_tabs;
    private LinearLayout ll_tabs;
    private ViewPager vp_help;
    private FragmentManager fm;

    public HelpCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        // The layout's children are added to this view, which is why the lookups below find them.
        inflate(context, R.layout.view_help_center, this);
        hsv_tabs = (HorizontalScrollView) findViewById(R.id.hsv_tabs);
        ll_tabs = (LinearLayout) findViewById(R.id.ll_tabs);
        vp_help = (ViewPager) findViewById(R.id.vp_help);
        vp_help.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab colours in step when the page is changed by swiping.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The manager that the pages' fragments are added with; must be set before setData.
     */
    public void setFm(FragmentManager fm) {
        this.fm = fm;
    }

    /**
     * One tab and one HelpFragment page per channel, in list order; the first is shown. type is
     * the centre (1 consult, 3 help); each page takes its own type from its channel.
     */
    public void setData(List<ChannelTypeListModel> channels, int type) {
        // Tabs from an earlier call are dropped, and the pager gets a new adapter below, so
        // calling this again does not stack tabs.
        ll_tabs.removeAllViews();
        ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
        // 15 dp converted to pixels, used as the side padding of each tab.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics());
        for (int i = 0; i < channels.size(); i++) {
            // Captured as a final copy for the click listener.
            final int position = i;
            TextView tab = new TextView(context);
            tab.setText(channels.get(i).name);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The colour is also set directly, because the page listener does not fire
                    // when the tapped page is already shown.
                    vp_help.setCurrentItem(position);
                    selectTab(position);
                }
            });
            ll_tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            fragments.add(HelpFragment.getInstance(channels.get(i)));
        }
        // With a single channel, or none, the tab row is hidden and only the pager remains.
        hsv_tabs.setVisibility(channels.size() > 1 ? VISIBLE : GONE);
        // fm is used here, so setFm must have been called first.
        vp_help.setAdapter(new FragmentPageAdapter(fragments, fm));
        // A new adapter shows page 0 without reporting a page selection, so tab 0 is coloured
        // here. With no channels there is no tab, and nothing changes.
        selectTab(0);
    }

    /**
     * The tab of the page shown is in the main colour, the others grey.
     */
    private void selectTab(int position) {
        // Every child is cast to TextView, which holds because setData adds only TextViews to this
        // row.
        for (int i = 0; i < ll_tabs.getChildCount(); i++) {
            TextView tab = (TextView) ll_tabs.getChildAt(i);
            tab.setTextColor(getResources().getColor(i == position ? R.color.main_color : R.color.C13));
        }
    }
}
