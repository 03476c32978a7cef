/*
 * Shows a paged list of doctors for a consultation service, filtered by values that arrive as
 * event-bus events. initViews reads the intent extras, sets up the list and its header, then posts
 * an automatic refresh; pull-down reloads page 1 and pull-up loads the next page, both through
 * getAudioList. The filter fields are shared state: onEventMainThread writes them and clearList
 * starts a new load, while getAudioList reads them into each request. The single GetBaseHelper's
 * callbacks read pageIndex when the response arrives, so they fill or extend the adapter for
 * whatever page is current at that moment.
 */
package com.solravel.member.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.activity.doctor.DoctorDetailActivity;
import com.solravel.member.adapter.DoctorInfoAdapter;
import com.solravel.member.events.IAdapterEventsListener;
import com.solravel.member.events.ServiceEvent;
import com.solravel.member.events.ShowEvent;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.DoctorListModel;
import com.solravel.member.models.DoctorModel;
import com.solravel.member.models.ProjectModel;
import com.solravel.member.utils.StringUtil;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;
import com.solravel.member.widget.pull.PullToRefreshBase;
import com.solravel.member.widget.pull.PullToRefreshListView;
import com.solravel.member.widget.view.AdviseView;
import com.solravel.member.widget.view.ChooseView;
import com.solravel.member.widget.view.NoContentView;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AudioListActivity extends BaseActivity implements IAdapterEventsListener {
    @Bind(R.id.chooseView)
    ChooseView chooseView;
    @Bind(R.id.lv_pro_doctor)
    PullToRefreshListView lv_pro_doctor;
    @Bind(R.id.trans)
    View trans;

    private DoctorInfoAdapter doctorInfoAdapter;
    private GetBaseHelper<DoctorListModel> getListHelper;
    /**
     * 1 and 2 are the only values getAudioList checks: 2 switches the endpoint and adds name and
     * coordinates, 1 adds the online filter.
     */
    private int chooseType = 1;
    /**
     * 3 and 7 are the only values that pick a title in initViews; getAudioList sends the value in
     * every request.
     */
    private int service_id = 3;
    private ProjectModel projectModel;
    /**
     * Filter values start empty, and empty strings are still sent as request parameters.
     */
    private String project_id = "";
    private String online = "";
    private String title_id = "";
    private String project_name = "";
    private String doc_name = "";
    private String province = "";
    private String city = "";
    /**
     * The header holds the AdviseView and is added to the list only when a project was passed in.
     */
    LinearLayout llHeadView;
    NoContentView noContentView;
    AdviseView adviseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Stays disabled until the first successful response calls setEnable(true).
        chooseView.setEnable(false);
        noContentView = new NoContentView(mContext);
        doctorInfoAdapter = new DoctorInfoAdapter(mContext, this);
        Bundle bundle = getIntent().getExtras();
        llHeadView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_audio_list, null);
        adviseView = (AdviseView) llHeadView.findViewById(R.id.adviseView);
        adviseView.setType(2);
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without service_id sets 0 and
            // neither title branch below applies.
            service_id = bundle.getInt("service_id");
            chooseType = bundle.getInt("choose_type");
            chooseView.setService_id(service_id);
            projectModel = (ProjectModel) bundle.getSerializable("project");
            // With a project the list gets adapter type 1, both pull directions and the header;
            // without one it gets type 2 and pull-down only.
            if (projectModel != null) {
                project_id = projectModel.id;
                chooseView.setProject_id(project_id);
                project_name = projectModel.name;
                initTitle(project_name + getString(R.string.str_doctor));
                doctorInfoAdapter.setType(1);
                lv_pro_doctor.setMode(PullToRefreshBase.Mode.BOTH);
                lv_pro_doctor.getRefreshableView().addHeaderView(llHeadView);
            } else {
                doctorInfoAdapter.setType(2);
                lv_pro_doctor.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            chooseView.setChooseType(chooseType);
        }
        // When service_id is 3 or 7, this title replaces the project-based title set above.
        if (service_id == 3) {
            initTitle(R.string.audio_consultation);
        } else if (service_id == 7) {
            initTitle(R.string.video_consultation);
        }
        lv_pro_doctor.setAdapter(doctorInfoAdapter);
        lv_pro_doctor.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 makes onSuccess replace the adapter data instead of
                // appending to it.
                pageIndex = 1;
                getAudioList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex++;
                getAudioList();
            }
        });

        // Posting makes autoRefresh run on a later pass of the main thread, after this setup has
        // finished.
        lv_pro_doctor.post(new Runnable() {
            @Override
            public void run() {
                lv_pro_doctor.autoRefresh();
            }
        });
    }

    private void getAudioList() {
        // Created once and reused, so every request shares the same callbacks.
        if (getListHelper == null) {
            getListHelper = new GetBaseHelper<DoctorListModel>(mContext, DoctorListModel.class) {
                @Override
                public void onSuccess(BaseModel<DoctorListModel> baseModel, JSONObject jsonObject) throws FileNotFoundException {
                    // Both callbacks end the refresh indicator so the list can be pulled again.
                    lv_pro_doctor.onRefreshComplete();
                    chooseView.setEnable(true);
                    //接口回调
                    DoctorListModel doctorListModel = baseModel.data;
                    if (doctorListModel != null) {
                        List<DoctorModel> doctorModelList = doctorListModel.list;
                        if (doctorModelList != null && doctorModelList.size() > 0) {
                            // Page 1 replaces the rows; any later page is appended to them.
                            if (pageIndex == 1) {
                                doctorInfoAdapter.changeDatas(doctorModelList);
                            } else {
                                doctorInfoAdapter.addDatas(doctorModelList);
                            }
                        } else {
                            // An empty later page leaves the rows already shown and adds no empty
                            // view.
                            if (pageIndex == 1) {
                                lv_pro_doctor.setEmptyView(noContentView);
                            }
                        }
                        // A null list counts as 0, which is below pageSize; when baseModel.data
                        // itself is null, neither the footer nor the empty view changes.
                        setFooter(doctorModelList == null ? 0 : doctorModelList.size());
                    }
                }

                @Override
                public void errCallBack(String errMsg) {
                    lv_pro_doctor.onRefreshComplete();
                    ToastUtils.show(mContext, errMsg);
                }
            };
        }
        // Default endpoint; chooseType 2 swaps in the doctor list endpoint below.
        String url = "https://member.example/api/service/video-doctor-list";
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", getToken());
        params.put("pageindex", pageIndex + "");
        params.put("pagesize", pageSize + "");
        params.put("service_id", service_id + "");
        params.put("project_id", project_id);
        params.put("title_id", title_id + "");
        params.put("province", province);
        params.put("city", city);
        // A chooseType other than 1 or 2 sends neither the name and coordinates nor online.
        if (chooseType == 2) {
            url = "https://member.example/api/doctor/list";
            params.put("name", doc_name);
            params.put("latitude", latitude + "");
            params.put("longitude", longitude + "");
        } else if (chooseType == 1) {
            params.put("online", online + "");
        }
        getListHelper.excute(url, params);
    }

    //加载更多
    private void setFooter(int size) {
        // Only lists opened with a project change their pull mode here; for example, with pageSize
        // 10, a page of 7 turns off pull-up and a page of 10 keeps it on.
        if (projectModel != null) {
            if (size < pageSize) {
                lv_pro_doctor.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                lv_pro_doctor.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    @Override
    public void onAdapterEventsArrival(int eventId, int position, Object dataInput) {
        switch (eventId) {
            case 1:
                DoctorModel doctorModel = (DoctorModel) dataInput;
                Intent intent = new Intent(this, DoctorDetailActivity.class);
                intent.putExtra("doctorId", doctorModel.id);
                intent.putExtra("project_id", doctorModel.projects_id);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribed only while resumed, so filter events are handled only in that window.
        eventBus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    /**
     * Each case stores the chosen id in its filter field and reloads from page 1 through
     * clearList.
     */
    public void onEventMainThread(ServiceEvent serviceEvent) {
        int type = serviceEvent.type;
        String id = serviceEvent.id;
        switch (type) {
            case ServiceEvent.PROJECT_CHOOSE:
                project_id = id;
                clearList();
                break;
            case ServiceEvent.TITLE_CHOOSE:
                title_id = id;
                clearList();
                break;
            case ServiceEvent.STATUS_CHOOSE:
                online = id;
                clearList();
                break;
            case ServiceEvent.SERVICE_CHOOSE:
                service_id = StringUtil.toInt(id);
                clearList();
                break;
            case ServiceEvent.PROVINCE_CHOOSE:
                province = id;
                // A province equal to the str_city1 string means no province filter; picking a
                // province clears the city, and picking a city clears the province, so only one of
                // the two is ever non-empty.
                if (getString(R.string.str_city1).equals(province)) {
                    province = "";
                }
                city = "";
                clearList();
                break;
            case ServiceEvent.CITY_CHOOSE:
                city = id;
                province = "";
                clearList();
                break;
        }
    }

    /**
     * Shows or hides the trans view; other event types are ignored.
     */
    public void onEventMainThread(ShowEvent showEvent) {
        int type = showEvent.type;
        switch (type) {
            case ShowEvent.TRANS_HIDE:
                trans.setVisibility(View.GONE);
                break;
            case ShowEvent.TRANS_SHOW:
                trans.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Removes the empty view, empties the adapter and limits the list to pull-down before posting
     * a new refresh, so the next response starts from a blank list.
     */
    private void clearList() {
        lv_pro_doctor.setEmptyView(null);
        noContentView.setVisibility(View.GONE);
        if (doctorInfoAdapter != null) {
            doctorInfoAdapter.changeDatas(null);
            lv_pro_doctor.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        lv_pro_doctor.post(new Runnable() {
            @Override
            public void run() {
                lv_pro_doctor.autoRefresh();
            }
        });
    }
}
