/*
 * Shows a doctor's profile in a pull-to-refresh RecyclerView and acts on events raised by its
 * adapter. A pull-down refresh fetches the details, adding the user id when someone is logged in.
 * It stores the result in extraDoctorModel and hands it to the adapter. Later event handlers read
 * that stored model. Adapter events, keyed by code, start video or audio service requests, toggle
 * following the doctor, open the doctor's group chat, show a logo dialog or open the comment list.
 * The activity listens on the event bus between onCreate and onDestroy and reloads after a
 * login-success event.
 */
package com.solravel.member.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.activity.chat.ChatActivity;
import com.solravel.member.activity.mediaservice.audioService.DoctorAudioServiceUtil;
import com.solravel.member.activity.mediaservice.vedioService.DoctorVedioServiceUtil;
import com.solravel.member.adapter.DoctorDetailRecycleViewAdapter;
import com.solravel.member.events.IAdapterEventsListener;
import com.solravel.member.events.ServiceEvent;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.ExtraDoctorModel;
import com.solravel.member.models.ServiceModel;
import com.solravel.member.models.SimpleDoctorModel;
import com.solravel.member.utils.LogUtils;
import com.solravel.member.utils.StartUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;
import com.solravel.member.utils.httphelper.GetModelHelper;
import com.solravel.member.widget.dialog.DoctorLogoMeaningDialog;
import com.solravel.member.widget.pull.PullToRefreshBase;
import com.solravel.member.widget.pull.PullToRefreshRecyclerView;
import com.solravel.member.models.EventsModel;

import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONObject;

public class DoctorDetailActivity extends BaseActivity implements IAdapterEventsListener,
        PullToRefreshBase.OnRefreshListener2 {
    /**
     * Read from the intent and attached only to video service requests (event 101).
     */
    private String project_id;
    private String doctorId;
    private PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private RecyclerView recyclerView;
    private DoctorDetailRecycleViewAdapter mDoctorDetailRecycleViewAdapter;
    /**
     * Latest details from the server; null until the first successful load.
     */
    private ExtraDoctorModel extraDoctorModel;
    /**
     * List position from the launching intent, default 0; it is sent back in the CARE_DOCTOR
     * event.
     */
    private int position;
    /**
     * Set only by event 107; event 101 uses a local variable of the same name instead.
     */
    private SimpleDoctorModel simpleDoctorModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
        initIntentData();
        setViews();
        // Registered after setViews because onEventMainThread uses pullToRefreshRecyclerView.
        eventBus.register(this);
    }

    /**
     * Every posted object arrives here. Only the login-success string triggers anything: it
     * reloads the user model and refreshes, so the details request can now include user_id.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof String
                && EventsModel.EVENT_LOGIN_SUCCESS.equals(event.toString())) {
            userModel = application.getUserModel();
            pullToRefreshRecyclerView.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so no events reach this activity after it is
        // destroyed.
        eventBus.unregister(this);
    }

    private void initIntentData() {
        Intent dataIntent = getIntent();
        if (dataIntent != null) {
            doctorId = dataIntent.getStringExtra("doctorId");
            project_id = dataIntent.getStringExtra("project_id");
            position = dataIntent.getIntExtra("position", 0);
        }
    }

    private void setViews() {
        initTitle(R.string.doctor_detail);
        pullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.PullToRefreshRecyclerView);
        // Details are a single record with no paging, so only pull-down is enabled;
        // onPullUpToRefresh is empty.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshRecyclerView.setOnRefreshListener(this);
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mDoctorDetailRecycleViewAdapter = new DoctorDetailRecycleViewAdapter(this,
                this);
        recyclerView.setAdapter(mDoctorDetailRecycleViewAdapter);
        // Posted so the initial automatic refresh starts after the views are attached.
        pullToRefreshRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                pullToRefreshRecyclerView.autoRefresh();
            }
        });
    }

    /**
     * get doctor_info
     */
    private void getDoctorInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("doctor_id", doctorId);
        // user_id is sent only when a user model with a non-empty id exists; otherwise only
        // doctor_id goes out.
        if (application != null && application.getUserModel() != null
                && !TextUtils.isEmpty(application.getUserModel().id)){
            params.put("user_id",application.getUserModel().id);
        }

        String url = "https://member.api.example/api/doctor/details";
        new GetBaseHelper<ExtraDoctorModel>(getApplicationContext(), ExtraDoctorModel.class) {
            @Override
            public void errCallBack(String msg) {
                pullToRefreshRecyclerView.onRefreshComplete();
                ToastUtils.show(DoctorDetailActivity.this, msg);
            }

            @Override
            public void onSuccess(final BaseModel<ExtraDoctorModel> okBaseModel, JSONObject jsonObject) throws FileNotFoundException {
                // The refresh indicator is stopped before the data check, so it also ends on an
                // empty response; null data keeps the previously shown model.
                pullToRefreshRecyclerView.onRefreshComplete();
                if (okBaseModel != null && okBaseModel.data != null) {
                    extraDoctorModel = okBaseModel.data;
                    mDoctorDetailRecycleViewAdapter.refreshData(extraDoctorModel);
                }
            }
        }.excute(url, params);
    }

    @Override
    public void onAdapterEventsArrival(int baseEventCode, int position, Object extras) {
        switch (baseEventCode) {
            // Event 101 converts the details to a SimpleDoctorModel, attaches project_id and
            // requests the video service with the tapped service's id and price.
            case 101:
                ServiceModel audioOrVideoModel = (ServiceModel) extras;
                if (extraDoctorModel != null && audioOrVideoModel != null) {
                    SimpleDoctorModel simpleDoctorModel = SimpleDoctorModel.createByExtraModel(extraDoctorModel);
                    simpleDoctorModel.projects_id = project_id;
                    DoctorVedioServiceUtil.requireVedioService(this, simpleDoctorModel.id,
                            audioOrVideoModel.id, audioOrVideoModel.price, simpleDoctorModel);
                }
                break;
            case 102:
                // Follow and group chat both require a logged-in user; nothing happens when
                // checkLoginStatus returns false.
                if (StartUtils.checkLoginStatus(this, true)) {
                    careOrCalcelDoctor();
                }
                break;
            case 103:
                if (StartUtils.checkLoginStatus(this, true)) {
                    final String groupId = extraDoctorModel.easemobgroupname;
                    LogUtils.i("volley-groupId", "" + groupId);
                    if (!TextUtils.isEmpty(groupId)) {
                        // The group join runs on its own thread, so the UI thread never waits for
                        // it. A failure is only printed, and the chat screen opens without waiting
                        // for the join.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    EMGroupManager.getInstance().joinGroup(groupId);
                                } catch (EaseMobException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("doc_info", extraDoctorModel);
                    bundle.putInt("chatType", ChatActivity.CHATTYPE_GROUP);
                    StartUtils.start(this, ChatActivity.class, bundle);
                }
                break;
            case 104:
                new DoctorLogoMeaningDialog(this).show();
                break;
            case 107:
                // Event 107 works like 101 for audio but keeps the model in the field and sets no
                // project_id.
                ServiceModel audioModel = (ServiceModel) extras;
                if (extraDoctorModel != null && audioModel != null) {
                    this.simpleDoctorModel = SimpleDoctorModel.createByExtraModel(extraDoctorModel);
                    DoctorAudioServiceUtil.requireAudioService(this, this.simpleDoctorModel.id, audioModel.id, audioModel.price, this.simpleDoctorModel);
                }
                break;
            case 108:
                // The extra key "doctorId" matches the key CommentListActivity reads.
                Intent intentMoreComment = new Intent(this,CommentListActivity.class);
                intentMoreComment.putExtra("doctorId",doctorId);
                startActivity(intentMoreComment);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getDoctorInfo();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // care or cancel action
    private void careOrCalcelDoctor() {
        HashMap<String, String> params = new HashMap<>();
        params.put("doctor_id", doctorId);
        params.put("access_token", getToken());
        String url = "https://member.api.example/api/attention/doctor";
        // The progress dialog is closed in both the success and error callbacks.
        ToastUtils.startProgressDialog(this, R.string.waiting);
        new GetModelHelper<BaseModel>(application, BaseModel.class) {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(BaseModel o, JSONObject jsonObject) throws FileNotFoundException {
                ToastUtils.stopProgressDialog();
                // With attention 0 and vermicelli 5, vermicelli becomes 6, doctor_counts rises by
                // one and attention ends at 1. With attention 1 and vermicelli 0, the result -1 is
                // clamped to 0 on the next line.
                extraDoctorModel.vermicelli = extraDoctorModel.attention == 0 ? extraDoctorModel.vermicelli + 1 : extraDoctorModel.vermicelli - 1;
                userModel.doctor_counts = (extraDoctorModel.attention == 0 ? userModel.doctor_counts + 1 : userModel.doctor_counts - 1);
                extraDoctorModel.vermicelli = extraDoctorModel.vermicelli < 0 ? 0 : extraDoctorModel.vermicelli;
                if (extraDoctorModel.attention != 0){
                    //只在之前关注过后来才取关,才通知刷新
                    eventBus.post(new ServiceEvent(ServiceEvent.CARE_DOCTOR,position));
                }
                // Flipped last because the count updates and the event check above depend on the
                // old value.
                extraDoctorModel.attention = (extraDoctorModel.attention == 0 ? 1 : 0);
                mDoctorDetailRecycleViewAdapter.refreshData(extraDoctorModel);
            }

            @Override
            public void errCallBack(String msg) {
                ToastUtils.stopProgressDialog();
                ToastUtils.show(DoctorDetailActivity.this, msg);
            }
        }.excute(url, params);
    }


}
