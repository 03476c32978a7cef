/*
 * Shows the doctors the user follows as a paged, pull-to-refresh list loaded from a remote
 * endpoint. Pull-down sets pageIndex to 1 and replaces the rows. Pull-up advances pageIndex and
 * appends. Both go through getDoctorList, which reuses one lazily built helper whose callbacks
 * update the adapter, the local doctorModelList mirror and the list's pull mode. The activity
 * registers with the event bus in onCreate and unregisters in onDestroy, so a CARE_DOCTOR
 * ServiceEvent can remove a row by position while the screen is alive. Tapping a row opens the
 * doctor detail screen when the doctor's publish state allows it.
 */
package com.solravel.member.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.activity.doctor.DoctorDetailActivity;
import com.solravel.member.adapter.DoctorInfoAdapter;
import com.solravel.member.events.IAdapterEventsListener;
import com.solravel.member.events.ServiceEvent;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.DoctorListModel;
import com.solravel.member.models.DoctorModel;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;
import com.solravel.member.widget.pull.PullToRefreshBase;
import com.solravel.member.widget.pull.PullToRefreshListView;
import com.solravel.member.widget.view.NoContentView;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyFavoriteActivity extends BaseActivity implements IAdapterEventsListener {
    static final int REQUEST_CODE=291;
    @Bind(R.id.lv_doctor)    PullToRefreshListView lv_doctor;
    private DoctorInfoAdapter doctorInfoAdapter;
    private GetBaseHelper<DoctorListModel> getDocListHelper;
    private NoContentView noContentView;
    /**
     * Holds the same rows as the adapter, in the same order, so a position carried by a
     * ServiceEvent picks out the same doctor; onSuccess and onEventMainThread keep the two in
     * step.
     */
    private List<DoctorModel> doctorModelList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_list);
        ButterKnife.bind(this);
        // Registration comes before any ServiceEvent can be delivered, and onDestroy undoes it so
        // the bus stops calling onEventMainThread on a finished activity.
        eventBus.register(this);
        initViews();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
    private void initViews(){
        initTitle(R.string.my_care_doctor);
        noContentView=new NoContentView(mContext);
        noContentView.setTitle(R.string.no_doctor);
        // Both directions start enabled; after each successful response setFooter may narrow this
        // to pull-down only.
        lv_doctor.setMode(PullToRefreshBase.Mode.BOTH);
        lv_doctor.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉
                pageIndex=1;
                getDoctorList();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉
                pageIndex++;
                getDoctorList();
            }
        });
        // Passing this as the listener makes the adapter report row events to
        // onAdapterEventsArrival.
        doctorInfoAdapter=new DoctorInfoAdapter(mContext,this);
        lv_doctor.setAdapter(doctorInfoAdapter);
        lv_doctor.autoRefresh();
    }
    //获取医生列表
    private void getDoctorList(){
        // The helper is built once and reused, and its callbacks read the pageIndex field when the
        // response arrives, not the value it had when the request was sent.
        if(getDocListHelper==null){
            getDocListHelper=new GetBaseHelper<DoctorListModel>(mContext,DoctorListModel.class){
                @Override
                public void onSuccess(BaseModel<DoctorListModel> model, JSONObject res) throws FileNotFoundException {
                    lv_doctor.onRefreshComplete();
                    DoctorListModel docListModel=model.data;
                    if(docListModel==null){
                        // The page was not loaded: a later pull-up asks for it again.
                        if(pageIndex>1){
                            pageIndex--;
                        }
                        return;
                    }
                    List<DoctorModel> pageDoctorList=docListModel.list;
                    // For a non-empty page, page 1 clears the mirror and replaces the adapter
                    // rows, and later pages append to both; e.g. 10 rows on page 3 follow the 20
                    // rows already held, giving 30.
                    if(pageDoctorList!=null&&pageDoctorList.size()>0){
                        if(pageIndex==1){
                            doctorModelList.clear();
                        }
                        doctorModelList.addAll(pageDoctorList);
                        if(pageIndex==1){
                            doctorInfoAdapter.changeDatas(pageDoctorList);
                        }else {
                            doctorInfoAdapter.addDatas(pageDoctorList);
                        }
                    }else if(pageIndex==1){
                        // An empty first page empties the mirror list and the adapter too.
                        doctorModelList.clear();
                        doctorInfoAdapter.changeDatas(doctorModelList);
                        lv_doctor.setEmptyView(noContentView);
                    }
                    // A null list counts as size 0, so it turns pull-up off. An empty page after
                    // the first changes no rows, but pageIndex stays advanced.
                    setFooter(pageDoctorList==null?0:pageDoctorList.size());
                }

                @Override
                public void errCallBack(String err) {
                    lv_doctor.onRefreshComplete();
                    // The page was not loaded: a later pull-up asks for it again.
                    if(pageIndex>1){
                        pageIndex--;
                    }
                    ToastUtils.show(mContext,err);
                }
            };
        }
        String url="https://portal.clinic.example/api/attention/doctor-list";
        Map<String,String> params=new HashMap<>();
        // Pages are numbered from 1, the value the pull-down path sets.
        params.put("pageindex",""+pageIndex);
        params.put("access_token",getToken());
        params.put("pagesize",""+pageSize);
        getDocListHelper.excute(url,params);
    }
    //设置列表底部
    private void setFooter(int size) {
        // A page shorter than pageSize is taken as the last one. If pageSize were 10, a page of 7
        // rows leaves only pull-down, while 10 rows keeps pull-up for the next page.
        if(size<pageSize){
            lv_doctor.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }else {
            lv_doctor.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }
    @Override
    public void onAdapterEventsArrival(int eventId, int index, Object dataInput) {
        switch (eventId){
            // Event 1 is a row tap; dataInput is taken to be the tapped DoctorModel and index its row
            // position.
            case 1:
                // The cast fails if the adapter sends anything other than a DoctorModel for this
                // event.
                DoctorModel doctorModel= (DoctorModel) dataInput;
                int state=doctorModel.publish;
                //仅15、20状态可以跳转
                if(state!=15&&state!=20){
                    ToastUtils.show(mContext,R.string.doc_change_info);
                    return;
                }
                Intent doctorDetailIntent=new Intent(mContext,DoctorDetailActivity.class);
                doctorDetailIntent.putExtra("doctorId",doctorModel.id);
                doctorDetailIntent.putExtra("project_id",doctorModel.projects_id);
                // The row position is passed on together with the ids; onEventMainThread removes
                // rows by a position that indexes doctorModelList.
                doctorDetailIntent.putExtra("position",index);
                startActivity(doctorDetailIntent);
                break;
        }
    }
    /**
     * The event bus calls this on the main thread for each ServiceEvent. Only CARE_DOCTOR is
     * handled: the doctor at position is removed from the mirror, the adapter is rebound to the
     * whole list, and the no-content view is set once the last row is gone. Other event types are
     * ignored.
     */
    public void onEventMainThread(ServiceEvent serviceEvent){
        int eventId=serviceEvent.type;
        int position=serviceEvent.position;
        if(ServiceEvent.CARE_DOCTOR==eventId){
            doctorModelList.remove(position);
            doctorInfoAdapter.changeDatas(doctorModelList);
            if(doctorModelList.size()==0){
                lv_doctor.setEmptyView(noContentView);
            }
        }
    }
}
