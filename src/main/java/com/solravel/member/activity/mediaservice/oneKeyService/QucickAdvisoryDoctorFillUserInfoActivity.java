/*
 * Collects the name, sex and age for a quick consultation. It starts from the stored user and
 * edits each row in a separate screen, then runs MatchHelper with these values and the chosen
 * project and price type. When the match returns an order, it opens MatchDoctorActivity with all
 * inputs and stays open underneath. It closes itself when the back button is pressed or when
 * EventBus delivers the video event. Edits come back through onActivityResult with request codes
 * 12, 13 and 14 for name, sex and age.
 */
package com.solravel.member.activity.mediaservice.oneKeyService;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.models.EventsModel;
import com.solravel.member.models.ProjectModel;
import com.solravel.member.models.QuickServiceDoctorNumModel;
import com.solravel.member.models.UserModel;
import com.solravel.member.utils.LogUtils;
import com.solravel.member.utils.ToastUtils;
import com.ypy.eventbus.EventBus;

/**
 * 一键咨询 完善用户信息，进入到等待页面
 */
public class QucickAdvisoryDoctorFillUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvName;
    private TextView tvSex;
    private TextView tvAge;
    /**
     * Read from the "project" extra; its id is sent when matching and passed on to the wait
     * screen.
     */
    private ProjectModel projectModel;
    //速配所需属性
    private String name;
    private int age;
    private int sex;
    private int selectedPriceType;
    //速配成功后返回的类
    private QuickServiceDoctorNumModel quickServiceDoctorNumModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_advisory_fill_user_info);
        initIntentData();
        setViews();
        // Registered for the whole life of the activity and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            projectModel = (ProjectModel) intent.getSerializableExtra("project");
            // The price type defaults to 0 when the extra is missing.
            selectedPriceType = intent.getIntExtra("priceType", 0);
        }
    }

    private void setViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.quick_advisory);
        ImageButton ibtnBack = (ImageButton) findViewById(R.id.ib_back);
        ibtnBack.setVisibility(View.VISIBLE);
        ibtnBack.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvAge = (TextView) findViewById(R.id.tv_age);
        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.rl_age).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);

        // Seeds the form from the stored user, which MatchHelper overwrites after each successful
        // doctor count, so the last entered values come back here.
        UserModel userModel = application.getUserModel();
        sex = userModel.sex;
        name = userModel.realname;
        age = userModel.age;
        tvName.setText(userModel.realname);
        // Sex 1 shows male and any other value shows female; onActivityResult uses the same rule
        // after an edit.
        tvSex.setText(userModel.sex == 1 ? R.string.male : R.string.female);
        tvAge.setText(getResources().getString(R.string.age_with_value, userModel.age));
    }

    public void onEventMainThread(Object object){
        // Compares by toString, so any event object whose string equals EVENT_ON_VEDIO closes the
        // form.
        if(object != null && object.toString().equals(EventsModel.EVENT_ON_VEDIO)){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_next:
                // Only the name is checked here; MatchHelper rejects a null project id or mobile
                // by reporting ON_FAILED, which this listener ignores.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(this, R.string.please_input_msg);
                    return;
                }
                MatchHelper matchHelper = new MatchHelper(this, selectedPriceType, projectModel.id, name,
                        application.getUserModel().mobile, age, sex, new MatchHelper.IMatchListener() {
                    @Override
                    public void onMatchStatusListener(MatchHelper.MatchStatus matchStatus, Object data) {
                        switch (matchStatus){
                            // Only a successful order moves on; a failure leaves the user on this
                            // form, and MatchHelper has already shown a toast for server errors.
                            case ON_GET_DOCTOR_NUM_SUCCESS:
                                quickServiceDoctorNumModel = (QuickServiceDoctorNumModel) data;
                                goWaitForDoctorsReply();
                                break;
                        }
                    }
                });
                matchHelper.matchDoctor();
                break;
            case R.id.rl_name:
                intent = new Intent(this, FillMessageActivity.class);
                // "oldInfo" preloads the editor; the edited text comes back under "info".
                intent.putExtra("oldInfo", name);
                intent.putExtra("title", getResources().getString(R.string.input_name));
                startActivityForResult(intent, 12);
                break;
            case R.id.rl_sex:
                intent = new Intent(this, ChoiseSexActivity.class);
                intent.putExtra("sex", sex);
                startActivityForResult(intent, 13);
                break;
            case R.id.rl_age:
                intent = new Intent(this, FillMessageActivity.class);
                // Age is passed as a string because the same text editor serves both name and age.
                intent.putExtra("oldInfo", String.valueOf(age));
                intent.putExtra("intputType", 1);
                intent.putExtra("maxLength", 3);
                intent.putExtra("title", getResources().getString(R.string.title_input_age));
                startActivityForResult(intent, 14);
                break;
            case R.id.ib_back:
                finish();
                break;
        }
    }

    private void goWaitForDoctorsReply() {
        // The extra keys match those MatchDoctorSuccessFragment reads from its arguments to run a
        // rematch.
        Intent intent = new Intent(this, MatchDoctorActivity.class);
        intent.putExtra("projectId", projectModel.id);
        intent.putExtra("quickServiceDoctorNumModel", quickServiceDoctorNumModel);
        intent.putExtra("priceType", selectedPriceType);
        intent.putExtra("name", name);
        intent.putExtra("sex", sex);
        intent.putExtra("age", age);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, meaning any result other than RESULT_OK, leaves the current values
        // untouched.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            name = data.getStringExtra("info");
            tvName.setText(name);
        } else if (requestCode == 13 && resultCode == RESULT_OK) {
            // A missing sex extra falls back to 1, shown as male.
            sex = data.getIntExtra("sex", 1);
            LogUtils.d("sex", "sex==" + sex);
            tvSex.setText(sex == 1 ? R.string.male : R.string.female);
        } else if (requestCode == 14 && resultCode == RESULT_OK) {
            try {
                // A blank or non-numeric reply throws and is swallowed, so age keeps its previous
                // value and the label shows that value again.
                age = Integer.parseInt(data.getStringExtra("info"));
            } catch (Exception e) {
            }
            tvAge.setText(getResources().getString(R.string.age_with_value, age));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event is delivered to the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
