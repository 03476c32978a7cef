/*
 * Shows a grid of disease projects fetched from the server, with pull-down to reload. init binds
 * the views, wires the refresh listener and queues an automatic refresh that starts the first
 * request. Each refresh calls getProjectList, whose callback fills the adapter and reveals the
 * content areas. A CHOOSE_PROJECT ServiceEvent received while the fragment is resumed opens
 * AudioListActivity with that event's project.
 */
package com.solravel.member.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseFragment;
import com.solravel.member.activity.home.AudioListActivity;
import com.solravel.member.adapter.ProjectAdapter;
import com.solravel.member.events.ServiceEvent;
import com.solravel.member.models.BaseListModel;
import com.solravel.member.models.ProjectModel;
import com.solravel.member.utils.StartUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetListHelper;
import com.solravel.member.widget.listview.ScrollGridView;
import com.solravel.member.widget.pull.JScrollView;
import com.solravel.member.widget.pull.PullToRefreshBase;
import com.solravel.member.widget.pull.PullToRefreshScrollView;
import com.solravel.member.widget.view.AdviseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 找医生
 */
public class DoctorFragment extends BaseFragment {

    @Bind(R.id.gridView)
    ScrollGridView gridView;
    @Bind(R.id.pullToRefreshView)
    PullToRefreshScrollView pullToRefreshView;
    @Bind(R.id.adviseView)
    AdviseView adviseView;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.ll_content)
    LinearLayout ll_content;
    @Bind(R.id.ll_advise)
    LinearLayout ll_advise;
    private GetListHelper<ProjectModel> getProjectHelper;
    private List<ProjectModel> projectList = new ArrayList<>();
    private ProjectAdapter projectAdapter;

    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_doctor, container, false);
        // Binding must come before initViews, which dereferences the bound fields right away.
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    private void initViews() {
        tv_title.setText(getString(R.string.home_doctor));
        projectAdapter = new ProjectAdapter(mContext);
        gridView.setAdapter(projectAdapter);
        // Only pull-down is enabled; the request has no paging parameters, so there is nothing to
        // load past the first reply.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<JScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<JScrollView> refreshView) {
                // Empties the old list before refetching; onSuccess then replaces the reference
                // with the reply's list anyway.
                if (projectList != null && projectList.size() > 0) {
                    projectList.clear();
                }
                adviseView.setType(1);
                getProjectList();
            }
        });

        // Queued on the view so the first refresh starts after init has returned the root view,
        // not during inflation.
        pullToRefreshView.post(new Runnable() {
            @Override
            public void run() {
                pullToRefreshView.autoRefresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so ServiceEvents posted while this
        // fragment is paused do not reach it.
        eventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    /**
     * Called on the main thread for each ServiceEvent; only CHOOSE_PROJECT with a non-null project
     * acts, and every other type is ignored.
     */
    public void onEventMainThread(ServiceEvent serviceEvent) {
        int type = serviceEvent.type;
        ProjectModel projectModel = serviceEvent.projectModel;
        if (ServiceEvent.CHOOSE_PROJECT == type && projectModel != null) {//选择病种
            Bundle bundle = new Bundle();
            bundle.putSerializable("project", projectModel);
            // Put as an Integer boxed into Serializable; AudioListActivity reads it back with getInt.
            bundle.putSerializable("choose_type", 2);
            StartUtils.start(this, AudioListActivity.class, bundle);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which is why the request callbacks check pullToRefreshView
        // before touching any view.
        ButterKnife.unbind(this);
    }

    private void getProjectList() {
        // The helper is created once and reused by every later refresh, so one set of callbacks
        // serves all requests.
        if (getProjectHelper == null) {
            getProjectHelper = new GetListHelper<ProjectModel>(mContext, ProjectModel.class) {
                @Override
                public void onSuccess(BaseListModel<ProjectModel> baseListModel, JSONObject resultJson) {
                    // A reply that arrives after the view was destroyed has nothing to fill.
                    if (pullToRefreshView == null) {
                        return;
                    }
                    pullToRefreshView.onRefreshComplete();
                    // An empty or null reply leaves the adapter showing whatever it last held and
                    // keeps ll_advise in its prior visibility, while ll_content is shown either
                    // way.
                    projectList = baseListModel.data;
                    if (projectList != null && projectList.size() > 0) {
                        projectAdapter.changeDatas(projectList);
                        ll_advise.setVisibility(View.VISIBLE);
                    }
                    ll_content.setVisibility(View.VISIBLE);
                }

                @Override
                public void errCallBack(String errMsg) {
                    if (pullToRefreshView == null) {
                        return;
                    }
                    // Stops the refresh indicator so a failed request does not leave it spinning,
                    // then shows the server's message.
                    pullToRefreshView.onRefreshComplete();
                    ToastUtils.show(mContext, errMsg);
                }
            };
        }
        String url = "https://member.example/api/project/list";
        Map<String, String> params = new HashMap<>();
        // type is always sent as 0; this fragment has no other value for it.
        params.put("type", "0");
        getProjectHelper.excute(url, params);
    }
}
