/*
 * Shows one web page inside the app and, when the caller asks for it, lets the user share that
 * page. onCreate reads the extras before initViews, because initViews uses content_id for the
 * title, isShare to show or hide the share button and web_url for the first load. A tap on the
 * share button opens a bottom sheet with two items. The sheet is built on the first tap and reused
 * after that. Each item starts WXEntryActivity with the same page URL and share_title; the two
 * differ only in the scene number.
 */
package com.solravel.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.widget.dialog.BottomDialog;
import com.solravel.member.wxapi.WXEntryActivity;

/**
 * 网页展示页面: the title comes from the string id in "content_id" and the page from "web_url".
 * With "isShare" the page can be shared to WeChat through WXEntryActivity.
 */
public class SolravelWebActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private String web_url;
    /**
     * Read with getInt, so it is 0 when the extra is missing.
     */
    private int content_id;
    private boolean isShare;
    private String share_title;
    private BottomDialog bottomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solravel_web);
        initIntentData();
        initViews();
    }

    private void initIntentData() {
        // With no extras every field keeps its default: web_url and share_title stay null,
        // content_id is 0, and isShare is false, so the share button stays hidden.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            web_url = bundle.getString("web_url");
            content_id = bundle.getInt("content_id");
            isShare = bundle.getBoolean("isShare");
            share_title = bundle.getString("share_title");
        }
    }

    private void initViews() {
        initTitle(content_id);
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        if (isShare) {
            tv_share.setVisibility(View.VISIBLE);
            tv_share.setOnClickListener(this);
        } else {
            tv_share.setVisibility(View.GONE);
        }
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this page instead of an outside browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL the page navigates to is loaded into this same WebView, and returning
                // true tells WebView the navigation has been handled here.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(web_url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                showShareDialog();
                break;
        }
    }

    /**
     * 分享到微信好友(scene 0)或朋友圈(scene 1)
     */
    private void showShareDialog() {
        // The dialog is built only on the first tap; later taps show the same instance again.
        if (bottomDialog == null) {
            bottomDialog = new BottomDialog(mContext);
            bottomDialog.addSheetItem(getString(R.string.share_wechat_friend), BottomDialog.SheetItemColor.GREEN, new BottomDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    share(0);
                }
            }).addSheetItem(getString(R.string.share_wechat_moments), BottomDialog.SheetItemColor.GREEN, new BottomDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    share(1);
                }
            }).setCancelColor(getColorFromId(R.color.red)).builder();
        }
        bottomDialog.show();
    }

    private void share(int scene) {
        Intent intent = new Intent(this, WXEntryActivity.class);
        intent.putExtra("isShare", true);
        intent.putExtra("title", share_title);
        // The page's share_title is sent as both the title and the body of the shared item.
        intent.putExtra("body", share_title);
        intent.putExtra("webPageUrl", web_url);
        intent.putExtra("scene", scene);
        startActivity(intent);
    }
}
