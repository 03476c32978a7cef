/*
 * Base for the app's fragments: onAttach stores the host context and copies the application,
 * AppManager, event bus, screen size and current user into protected fields, and onCreateView
 * delegates to the subclass's init and keeps the result in rootView. IFragmentListener lets a host
 * receive events from the fragment and hand data back to it.
 */
package com.solravel.member.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solravel.member.models.UserModel;
import com.solravel.member.utils.AppManager;
import com.solravel.member.utils.DeviceUtil;
import com.ypy.eventbus.EventBus;

/**
 * @类含义：基类
 */
public abstract  class BaseFragment extends Fragment {
    protected Context mContext;
    protected BaseApplication application;
    protected IFragmentListener mIFragmentListener;
    protected EventBus eventBus;

    // 日志的标签
    protected String tag = getClass().getSimpleName();
    protected AppManager appManager;
    protected int screenWidth, screenHeight;
    protected int pageIndex = 1;
    protected int pageSize = 10;
    protected View rootView;
    /**
     * Copied once in onAttach, so later changes on the application are not seen until the fragment
     * is attached again.
     */
    protected UserModel userModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        initView();
    }

    /**
     * The listener stays null unless a host sets it, so subclasses must check before calling it.
     */
    public void setIFragmentListener(IFragmentListener fragmentListener) {
        this.mIFragmentListener = fragmentListener;
    }

    private void initView() {
        application = BaseApplication.getInstance();
        appManager = AppManager.getAppManager();
        eventBus = EventBus.getDefault();
        screenWidth = DeviceUtil.getScreenWidth(mContext);
        screenHeight = DeviceUtil.getScreenHeight(mContext);
        userModel = application.getUserModel();
    }
    protected String getToken() {
        return application.getAccessToken();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed through so subclasses can inflate with the right layout
        // parameters; the returned view becomes rootView.
        rootView =  init(inflater, container);
        return rootView;
    }
    protected ImageLoader getImagerLoader() {
        return BaseApplication.getInstance().getImageLoader();
    }
    public interface IFragmentListener {
        void onFragmentEventArrval(int eventID, Object parameter);

        Object onFragmentCallActivityData(int eventID);
    }
    public abstract View init(LayoutInflater inflater, ViewGroup container);
}
