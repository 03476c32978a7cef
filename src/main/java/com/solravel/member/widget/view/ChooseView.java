/*
 * A LinearLayout filter bar with four tappable rows (city, project, doc title, status); each row
 * opens a drop-down popup that lists choices. A choice comes back as a Handler message whose what
 * code (1 to 6) tells which kind of model it carries. The handler updates the row's label and,
 * only when the stored value actually changes, posts a ServiceEvent on the default EventBus;
 * opening and closing a popup posts ShowEvent TRANS_SHOW and TRANS_HIDE. Choice lists come from
 * BaseApplication caches or from GetListHelper requests. setChooseType must be called after
 * construction to pick the row layout and start those requests.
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
import com.solravel.member.adapter.DocChooseAdapter;
import com.solravel.member.events.ServiceEvent;
import com.solravel.member.events.ShowEvent;
import com.solravel.member.models.BaseListModel;
import com.solravel.member.models.CityModel;
import com.solravel.member.models.ProjectModel;
import com.solravel.member.models.ProvinceModel;
import com.solravel.member.models.ServiceModel;
import com.solravel.member.models.TitleModel;
import com.solravel.member.utils.Constants;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetListHelper;
import com.solravel.member.widget.dialog.CommonDialog;
import com.solravel.member.widget.popwindow.ChoosePopwindow;
import com.solravel.member.widget.popwindow.CityPopWindow;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * description: 顶部城市、科室、医生等选择视图
 */

public class ChooseView extends LinearLayout {


    /**
     * Set in initViews before anything else and used for resources, dialogs, popups and request
     * helpers.
     */
    private Context context;
    @Bind(R.id.tv_city)
    TextView tv_city;
    @Bind(R.id.iv_city)
    ImageView iv_city;
    @Bind(R.id.rl_city)
    RelativeLayout rl_city;
    @Bind(R.id.tv_line1)
    TextView tv_line1;
    @Bind(R.id.tv_project)
    TextView tv_project;
    @Bind(R.id.iv_project)
    ImageView iv_project;
    @Bind(R.id.rl_project)
    RelativeLayout rl_project;
    @Bind(R.id.tv_doc_title)
    TextView tv_doc_title;
    @Bind(R.id.iv_doc_title)
    ImageView iv_doc_title;
    @Bind(R.id.rl_doc_title)
    RelativeLayout rl_doc_title;
    @Bind(R.id.tv_status)
    TextView tv_status;
    @Bind(R.id.iv_status)
    ImageView iv_status;
    @Bind(R.id.rl_status)
    RelativeLayout rl_status;

    /**
     * Each helper is created on its first request and then reused, so its success and error
     * callbacks are fixed the first time.
     */
    private GetListHelper<ProjectModel> getProjectHelper;
    private GetListHelper<TitleModel> getTitleHelper;
    private GetListHelper<ServiceModel> getServiceHelper;


    /**
     * Both popups are created lazily and reused across openings. cityPopWindow is dropped again
     * whenever a province list arrives.
     */
    private ChoosePopwindow choosePopwindow;
    private CityPopWindow cityPopWindow;

    private List<ProjectModel> projectList = new ArrayList<>();
    private List<TitleModel> titleList = new ArrayList<>();
    private List<ServiceModel> serviceList = new ArrayList<>();
    /**
     * Replaced in initViews by Arrays.asList, a fixed-size list of status codes whose positions
     * are the indexes checked in handler case 3.
     */
    private List<Integer> statusList = new ArrayList<>();
    private List<ProvinceModel> provinceList = new ArrayList<>();
    private List<CityModel> cityList = new ArrayList<>();


    private DocChooseAdapter docChooseAdapter;


    /**
     * The empty string marks the prepended entry at position 0 of the project list. It is compared
     * with equals in handler case 1, so it must never be null.
     */
    private String project_id = "";
    private int title_id;
    /**
     * Sent as "type" in the project request and as "service_id" in the address request. The
     * default 3 matches the id of the second fixed service entry.
     */
    private int service_id = 3;
    /**
     * Holds the index of the current status choice, starting at 0. It only changes when a
     * different index in 0..4 is picked.
     */
    private int online;
    private int city_type;


    /**
     * Each map records, per row index, whether that entry is selected. initPopWindow fills it on
     * first use with only index 0 true. titleMap serves the project row in mode 2 and the doc
     * title row in mode 1.
     */
    private Map<Integer, Boolean> projectMap = new HashMap<>();
    private Map<Integer, Boolean> titleMap = new HashMap<>();
    private Map<Integer, Boolean> serviceMap = new HashMap<>();
    private Map<Integer, Boolean> statusMap = new HashMap<>();
    private Map<Integer, Boolean> provinceMap = new HashMap<>();
    private Map<Integer, Boolean> cityMap = new HashMap<>();

    /**
     * Mode 1 shows project, title and status rows; mode 2 shows title and service rows.
     */
    private int chooseType = 1;


    private AMapLocation aMapLocation;
    /**
     * Same literal as the entry prepended to the province list, so the default matches that list's
     * first entry.
     */
    private String province = "全国";
    private String city = "";

    private GetListHelper<ProvinceModel> proviceListHelper;

    /**
     * Each constructor ends in initViews, so layout, bound fields and cached lists exist before
     * any setter runs.
     */
    public ChooseView(Context context) {
        super(context);
        initViews(context);
    }

    public ChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Only stores the value; it is used by the next project or province request and by the change
     * check in handler case 4, and triggers no reload.
     */
    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    /**
     * Used by the next province request and by the change check in handler case 1; passing null
     * would make that equals call throw.
     */
    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    /**
     * Does nothing for a null popup or one already hidden, so callers need not check the state
     * first.
     */
    private void dismissPop(PopupWindow popupWindow) {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Mode 1 requests projects on every call. Mode 2 hides the separator and status row, relabels
     * the two remaining rows, and requests services only when no cached list exists. Any other
     * value leaves the layout as it is. In every mode, provinces are then requested and titles
     * only when missing.
     */
    public void setChooseType(int chooseType) {
        this.chooseType = chooseType;
        if (chooseType == 1) {
            getProjectList();
        } else if (chooseType == 2) {//服务
            tv_line1.setVisibility(GONE);
            rl_status.setVisibility(GONE);
            tv_project.setText(context.getResources().getString(R.string.str_title));
            tv_doc_title.setText(context.getResources().getString(R.string.str_service));
            if(serviceList == null || serviceList.size() == 0) {
                getServiceList();
            }
        }
        getProviceList();
        if (titleList == null || titleList.size() == 0) {
            getTitleList();
        }
    }

    /**
     * Bound to the looper of the thread that constructs the view. Adapter and popups send choices
     * here instead of calling the view directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Closes the choice popup first for every message, including the city cases that come
            // from the other popup.
            dismissPop(choosePopwindow);
            switch (msg.what) {
                case 1:
                    ProjectModel projectModel = (ProjectModel) msg.obj;
                    if (null != projectModel) {
                        tv_project.setText(projectModel.name);
                        // The prepended project entry has id "", which equals the initial
                        // project_id, so choosing it before anything else updates the label
                        // without posting an event.
                        if (!project_id.equals(projectModel.id)) {
                            project_id = projectModel.id;
                            EventBus.getDefault().post(new ServiceEvent(ServiceEvent.PROJECT_CHOOSE, project_id));
                        }
                    }
                    break;
                case 2:
                    TitleModel titleModel = (TitleModel) msg.obj;
                    if (null != titleModel) {
                        // In mode 2 titles are listed from the project row, so the chosen name
                        // goes there instead.
                        if (chooseType == 1) {
                            tv_doc_title.setText(titleModel.title_name);
                        } else if (chooseType == 2) {
                            tv_project.setText(titleModel.title_name);
                        }

                        if (title_id != titleModel.title_id) {
                            title_id = titleModel.title_id;
                            EventBus.getDefault().post(new ServiceEvent(ServiceEvent.TITLE_CHOOSE, String.valueOf(title_id)));
                        }

                    }
                    break;
                case 3:
                    // Unboxes the Integer the status list supplies. The range check below keeps
                    // the index inside 0..4 before doc_status_string is read. Example: picking 2
                    // while online is 0 sets the label, stores 2 and posts "2".
                    int status = (int) msg.obj;
                    if (status > -1 && status < 5) {
                        tv_status.setText(Constants.doc_status_string[status]);
                        if (online != status) {
                            online = status;
                            EventBus.getDefault().post(new ServiceEvent(ServiceEvent.STATUS_CHOOSE, String.valueOf(online)));
                        }

                    }
                    break;
                case 4:
                    ServiceModel serviceModel = (ServiceModel) msg.obj;
                    if (null != serviceModel) {
                        tv_doc_title.setText(serviceModel.service_name);
                        if (service_id != serviceModel.service_id) {
                            service_id = serviceModel.service_id;
                            EventBus.getDefault().post(new ServiceEvent(ServiceEvent.SERVICE_CHOOSE, String.valueOf(service_id)));
                        }
                    }
                    break;
                case 5://省
                    ProvinceModel provinceModel = (ProvinceModel) msg.obj;
                    String province_temp = tv_city.getText().toString();
                    if (null != provinceModel) {
                        String province_name = provinceModel.province_name;
                        // Posts when the name differs from the stored province or from the label
                        // now shown. Example: province "A" stored but the label shows city "B";
                        // picking "A" again passes the second test, so the label resets and the
                        // event is posted.
                        if(!province_name.equals(province) || !province_temp.equals(province_name)) {
                            tv_city.setText(province_name);
                            province = province_name;
                            EventBus.getDefault().post(new ServiceEvent(ServiceEvent.PROVINCE_CHOOSE, province));
                        }
                        // The city popup closes here only for a non-null model, while case 6
                        // closes it in every case.
                        dismissPop(cityPopWindow);
                    }
                    break;
                case 6://市
                    CityModel cityModel = (CityModel) msg.obj;
                    String city_temp = tv_city.getText().toString();
                    if (null != cityModel) {
                        String city_name = cityModel.city_name;
                        // Same two-part test as case 5. A city from the location fix equals city
                        // but usually not the label text, so the queued startup message still
                        // posts CITY_CHOOSE.
                        if(!cityModel.city_name.equals(city) || !city_temp.equals(city_name)) {
                            tv_city.setText(city_name);
                            city = city_name;
                            EventBus.getDefault().post(new ServiceEvent(ServiceEvent.CITY_CHOOSE, city));
                        }
                    }
                    dismissPop(cityPopWindow);
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * Runs once per instance from a constructor; it fills fields that every other method assumes
     * are set.
     */
    private void initViews(final Context context) {
        this.context = context;
        inflate(context, R.layout.view_choose, this);
        // Binding must follow inflation, because the bound views are children of the inflated
        // layout.
        ButterKnife.bind(this);
        setFocusable(true);

        // The adapter receives the handler, which is how picks from the shared choice popup reach
        // the switch above.
        docChooseAdapter = new DocChooseAdapter(context, handler);
        statusList = Arrays.asList(Constants.doc_status);
        // Either cached list may be null or empty here; setChooseType checks both and fetches any
        // that is missing.
        titleList = BaseApplication.getInstance().getTitleList();
        serviceList = BaseApplication.getInstance().getServiceList();

        aMapLocation = BaseApplication.getInstance().getMapLocation();

        if (null != aMapLocation) {
            province = aMapLocation.getProvince();
            city = aMapLocation.getCity();
            ProvinceModel provinceModel = new ProvinceModel(province);
            CityModel cityModel = new CityModel(city);
            // City is preferred over province. TextUtils.isEmpty treats null as empty, so a fix
            // without a city falls back to the province. The message is queued, so the label
            // update and event happen after construction returns.
            if (!TextUtils.isEmpty(city)) {
                handler.obtainMessage(6, cityModel).sendToTarget();
            } else if (!TextUtils.isEmpty(province)) {
                handler.obtainMessage(5, provinceModel).sendToTarget();
            }
        } else {
            // With no location fix the dialog is built on every construction, but it is shown only
            // while the first-in flag is set. Its confirm button clears that flag, so later
            // instances skip it.
            final CommonDialog commonDialog = new CommonDialog(context, context.getResources().getString(R.string.location_failed),
                    "", context.getResources().getString(R.string.str_title_ok));
            commonDialog.setOnRightClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != commonDialog && commonDialog.isShowing()) {
                        commonDialog.dismiss();
                        BaseApplication.getInstance().setIsFirstIn(false);
                    }
                }
            });
            if (BaseApplication.getInstance().isFirstIn()) {
                commonDialog.show();
            }
        }
    }

    /**
     * Each row opens a popup with the list, selection map and type for the current mode. The type
     * matches the handler case for that list's model: 1 project, 2 title, 3 status, 4 service. In
     * a mode other than 1 or 2, the project and doc title rows open nothing.
     */
    @OnClick({R.id.rl_city, R.id.rl_project, R.id.rl_doc_title, R.id.rl_status})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_city:
                initCityWindow(tv_city, iv_city, provinceList, rl_city);
                break;
            case R.id.rl_project:
                if (chooseType == 1) {
                    initPopWindow(tv_project, iv_project, projectList, rl_project, projectMap, 1);
                } else if (chooseType == 2) {
                    initPopWindow(tv_project, iv_project, titleList, rl_project, titleMap, 2);
                }
                break;
            case R.id.rl_doc_title:
                if (chooseType == 1) {
                    initPopWindow(tv_doc_title, iv_doc_title, titleList, rl_doc_title, titleMap, 2);
                } else if (chooseType == 2) {
                    initPopWindow(tv_doc_title, iv_doc_title, serviceList, rl_doc_title, serviceMap, 4);
                }
                break;
            case R.id.rl_status:
                initPopWindow(tv_status, iv_status, statusList, rl_status, statusMap, 3);
                break;
            default:
                break;
        }

    }


    /**
     * Highlights the row, then shows the city popup. The popup is built once from the province
     * list, province and city current at that moment. Later opens reuse it until a fresh province
     * list resets it, so the list argument is ignored meanwhile.
     */
    private void initCityWindow(final TextView tv, final ImageView iv,
                             final List<ProvinceModel> list, RelativeLayout rl) {
        tv.setTextColor(context.getResources().getColor(R.color.main_color));
        iv.setImageResource(R.drawable.top);
        if(cityPopWindow == null) {
            cityPopWindow = new CityPopWindow(context, list, handler, province, city);
        }
        cityPopWindow.showAsDropDown(rl);
        EventBus.getDefault().post(new ShowEvent(ShowEvent.TRANS_SHOW));

        // Set again on each open. Dismissal restores the row's normal colour and arrow and posts
        // TRANS_HIDE to pair with the TRANS_SHOW above.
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
     * Turns off all four rows as click targets without hiding them.
     */
    public void setEnable(boolean isEnable) {
        rl_city.setEnabled(isEnable);
        rl_project.setEnabled(isEnable);
        rl_doc_title.setEnabled(isEnable);
        rl_status.setEnabled(isEnable);
    }


    /**
     * One popup and one adapter serve every row; each open reloads the adapter with this row's
     * list, selection map and type before showing it. With a null or empty list the adapter keeps
     * whatever it held from the previous row.
     */
    private void initPopWindow(final TextView tv, final ImageView iv,
                               final List<?> list, RelativeLayout rl, Map<Integer, Boolean> selectMap, int type) {
        tv.setTextColor(context.getResources().getColor(R.color.main_color));
        iv.setImageResource(R.drawable.top);
        if (null == choosePopwindow) {
            choosePopwindow = new ChoosePopwindow(context, docChooseAdapter);
        }
        if (null != list && list.size() > 0) {
            int size = list.size();
            // First open for this map: only index 0 is selected. Example: three projects give
            // {0:true, 1:false, 2:false}.
            if (selectMap.size() == 0) {
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        selectMap.put(i, true);
                    } else {
                        selectMap.put(i, false);
                    }
                }
            } else {
                // Later opens replay the stored selection into the popup. This expects an entry
                // for every index of the current list.
                for (int i = 0; i < size; i++) {
                    boolean isSelect = selectMap.get(i);
                    if (isSelect) {
                        choosePopwindow.setChoose(i);
                    }
                }
            }
            docChooseAdapter.setSelectMap(selectMap);
            docChooseAdapter.setType(type);
            docChooseAdapter.changeDatas(list);
        }
        // The popup is shown even when the list was empty, so the overlay event below is always
        // paired with a dismissal.
        choosePopwindow.showAsDropDown(rl);
        EventBus.getDefault().post(new ShowEvent(ShowEvent.TRANS_SHOW));

        choosePopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().post(new ShowEvent(ShowEvent.TRANS_HIDE));
                tv.setTextColor(context.getResources().getColor(R.color.C13));
                iv.setImageResource(R.drawable.down);
            }
        });
    }


    /**
     * The access token goes in the query string. On success the field is replaced, and the
     * application cache is updated only when the reply holds entries.
     */
    private void getTitleList() {
        if (null == getTitleHelper) {
            getTitleHelper = new GetListHelper<TitleModel>(context, TitleModel.class) {
                @Override
                public void onSuccess(BaseListModel<TitleModel> baseListModel, JSONObject resultJson) {
                    titleList = baseListModel.data;
                    if (null != titleList && titleList.size() > 0) {
                        BaseApplication.getInstance().setTitleList(titleList);
                    }
                }

                @Override
                public void errCallBack(String errMsg) {
                    ToastUtils.show(context, errMsg);
                }
            };
        }
        String url = "https://api.example/api/select/title-list?access_token=" + (BaseApplication.getInstance().getAccessToken());
        getTitleHelper.excute(url);
    }

    /**
     * Requests projects filtered by the current service_id as "type". On success an entry with id
     * "" is inserted at position 0, matching the initial project_id.
     */
    private void getProjectList() {
        if (null == getProjectHelper) {
            getProjectHelper = new GetListHelper<ProjectModel>(context, ProjectModel.class) {
                @Override
                public void onSuccess(BaseListModel<ProjectModel> baseListModel, JSONObject resultJson) {
                    projectList = baseListModel.data;
                    ProjectModel projectModel = new ProjectModel();
                    projectModel.name = "全部科室";
                    projectModel.id = "";
                    projectList.add(0, projectModel);
                }

                @Override
                public void errCallBack(String errMsg) {
                    ToastUtils.show(context, errMsg);
                }
            };
        }
        String url = "https://api.example/api/project/list";
        Map<String, String> params = new HashMap<>();
        params.put("type", service_id + "");
        getProjectHelper.excute(url, params);
    }


    /**
     * A non-empty reply is discarded: the list is cleared and refilled with three fixed entries
     * with ids 0, 3 and 7, then cached. An empty reply leaves the list empty and uncached, so the
     * next mode-2 setChooseType asks again.
     */
    private void getServiceList() {
        if (null == getServiceHelper) {
            getServiceHelper = new GetListHelper<ServiceModel>(context, ServiceModel.class) {
                @Override
                public void onSuccess(BaseListModel<ServiceModel> baseListModel, JSONObject resultJson) {
                    serviceList = baseListModel.data;
                    if (null != serviceList && serviceList.size() > 0) {
                        ServiceModel serviceModel1 = new ServiceModel("全部服务", 0);
                        ServiceModel serviceModel2 = new ServiceModel("视频服务", 3);
                        ServiceModel serviceModel3 = new ServiceModel("语音咨询", 7);
                        serviceList.clear();
                        serviceList.add(serviceModel1);
                        serviceList.add(serviceModel2);
                        serviceList.add(serviceModel3);
                        BaseApplication.getInstance().setServiceList(serviceList);
                    }
                }

                @Override
                public void errCallBack(String errMsg) {
                    ToastUtils.show(context, errMsg);
                }
            };
        }
        String url = "https://api.example/api/select/service-list?access_token=" + (BaseApplication.getInstance().getAccessToken());
        getServiceHelper.excute(url);
    }


    /**
     * Requests provinces filtered by project, service and city_type. The values are read when the
     * request is made, so setters called afterwards need another request.
     */
    private void getProviceList() {
        if (null == proviceListHelper) {
            proviceListHelper = new GetListHelper<ProvinceModel>(context, ProvinceModel.class) {
                @Override
                public void onSuccess(BaseListModel<ProvinceModel> baseListModel, JSONObject resultJson) {
                    provinceList = baseListModel.data;
                    // The inserted first entry has the same name as the default province and an
                    // empty city list.
                    ProvinceModel provinceModel = new ProvinceModel();
                    provinceModel.province_name = "全国";
                    provinceModel.setCity(new ArrayList<CityModel>());
                    provinceList.add(0, provinceModel);
                    // A city window built before this reply holds the old list; the next open
                    // builds it on this one.
                    dismissPop(cityPopWindow);
                    cityPopWindow = null;
                }

                @Override
                public void errCallBack(String errMsg) {
                    ToastUtils.show(context, errMsg);
                }
            };
        }
        String url = "https://api.example/api/address/list";

        Map<String, String> params = new HashMap<>();
        params.put("project_id", project_id);
        params.put("service_id", service_id + "");
        params.put("type", city_type + "");

        proviceListHelper.excute(url, params);
    }

}
