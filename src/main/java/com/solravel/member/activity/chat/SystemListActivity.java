/*
 * Shows a paged, pull-to-refresh list of system messages and marks them all read whenever the
 * screen stops. Pulling down resets to page 1 and replaces the rows, while pulling up asks for the
 * next page and appends it. After each successful load, setFooter turns pull-up off when a page
 * comes back short. Both requests send the access token and the type, and each of their helpers is
 * created once and reused.
 */
package com.solravel.member.activity.chat;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.adapter.SystemMsgAdapter;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.SystemListModel;
import com.solravel.member.models.SystemMsgModel;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;
import com.solravel.member.utils.httphelper.SimpleHelper;
import com.solravel.member.widget.pull.PullToRefreshBase;
import com.solravel.member.widget.pull.PullToRefreshListView;
import com.solravel.member.widget.view.NoContentView;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SystemListActivity extends BaseActivity {
    @Bind(R.id.lv_system_msg)
    PullToRefreshListView lv_system_msg;
    NoContentView noContentView;
    private SystemMsgAdapter systemMsgAdapter;

    /**
     * Sent as the type parameter by both the list request and the all-read request.
     */
    private int type = 4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_list);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        initTitle(R.string.system_msg);
        // Set as the list's empty view only after an empty first page.
        noContentView = new NoContentView(mContext);
        noContentView.setTitle(R.string.no_system_msg);
        // Both pull directions start enabled; setFooter may later narrow this to pull-down only.
        lv_system_msg.setMode(PullToRefreshBase.Mode.BOTH);
        lv_system_msg.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                getSystemMsg();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The index is incremented before the request; a failed request rolls it back, so
                // the next pull-up asks for the same page again.
                pageIndex++;
                getSystemMsg();
            }
        });
        systemMsgAdapter = new SystemMsgAdapter(mContext);
        lv_system_msg.setAdapter(systemMsgAdapter);
        // Posted to the list's queue so the refresh starts after the view has been attached and
        // laid out.
        lv_system_msg.post(new Runnable() {
            @Override
            public void run() {
                lv_system_msg.autoRefresh();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, including when the user moves to another screen, not only when the
        // activity finishes.
        putAllRead();
    }
    private SimpleHelper putAllReadHelper;
    private void putAllRead(){
        if (putAllReadHelper == null){
            // A success needs no handling here; only errors are reported, with a toast.
            putAllReadHelper = new SimpleHelper(mContext) {
                @Override
                public void rightCallBack(JSONObject resultJson) throws Exception {
                }

                @Override
                public void errCallBack(String errMsg) {
                    ToastUtils.show(SystemListActivity.this.mContext, errMsg);
                }
            };
        }
        String url = "https://member.clinic.example/api/information/all-read";

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", getToken());
        params.put("type", "" + type);
        putAllReadHelper.excute(url, params);
    }

    private GetBaseHelper<SystemListModel> getListHelper;
    private void getSystemMsg() {
        if (getListHelper == null){
            getListHelper = new GetBaseHelper<SystemListModel>(mContext, SystemListModel.class) {
                @Override
                public void onSuccess(BaseModel<SystemListModel> baseModel, JSONObject jsonObject) throws FileNotFoundException {
                    // The refresh indicator is stopped first, so it ends even when data is null;
                    // in that case the rows and the pull mode stay as they were.
                    lv_system_msg.onRefreshComplete();
                    SystemListModel systemListModel = baseModel.data;
                    if (systemListModel != null){
                        List<SystemMsgModel> msgList = systemListModel.list;
                        if (msgList != null && msgList.size() > 0){
                            // Page 1 replaces the rows and later pages are appended.
                            if (pageIndex == 1){
                                systemMsgAdapter.changeDatas(msgList);
                            }else {
                                systemMsgAdapter.addDatas(msgList);
                            }
                        }else {
                            // An empty later page leaves the existing rows in place; only an empty
                            // first page clears them and shows the empty view.
                            if (pageIndex == 1){
                                systemMsgAdapter.changeDatas(msgList);
                                lv_system_msg.setEmptyView(noContentView);
                            }
                        }
                        // A null list counts as zero items, which turns pull-up off.
                        setFooter(msgList == null ? 0 : msgList.size());
                    }
                }

                @Override
                public void errCallBack(String errMsg) {
                    lv_system_msg.onRefreshComplete();
                    // A failed first page is not rolled back, so the index never drops below 1.
                    if (pageIndex > 1){
                        pageIndex--;
                    }
                    ToastUtils.show(SystemListActivity.this.mContext, errMsg);
                }
            };
        }
        String url = "https://member.clinic.example/api/information/list";

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", getToken());
        params.put("type", "" + type);
        // pageIndex is the value the refresh callbacks set just before calling this method.
        params.put("pageindex", "" + pageIndex);
        params.put("pagesize", "" + pageSize);
        getListHelper.excute(url, params);
    }
    /**
     * For example, with a page size of 10, a page of 7 items switches to pull-down only, while a
     * page of 10 keeps pull-up on because more rows may follow.
     */
    private void setFooter(int size){
        if (size < pageSize){
            lv_system_msg.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }else {
            lv_system_msg.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }
}
