/*
 * Shows one channel's articles as a list that pages by publish time. getInstance stores the
 * channel model in the arguments, and initViews reads it into channel_id, public_time and type,
 * then queues an automatic refresh. The pull listeners set public_time as the cursor that
 * getChannelList sends. The reply either replaces or extends channelModels, and setFooter turns
 * pull-up off once a short page shows the end.
 */
package com.solravel.member.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseFragment;
import com.solravel.member.adapter.ChannelAdapter;
import com.solravel.member.models.BaseListModel;
import com.solravel.member.models.ChannelModel;
import com.solravel.member.models.ChannelTypeListModel;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetListHelper;
import com.solravel.member.widget.pull.PullToRefreshBase;
import com.solravel.member.widget.pull.PullToRefreshListView;
import com.solravel.member.widget.view.NoContentView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 会诊中心
 */
public class HelpFragment extends BaseFragment {

    @Bind(R.id.lv_news)
    PullToRefreshListView lv_news;
    private ChannelAdapter channelAdapter;
    private ChannelTypeListModel channelTypeListModel;
    private GetListHelper<ChannelModel> getListHelper;
    private String channel_id = "";
    private String public_time = "";
    private List<ChannelModel> channelModels = null;//数据
    private NoContentView noContentView;
    private int type = 1;

    /**
     * The model travels through the arguments Bundle, so initViews reads it back rather than this
     * method setting a field.
     */
    public static HelpFragment getInstance(ChannelTypeListModel channelTypeListModel) {
        HelpFragment helpFragment = new HelpFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("channelTypeModel", channelTypeListModel);
        helpFragment.setArguments(bundle);
        return helpFragment;
    }

    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_help_center, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;

    }

    private void initViews() {
        // Requires the arguments from getInstance; with a null model the defaults stay: empty
        // channel_id and public_time, and type 1.
        channelTypeListModel = (ChannelTypeListModel) getArguments().getSerializable("channelTypeModel");
        noContentView = new NoContentView(mContext);
        noContentView.setTitle(R.string.no_consult);
        channelAdapter = new ChannelAdapter(mContext);
        if (channelTypeListModel != null) {
            // id is turned into text for the request parameters; for example, id 7 becomes "7".
            channel_id = channelTypeListModel.id + "";
            public_time = channelTypeListModel.last_public_time;
            type = channelTypeListModel.type;
        }
        channelAdapter.setType(type);
        lv_news.setAdapter(channelAdapter);
        // Both directions start enabled; setFooter narrows this to pull-down only after a short
        // reply.
        lv_news.setMode(PullToRefreshBase.Mode.BOTH);
        lv_news.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // An empty public_time is what marks the reply as a first page, so onSuccess
                // replaces the list rather than appending.
                public_time = "";
                getChannelList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The cursor is the public_at of the last loaded item; with nothing loaded, the
                // previous public_time is sent unchanged.
                if (channelModels != null && channelModels.size() > 0) {
                    int size = channelModels.size();
                    ChannelModel channelModel = channelModels.get(size - 1);
                    public_time = channelModel.public_at;
                }
                getChannelList();
            }
        });

        lv_news.post(new Runnable() {
            @Override
            public void run() {
                lv_news.autoRefresh();
            }
        });
    }


    private void getChannelList() {
        if (getListHelper == null) {
            getListHelper = new GetListHelper<ChannelModel>(mContext, ChannelModel.class) {
                @Override
                public void onSuccess(BaseListModel<ChannelModel> baseListModel, JSONObject resultJson) {
                    // A reply that arrives after the view was destroyed has no list to fill.
                    if (lv_news == null) {
                        return;
                    }
                    lv_news.onRefreshComplete();
                    List<ChannelModel> channelList = baseListModel.data;
                    if (channelList != null && channelList.size() > 0) {
                        // public_time still holds the value this request was sent with, because it
                        // changes only in the pull listeners.
                        if (TextUtils.isEmpty(public_time)) {//第一次请求刷新
                            channelModels = new ArrayList<>();
                            channelModels.addAll(channelList);
                            channelAdapter.changeDatas(channelList);
                        } else {//加载更多
                            // channelModels keeps a copy of everything shown so onPullUpToRefresh
                            // can read the last item's public_at.
                            channelModels.addAll(channelList);
                            channelAdapter.addDatas(channelList);
                        }
                    } else if (TextUtils.isEmpty(public_time)) {//第一次请求  没有数据
                        // Only a first page that comes back empty shows the no-content view; an
                        // empty later page leaves the list as it was.
                        lv_news.setEmptyView(noContentView);
                    }
                    // A null reply counts as zero items, which turns pull-up off.
                    setFooter(channelList == null ? 0 : channelList.size());
                }

                @Override
                public void errCallBack(String errMsg) {
                    if (lv_news == null) {
                        return;
                    }
                    lv_news.onRefreshComplete();
                    ToastUtils.show(mContext, errMsg);
                }
            };
        }
        String url = "https://app.example/api/article/list";
        Map<String, String> params = new HashMap<>();
        params.put("type_id", channel_id);
        // public_time is the paging cursor, empty for the first page; num asks for pageSize items.
        params.put("public_time", public_time);
        params.put("access_token", getToken());
        params.put("num", pageSize + "");
        getListHelper.excute(url, params);
    }

    private void setFooter(int size) {
        // A page shorter than pageSize is taken as the last one. For example, with pageSize 10, a
        // reply of 7 leaves only pull-down, while a reply of 10 keeps pull-up on for another
        // request.
        if (size < pageSize) {
            lv_news.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            lv_news.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls lv_news, which the request callbacks test before touching the list.
        ButterKnife.unbind(this);
    }

}
