/*
 * Drives a filter bar of four drop-down tabs (region, project, hospital mode and level) and turns
 * each pick into a HosEvent on the EventBus. A tab click opens a popup under that tab. The three
 * list filters share one ChooseHosWindow and one HosChooseAdapter, which is reloaded on every open
 * with that tab's list, selection map and type code; the region tab uses its own CityPopWindow.
 * The shared adapter and the city popup are both given one Handler, whose message codes 1–3, 5 and
 * 6 update a tab label and post an event only when the value changes. Option lists start built-in
 * or empty and are replaced when the reply to setChooseType's request arrives, while the device
 * location, when present, seeds the region at construction.
 */
package com.solravel.member.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.solravel.member.R;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.adapter.HosChooseAdapter;
import com.solravel.member.events.HosEvent;
import com.solravel.member.events.ShowEvent;
import com.solravel.member.models.BaseListModel;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.CityModel;
import com.solravel.member.models.HosChooseModel;
import com.solravel.member.models.ProjectModel;
import com.solravel.member.models.ProvinceModel;
import com.solravel.member.utils.Constants;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;
import com.solravel.member.utils.httphelper.GetListHelper;
import com.solravel.member.widget.dialog.CommonDialog;
import com.solravel.member.widget.popwindow.ChooseHosWindow;
import com.solravel.member.widget.popwindow.CityPopWindow;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择医院的View
 */
public class ChooseHosView extends LinearLayout {
    private Context context;
    /**
     * Read once in initViews; null sends construction down the location-failed dialog path instead
     * of seeding the region.
     */
    private AMapLocation aMapLocation;
    /**
     * Both popups are created lazily on first open and then reused; cityPopWindow is reset to null
     * whenever a new province list arrives.
     */
    private CityPopWindow cityPopWindow;
    private ChooseHosWindow chooseHosWindow;
    @Bind(R.id.tv_city)
    TextView tv_city;
    @Bind(R.id.iv_city)
    ImageView iv_city;
    @Bind(R.id.rl_city)
    RelativeLayout rl_city;

    @Bind(R.id.tv_project)
    TextView tv_project;
    @Bind(R.id.iv_project)
    ImageView iv_project;
    @Bind(R.id.rl_project)
    RelativeLayout rl_project;

    @Bind(R.id.tv_hos_mode)
    TextView tv_hos_mode;
    @Bind(R.id.iv_hos_mode)
    ImageView iv_hos_mode;
    @Bind(R.id.rl_hos_mode)
    RelativeLayout rl_hos_mode;

    @Bind(R.id.tv_level)
    TextView tv_level;
    @Bind(R.id.iv_level)
    ImageView iv_level;
    @Bind(R.id.rl_level)
    RelativeLayout rl_level;

    @Bind(R.id.tv_line1)
    TextView tv_line1;


    private HosChooseAdapter hosChooseAdapter; // 选择适配器
    private List<ProjectModel> projectList = new ArrayList<>(); // 项目大类列表
    private List<String> levelList = new ArrayList<>(); // 医院等级列表
    private List<String> modeList = new ArrayList<>(); // 医院模式列表
    private List<ProvinceModel> provinceList = new ArrayList<>(); // 省份列表
    private List<CityModel> cityList = new ArrayList<>(); // 城市列表
    private String project_id = "";//项目id
    private String hos_mode = "";//医院模式
    private String level_type = "";//医院等级
    /**
     * city_type and service_id are sent as decimal text in request parameters, so 0 becomes "0".
     */
    private int city_type;
    private int service_id = 0;
    /**
     * Each map keys list positions to a selected flag. initPopWindow fills them lazily and they
     * survive list replacement, so they track positions, not items.
     */
    private Map<Integer, Boolean> projectMap = new HashMap<>(); // 项目的Map
    private Map<Integer, Boolean> modeMap = new HashMap<>(); // 医院模式的Map
    private Map<Integer, Boolean> levelMap = new HashMap<>(); // 医院等级的Map
    private Map<Integer, Boolean> provinceMap = new HashMap<>(); // 省份的Map
    private Map<Integer, Boolean> cityMap = new HashMap<>(); // 城市的Map
    /**
     * Last region names applied; the handler compares incoming names with these (and with the
     * label) to decide whether to post an event.
     */
    private String province = "全国", city = "";
    private HosChooseModel hosChooseModel;


    public ChooseHosView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Sets the id without touching the label or posting an event; a later project pick with this
     * same id therefore posts nothing.
     */
    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public ChooseHosView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChooseHosView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Dismisses only a popup that exists and is showing, so callers may pass one that was never
     * created.
     */
    private void dismissPop(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Queues the same region message a user pick would, so PROVINCE_CHOOSE is posted only if this
     * name differs from the stored province or from the label text.
     */
    public void setAll() {
        ProvinceModel provinceModel = new ProvinceModel("全国");
        handler.obtainMessage(5, provinceModel).sendToTarget();
    }

    /**
     * Only starts the options request; popups opened before the reply arrives still show the old
     * lists.
     */
    public void setChooseType() {
        getLevelList();
    }

    private void initViews(final Context context) {
        this.context = context;
        // Inflation must come before ButterKnife.bind, which fails if any bound id is missing from
        // the inflated layout.
        inflate(context, R.layout.view_hos_choose, this);
        ButterKnife.bind(this);
        setFocusable(true);
        // handler is already assigned here because field initializers run before the constructor
        // body calls initViews.
        hosChooseAdapter = new HosChooseAdapter(context, handler);
        // Array-backed, fixed-size built-in list that serves the mode tab until the server reply
        // replaces it.
        modeList = Arrays.asList(Constants.hospital_mode);
        aMapLocation = BaseApplication.getInstance().getMapLocation();
        if (aMapLocation != null) {
            province = aMapLocation.getProvince();
            city = aMapLocation.getCity();
            ProvinceModel provinceModel = new ProvinceModel(province);
            CityModel cityModel = new CityModel(city);
            // City wins over province. Messages are queued, so the label changes only after the
            // constructor returns. With province P and an empty city, message 5 carries P; since
            // province already holds P, the event posts only if the label text is not P.
            if (!TextUtils.isEmpty(city)) {
                handler.obtainMessage(6, cityModel).sendToTarget();
            } else if (!TextUtils.isEmpty(province)) {
                handler.obtainMessage(5, provinceModel).sendToTarget();
            }
        } else {
            // No location available: build a one-button notice instead of seeding the region.
            final CommonDialog commonDialog = new CommonDialog(context,
                    context.getResources().getString(R.string.location_failed), "", context.getResources()
                    .getString(R.string.str_title_ok));
            commonDialog.setOnRightClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (commonDialog != null && commonDialog.isShowing()) {
                        commonDialog.dismiss();
                        BaseApplication.getInstance().setIsFirstIn(false);
                    }

                }
            });
            // Shown only while the first-in flag is set; tapping OK clears it, so views built
            // later skip the notice.
            if (BaseApplication.getInstance().isFirstIn()) {
                commonDialog.show();
            }
        }

    }

    @OnClick({R.id.rl_city, R.id.rl_project, R.id.rl_hos_mode, R.id.rl_level})
    public void onClick(View view) {
        // Each container routes here through the binder; the number passed as type matches the
        // handler's message code for that filter.
        switch (view.getId()) {
            case R.id.rl_city: // 选择城市
                initCityWindow(tv_city, iv_city, provinceList, rl_city);
                break;
            case R.id.rl_project: // 选择项目
                initPopWindow(tv_project, iv_project, projectList, rl_project, projectMap, 1);
                break;
            case R.id.rl_hos_mode: // 选择医院类型
                initPopWindow(tv_hos_mode, iv_hos_mode, modeList, rl_hos_mode, modeMap, 2);
                break;
            case R.id.rl_level: // 选择医院等级
                initPopWindow(tv_level, iv_level, levelList, rl_level, levelMap, 3);
                break;
        }
    }


    /**
     * 城市选择popwindow，在rl下方弹出
     */
    private void initCityWindow(final TextView tv, final ImageView iv, List<ProvinceModel> list, RelativeLayout rl) {
        tv.setTextColor(context.getResources().getColor(R.color.main_color));
        iv.setImageResource(R.drawable.top);
        // The city window is built with the list, province and city held at that moment; the
        // options reply drops it, so the next open shows the new provinceList.
        if (cityPopWindow == null) {
            cityPopWindow = new CityPopWindow(context, list, handler, province, city);
        }
        // showAsDropDown anchors the popup below rl.
        cityPopWindow.showAsDropDown(rl);
        // TRANS_SHOW is posted when a drop-down opens and TRANS_HIDE when it closes, for listeners
        // elsewhere.
        EventBus.getDefault().post(new ShowEvent(ShowEvent.TRANS_SHOW));
        // Set on every open, so the dismiss listener restores the colour and arrow of this tab.
        cityPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                EventBus.getDefault().post(new ShowEvent(ShowEvent.TRANS_HIDE));
                tv.setTextColor(context.getResources().getColor(R.color.C13));
                iv.setImageResource(R.drawable.down);
            }
        });
    }

    /**
     * Enables or disables all four tabs together; labels and selections are left as they are.
     */
    public void setEnable(boolean isEnable) {
        rl_city.setEnabled(isEnable);
        rl_project.setEnabled(isEnable);
        rl_hos_mode.setEnabled(isEnable);
        rl_level.setEnabled(isEnable);
    }

    /**
     * 筛选popwindow，在rl下方弹出
     *
     * @param tv 点击的Tab
     */
    private void initPopWindow(final TextView tv, final ImageView iv, List<?> list, RelativeLayout rl,
                               Map<Integer, Boolean> selectMap, int type) {
        // Highlights the tab while its popup is open; the dismiss listener below reverts it.
        tv.setTextColor(context.getResources().getColor(R.color.main_color));
        iv.setImageResource(R.drawable.top);
        if (chooseHosWindow == null) {
            // One window and adapter serve all three list tabs, so map, type and data are reloaded
            // on each open below.
            chooseHosWindow = new ChooseHosWindow(context, hosChooseAdapter);
        }
        // When the list is null or empty, the adapter keeps whatever map, type and data it had and
        // the window still opens.
        if (list != null && list.size() > 0) {
            boolean isSelect;
            int size = list.size();
            // First open of this tab: position 0 is marked selected. A 4-item list gives {0:true,
            // 1:false, 2:false, 3:false}; for a server project list, position 0 is the prepended
            // entry.
            if (selectMap.size() == 0) {
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        selectMap.put(i, true);
                    } else {
                        selectMap.put(i, false);
                    }
                }
            } else {
                for (int i = 0; i < size; i++) {
                    // A list that has grown since the map was filled (the server's list replacing
                    // the built-in one) gets unselected entries for its new positions.
                    if (!selectMap.containsKey(i)) {
                        selectMap.put(i, false);
                    }
                    // On later opens each position whose flag is true is passed to setChoose; the
                    // first-open branch above does not call it.
                    isSelect = selectMap.get(i);
                    if (isSelect) {
                        chooseHosWindow.setChoose(i);
                    }
                }
            }

            // Order matters: map and type are set before changeDatas loads the list.
            hosChooseAdapter.setSelectMap(selectMap);
            hosChooseAdapter.setType(type);
            hosChooseAdapter.changeDatas(list);
        }

        chooseHosWindow.showAsDropDown(rl);
        EventBus.getDefault().post(new ShowEvent(ShowEvent.TRANS_SHOW));
        // Replaced on each open so the dismiss listener restores the tab that opened the window
        // this time.
        chooseHosWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                EventBus.getDefault().post(new ShowEvent(ShowEvent.TRANS_HIDE));
                tv.setTextColor(context.getResources().getColor(R.color.C13));
                iv.setImageResource(R.drawable.down);
            }
        });
    }

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that creates the
     * view. Every message first closes the filter popup, whichever code it carries.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            dismissPop(chooseHosWindow);
            switch (msg.what) {
                case 1:
                    ProjectModel projectModel = (ProjectModel) msg.obj;
                    if (projectModel != null) {
                        tv_project.setText(projectModel.name);
                        // Label updates on every pick, but the event posts only on a change: with
                        // project_id equal to the picked id, nothing is posted.
                        if (!project_id.equals(projectModel.id)) {
                            project_id = projectModel.id;
                            EventBus.getDefault().post(new HosEvent(HosEvent.PROJECT_CHOOSE, project_id));
                        }
                    }
                    break;
                case 2:
                    String hos_mode_str = (String) msg.obj;
                    if (!TextUtils.isEmpty(hos_mode_str)) {
                        tv_hos_mode.setText(hos_mode_str);
                        // Empty strings are ignored; a mode equal to the stored one updates the
                        // label only.
                        if (!hos_mode_str.equals(hos_mode)) {
                            hos_mode = hos_mode_str;
                            EventBus.getDefault().post(new HosEvent(HosEvent.MODE_CHOOSE, hos_mode));
                        }
                    }
                    break;
                case 3:
                    String level_str = (String) msg.obj;
                    if (!TextUtils.isEmpty(level_str)) {
                        tv_level.setText(level_str);
                        // Same change test as mode, for the level filter.
                        if (!level_str.equals(level_type)) {
                            level_type = level_str;
                            EventBus.getDefault().post(new HosEvent(HosEvent.LEVEL_CHOOSE, level_type));
                        }
                    }
                    break;
                case 5: // 选择省机制
                    ProvinceModel provinceModel = (ProvinceModel) msg.obj;
                    String province_temp = tv_city.getText().toString();
                    if (provinceModel != null) {
                        String province_name = provinceModel.province_name;
                        // Posts when the name differs from the stored province or from the label
                        // text. After a city pick shows C while province still holds P, picking P
                        // again still posts, because the label reads C.
                        if (!province_name.equals(province) || !province_temp.equals(province_name)) {
                            tv_city.setText(province_name);
                            province = province_name;
                            EventBus.getDefault().post(new HosEvent(HosEvent.PROVINCE_CHOOSE, province));
                        }
                        // The city popup is closed only when a province model came with the
                        // message.
                        dismissPop(cityPopWindow);
                    }
                    break;
                case 6: // 选择市机制
                    CityModel cityModel = (CityModel) msg.obj;
                    String city_temp = tv_city.getText().toString();
                    if (cityModel != null) {
                        String city_name = cityModel.city_name;
                        // Same two-way test as for provinces, against the stored city and the
                        // label.
                        if (!cityModel.city_name.equals(city) || !city_temp.equals(city_name)) {
                            tv_city.setText(city_name);
                            city = city_name;
                            EventBus.getDefault().post(new HosEvent(HosEvent.CITY_CHOOSE, city));
                        }
                    }
                    // Closes the city popup even when the message carried no model.
                    dismissPop(cityPopWindow);
                    break;
            }
        }
    };


    /**
     * Created on first request and reused; later calls only send a new request.
     */
    private GetBaseHelper<HosChooseModel> getChooseHelper;

    private void getLevelList() {
        if (getChooseHelper == null) {
            getChooseHelper = new GetBaseHelper<HosChooseModel>(context, HosChooseModel.class) {
                @Override
                public void onSuccess(BaseModel<HosChooseModel> baseModel, JSONObject resultJson) {
                    // A reply with no data leaves every list as it was.
                    hosChooseModel = baseModel.data;
                    if (hosChooseModel != null) {
                        // The three lists are replaced outright, while the selection maps keep
                        // their old positions.
                        levelList = hosChooseModel.level;
                        modeList = hosChooseModel.mode;
                        provinceList = hosChooseModel.address;
                        //获取添加一个全国的字符串
                        ProvinceModel provinceModel = new ProvinceModel();
                        provinceModel.province_name = "全国";
                        provinceModel.setCity(new ArrayList<>());
                        // The added region entry sits at position 0 with an empty city list, ahead
                        // of the server's provinces.
                        provinceList.add(0, provinceModel);
                        // A city window built before this reply holds the old list; the next open
                        // builds it on this one.
                        dismissPop(cityPopWindow);
                        // The city popup keeps the list it was built with, so it is dropped here
                        // to be rebuilt from this list on the next open.
                        cityPopWindow = null;

                        projectList = hosChooseModel.project;
                        ProjectModel projectModel = new ProjectModel();
                        projectModel.name = "全部科室";
                        projectModel.id = "";
                        // Prepended at position 0, so on a first open of the project tab this
                        // entry is the one marked selected.
                        projectList.add(0, projectModel);
                    }
                }

                @Override
                public void errCallBack(String errMsg) {
                    ToastUtils.show(context, errMsg);
                }
            };
        }
        // The access token is read on every call, so each request carries the current one.
        String url = "https://member.clinic.example/api/hospital/select?access_token=" + BaseApplication.getInstance().getAccessToken();
        getChooseHelper.excute(url);
    }


    private GetListHelper<ProjectModel> getProjectHelper;

    /**
     * Asks for projects by service_id; the reply replaces projectList and prepends an entry with
     * an empty id at position 0.
     */
    private void getProjectList() {
        if (getProjectHelper == null) {
            getProjectHelper = new GetListHelper<ProjectModel>(context, ProjectModel.class) {

                @Override
                public void onSuccess(BaseListModel<ProjectModel> baseListModel,
                                      JSONObject resultJson) {
                    projectList = baseListModel.data;
                    ProjectModel projectModel = new ProjectModel();
                    projectModel.name = "全部";
                    projectModel.id = "";
                    // Position 0, like the entry getLevelList adds, so a first open marks it
                    // selected.
                    projectList.add(0, projectModel);
                }

                @Override
                public void errCallBack(String errMsg) {
                    ToastUtils.show(context, errMsg);
                }
            };
        }
        String url = "https://member.clinic.example/api/project/list";
        Map<String, String> params = new HashMap<>();
        params.put("type", service_id + "");
        getProjectHelper.excute(url, params);
    }

    private GetListHelper<ProvinceModel> proviceListHelper;

    /**
     * Asks for provinces filtered by project_id, service_id and city_type. The reply prepends the
     * same region entry as getLevelList and drops the city popup so it is rebuilt from the new
     * list.
     */
    private void getProviceList() {
        if (proviceListHelper == null) {
            proviceListHelper = new GetListHelper<ProvinceModel>(context, ProvinceModel.class) {
                @Override
                public void onSuccess(BaseListModel<ProvinceModel> baseListModel, JSONObject resultJson) {
                    provinceList = baseListModel.data;
                    ProvinceModel provinceModel = new ProvinceModel();
                    provinceModel.province_name = "全国";
                    provinceModel.setCity(new ArrayList<CityModel>());
                    provinceList.add(0, provinceModel);
                    dismissPop(cityPopWindow);
                    cityPopWindow = null;
                }

                @Override
                public void errCallBack(String errMsg) {
                    ToastUtils.show(context, errMsg);
                }
            };
        }
        String url = "https://member.clinic.example/api/address/list";
        Map<String, String> params = new HashMap<>();
        params.put("project_id", project_id);
        params.put("service_id", service_id + "");
        params.put("type", city_type + "");
        proviceListHelper.excute(url, params);
    }

}
