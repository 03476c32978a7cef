/*
 * Shows one order's details in a pull-to-refresh scroll view. The order id and type come from
 * intent extras, and each pull-down fetches the order from one of two detail endpoints, chosen by
 * type. One lazily built helper handles the responses. On success, initModel spreads the model
 * over the header, suggestion, patient, doctor and praise views and the content container is
 * shown. On failure, the refresh ends and the error is shown. The first fetch starts from an
 * autoRefresh posted to the scroll view.
 */
package com.solravel.member.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.DoctorModel;
import com.solravel.member.models.MedicineModel;
import com.solravel.member.models.OrderDetailModel;
import com.solravel.member.models.PatientModel;
import com.solravel.member.models.VideoCommentModel;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;
import com.solravel.member.widget.pull.JScrollView;
import com.solravel.member.widget.pull.PullToRefreshBase;
import com.solravel.member.widget.pull.PullToRefreshScrollView;
import com.solravel.member.widget.view.DoctorInfoView;
import com.solravel.member.widget.view.NoContentView;
import com.solravel.member.widget.view.OrderHeaderView;
import com.solravel.member.widget.view.PatientView;
import com.solravel.member.widget.view.PraiseView;
import com.solravel.member.widget.view.SuggestView;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {
    @Bind(R.id.headerView)        OrderHeaderView headerView;
    @Bind(R.id.doctorView)        DoctorInfoView doctorView;
    @Bind(R.id.suggestView)        SuggestView suggestView;
    @Bind(R.id.praiseView)        PraiseView praiseView;
    @Bind(R.id.patientView)        PatientView patientView;
    @Bind(R.id.pullToRefreshView)        PullToRefreshScrollView pullToRefreshView;
    @Bind(R.id.ll_content)        LinearLayout ll_content;
    private NoContentView noContentView;

    /**
     * These defaults stay when the intent has no extras; type 0 selects the video endpoint.
     */
    private String order_id="";
    private int type=0;
    private GetBaseHelper<OrderDetailModel> getDetailHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews(){
        initTitle(R.string.str_orderDetail);
        noContentView=new NoContentView(mContext);
        Bundle mBundle=getIntent().getExtras();
        if(mBundle!=null){
            order_id=mBundle.getString("order_id");
            // getInt gives 0 when the extra is absent, so only an explicit 6 switches to the voice
            // endpoint.
            type=mBundle.getInt("type");
        }
        // Only pull-down is enabled, since the screen shows a single record with no paging.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<JScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<JScrollView> refreshView) {
                getOrderDetail();
            }
        });
        // Posting defers the autoRefresh until after onCreate returns, on a later pass of the main
        // thread's queue.
        pullToRefreshView.post(new Runnable() {
            @Override
            public void run() {
                pullToRefreshView.autoRefresh();
            }
        });

    }
    //获取订单详情
    private void getOrderDetail(){
        if(getDetailHelper==null){
            getDetailHelper=new GetBaseHelper<OrderDetailModel>(mContext,OrderDetailModel.class){
                @Override
                public void onSuccess(BaseModel<OrderDetailModel> model, JSONObject res) throws FileNotFoundException {
                    pullToRefreshView.onRefreshComplete();
                    OrderDetailModel orderDetailModel=model.data;
                    if(orderDetailModel!=null){
                        initModel(orderDetailModel);
                    }
                    // The content container is shown on every successful response, even when data
                    // is null; in that case the views keep whatever they last held.
                    ll_content.setVisibility(View.VISIBLE);
                }
                @Override
                public void errCallBack(String err) {
                    pullToRefreshView.onRefreshComplete();
                    ToastUtils.show(context,err);
                }
            };
        }
        // Every type other than 6 uses this video details endpoint.
        String url="https://portal.clinic.example/api/video/details";
        //type为6时查询语音订单详情
        if(type==6){
            url="https://portal.clinic.example/api/voice/details";
        }
        Map<String,String> params=new HashMap<>();
        params.put("access_token",getToken());
        params.put("order_id",order_id);
        getDetailHelper.excute(url,params);
    }
    /**
     * A section is filled only when its part of the model is present. An empty medicine_content,
     * an empty or null medicine list, or a missing patient or doctor leaves that view untouched,
     * so a refresh keeps its earlier values. The header and praise views are always given data,
     * the praise view even when video_comment is null.
     */
    private void initModel(OrderDetailModel orderDetailModel){
        //头部
        headerView.setData(orderDetailModel);
        PatientModel patientModel=orderDetailModel.patient;
        VideoCommentModel videoCommentModel=orderDetailModel.video_comment;
        List<MedicineModel> medicineList=orderDetailModel.medicine;
        DoctorModel doctorModel=orderDetailModel.doctor;
        String content=orderDetailModel.medicine_content;
        if(!TextUtils.isEmpty(content)){
            suggestView.setContent(content);
        }
        if(medicineList!=null&&medicineList.size()>0){
            suggestView.setData(medicineList);
        }
        if(patientModel!=null){
            patientView.setData(patientModel);
        }
        if(doctorModel!=null){
            doctorView.setData(doctorModel);
        }
        praiseView.setData(videoCommentModel);
    }
}
