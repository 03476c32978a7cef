/*
 * Hosts the app's four bottom tabs in one container and swaps fragments as the radio group
 * selection changes; on creation it also logs the user into the JusTalk cloud and starts location.
 * showFragment hides every fragment made so far, then shows or lazily adds the chosen one in a
 * single transaction, so each tab fragment is created at most once per activity. onStart binds the
 * heartbeat service and runs an update check on Wi-Fi once per foreground stretch, and onStop
 * resets that flag. After onResume registers the chat listener, each new message brings a
 * vibration, a notification tone and an event bus post.
 */
package com.solravel.member.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.justalk.cloud.juslogin.LoginDelegate;
import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.fragments.ChatFragment;
import com.solravel.member.fragments.DoctorFragment;
import com.solravel.member.fragments.HomeFragment;
import com.solravel.member.fragments.MeFragment;
import com.solravel.member.map.LocationUtil;
import com.solravel.member.service.SendHeartService;
import com.solravel.member.utils.DeviceUtil;
import com.solravel.member.utils.LogUtils;
import com.solravel.member.utils.StartUtils;
import com.solravel.member.utils.StringUtil;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.UpdateManager;
import com.solravel.member.models.EventsModel;

public class MainActivity extends BaseActivity implements LoginDelegate.Callback, EMEventListener {

    public static final String TAG = "MainActivity";
    /**
     * The bound view fields are filled by MainActivity$$ViewBinder during ButterKnife.bind in
     * onCreate and cleared by its unbind.
     */
    @Bind(R.id.main_content)
    FrameLayout main_content;
    @Bind(R.id.rb_home)
    RadioButton rb_home;
    @Bind(R.id.rb_chat)
    RadioButton rb_chat;
    @Bind(R.id.rb_doctor)
    RadioButton rb_doctor;
    @Bind(R.id.rb_me)
    RadioButton rb_me;

    @Bind(R.id.rg_menu)
    RadioGroup rg_menu;

    /**
     * Each tab fragment stays null until its tab is first shown; showFragment then creates and
     * adds it and reuses it on later visits.
     */
    private HomeFragment homeFragment;
    private ChatFragment chatFragment;
    private DoctorFragment doctorFragment;
    private MeFragment meFragment;

    private UpdateManager updateManager;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; because it starts at
     * 0, the first press always shows the hint.
     */
    private long MEXITTIME = 0;

    /*地址模块*/
    private LocationUtil locationUtil;
    /**
     * Set once the heartbeat service connects and reset to null if the connection drops.
     */
    private SendHeartService sendHeartService;

    /**
     * Counts JusTalk login failures; it is only ever incremented, so once it reaches RELOGIN_COUNT
     * no further retries are scheduled by this activity.
     */
    private int justalk_loginFailCount;
    private final int RELOGIN_COUNT = 3;// 登陆失败总共3次

    /**
     * 是否前台运行
     */
    private boolean isActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the tabs' fragments are made anew by showFragment, so none is restored beside them
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView so the views exist, and precede initViews, which uses
        // rg_menu.
        ButterKnife.bind(this);
        initViews();
        loginJusTalk();
        /*启动定位*/
        locationUtil = new LocationUtil(mContext);
        locationUtil.startLocation();
    }

    public void loginJusTalk() {
        // Logs in only when the user is logged in to the app; the JusTalk account is "Member"
        // followed by the user model's id.
        if (StartUtils.checkLoginStatus(this, false)) {
            // 是登陆状态
            jusTalkLogin("Member" + BaseApplication.getInstance().getUserModel().id, "<justalk-password>");
        }
    }

    /**
     * Sets this activity as the login callback only when none is set yet, so a callback installed
     * elsewhere is kept; an empty account skips the login, and any exception is printed instead of
     * thrown.
     */
    public void jusTalkLogin(String account, String password) {
        try {
            if (!StringUtil.isEmpty(account)) {
                if (LoginDelegate.getCallback() == null) {
                    LoginDelegate.setCallback(MainActivity.this);
                }
                LogUtils.i(TAG, "justalk账号------->" + account);
                LoginDelegate.login(account, "<justalk-password>", "sudp:ae.justalkcloud.com:9851");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent sendHeart = new Intent(MainActivity.this, SendHeartService.class);
        // BIND_AUTO_CREATE creates the heartbeat service if it is not running; mConnection
        // receives the service object once it connects.
        bindService(sendHeart, mConnection, this.BIND_AUTO_CREATE);
        updateManager = new UpdateManager(mContext, 0);

        // isActive limits the update check to the first start after the flag was last cleared, and
        // the check runs only on Wi-Fi.
        if (!isActive) {
            if (DeviceUtil.isWiFiActive(mContext)) {
                LogUtils.i("volley-token", "检测更新");
                updateManager.updateVersion();
            }
            // Set even when there is no Wi-Fi, so a skipped check is not retried until onStop
            // clears the flag.
            isActive = true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A caller can relaunch this activity with forceShowHomePage true to return to the home
        // tab; checking rb_home fires the group listener, which shows the home fragment.
        boolean forceShowHomePage = intent.getBooleanExtra("forceShowHomePage", false);
        if (forceShowHomePage) {
            rb_home.setChecked(true);
        }
    }

    private void initViews() {
        // The home tab is shown directly at start; every later switch goes through the listener
        // below.
        showFragment(1);
        rg_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio button to a showFragment position: 1 home, 2 chat, 3 doctor, 4
                // me; any other id does nothing.
                switch (checkedId) {
                    case R.id.rb_home:
                        showFragment(1);
                        break;
                    case R.id.rb_chat:
                        showFragment(2);
                        break;
                    case R.id.rb_doctor:
                        showFragment(3);
                        break;
                    case R.id.rb_me:
                        showFragment(4);
                        break;
                }
            }
        });
        // viberateAndPlayTone uses both services, and they are set here in onCreate, before
        // onResume registers the message listener.
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //开启新的信息接收
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage});

    }

    /**
     * For example, choosing chat for the first time hides homeFragment and adds a new ChatFragment
     * to main_content, and a later visit only shows it again; a position outside 1 to 4 just hides
     * everything. Because hide and show change only visibility, onResume is called on a reshown
     * fragment directly.
     */
    public void showFragment(int position) {

        FragmentTransaction ft = fm.beginTransaction();
        hideFragments(ft);
        switch (position) {
            case 1:
                if (homeFragment != null) {
                    ft.show(homeFragment);
                    homeFragment.onResume();
                } else {
                    homeFragment = new HomeFragment();
                    ft.add(R.id.main_content, homeFragment);
                }
                break;
            case 2:
                if (chatFragment != null) {
                    ft.show(chatFragment);
                    chatFragment.onResume();
                } else {
                    chatFragment = new ChatFragment();
                    ft.add(R.id.main_content, chatFragment);
                }
                break;
            case 3:
                if (doctorFragment != null) {
                    ft.show(doctorFragment);
                    doctorFragment.onResume();
                } else {
                    doctorFragment = new DoctorFragment();
                    ft.add(R.id.main_content, doctorFragment);
                }
                break;
            case 4:
                if (meFragment != null) {
                    ft.show(meFragment);
                    meFragment.onResume();
                } else {
                    meFragment = new MeFragment();
                    ft.add(R.id.main_content, meFragment);
                }
                break;
        }
        ft.commit();

    }

    /**
     * Hides every fragment created so far and calls its onPause, including the one about to be
     * shown, which showFragment then resumes.
     */
    public void hideFragments(FragmentTransaction ft) {

        if (homeFragment != null) {
            ft.hide(homeFragment);
            homeFragment.onPause();
        }

        if (chatFragment != null) {
            ft.hide(chatFragment);
            chatFragment.onPause();
        }

        if (doctorFragment != null) {
            ft.hide(doctorFragment);
            doctorFragment.onPause();
        }

        if (meFragment != null) {
            ft.hide(meFragment);
            meFragment.onPause();
        }

    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            sendHeartService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to SendHeartService.HeartbeatIBinder, so the service's onBind
            // must return that type or this throws ClassCastException.
            sendHeartService = ((SendHeartService.HeartbeatIBinder) service).getHeartbeatService();
        }
    };

    @Override
    protected void onDestroy() {
        if (mConnection != null) {
            // Unbinds the heartbeat service and stops the chat listener before the base teardown
            // runs.
            unbindService(mConnection);
        }
        EMChatManager.getInstance().unregisterEventListener(this);
        super.onDestroy();
    }

    /**
     * 双击退出应用程序
     */
    @Override
    public void onBackPressed() {
        // Two presses within one second exit: presses at t and t+800 ms finish all activities and
        // log out of JusTalk, while a second press at t+1500 ms only shows the hint again and
        // restarts the window.
        if (System.currentTimeMillis() - MEXITTIME > 1000) {
            ToastUtils.show(mContext, "再按一次退出程序");
            MEXITTIME = System.currentTimeMillis();
        } else {
            appManager.finishAllActivity();
            LoginDelegate.logout();
        }
    }

    @Override
    public void mtcLoginOk() {
        LogUtils.i(TAG, "Mainactivity----JusTalk登陆成功");
    }

    @Override
    public void mtcLoginDidFail() {
        justalk_loginFailCount++;
        // With RELOGIN_COUNT at 3, the first and second failures each log out and retry after 5 s,
        // and the third failure is only logged. The Handler posts the retry to the thread that
        // delivered this callback.
        if (justalk_loginFailCount < RELOGIN_COUNT) {
            LoginDelegate.logout();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    jusTalkLogin("Member" + BaseApplication.getInstance().getUserModel().id, "<justalk-password>");
                    LogUtils.i(TAG, "JusTalk登陆失败,正在尝试重新登录...");
                }

            }, 5 * 1000);
        } else {
            LogUtils.i(TAG, "JusTalk登录失败");
        }
    }

    @Override
    public void mtcLogoutOk() {
        LogUtils.i(TAG, "Mainactivity-----JusTalk退出成功");
    }

    @Override
    public void mtcLogouted() {

    }

    @Override
    public void mtcAuthRequire(String account, String nonce) {

    }

    @Override
    protected void onStop() {

        super.onStop();
        // Clearing isActive lets the next onStart run the update check again.
        if (!isAppOnForeground()) {
            isActive = false;
        }
    }

    private AudioManager audioManager;
    private Vibrator vibrator;
    private long lastNotifiyTime;

    @Override
    public void onEvent(EMNotifierEvent emNotifierEvent) {

        // Offline messages are registered for in onResume but fall to the default branch here and
        // are ignored.
        switch (emNotifierEvent.getEvent()) {
            case EventNewMessage: // 普通消息
            {
                EMMessage message = (EMMessage) emNotifierEvent.getData();

                // The user is alerted first, then EVENT_NEW_MSG goes out on the event bus for
                // other screens to react.
                viberateAndPlayTone(message);
                eventBus.post(EventsModel.EVENT_NEW_MSG);
            }
            break;

            default:
                break;
        }


    }

    /**
     * Cached notification tone, looked up on the first alert and reused, so a tone that is still
     * playing is not restarted.
     */
    private Ringtone ringtone = null;

    public void viberateAndPlayTone(EMMessage message) {
        // Messages the chat manager marks as silent produce no vibration or sound; a null message
        // skips this check and still alerts.
        if (message != null && EMChatManager.getInstance().isSlientMessage(message)) {
            return;
        }

        try {
            lastNotifiyTime = System.currentTimeMillis();

            // 判断是否处于静音模式
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                EMLog.e(TAG, "in slient mode now");
            } else {

                // Pattern in milliseconds: wait 0, vibrate 180, pause 80, vibrate 120; repeat
                // index -1 plays it once.
                long[] pattern = new long[]{0, 180, 80, 120};
                vibrator.vibrate(pattern, -1);

                if (ringtone == null) {
                    Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    ringtone = RingtoneManager.getRingtone(getApplicationContext(), notificationUri);
                    if (ringtone == null) {
                        EMLog.d(TAG, "cant find ringtone at:" + notificationUri.getPath());
                        // With no notification tone found, the alert ends after the vibration and
                        // ringtone stays null, so the lookup is tried again next time.
                        return;
                    }
                }

                // A tone already playing is left alone rather than started again.
                if (!ringtone.isPlaying()) {
                    String vendor = Build.MANUFACTURER;

                    ringtone.play();
                    // on Samsung devices, stop the ringtone after 3s if it is still playing
                    if (vendor != null && vendor.toLowerCase().contains("samsung")) {
                        Thread ctlThread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // The 3-second wait runs on its own thread so the UI thread is
                                    // not blocked; any exception there is swallowed.
                                    Thread.sleep(3000);
                                    if (ringtone.isPlaying()) {
                                        ringtone.stop();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        };
                        ctlThread.start();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the alert path is printed instead of thrown, so onEvent still posts
            // the event.
            e.printStackTrace();
        }
    }
}
