/*
 * Shows one income record: the list entry passed in the intent fills the amount and title at once,
 * and the full detail is fetched from the server and handed to a custom view. initViews reads the
 * IncomeModel extra and stores its type, other_id, money and sign, then sets up a pull-down
 * refresh whose first run calls getDetail. The success callback ends the refresh and passes the
 * detail, with its money replaced by the list entry's value, to incomeView, which reveals the
 * content layout.
 */
package com.solravel.member.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.IncomeDetailModel;
import com.solravel.member.models.IncomeModel;
import com.solravel.member.utils.DeviceUtil;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;
import com.solravel.member.widget.pull.JScrollView;
import com.solravel.member.widget.pull.PullToRefreshBase;
import com.solravel.member.widget.pull.PullToRefreshScrollView;
import com.solravel.member.widget.view.IncomeDetailView;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IncomeDetailActivity extends BaseActivity {

    @Bind(R.id.tv_money)
    TextView tv_money;
    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.incomeView)
    IncomeDetailView incomeView;

    @Bind(R.id.ll_content)
    LinearLayout ll_content;
    @Bind(R.id.pullToRefreshView)
    PullToRefreshScrollView pullToRefreshView;


    /**
     * When no IncomeModel arrives, type 1 and an empty other_id are still sent in the detail
     * request.
     */
    private int type = 1;
    private String other_id = "";
    private float money;
    private String minus = "";
    private IncomeDetailModel incomeDetailModel;
    private GetBaseHelper<IncomeDetailModel> getDetailHelper;
    /**
     * The flag is cleared when the first refresh sends the request; after that, a refresh only
     * closes the indicator.
     */
    private boolean isFirst = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_income_detail);
        ButterKnife.bind(this);
        initViews();
    }


    private void initViews() {
        initTitle(R.string.detail);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            IncomeModel incomeModel = (IncomeModel) bundle.getSerializable("incomeModel");
            if (incomeModel != null) {
                init(incomeModel);
            }
        }
        // Only pulling down from the top triggers a refresh.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<JScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<JScrollView> refreshView) {
                if (isFirst) {
                    getDetail();
                    isFirst = false;
                } else {
                    // Later pulls end the refresh at once without contacting the server.
                    pullToRefreshView.onRefreshComplete();
                }
            }

        });
        pullToRefreshView.autoRefresh();
    }


    private void init(IncomeModel incomeModel) {
        other_id = incomeModel.other_id;
        type = incomeModel.type;
        String title = incomeModel.title;
        if (!TextUtils.isEmpty(title))
            tv_type.setText(title);
        money = incomeModel.money;
        minus = incomeModel.minus;
        // Only the exact string "-" turns the amount red; any other sign keeps the default color.
        if ("-".equals(minus))
            tv_money.setTextColor(mContext.getResources().getColor(R.color.red2));
        // The sign text goes before formatFeeFloat's result inside price_with_value, so a "-"
        // entry shows a negative amount.
        tv_money.setText(getString(R.string.price_with_value, minus + DeviceUtil.formatFeeFloat(money)));
    }


    private void getDetail() {
        if (getDetailHelper == null) {
            getDetailHelper = new GetBaseHelper<IncomeDetailModel>(mContext, IncomeDetailModel.class) {
                @Override
                public void onSuccess(BaseModel<IncomeDetailModel> baseModel, JSONObject jsonObject) throws FileNotFoundException {
                    // The indicator is closed before the data check, so it ends even when the data
                    // is null.
                    pullToRefreshView.onRefreshComplete();
                    incomeDetailModel = baseModel.data;
                    if (incomeDetailModel != null)
                        initModel(incomeDetailModel);
                }

                @Override
                public void errCallBack(String errMsg) {
                    pullToRefreshView.onRefreshComplete();
                    ToastUtils.show(mContext, errMsg);
                }

            };
        }
        String url = "https://app.clinic.example/api/income/userdetail";
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getToken());
        params.put("type", "" + type);
        params.put("other_id", other_id);
        getDetailHelper.excute(url, params);
    }

    private void initModel(IncomeDetailModel incomeDetailModel) {
        // The detail view gets the list entry's amount rather than the amount from the server.
        incomeDetailModel.money = money;
        incomeView.setData(incomeDetailModel, type);
        // The content layout becomes visible only after a non-null detail arrives.
        ll_content.setVisibility(View.VISIBLE);
    }

}
