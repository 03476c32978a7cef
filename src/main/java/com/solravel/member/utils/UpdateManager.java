/*
 * Checks the server for the latest app version and, when it is newer than the installed version
 * name, opens UpdateActivity with the returned model. The type given to the constructor selects
 * the mode: with 1, the check shows a progress dialog and toasts for found, up to date and
 * failure; any other value shows only the error toast. updateVersion builds the request helper
 * once and reuses it on later calls. Its success callback runs the comparison and then update.
 */
package com.solravel.member.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solravel.member.R;
import com.solravel.member.activity.me.UpdateActivity;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.UpdateModel;
import com.solravel.member.utils.httphelper.GetBaseHelper;

import java.io.FileNotFoundException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateManager {

    private Context context;
    private String version;
    private GetBaseHelper<UpdateModel> updateHelper;

    private int type = 0;

    public UpdateManager(Context context, int type) {
        super();
        this.context = context;
        // Read once here, and used as the installed version in each comparison.
        version = DeviceUtil.getAppVesionName(context);
        this.type = type;
    }

    /* 版本号比较，按分段依次比较数字，数字相同时再比较字符串 */
    public class VersionStringComparator implements Comparator<String> {

        public static final int COMPULSORY = 1;

        @Override
        public int compare(String object1, String object2) {
            if ((object1 == null) && (object2 == null))
                return 0;
            if (object1 == null)
                return -1;
            if (object2 == null)
                return 1;
            // Splits on runs of anything but letters and digits, so 1.10-beta becomes 1, 10, beta.
            String[] arr1 = object1.split("[^a-zA-Z0-9]+");
            String[] arr2 = object2.split("[^a-zA-Z0-9]+");
            int i = Math.min(arr1.length, arr2.length);
            // The loop ends on reaching the shorter length. A version that runs out of segments
            // first is smaller, e.g. 1.0 is below 1.0.1, and versions with equal lengths and equal
            // segments compare as 0.
            for (int ii = 0; ii <= i; ii++) {
                if (ii == arr1.length)
                    return (ii == arr2.length) ? 0 : -1;
                if (ii == arr2.length) {
                    return 1;
                }
                // A segment that is not a number keeps Integer.MAX_VALUE, so it sorts after any
                // numeric one. Two numeric segments compare by value, e.g. 10 is above 9.
                int f1 = Integer.MAX_VALUE, f2 = Integer.MAX_VALUE;
                try {
                    f1 = Integer.parseInt(arr1[ii]);
                } catch (Exception ex) {
                }
                try {
                    f2 = Integer.parseInt(arr2[ii]);
                } catch (Exception ex) {
                }
                if (f1 != f2) {
                    return f1 - f2;
                }
                // Reached when the numbers match, including two non-numeric segments, which then
                // compare as strings; 01 and 1 both parse to 1 but differ here, so 01 sorts before
                // 1.
                int rc = arr1[ii].compareTo(arr2[ii]);
                if (rc != 0)
                    return (rc);
            }
            return 0;
        }

    }

    public void updateVersion() {
        if (type == 1)
            ToastUtils.startProgressDialog(context, R.string.checking_updata);
        // Created on the first call only; later calls reuse the same helper and callbacks.
        if (updateHelper == null) {

            updateHelper = new GetBaseHelper<UpdateModel>(context, UpdateModel.class) {

                @Override
                public void onSuccess(BaseModel<UpdateModel> data, JSONObject all) throws FileNotFoundException {
                    if (UpdateManager.this.type == 1)
                        ToastUtils.stopProgressDialog();

                    UpdateModel info = data.data;
                    // A reply without data does nothing more; in mode 1 the dialog has already
                    // been stopped above.
                    if (info != null) {
                        String newVersion = info.version;
                        VersionStringComparator vsc = new VersionStringComparator();
                        int r = vsc.compare(newVersion, UpdateManager.this.version);
                        // Only a strictly newer server version opens the update screen, in either
                        // mode.
                        if (r > 0) {
                            if (UpdateManager.this.type == 1)
                                ToastUtils.show(context, R.string.find_new_updata);
                            UpdateManager.this.update(info);
                        } else if (UpdateManager.this.type == 1){
                            ToastUtils.show(context, R.string.newest_version);
                        }
                    }
                }

                @Override
                public void errCallBack(String errMsg) {
                    if (UpdateManager.this.type == 1)
                        ToastUtils.stopProgressDialog();
                    ToastUtils.show(context, errMsg);
                }
            };
        }
        String url = "https://member.medcare.example/api/version/list";
        Map<String, String> params = new HashMap<>();
        params.put("device_type", "android");
        updateHelper.excute(url, params);
    }

    private void update(UpdateModel data) {
        Intent intent = new Intent();
        // Needed when context is not an Activity, since starting an activity from any other
        // context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, UpdateActivity.class);
        Bundle bundle = new Bundle();
        // UpdateActivity receives the whole model under the key info.
        bundle.putSerializable("info", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
