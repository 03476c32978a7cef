/*
 * Sends GetBaseHelper requests and checks which text reaches errCallBack. Each test builds a
 * helper whose callbacks write into a shared one-slot array and starts the request with excute. It
 * then runs Host.settle, which runs the main looper while the reply or failure arrives, so the
 * callback has run before the assert reads the slot.
 */
package com.solravel.member.utils.httphelper;

import static org.junit.Assert.assertEquals;

import com.solravel.member.host.Host;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.UserModel;
import com.solravel.member.server.ServerRunner;
import com.solravel.member.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(ServerRunner.class)
public class HttpManageTest {

    /**
     * One slot lets the anonymous callbacks pass a result back to the test; "success" there means
     * onSuccess ran instead of errCallBack.
     */
    private final String[] error = new String[1];

    private GetBaseHelper<UserModel> helper() {
        return new GetBaseHelper<UserModel>(RuntimeEnvironment.getApplication(), UserModel.class) {
            @Override
            public void onSuccess(BaseModel<UserModel> obj, JSONObject resultJson) {
                error[0] = "success";
            }

            @Override
            public void errCallBack(String errMsg) {
                error[0] = errMsg;
            }
        };
    }

    @Test
    public void refusalReachesErrCallBackWithTheServersMsg() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", "no-such-token");
        helper().excute("https://member.clinic.example/api/user/info", params);
        Host.settle();
        assertEquals("登录已失效，请重新登录", error[0]);
    }

    @Test
    public void unreachableServerReachesErrCallBackWithTheNetworkText() throws Exception {
        helper().excute("http://127.0.0.1:9/api/user/info");
        Host.settle();
        assertEquals(Constants.NET_NONE, error[0]);
    }
}
