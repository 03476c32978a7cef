/*
 * Shows the member's profile summary and links to account screens, switching between a logged-out
 * and a logged-in layout. Each onResume calls initUserInfo. With no token it shows the login
 * prompt and fills the labels from an empty UserModel. Otherwise it requests the user record
 * through getUser, whose success callback stores the model on the application and renders it with
 * initUser. Clicks from the bound views go to onClick, which puts most destinations behind a login
 * check.
 */
package com.solravel.member.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseFragment;
import com.solravel.member.activity.login.LoginActivity;
import com.solravel.member.activity.me.AccountBalanceActivity;
import com.solravel.member.activity.me.ModifyUserActivity;
import com.solravel.member.activity.me.MyFavoriteActivity;
import com.solravel.member.activity.me.OrderListActivity;
import com.solravel.member.activity.me.SettingActivity;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.UserModel;
import com.solravel.member.utils.LogUtils;
import com.solravel.member.utils.StartUtils;
import com.solravel.member.utils.SystemUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;
import com.solravel.member.widget.rounded.RoundedImageView;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MeFragment extends BaseFragment {
    @Bind(R.id.iv_header)
    RoundedImageView iv_header;
    @Bind(R.id.layout_myinfo)
    RelativeLayout layout_myinfo;
    @Bind(R.id.rl_account_top)
    RelativeLayout rl_account_top;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_login)
    TextView tv_login;
    @Bind(R.id.ll_setting)
    LinearLayout ll_setting;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_order)
    TextView tv_order;
    @Bind(R.id.tv_balance)
    TextView tv_balance;
    @Bind(R.id.tv_my_care)
    TextView tv_my_care;
    /**
     * Display copies of the last rendered user; initUser overwrites them each time, and phone
     * holds the masked form once masking applies.
     */
    private String phone;
    private String realName;
    private String avatar;
    private String order_num;
    private String balance;
    private String doctor_counts;
    /**
     * Built on the first getUser call and reused for later refreshes.
     */
    private GetBaseHelper<UserModel> getUserHelper;

    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        tv_title.setText(getString(R.string.str_mine));
        iv_header.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        if (TextUtils.isEmpty(getToken())) {   //没有token，需要登录
            tv_login.setVisibility(View.VISIBLE);
            layout_myinfo.setVisibility(View.GONE);
            // An empty model clears the labels through the same path used for real data;
            // initUser's token check blanks balance, orders and care count.
            UserModel userModel = new UserModel();
            initUser(userModel);
        } else {
            tv_login.setVisibility(View.GONE);
            layout_myinfo.setVisibility(View.VISIBLE);
            //请求用户信息
            getUser();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-run on every resume, so changes to the token or profile made while another screen was
        // in front show up here.
        initUserInfo();
    }


    /**
     * 设置用户信息
     */
    private void initUser(UserModel userModel) {
        phone = userModel.mobile;
        realName = userModel.realname;
        avatar = userModel.avatar;
        // Converted to text first because the later format call receives it as a string argument.
        doctor_counts = userModel.doctor_counts + "";
        // Values are formatted only when a token exists; without one, all three labels are set to
        // empty strings.
        if (!TextUtils.isEmpty(getToken())) {
            LogUtils.i("balance","----"+userModel.balance);
            balance = String.format(getString(R.string.price_with_value), Double.valueOf(userModel.balance));
            order_num = String.format(getString(R.string.tiao), userModel.order_counts);
            doctor_counts = String.format(getString(R.string.ming), doctor_counts);
        } else {
            balance = "";
            order_num = "";
            doctor_counts = "";
        }
        tv_balance.setText(balance);
        tv_order.setText(order_num);
        tv_my_care.setText(doctor_counts);
        if (!TextUtils.isEmpty(realName)) {
            tv_name.setText(realName);
        } else {
            tv_name.setText(getString(R.string.str_notSet));
        }
        getImagerLoader().displayImage(avatar, iv_header, SystemUtils.getDisplayImageOptions(R.drawable.default_avatar));
        // Only numbers of exactly 11 characters are masked and shown. For example, "12345678901"
        // keeps the first three and last four characters and becomes "123****8901". Any other
        // length leaves tv_phone as it was.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            String start = phone.substring(0, 3);
            String mid = "****";
            String end = phone.substring(7);
            phone = start + mid + end;
            tv_phone.setText(String.format(getString(R.string.user_number), phone));
        }
    }

    @OnClick({R.id.iv_header, R.id.tv_login, R.id.ll_balance, R.id.ll_order, R.id.ll_my_care,
            R.id.ll_setting})
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Setting and the login prompt open without a login check; the header, balance, order and
        // care entries open only when checkLoginStatus returns true.
        switch (v.getId()) {
            case R.id.iv_header:
                if (StartUtils.checkLoginStatus(getActivity(), true)) {
                    StartUtils.start(this, ModifyUserActivity.class);
                }
                break;
            case R.id.tv_login:
                bundle.putBoolean("isJustLogin", true);
                StartUtils.start(this, LoginActivity.class, bundle);
                break;
            case R.id.ll_balance:
                if (StartUtils.checkLoginStatus(getActivity(), true)) {
                    StartUtils.start(this, AccountBalanceActivity.class);
                }
                break;
            case R.id.ll_order:
                if (StartUtils.checkLoginStatus(getActivity(), true)) {
                    StartUtils.start(this, OrderListActivity.class);
                }
                break;
            case R.id.ll_my_care:
                if (StartUtils.checkLoginStatus(getActivity(), true)) {
                    StartUtils.start(this, MyFavoriteActivity.class);
                }
                break;
            case R.id.ll_setting:
                StartUtils.start(this, SettingActivity.class);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the bind in init, so each new view gets fresh bindings.
        ButterKnife.unbind(this);
    }

    //获取会员信息
    public void getUser() {
        if (getUserHelper == null) {
            getUserHelper = new GetBaseHelper<UserModel>(mContext, UserModel.class) {
                @Override
                public void onSuccess(BaseModel<UserModel> baseModel, JSONObject jsonObject)
                        throws FileNotFoundException {
                    // The reply's model is assigned to the fragment even when null. Only a
                    // non-null model reaches the application and the labels; otherwise they keep
                    // their previous values.
                    MeFragment.this.userModel = baseModel.data;
                    if (MeFragment.this.userModel != null) {
                        application.setUserModel(MeFragment.this.userModel);
                        initUser(MeFragment.this.userModel);
                    }
                }

                @Override
                public void errCallBack(String errMsg) {
                    // A failure only shows the message; the labels keep what the previous render
                    // set.
                    ToastUtils.show(MeFragment.this.mContext, errMsg);
                }
            };
        }
        String url = "https://member.clinic.example/api/user/info";
        Map<String, String> params = new HashMap<>();
        // The token is the only parameter; initUserInfo calls this only after finding it
        // non-empty.
        params.put("access_token", getToken());

        getUserHelper.excute(url, params);
    }
}
