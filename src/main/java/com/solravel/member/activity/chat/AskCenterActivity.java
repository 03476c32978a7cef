/*
 * Loads and shows the consult or help center list. The launching intent may carry a type, which
 * picks the title and is sent with the access token to the type-list endpoint. A non-empty reply
 * is passed to helpCenterView along with the type. A null or empty list hides that view and shows
 * noContentView, whose title and image are set beforehand. Request errors are only shown as a
 * toast.
 */
package com.solravel.member.activity.chat;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.models.BaseListModel;
import com.solravel.member.models.ChannelTypeListModel;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetListHelper;
import com.solravel.member.widget.view.HelpCenterView;
import com.solravel.member.widget.view.NoContentView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 咨询中心列表页
 */

public class AskCenterActivity extends BaseActivity {

    @Bind(R.id.helpCenterView)
    HelpCenterView helpCenterView;
    @Bind(R.id.noContentView)
    NoContentView noContentView;
    private GetListHelper<ChannelTypeListModel> channelListHelper;
    private int type = 1; //默认是类型是1是咨询中心
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_center);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        initTitle(R.string.consult_center);
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null){
            // Bundle.getInt returns 0 when the key is absent, so any non-null extras without
            // "type" replace the default of 1 with 0.
            type= bundle.getInt("type");
            // For type 3 the help-center title replaces the consult-center title set just above.
            if (type == 3){
                initTitle(R.string.str_help_center);
            }
        }

        helpCenterView.setFm(fm);
        noContentView.setTitle(R.string.no_consult);
        noContentView.setImg(R.drawable.no_help);
        getChannelList(); //获取频道和类别
    }



    private void getChannelList(){

        // The helper is built once and reused on later calls; its callback reads the type field
        // when the reply arrives, not when the helper is created.
        if (channelListHelper == null) {
            channelListHelper = new GetListHelper<ChannelTypeListModel>(mContext, ChannelTypeListModel.class) {

                @Override
                public void onSuccess(BaseListModel<ChannelTypeListModel> channelType, JSONObject result) {
                    List<ChannelTypeListModel> data = channelType.data;
                    if ( data != null && data.size() > 0){
                        helpCenterView.setData(data, type);
                    }else {
                        noContentView.setVisibility(View.VISIBLE);
                        helpCenterView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void errCallBack(String result) {
                    ToastUtils.show(mContext,result);
                }
            };
        }
        String url = "https://api.app.example/api/article/type-list";
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getToken());
        // The type is sent as decimal text, so type 3 goes out as "3".
        params.put("type",type+"");
        channelListHelper.excute(url, params);
    }
}
