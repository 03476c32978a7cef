/*
 * Shows one doctor's comments in a pull-to-refresh list, loaded page by page from the comments
 * endpoint. The doctor id comes from the launching intent, and the first page is requested once
 * the views are set up. Pulling down resets to page 1 and pulling up requests the next page. Each
 * response either replaces the list (page 1) or appends to it, then enables pull-up only while
 * more pages remain.
 */
package com.solravel.member.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.adapter.CommentListAdapter;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.CommentListModel;
import com.solravel.member.models.CommentModel;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;
import com.solravel.member.widget.pull.PullToRefreshBase;
import com.solravel.member.widget.pull.PullToRefreshListView;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CommentListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshListView pullToRefreshListView;
    private CommentListAdapter commentListAdapter;
    private String doctorId;
    /**
     * One-based page number; it always names the page of the next request.
     */
    private int page_index = 1;
    private String page_size = "20";
    /**
     * The adapter is given this same list instance, so it must be changed in place (clear/addAll)
     * and followed by notifyDataSetChanged rather than being reassigned.
     */
    private ArrayList<CommentModel> commentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment_list);
        super.onCreate(savedInstanceState);
        initIntentData();
        setupViews();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // doctorId stays null when the intent lacks the extra.
            doctorId = intent.getStringExtra("doctorId");
        }
    }

    private void setupViews() {
        initTitle(R.string.more_comment);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        pullToRefreshListView.setOnRefreshListener(this);
        ListView listView = pullToRefreshListView.getRefreshableView();
        commentListAdapter = new CommentListAdapter(this, commentList);
        listView.setAdapter(commentListAdapter);
        // Posted so the first request runs after onCreate has finished wiring the list and its
        // adapter.
        pullToRefreshListView.post(new Runnable() {
            @Override
            public void run() {
                getCommentList();
            }
        });
    }

    private void getCommentList() {
        String url = "https://member.api.example/api/doctor/comments";
        HashMap<String, String> params = new HashMap<>();
        params.put("doctor_id", doctorId);
        params.put("page_index", String.valueOf(page_index));
        params.put("page_size", page_size);
        new GetBaseHelper<CommentListModel>(application, CommentListModel.class) {
            @Override
            public void errCallBack(String msg) {
                pullToRefreshListView.onRefreshComplete();
                ToastUtils.show(CommentListActivity.this, msg);
            }

            @Override
            public void onSuccess(BaseModel<CommentListModel> baseModel, JSONObject jsonObject) throws FileNotFoundException {
                pullToRefreshListView.onRefreshComplete();
                // Page 1 replaces the list, so a pull-down refresh does not duplicate entries
                // already shown.
                if (page_index == 1) {
                    commentList.clear();
                }
                if (baseModel != null && baseModel.data != null){
                    if (baseModel.data.list != null) {
                        commentList.addAll(baseModel.data.list);
                    }
                    // With pagecount 3, pages 1 and 2 leave mode BOTH so pull-up can load more;
                    // page 3 switches to PULL_FROM_START, disabling pull-up. If data is null the
                    // mode is left unchanged.
                    pullToRefreshListView.setMode(page_index >= baseModel.data.pagecount ? PullToRefreshBase.Mode.PULL_FROM_START
                            : PullToRefreshBase.Mode.BOTH);
                }
                commentListAdapter.notifyDataSetChanged();
            }
        }.excute(url, params);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page_index = 1;
        getCommentList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Incremented before the request, so onSuccess sees a value above 1 and appends instead of
        // clearing.
        page_index++;
        getCommentList();
    }
}
