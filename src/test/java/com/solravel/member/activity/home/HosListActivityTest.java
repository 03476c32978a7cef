/*
 * Opens the hospital list from the home screen on the test server, then checks its rows, the
 * detail screen a row opens, the filters set through several popup tabs, and how a reused row view
 * is filled. openHospitals keeps the opened screen in list, which the helpers and the After hook
 * read. choose bundles the three steps of one filter change: tap the tab, pick a label in
 * lv_choose, then settle. Filters set earlier stay in force until a later pick lifts them.
 */
package com.solravel.member.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.adapter.HosInfoAdapter;
import com.solravel.member.host.Host;
import com.solravel.member.models.HosModel;
import com.solravel.member.server.ServerRunner;
import com.solravel.member.widget.popwindow.Popup;
import com.solravel.member.widget.pull.PullToRefreshListView;

import com.ypy.eventbus.EventBus;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ServerRunner.class)
public class HosListActivityTest {

    private Activity list;

    /** The sandbox keeps an earlier test's screen resumed: stop it hearing this test's filter events. */
    @After
    public void leave() {
        EventBus.getDefault().unregister(list);
    }

    /** Home's hospital entry → the hospital list. */
    private void openHospitals() throws Exception {
        Activity main = Host.launch();
        Host.settle();
        main.findViewById(R.id.ll_voice).performClick();
        list = Host.start(shadowOf(main).getNextStartedActivity());
        Host.settle();
    }

    @Test
    public void listsTheLocatedCitysHospitalsAndARowOpensItsDetail() throws Exception {
        openHospitals();
        assertEquals(HosListActivity.class, list.getClass());
        assertEquals("医院列表", text(list, R.id.tv_title));
        assertEquals("北京市", text(list, R.id.tv_city));
        assertEquals("北京仁和医院,北京康宁医院", names());

        // The first laid-out row stands for the first hospital. Its click records an intent for
        // HosDetailActivity, which is then started from the shadow.
        lv().getChildAt(0).performClick();
        Activity detail = Host.start(shadowOf(list).getNextStartedActivity());
        assertEquals(HosDetailActivity.class, detail.getClass());
        assertEquals("北京仁和医院", text(detail, R.id.tv_name));
        assertEquals("三级甲等", text(detail, R.id.tv_level));
        assertEquals("国营", text(detail, R.id.tv_mode));
        assertEquals("内科、外科、妇产科", text(detail, R.id.tv_project));
        assertEquals("地址：北京市东城区和平里大街12号", text(detail, R.id.tv_address));
        assertEquals("电话：010-65001234", text(detail, R.id.tv_phone));
        assertEquals("综合性三级甲等医院，内科、外科实力雄厚。", text(detail, R.id.tv_decription));
    }

    @Test
    public void filtersByCityDepartmentModeAndLevelAndFallsBackToNationwide() throws Exception {
        openHospitals();
        list.findViewById(R.id.rl_city).performClick();
        Popup.pick(R.id.lv_province, "广东省");
        Popup.pick(R.id.lv_city, "深圳市");
        Host.settle();
        assertEquals("深圳安康医院", names());

        // no 妇产科 in 深圳市: the list falls back to the whole country
        choose(R.id.rl_project, "妇产科");
        Host.settle(); // the empty reply, then the nationwide one
        // After the fallback the city label reads 全国, and the department filter still applies, so
        // only the two hospitals that have 妇产科 remain.
        assertEquals("全国", text(list, R.id.tv_city));
        assertEquals("北京仁和医院,广州博济医院", names());

        choose(R.id.rl_hos_mode, "私营");
        // Adding 私营 to 妇产科 nationwide leaves no hospital. The empty view is then shown, and its
        // tv_no_content holds the message.
        assertEquals("", names());
        View empty = lv().getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无医院", text(empty, R.id.tv_no_content));

        // the "all" rows of mode and level lift those filters
        choose(R.id.rl_hos_mode, "性质");
        assertEquals("北京仁和医院,广州博济医院", names());
        // The department filter is lifted and level 二级甲等 is set. Because the city is still 全国, the
        // one matching hospital in the whole country is listed.
        choose(R.id.rl_project, "全部科室");
        choose(R.id.rl_level, "二级甲等");
        assertEquals("深圳安康医院", names());
        choose(R.id.rl_level, "等级");
        // With department, mode and level all lifted and the city still 全国, every hospital in the
        // country is listed, five of them.
        assertEquals(5, lv().getAdapter().getCount());
    }

    @Test
    public void aRecycledRowKeepsNoNameLevelOrModeOfThePreviousHospital() throws Exception {
        openHospitals();
        // The first hospital comes from the server with every field filled. The second is an empty
        // HosModel.
        HosModel full = (HosModel) lv().getAdapter().getItem(0);
        HosInfoAdapter adapter = new HosInfoAdapter(list);
        adapter.changeDatas(Arrays.asList(full, new HosModel()));
        // The row built for the full hospital is passed back as convertView for the empty one. Any
        // field the adapter sets only when a value is present would therefore still show the first
        // hospital's text.
        View row = adapter.getView(1, adapter.getView(0, null, lv()), lv());
        assertEquals("", text(row, R.id.tv_name));
        assertEquals("", text(row, R.id.tv_level));
        assertEquals("", text(row, R.id.tv_mode));
    }

    private void choose(int tab, String label) throws InterruptedException {
        list.findViewById(tab).performClick();
        Popup.pick(R.id.lv_choose, label);
        Host.settle();
    }

    private static String text(Object in, int id) {
        // Accepts an Activity, searched from its decor view, or any View such as a row or the
        // empty view. Any other object throws ClassCastException.
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private ListView lv() {
        return ((PullToRefreshListView) list.findViewById(R.id.lv_hos)).getRefreshableView();
    }

    private String names() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < lv().getAdapter().getCount(); i++) {
            // Every item is cast to HosModel, so a list holding anything else would make this
            // helper throw rather than skip the item.
            names.append(names.length() > 0 ? "," : "").append(((HosModel) lv().getAdapter().getItem(i)).name);
        }
        return names.toString();
    }
}
