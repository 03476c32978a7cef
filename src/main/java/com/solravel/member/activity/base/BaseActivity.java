/*
 * Shared base for the app's screens: onCreate registers the activity with AppManager and then
 * fills the protected fields (context, application, fragment manager, event bus, screen size,
 * user) that subclasses read. Fragment helpers push onto the back stack, and initTitle wires a
 * standard title bar whose back button closes the screen. finish() unregisters the activity and
 * cancels pending Volley requests tagged with the subclass's class name, so requests tagged that
 * way are dropped when the screen closes.
 */
package com.solravel.member.activity.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solravel.member.R;
import com.solravel.member.models.UserModel;
import com.solravel.member.utils.AppManager;
import com.solravel.member.utils.DeviceUtil;
import com.solravel.member.utils.LogUtils;
import com.solravel.member.utils.SystemUtils;
import com.solravel.member.utils.VolleyHandler;
import com.solravel.member.widget.AutoChangeColorImageView;
import com.ypy.eventbus.EventBus;

import java.util.List;

/**
 * @类含义：基类activity
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Context mContext;
    protected BaseApplication application;
    protected FragmentManager fm;

    protected EventBus eventBus;
    protected int screenWidth, screenHeight;
    // 日志的标签
    protected String tag = getClass().getSimpleName();
    protected AppManager appManager;
    /**
     * Paging state for list requests: pages count from 1 with 10 items each unless a subclass
     * changes them.
     */
    protected int pageIndex = 1;
    protected int pageSize = 10;
    protected AutoChangeColorImageView ib_back;
    protected TextView tv_title;
    //定位信息
    protected int latitude = 0;
    /**
     * Both location fields start at 0 and nothing in this class updates them.
     */
    protected int longitude = 0;
    /**
     * Copied once from the application during onCreate, so a later setUserModel on the application
     * is not seen here until the activity is recreated.
     */
    protected UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appManager = AppManager.getAppManager();
        appManager.addActivity(this);
        // Fields are filled inside onCreate, so subclass code that runs after super.onCreate can
        // use them, while code before that call sees null and 0.
        initView();
    }

    private void initView() {
        mContext = this;
        application = BaseApplication.getInstance();
        fm = getSupportFragmentManager();
        eventBus = EventBus.getDefault();
        // 获取屏幕的宽、高
        screenWidth = DeviceUtil.getScreenWidth(mContext);
        screenHeight = DeviceUtil.getScreenHeight(mContext);
        userModel = application.getUserModel();
    }

    /**
     * Delegates to the application, which returns "" rather than null when no token is stored.
     */
    protected String getToken() {
        return application.getAccessToken();
    }

    @Override
    protected void onDestroy() {
        // The activity is passed to AppManager.finishActivity here as well as in finish(), so the
        // call is made even when the activity is destroyed without finish().
        appManager.finishActivity(this);
        super.onDestroy();
    }

    /**
     * Adds on top of whatever the container holds and records the transaction on the back stack,
     * so Back removes the fragment again; commit() throws IllegalStateException if called after
     * the activity state has been saved.
     */
    public void addFragment(int layId, Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(layId, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Like addFragment but removes the container's current fragments first; Back brings them back
     * because the transaction is on the back stack.
     */
    public void replaceFragment(int layId, Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(layId, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        ft.commit();
    }

    protected void initTitle(int titleid) {
        initTitle(getString(titleid));
    }

    /**
     * Must run after setContentView with a layout containing R.id.tv_title and R.id.ib_back,
     * otherwise findViewById returns null and the calls below throw NullPointerException.
     */
    protected void initTitle(String title) {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_title.setVisibility(View.VISIBLE);
        ib_back = (AutoChangeColorImageView) findViewById(R.id.ib_back);
        ib_back.setVisibility(View.VISIBLE);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden first and finish is delayed by 150 ms, giving the input
                // method time to close before the screen goes away.
                SystemUtils.hideInputMethod(view);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 150);

            }
        });
    }

    @Override
    public void finish() {
        appManager.finishActivity(this);
        LogUtils.d("SCDebug", getClass().getName() + "---finish()---");
        LogUtils.d("SCVolley", "---Base---finish---[[["+ getClass().getName() +"]]]---cancel");
        // Cancellation is by tag, so only requests tagged with this activity's full class name are
        // dropped.
        VolleyHandler.getRequestQueue().cancelAll(getClass().getName());
        super.finish();
    }

    protected int getColorFromId(int id) {
        return mContext.getResources().getColor(id);
    }

    protected ImageLoader getImagerLoader() {
        return BaseApplication.getInstance().getImageLoader();
    }

    /**
     * True only when a running process named exactly like the package reports
     * IMPORTANCE_FOREGROUND; a null process list or no match gives false.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
