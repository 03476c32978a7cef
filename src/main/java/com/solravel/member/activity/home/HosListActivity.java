/*
 * Shows a paged list of hospitals filtered by province, city, project, mode and level, with filter
 * changes arriving as event-bus events. initViews sets up the list and posts an automatic refresh;
 * pull-down reloads page 1 and pull-up loads the next page, both through getHosList. The filter
 * fields are shared between onEventMainThread, which writes them and calls clearList, and
 * getHosList, which sends them all in each request. An empty first page with a province filter, or
 * with a city filter on the first try, calls chooseHosView.setAll instead of showing the empty
 * view.
 */
package com.solravel.member.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.adapter.HosInfoAdapter;
import com.solravel.member.events.HosEvent;
import com.solravel.member.events.ShowEvent;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.HosListModel;
import com.solravel.member.models.HosModel;
import com.solravel.member.utils.Constants;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;
import com.solravel.member.widget.pull.PullToRefreshBase;
import com.solravel.member.widget.pull.PullToRefreshListView;
import com.solravel.member.widget.view.ChooseHosView;
import com.solravel.member.widget.view.NoContentView;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HosListActivity extends BaseActivity {
    @Bind(R.id.chooseHosView)
    ChooseHosView chooseHosView;
    @Bind(R.id.lv_hos)
    PullToRefreshListView lv_hos;
    @Bind(R.id.trans)
    View trans;

    private HosInfoAdapter hosInfoAdapter;
    private GetBaseHelper<HosListModel> getListHelper;
    /**
     * Empty strings mean no filter and are still sent as parameters.
     */
    private String province = "";
    private String city = "";
    private String mode = "";
    private String level = "";
    private String project_id="";
    NoContentView noContentView;
    /**
     * Stays true until the first empty-page fallback to setAll, after which an empty page for a
     * city filter shows the empty view instead.
     */
    private boolean isFirst=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hos_list);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        initTitle(R.string.hos_list);
        // Stays disabled until the first successful response enables it.
        chooseHosView.setEnable(false);
        noContentView=new NoContentView(mContext);
        hosInfoAdapter = new HosInfoAdapter(mContext);
        noContentView.setTitle(R.string.no_hospital);
        chooseHosView.setChooseType();
        lv_hos.setAdapter(hosInfoAdapter);
        lv_hos.setMode(PullToRefreshBase.Mode.BOTH);
        lv_hos.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 1 makes onSuccess replace the rows rather than append.
                pageIndex = 1;
                getHosList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex++;
                getHosList();
            }
        });
        // Posting defers autoRefresh until a later pass of the main thread, after setup.
        lv_hos.post(new Runnable() {
            @Override
            public void run() {
                lv_hos.autoRefresh();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Filter and show events are handled only between onResume and onPause.
        eventBus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }
    private void getHosList() {
        if (getListHelper == null) {
            // Built once; its callbacks read pageIndex when the response arrives.
            getListHelper = new GetBaseHelper<HosListModel>(mContext, HosListModel.class) {
                @Override
                public void onSuccess(BaseModel<HosListModel> baseModel, JSONObject jsonObject) throws FileNotFoundException {
                    lv_hos.onRefreshComplete();
                    chooseHosView.setEnable(true);
                    //接口回调
                    HosListModel hosListModel = baseModel.data;
                    if (hosListModel != null) {
                        List<HosModel> hosModelList = hosListModel.list;
                        if (hosModelList != null && hosModelList.size() > 0) {
                            if (pageIndex == 1) {
                                hosInfoAdapter.changeDatas(hosModelList);
                            } else {
                                hosInfoAdapter.addDatas(hosModelList);
                            }
                        } else {
                            // Example: province "" and city set, first try: the test is false, so
                            // a page-1 result calls setAll and clears isFirst; the same city
                            // filter later shows the empty view. Any non-empty province always
                            // takes the setAll branch on an empty page 1.
                            if (TextUtils.isEmpty(province)&&(TextUtils.isEmpty(city)||!isFirst)) {
                                if(pageIndex==1){
                                    lv_hos.setEmptyView(noContentView);
                                }
                            }else if(pageIndex==1){
                                // Only an empty first page falls back to the whole country; an
                                // empty later page just ends the list.
                                chooseHosView.setAll();
                                isFirst=false;
                            }
                        }
                        // A null list counts as 0 and turns off pull-up; when data is null nothing
                        // changes.
                        setFooter(hosModelList == null ? 0 : hosModelList.size());
                    }
                }

                @Override
                public void errCallBack(String errMsg) {
                    // A failed pull-up asks for the same page again next time.
                    if (pageIndex > 1) {
                        // Page 1 is never decremented, so pageIndex stays at least 1.
                        pageIndex--;
                    }
                    lv_hos.onRefreshComplete();
                    ToastUtils.show(mContext, errMsg);
                }
            };
        }
        String url = "https://member.example/api/hospital/list";
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", getToken());
        params.put("pageindex", pageIndex + "");
        params.put("pagesize", pageSize + "");
        params.put("mode", mode);
        params.put("level", level);
        params.put("province", province);
        params.put("project_id",project_id);
        params.put("city", city);
        getListHelper.excute(url, params);
    }

    private void setFooter(int size) {
        // With pageSize 10, a page of 10 keeps pull-up on, while a page of 4 means no more pages,
        // so only pull-down remains.
        if (size < pageSize) {
            lv_hos.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            lv_hos.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * Each case stores the chosen value and reloads from page 1 through clearList.
     */
    public void onEventMainThread(HosEvent hosEvent) {
        int type = hosEvent.type;
        String msg = hosEvent.msg;
        switch (type) {
            case HosEvent.PROVINCE_CHOOSE:
                province = msg;
                // The str_city1 string means no province filter; choosing a province clears the
                // city, and choosing a city clears the province, so only one is sent non-empty.
                if(getString(R.string.str_city1).equals(province)){
                    province="";
                }
                city="";
                clearList();
                break;
            case HosEvent.CITY_CHOOSE:
                city = msg;
                province="";
                clearList();
                break;
            case HosEvent.PROJECT_CHOOSE:
                project_id=msg;
                clearList();
                break;
            case HosEvent.MODE_CHOOSE:
                mode = msg;
                // The first entry of Constants.hospital_mode means any mode, so it is sent as
                // empty.
                if(Constants.hospital_mode[0].equals(mode)){
                    mode="";
                }
                clearList();
                break;
            case HosEvent.LEVEL_CHOOSE:
                level = msg;
                // The str_level string means any level, so it is sent as empty.
                if(getString(R.string.str_level).equals(level)){
                    level="";
                }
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
     * Removes the empty view, empties the adapter and limits the list to pull-down, then posts a
     * refresh so the next response starts from a blank list.
     */
    private void clearList() {
        lv_hos.setEmptyView(null);
        noContentView.setVisibility(View.GONE);
        if (hosInfoAdapter != null) {
            hosInfoAdapter.changeDatas(null);
            lv_hos.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        lv_hos.post(new Runnable() {
            @Override
            public void run() {
                lv_hos.autoRefresh();
            }
        });
    }
}
