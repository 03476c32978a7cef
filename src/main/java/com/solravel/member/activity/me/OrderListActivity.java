/*
 * Lists the user's orders page by page in a pull-to-refresh list. Pull-down sets pageIndex to 1
 * and replaces the adapter's rows, and pull-up advances pageIndex and appends. Both go through
 * getOrderList, which reuses one lazily built helper whose callbacks read pageIndex when the
 * response arrives. After each successful response, setFooter keeps pull-up only while pages come
 * back full. The first load starts from an autoRefresh posted to the list.
 */
package com.solravel.member.activity.me;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.adapter.OrderListAdapter;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.OrderListModel;
import com.solravel.member.models.OrderModel;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;
import com.solravel.member.widget.pull.PullToRefreshBase;
import com.solravel.member.widget.pull.PullToRefreshListView;
import com.solravel.member.widget.view.NoContentView;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderListActivity extends BaseActivity {
    @Bind(R.id.pullToRefreshListView)        PullToRefreshListView pullToRefreshListView;
    private OrderListAdapter orderListAdapter;
    private GetBaseHelper<OrderListModel> orderListHelper;
    private NoContentView noContentView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews(){
        initTitle(R.string.str_order_manage);
        noContentView=new NoContentView(mContext);
        noContentView.setTitle(R.string.no_order);
        orderListAdapter=new OrderListAdapter(mContext);
        pullToRefreshListView.setAdapter(orderListAdapter);
        // Both directions start enabled; setFooter may drop pull-up once a response arrives.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex=1;
                getOrderList();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex++;
                getOrderList();
            }
        });
        // Posting defers the autoRefresh until after onCreate returns, on a later pass of the main
        // thread's queue.
        pullToRefreshListView.post(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.autoRefresh();
            }
        });
    }
    //获取订单列表
    private void getOrderList(){
        if(orderListHelper==null){
            orderListHelper=new GetBaseHelper<OrderListModel>(mContext,OrderListModel.class){
                @Override
                public void onSuccess(BaseModel<OrderListModel> model, JSONObject res) throws FileNotFoundException {
                    pullToRefreshListView.onRefreshComplete();
                    OrderListModel orderLModel=model.data;
                    if(orderLModel==null){
                        // The page was not loaded: a later pull-up asks for it again.
                        if(pageIndex>1){
                            pageIndex--;
                        }
                        return;
                    }
                    List<OrderModel> orderList=orderLModel.list;
                    if(orderList!=null&&orderList.size()>0){
                        // When userModel is set, the number of orders in this response is stored
                        // on it as a string; a page of 4 rows gives "4".
                        if(userModel!=null){
                            userModel.order_counts=String.valueOf(orderList.size());
                        }
                        if(pageIndex==1){
                            orderListAdapter.changeDatas(orderList);
                        }else{
                            orderListAdapter.addDatas(orderList);
                        }
                    }else if(pageIndex==1){
                        // Page 1 with no rows clears the adapter and shows the no-order view. An
                        // empty later page changes no rows, but pageIndex stays advanced.
                        orderListAdapter.changeDatas(orderList);
                        pullToRefreshListView.setEmptyView(noContentView);
                    }
                    // A null list counts as size 0, which turns pull-up off.
                    setFooter(orderList==null?0:orderList.size());
                }
                @Override
                public void errCallBack(String err) {
                    pullToRefreshListView.onRefreshComplete();
                    // The page was not loaded: a later pull-up asks for it again.
                    if(pageIndex>1){
                        pageIndex--;
                    }
                    ToastUtils.show(mContext,err);
                }
            };
        }
        String url="https://portal.clinic.example/api/order/list";
        Map<String,String> params=new HashMap<>();
        // Pages are numbered from 1, and pagesize asks for pages of the size setFooter compares
        // against.
        params.put("pageindex",""+pageIndex);
        params.put("pagesize",""+pageSize);
        params.put("access_token",getToken());
        orderListHelper.excute(url,params);
    }
    //设置列表底部
    private void setFooter(int size) {
        // A page shorter than pageSize is taken as the last one. If pageSize were 10, a page of 6
        // rows leaves only pull-down, while 10 rows keeps pull-up for the next page.
        if(size<pageSize){
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }else {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }
}
