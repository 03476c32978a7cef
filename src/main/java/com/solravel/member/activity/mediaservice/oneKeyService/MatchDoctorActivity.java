/*
 * Hosts the quick-consultation match in a two-page ViewPager: page 0 runs the matching countdown
 * and page 1 shows the doctor who took the order. The launching intent's order model, price type,
 * sex, age, name and project id are copied into one Bundle that both fragments share. The
 * fragments call back through onFragmentEventArrval, which stores the matched doctor or a new
 * order model and switches pages. They can also call onFragmentCallActivityData, which hands the
 * stored doctor out again. The event bus subscription is registered after setup and removed in
 * onDestroy; it closes the screen on the video event.
 */
package com.solravel.member.activity.mediaservice.oneKeyService;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.activity.base.BaseFragment;
import com.solravel.member.adapter.FragmentPageAdapter;
import com.solravel.member.models.EventsModel;
import com.solravel.member.models.QuickServiceDoctorNumModel;
import com.solravel.member.models.SimpleDoctorModel;

import java.util.ArrayList;

/**
 * Description: 快速匹配的医生Activity
 */
public class MatchDoctorActivity extends BaseActivity implements View.OnClickListener, BaseFragment.IFragmentListener{
    /**
     * ViewPager page indexes, matching the order in which the fragments are added to the list.
     */
    private static final int PAGE_MATCH = 0;
    private static final int PAGE_MATCH_SUCCESS = 1;
    private String projectId;
    private QuickServiceDoctorNumModel quickServiceDoctorNumModel;
    private SimpleDoctorModel simpleDoctorModel;
    private int selectedPriceType;
    private int sex;
    private int age;
    private String name;
    private ViewPager mViewPager;

    private MatchDoctorFragment matchDoctorFragment;
    private MatchDoctorSuccessFragment matchDoctorSuccessFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_doctor);
        initIntentData();
        setViews();
        eventBus.register(this);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if(intent != null) {
            projectId = intent.getStringExtra("projectId");
            quickServiceDoctorNumModel = (QuickServiceDoctorNumModel)intent.getSerializableExtra("quickServiceDoctorNumModel");
            selectedPriceType = intent.getIntExtra("priceType", 0);
            age = intent.getIntExtra("age", 0);
            sex = intent.getIntExtra("sex", 1);
            name = intent.getStringExtra("name");
        }
    }

    /**
     * Called by the event bus on the main thread for any posted object; only one whose string form
     * equals EventsModel.EVENT_ON_VEDIO finishes the activity.
     */
    public void onEventMainThread(Object object) {
    	if(object != null && object.toString().equals(EventsModel.EVENT_ON_VEDIO)) {
    		finish();
    	}
    }

    private void setViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.quick_advisory);
        mViewPager = (ViewPager) findViewById(R.id.vp);
        mViewPager.setOffscreenPageLimit(2);

        ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>(2);
        Bundle bundle = new Bundle();
        bundle.putSerializable("quickServiceDoctorNumModel", quickServiceDoctorNumModel);
        bundle.putInt("priceType", selectedPriceType);
        bundle.putInt("sex", sex);
        bundle.putInt("age", age);
        bundle.putString("name", name);
        bundle.putString("projectId", projectId);

        matchDoctorFragment = new MatchDoctorFragment();
        // Both fragments get the same Bundle instance, so they start from identical arguments.
        matchDoctorFragment.setArguments(bundle);
        matchDoctorFragment.setIFragmentListener(this);
        matchDoctorSuccessFragment = new MatchDoctorSuccessFragment();
        matchDoctorSuccessFragment.setArguments(bundle);
        matchDoctorSuccessFragment.setIFragmentListener(this);
        
        fragmentList.add(matchDoctorFragment);
        fragmentList.add(matchDoctorSuccessFragment);

        mViewPager.setAdapter(new FragmentPageAdapter(fragmentList, getSupportFragmentManager()));
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * matchDoctorFragment is created in setViews during onCreate, so a back press goes through
     * quitMatchDoctor instead of the default behaviour. quitMatchDoctor cancels the order and
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if(matchDoctorFragment != null) {
            matchDoctorFragment.quitMatchDoctor();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onFragmentEventArrval(int eventId, Object dataInput) {
        switch(eventId) {
            // Restart request: the matching fragment gets the latest order model stored under
            // 10090, is brought to the front and begins a fresh countdown.
            case 10089:
                matchDoctorFragment.refreshQuickServiceOrderInfo(quickServiceDoctorNumModel);
                mViewPager.setCurrentItem(PAGE_MATCH);
                matchDoctorFragment.startMatch();
                break;
            case 10090:
                quickServiceDoctorNumModel = (QuickServiceDoctorNumModel)dataInput;
                break;
            case 12345:
                // Stored so that onFragmentCallActivityData can hand it out under 1090; the
                // success fragment then refreshes and its page is shown.
                simpleDoctorModel = (SimpleDoctorModel)dataInput;
                matchDoctorSuccessFragment.setData();
                mViewPager.setCurrentItem(PAGE_MATCH_SUCCESS);
                break;
            default:
                break;
        }
    }

    @Override
    public Object onFragmentCallActivityData(int eventId) {
        // Unknown ids return null.
        Object object = null;
        switch(eventId) {
            case 1090:
                object = simpleDoctorModel;
                break;
            default:
                break;
        }
        return object;
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }
}
