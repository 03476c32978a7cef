/*
 * Runs one round of doctor matching for a quick-consultation order on a single Handler. That
 * Handler drives three loops at once: a random counter of doctors reached, a server poll asking
 * whether a doctor took the order, and a 70 ms countdown from five minutes. startMatch clears
 * every pending message and starts all three, so it serves for the first run, the retry button and
 * a restart from the activity. When a poll reports a taker, the handler is emptied and the doctor
 * is passed up as event 12345. When the countdown reaches zero everything stops and the retry
 * button shows. The cancel button and the activity's back handling cancel the order on the server
 * before closing.
 */
package com.solravel.member.activity.mediaservice.oneKeyService;

import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.activity.base.BaseFragment;
import com.solravel.member.activity.base.BaseHanlder;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.QuickServiceDoctorNumModel;
import com.solravel.member.models.SimpleDoctorModel;
import com.solravel.member.utils.DeviceUtil;
import com.solravel.member.utils.httphelper.GetBaseHelper;
import com.solravel.member.utils.httphelper.GetModelHelper;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

/**
 * Description: 匹配医生中的Fragment
 */
public class MatchDoctorFragment extends BaseFragment implements View.OnClickListener {
    /**
     * One message code per loop; they only need to differ from each other.
     */
    private static final int TASK_WHAT_RADOM_DOCTOR_NUM = 109;
    private static final int TASK_WHAT_QUERY_HAS_DOCTOR_GRAP_TASK = TASK_WHAT_RADOM_DOCTOR_NUM + 10;
    private static final int TASK_WHAT_MATCH_TIME_CUT = TASK_WHAT_QUERY_HAS_DOCTOR_GRAP_TASK + 10;
    /**
     * Five minutes in milliseconds, 300000, the length of one matching round.
     */
    private static final int TIME_MATCH_TIMES = 5 * 60 * 1000;
    private String projectId;
    private QuickServiceDoctorNumModel quickServiceDoctorNumModel;
    private int selectedPriceType;
    private int sex;
    private int age;
    private String name;
    
    private TextView tvMatchCount;
    private TextView tvMatchStatus;
    private TextView tvTimeCut;
    private Button btnRetry;
    private Button btnCancel;

    private BaseHanlder<MatchDoctorFragment> baseHanlder;
    /**
     * Displayed count of doctors reached; it climbs in random steps and is capped at the order
     * model's num.
     */
    private int matchDoctorCount;
    private int matchTimeCutSurplus = TIME_MATCH_TIMES;
    /**
     * Countdown tick in ms. Each tick subtracts this much, so a full round takes 300000 / 70,
     * rounded up to 4286 ticks.
     */
    private long cutDownTimeDistance = 70;
    private SpannableStringBuilder ssb = new SpannableStringBuilder();
    private ForegroundColorSpan matchDoctorForegroundColorSpan;
    private AbsoluteSizeSpan matchDoctorAbsoluteSizeSpan;
    private Random random = new Random();
    private StringBuilder sbSurplus = new StringBuilder();
    private GetBaseHelper<SimpleDoctorModel> queryDoctorBaseHelper;
    /**
     * Built once and reused by every poll; only refreshQuickServiceOrderInfo rebuilds it with a
     * new order id and token.
     */
    private HashMap<String, String> queryDoctorInfoParam = null;

    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        initArgument();
        View view = inflater.inflate(R.layout.fragment_on_match_doctor, null);

        tvMatchCount = (TextView) view.findViewById(R.id.tv_match_count);
        tvMatchStatus = (TextView) view.findViewById(R.id.tv_match_status);
        tvTimeCut = (TextView) view.findViewById(R.id.tv_time_cut);
        btnRetry = (Button) view.findViewById(R.id.btn_rematch);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        
        btnRetry.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // The handler must exist before startMatch, which posts to it right away.
        initHandler();
        startMatch();
        return view;
    }

    private void initArgument() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            projectId = bundle.getString("projectId");
            quickServiceDoctorNumModel = (QuickServiceDoctorNumModel)bundle.getSerializable("quickServiceDoctorNumModel");
            selectedPriceType = bundle.getInt("priceType", 0);
            age = bundle.getInt("age", 0);
            sex = bundle.getInt("sex", 1);
            name = bundle.getString("name");
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_cancel:
                quitMatchDoctor();
                break;
            // The order is pushed to doctors again by its order_id. The listener ignores every
            // status, so the screen restarts at once whether or not the push succeeds.
            case R.id.btn_rematch:
                // 再次请求推送
                new MatchHelper(getActivity(), selectedPriceType, projectId, name,
                        application.getUserModel().mobile,age,sex, new MatchHelper.IMatchListener() {
                    @Override
                    public void onMatchStatusListener(MatchHelper.MatchStatus matchStatus, Object data) {
                        switch(matchStatus) {
                            case ON_CALL_PUSH_SUCCESS:
                                break;
                            default:
                                break;
                        }
                    }
                }).pushOrderToDoctor(quickServiceDoctorNumModel.order_id);
                
                // 页面上的提示改文字，然后同时进行匹配医生提示数量进行加长等操作
                startMatch();
                break;
            default:
                break;
        }
    }
    
    private void initHandler() {
        baseHanlder = new BaseHanlder<MatchDoctorFragment>(MatchDoctorFragment.this) {
            @Override
            public void handleMessage(Message msg) {
                // Messages are dropped once the fragment behind the handler's reference is gone or
                // detached.
                if(mRefrence != null && mRefrence.get() != null && !mRefrence.get().isDetached()) {
                    handMsg(msg);
                }
            }
        };
    }
    
    /**
     * 退出匹配医生页面，并取消订单
     */
    public void quitMatchDoctor() {
        // The cancel request is sent and the activity closes without waiting for the reply.
        cancelOrder();
        getActivity().finish();
    }
    
    private void handMsg(Message msg) {
        switch(msg.what) {
            case TASK_WHAT_RADOM_DOCTOR_NUM:
                // Each step adds 1 to 5 times the model's n. With n = 3 and num = 40, steps of 3
                // to 15 reach 40 after a few ticks, and an overshoot such as 45 is cut back to 40
                // before display.
                matchDoctorCount += (random.nextInt(5 ) + 1) * quickServiceDoctorNumModel.n;
                if(matchDoctorCount >= quickServiceDoctorNumModel.num) {
                    matchDoctorCount = quickServiceDoctorNumModel.num;
                    baseHanlder.removeMessages(TASK_WHAT_RADOM_DOCTOR_NUM);
                }else {
                    startRadomMatchedDoctorNumTask();
                }
                // The count is redrawn on every step, including the capped one.
                showDoctorMatchedNumInfo();
                break;
            case TASK_WHAT_QUERY_HAS_DOCTOR_GRAP_TASK:
                queryGrapOrderDoctorInfo();
                break;
            case TASK_WHAT_MATCH_TIME_CUT:
                // Example: 300000 becomes 299930 after the first tick. At zero or below, the value
                // is clamped to 0, all loops including the poll are cleared, and the failed state
                // shows.
                matchTimeCutSurplus -= cutDownTimeDistance;
                if(matchTimeCutSurplus <= 0) {
                    baseHanlder.removeCallbacksAndMessages(null);
                    matchTimeCutSurplus = 0;
                    matchFailed();
                }else {
                    startMatchTimeCutTask();
                }
                showMatchTimeSurplusInfo();
                break;
        }
    }
    
    /**
     * 开始匹配
     */
    public void startMatch() {
        // Clearing first keeps a restart from running two copies of any loop.
        baseHanlder.removeCallbacksAndMessages(null);
        matchTimeCutSurplus = TIME_MATCH_TIMES;
        matchDoctorCount = 0;
        btnRetry.setVisibility(View.GONE);
        btnCancel.setBackgroundResource(R.drawable.rectangle_rc5_solid_green_green_stoken);
        btnCancel.setTextColor(getResources().getColor(R.color.white));
        tvMatchStatus.setText(R.string.wait_doctor_grap_order);
        showDoctorMatchedNumInfo();
        startRadomMatchedDoctorNumTask();
        // The first poll is sent at once; later polls follow 5 s after each reply.
        startQueryHasDoctorGrapOrderTask(0);
        startMatchTimeCutTask();
    }
    
    private void matchFailed() {
        tvMatchStatus.setText(R.string.no_doctor_grap_order);
        btnRetry.setVisibility(View.VISIBLE);
        btnCancel.setBackgroundResource(R.drawable.rectangle_rc5_solid_white_green_stoken);
        btnCancel.setTextColor(getResources().getColor(R.color.main_color));
    }
    
    private void showDoctorMatchedNumInfo() {
       ssb.clear();
       String numCount = String.valueOf(matchDoctorCount);
       ssb.append(getResources().getString(R.string.matched_match_count, numCount));
       // The spans are created on first use and reused on every redraw.
       if(matchDoctorForegroundColorSpan == null || matchDoctorAbsoluteSizeSpan == null) {
           matchDoctorForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_color_red_ec6941));
           matchDoctorAbsoluteSizeSpan = new AbsoluteSizeSpan(DeviceUtil.dip2px(getActivity(), 30.0F));
       }
       // The count is taken to start at character 6 of the formatted string. The red colour and 30
       // dp size cover exactly its digits, so a count of 12 spans characters 6 to 8.
       ssb.setSpan(matchDoctorForegroundColorSpan, 6, 6 + numCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
       ssb.setSpan(matchDoctorAbsoluteSizeSpan, 6, 6 + numCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
       tvMatchCount.setText(ssb);
    }
    
    private void showMatchTimeSurplusInfo() {
        // Splits the remaining ms into minutes, seconds and hundredths, each padded to two digits:
        // 299930 shows as 04:59:93.
        int minute = matchTimeCutSurplus/1000/60;
        int second = matchTimeCutSurplus/1000%60;
        int millons = matchTimeCutSurplus%1000/10;
        if(sbSurplus.length() > 0) {
            sbSurplus.delete(0, sbSurplus.length());
        }
        if(minute < 10) {
            sbSurplus.append("0");
        }
        sbSurplus.append(minute);
        sbSurplus.append(":");
        if(second < 10) {
            sbSurplus.append("0");
        }
        sbSurplus.append(second);
        sbSurplus.append(":");
        if(millons < 10) {
            sbSurplus.append("0");
        }
        sbSurplus.append(millons);
        tvTimeCut.setText(sbSurplus.toString());
    }

    /**
     * 启动一个随机任务模拟获取到的当前有哪儿些医生已经按单了<br>
     * 如果已经达到了最大医生数目(NUM属性)，则不再启动任务
     */
    private void startRadomMatchedDoctorNumTask() {
        // Schedules the next step after 1 to 6 seconds, and only while the count is below num;
        // reaching num ends this loop.
        if(baseHanlder != null && quickServiceDoctorNumModel != null &&
                matchDoctorCount < quickServiceDoctorNumModel.num) {
            int randomDelay = random.nextInt(6) + 1;
            baseHanlder.sendEmptyMessageDelayed(TASK_WHAT_RADOM_DOCTOR_NUM, randomDelay * 1000);
        }
    }

    /**
     * 开启一个任务，去到后台查看是否有医生已经抢单<br>
     * @param delay 启动具体任务延时多长时间开启，如果为0开启表示立即执行
     */
    private void startQueryHasDoctorGrapOrderTask(long delay) {
        if(delay == 0) {
            baseHanlder.sendEmptyMessage(TASK_WHAT_QUERY_HAS_DOCTOR_GRAP_TASK);
        }else {
            baseHanlder.sendEmptyMessageDelayed(TASK_WHAT_QUERY_HAS_DOCTOR_GRAP_TASK, delay);
        }
    }
    
    /**
     * 启动匹配时间流逝cut
     */
    private void startMatchTimeCutTask() {
        // Each tick handled re-posts the next one, so this runs once per 70 ms step until the time
        // runs out.
        baseHanlder.sendEmptyMessageDelayed(TASK_WHAT_MATCH_TIME_CUT, cutDownTimeDistance);
    }

    private void setQueryDoctorInfoParam(boolean forceRefresh) {
        // Rebuild when no map exists yet or when forced; otherwise the existing token and order id
        // are kept.
        boolean needRefrsh = (queryDoctorInfoParam == null || forceRefresh);
        if(queryDoctorInfoParam == null) {
            queryDoctorInfoParam = new HashMap<String, String>();
        }
        if(needRefrsh) {
            queryDoctorInfoParam.clear();
            queryDoctorInfoParam.put("access_token", BaseApplication.getInstance().getAccessToken());
            queryDoctorInfoParam.put("order_id", quickServiceDoctorNumModel.order_id);
        }
    }

    /**
     * 查询抢单医生信息
     */
    private void queryGrapOrderDoctorInfo() {
        setQueryDoctorInfoParam(false);
        if(queryDoctorBaseHelper == null) {
            // The helper and its callbacks are created once and reused for every poll.
            queryDoctorBaseHelper = new GetBaseHelper<SimpleDoctorModel>(application, SimpleDoctorModel.class) {
                
                @Override
                public void 
                onSuccess(BaseModel<SimpleDoctorModel> baseModel, JSONObject jsonObject) throws FileNotFoundException {
                    // A reply that arrives after onDestroy (the handler is gone) is dropped.
                    if(baseHanlder == null) {
                        return;
                    }
                    // A status of 1 stops all loops and sends the doctor model to the activity as
                    // event 12345.
                    if(baseModel != null && baseModel.data != null && baseModel.data.status == 1) {
                        baseHanlder.removeCallbacksAndMessages(null);
                        if(mIFragmentListener != null) {
                            mIFragmentListener.onFragmentEventArrval(12345, baseModel.data);
                        }
                    }else {
                        // Any other reply polls again in 5 s while time remains; after the
                        // countdown ends nothing more is scheduled.
                        if(matchTimeCutSurplus <= 0) {
                            baseHanlder.removeMessages(TASK_WHAT_QUERY_HAS_DOCTOR_GRAP_TASK);
                        }else {
                            startQueryHasDoctorGrapOrderTask(5000);
                        }
                    }
                }
                
                @Override
                public void errCallBack(String errMsg) {
                    if(baseHanlder == null) {
                        return;
                    }
                    // Errors follow the same rule, so a failed request is retried in 5 s until
                    // time runs out.
                    if(matchTimeCutSurplus <= 0) {
                        baseHanlder.removeMessages(TASK_WHAT_QUERY_HAS_DOCTOR_GRAP_TASK);
                    }else {
                        startQueryHasDoctorGrapOrderTask(5000);
                    }
                }
            };
        }
        queryDoctorBaseHelper.excute("https://i.clinic-app.example/api/fast/order-doctor", queryDoctorInfoParam);
    }

    /**
     * 取消订单--当取消匹配医生页面时也要调用
     */
    private void cancelOrder() {
        // Built on each call, so the current order id and token are read every time.
        HashMap<String, String> param = new HashMap<>();
        param.put("access_token", BaseApplication.getInstance().getAccessToken());
        param.put("order_id", quickServiceDoctorNumModel.order_id);
        new GetModelHelper<BaseModel>(application, BaseModel.class) {
            @Override
            public void onSuccess(BaseModel baseModel, JSONObject jsonObject) throws FileNotFoundException {
            }

            @Override
            public void errCallBack(String errMsg) {
            }
        }.excute("https://i.clinic-app.example/api/fast/cancel-order", param);
    }

    /**
     * 刷新快速咨询医生订单信息
     */
    public void refreshQuickServiceOrderInfo(QuickServiceDoctorNumModel quickServiceDoctorNumModel) {
        this.quickServiceDoctorNumModel = quickServiceDoctorNumModel;
        // Forces the stored query parameters to use the new order id.
        setQueryDoctorInfoParam(true);
    }

    @Override
    public void onDestroy() {
        // Clears every pending loop message so no tick or poll runs after destroy.
        if(baseHanlder != null) {
            baseHanlder.removeCallbacksAndMessages(null);
            baseHanlder = null;
        }
        super.onDestroy();
    }
}
