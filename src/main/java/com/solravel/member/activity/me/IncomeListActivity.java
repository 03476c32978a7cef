/*
 * Shows the signed-in user's balance above a paged list of income entries fetched from the server.
 * setupViews configures the pull-to-refresh list for both directions and starts an automatic
 * refresh once the list is laid out. A pull down resets pageIndex to 1, a pull up advances it, and
 * both call getIncomeList. A single lazily created helper sends the request, and its callbacks
 * either replace or append the adapter rows, restore pageIndex on failure, and set the list mode
 * through setFooter so that pull-up is offered only while a full page came back.
 */
package com.solravel.member.activity.me;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.adapter.IncomeListAdapter;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.IncomeListModel;
import com.solravel.member.models.IncomeModel;
import com.solravel.member.utils.DeviceUtil;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;
import com.solravel.member.widget.pull.PullToRefreshBase;
import com.solravel.member.widget.pull.PullToRefreshListView;
import com.solravel.member.widget.view.NoContentView;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 佣金明细
 */
public class IncomeListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {


    @Bind(R.id.tv_banlance)
    TextView tv_banlance;
    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;


    private IncomeListAdapter mIncomeListAdapter;
    private NoContentView noContentView;
    private GetBaseHelper<IncomeListModel> getListHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_list);

        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        initTitle(R.string.str_revenuedetails);

        // The balance line is filled only when a user model is present; otherwise the layout's own
        // text stays.
        if (application.getUserModel() != null) {
            tv_banlance.setText(getResources().getString(R.string.price_with_value,DeviceUtil.formatFeeFloat(application.getUserModel().balance)));
        }

        noContentView = new NoContentView(mContext);
        noContentView.setTitle(R.string.no_income);


        // BOTH allows pull-down refresh and pull-up loading; setFooter later narrows this to
        // PULL_FROM_START after a short page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(this);


        mIncomeListAdapter = new IncomeListAdapter(mContext);

        pullToRefreshListView.setAdapter(mIncomeListAdapter);
        // Posting defers autoRefresh until after the current setup pass, running it from the
        // view's message queue.
        pullToRefreshListView.post(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.autoRefresh();
            }
        });

    }

    private void getIncomeList() {
        // The helper and its callbacks are built once and reused for every page; they read
        // pageIndex when a response arrives, not when the request was sent.
        if (getListHelper == null) {
            getListHelper = new GetBaseHelper<IncomeListModel>(mContext, IncomeListModel.class) {

                @Override
                public void errCallBack(String errMsg) {
                    pullToRefreshListView.onRefreshComplete();
                    // The page was not loaded: a later pull-up asks for it again.
                    if(pageIndex>1){
                        pageIndex--;
                    }
                    ToastUtils.show(mContext,errMsg);
                }

                @Override
                public void onSuccess(BaseModel<IncomeListModel> baseModel, JSONObject jsonObject) throws FileNotFoundException {

                    pullToRefreshListView.onRefreshComplete();
                    IncomeListModel data = baseModel.data;
                    if(data!=null){
                        List<IncomeModel> list = data.list;
                        if(list!=null&&list.size()>0){
                            // Page 1 replaces the rows, as after a pull-down; any later page is
                            // appended to what is shown.
                            if(pageIndex==1){
                                mIncomeListAdapter.changeDatas(list);
                            }else {
                                mIncomeListAdapter.addDatas(list);
                            }
                        }else{
                            // An empty later page keeps the rows already shown; only an empty
                            // first page clears them and switches to the no-content view.
                            if(pageIndex==1){
                                mIncomeListAdapter.changeDatas(list);
                                pullToRefreshListView.setEmptyView(noContentView);
                            }
                        }
                        // With pageSize 10, a page of 10 rows keeps pull-up enabled, while 7 rows,
                        // or a null list counted as 0, means the last page was reached.
                        setFooter(list == null ? 0 : list.size());
                    }else if(pageIndex>1){
                        // The page was not loaded: a later pull-up asks for it again.
                        pageIndex--;
                    }

                }
            };
        }
        String url = "https://app.health-service.example/api/income/docincomes";
        HashMap<String, String> params = new HashMap<>();

        // All values travel as strings; page_index and page_size are taken from the current
        // pageIndex and pageSize.
        params.put("access_token",getToken());
        params.put("resource","2");
        params.put("page_index",pageIndex+"");
        params.put("page_size",pageSize+"");

        getListHelper.excute(url, params);
    }

    private void setFooter(int size){
        if(size<pageSize){
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }else{
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        getIncomeList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // pageIndex is advanced before the request is sent; the failure paths in the helper undo
        // this step.
        pageIndex++;
        getIncomeList();
    }
}
