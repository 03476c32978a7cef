/*
 * Exercises the Me tab and the screens it opens, mostly as the seed user PHONE, logged in through
 * meTab. Each test moves through the UI with next, which clicks, settles and starts the activity
 * the click recorded. Screen values are read by view id. Tests that follow or unfollow doctors on
 * the server restore the seeded follows afterwards, so the other tests still count two. Several
 * checks leave the Me tab and return to it, so the tab shows again with fresh data.
 */
package com.solravel.member.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solravel.member.R;
import com.solravel.member.activity.SolravelWebActivity;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.activity.doctor.DoctorDetailActivity;
import com.solravel.member.activity.login.Session;
import com.solravel.member.activity.me.ModifyUserActivity;
import com.solravel.member.activity.me.WalletTest;
import com.solravel.member.adapter.OrderListAdapter;
import com.solravel.member.host.Host;
import com.solravel.member.models.OrderModel;
import com.solravel.member.models.UpdateModel;
import com.solravel.member.server.ServerRunner;
import com.solravel.member.utils.SPUtil;
import com.solravel.member.widget.DonutProgress;
import com.solravel.member.widget.pull.PullToRefreshListView;
import com.solravel.member.widget.wheel.WheelView;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(ServerRunner.class)
public class MeFragmentTest {

    /** A seed user with two orders (video, then a 90 s voice call) and two followed doctors. */
    private static final String PHONE = "13700137003";

    @Test
    public void meTabShowsTheLoggedInUsersFigures() throws Exception {
        Activity main = meTab(PHONE);
        assertEquals("陈静", text(account(main), R.id.tv_name));
        // The phone number is shown masked, keeping the first three and the last four digits.
        assertTrue(text(account(main), R.id.tv_phone).contains("137****7003"));
        // Balance, order count and followed count each carry a unit suffix.
        assertEquals("80.0元", text(main, R.id.tv_balance));
        assertEquals("2条", text(main, R.id.tv_order));
        assertEquals("2名", text(main, R.id.tv_my_care));
    }

    @Test
    public void editsTheHeightAndTheProfileShowsIt() throws Exception {
        Activity main = meTab(PHONE);
        // Tapping the avatar in the account block opens the profile editor.
        Activity modify = next(main, account(main).findViewById(R.id.iv_header));
        assertEquals("162cm", text(modify, R.id.tv_height));
        // The height row opens a separate edit screen, whose ok button saves to the server.
        Activity edit = next(modify, R.id.fl_height);
        ((EditText) edit.findViewById(R.id.et_edit)).setText("171");
        edit.findViewById(R.id.ib_ok).performClick();
        Host.settle();
        assertEquals(edit.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        // The progress dialog shown while saving must be closed once the reply arrives.
        assertProgressStopped();

        // Going to home and back to the Me tab lets the profile reopen with the saved height.
        main.findViewById(R.id.rb_home).performClick();
        main.findViewById(R.id.rb_me).performClick();
        Host.settle();
        assertEquals("171cm", text(next(main, account(main).findViewById(R.id.iv_header)), R.id.tv_height));
    }

    @Test
    public void changesTheAvatarFromTheGalleryOrTheCameraAndUploadsIt() throws Exception {
        Activity main = meTab(PHONE);
        ModifyUserActivity modify = (ModifyUserActivity) next(main, account(main).findViewById(R.id.iv_header));
        modify.findViewById(R.id.ll_header).performClick();
        // The header tap opens a dialog listing picture sources; clickText taps the gallery entry
        // by its text.
        clickText(ShadowDialog.getLatestDialog(), modify.getString(R.string.from_photo));
        ShadowActivity shadow = shadowOf(modify);
        // Pick and crop are started for result, so the test feeds each result back by hand through
        // the shadow activity.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // A gallery result carries only the picked image's content Uri, which the activity passes
        // on to a crop request.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop returns the cropped image as a Bitmap in the "data" extra. Uploading it
        // replaces the user's avatar URL.
        shadow.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        Host.settle();
        assertEquals(modify.getString(R.string.update_img_success), ShadowToast.getTextOfLatestToast());
        String avatar = BaseApplication.getInstance().getUserModel().avatar;
        assertTrue(avatar.startsWith("http://i.example/uploads/"));

        // the camera writes its photo to the file that the intent names
        modify.findViewById(R.id.ll_header).performClick();
        clickText(ShadowDialog.getLatestDialog(), modify.getString(R.string.camera));
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        // The camera intent names its output file in EXTRA_OUTPUT, and the test writes a JPEG
        // there.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A camera result has no data intent. The activity crops the file it named, so the crop's
        // data must be that same Uri.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(photo, crop.getData());
        shadow.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        Host.settle();
        assertEquals(modify.getString(R.string.update_img_success), ShadowToast.getTextOfLatestToast());
        // The second upload yields a new URL, so the avatar differs from the one kept after the
        // first upload.
        assertFalse(avatar.equals(BaseApplication.getInstance().getUserModel().avatar));
    }

    @Test
    public void listsTheOrdersAndOpensTheVoiceOrdersDetail() throws Exception {
        Activity main = meTab(PHONE);
        Activity orders = next(main, R.id.ll_order);
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        // The adapter count includes the list's header and footer rows, so it is 2 orders plus
        // those rows.
        assertEquals(2 + list.getHeaderViewsCount() + list.getFooterViewsCount(), adapter.getCount());
        // The first order row comes right after the headers; it is the voice order.
        View voice = adapter.getView(list.getHeaderViewsCount(), null, list);
        assertEquals("202402101500002", text(voice, R.id.tv_order_id));
        // A talk time of 90 seconds reads as 00:01:30, in hours, minutes and seconds.
        assertEquals("00:01:30", text(voice, R.id.tv_time));

        voice.findViewById(R.id.ll_content).performClick();
        Host.settle();
        Activity detail = Host.start(shadowOf(orders).getNextStartedActivity());
        Host.settle();
        assertEquals("202402101500002", text(detail, R.id.tv_order_id));
        assertEquals("00:01:30", text(detail, R.id.tv_time));
        assertEquals("咽喉发炎，饮食清淡，按时服药。", text(detail, R.id.tv_doctor_advices));
        // Each suggested medicine becomes one child row showing its name and quantity.
        ViewGroup medicines = (ViewGroup) detail.findViewById(R.id.ll_suggest);
        assertEquals(2, medicines.getChildCount());
        assertEquals("阿莫西林胶囊(华北制药)", text(medicines.getChildAt(0), R.id.tv_name));
        assertEquals("x1", text(medicines.getChildAt(1), R.id.tv_num));
    }

    @Test
    public void listsTheFollowedDoctorsAndUnfollowingInTheDetailRemovesTheRow() throws Exception {
        Activity main = meTab(PHONE);
        Activity favorites = next(main, R.id.ll_my_care);
        ListView list = ((PullToRefreshListView) favorites.findViewById(R.id.lv_doctor)).getRefreshableView();
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.performClick();
        Host.settle();
        Intent intent = shadowOf(favorites).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("doctorId"));

        Activity detail = Host.start(intent);
        Host.settle();
        // tv_care toggles the follow. The favourites list, still alive behind the detail, drops
        // the doctor at once.
        detail.findViewById(R.id.tv_care).performClick();
        Host.settle();
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        detail.findViewById(R.id.tv_care).performClick(); // follows again: the other tests count two
        Host.settle();
    }

    @Test
    public void followedDoctorsPullUpRetriesAFailedPageAndPullDownShowsUnfollowsMadeElsewhere() throws Exception {
        Activity main = meTab(PHONE);
        // Each call toggles, so together with the seeded doctors 1 and 2 this gives twelve.
        for (int id = 3; id <= 12; id++) {
            follow(id); // twelve followed: two pages
        }
        Activity favorites = next(main, R.id.ll_my_care);
        PullToRefreshListView pull = (PullToRefreshListView) favorites.findViewById(R.id.lv_doctor);
        ListView list = pull.getRefreshableView();
        // A page holds 10 rows.
        assertEquals(10, rows(list));
        String token = BaseApplication.getInstance().getAccessToken();
        // With the token replaced, the server refuses the second page and the first pull-up adds
        // nothing. After the token is restored, the second pull-up loads that page and reaches 12.
        BaseApplication.getInstance().setAccessToken("expired"); // the next page is refused
        HelpFragmentTest.pullUp(pull);
        BaseApplication.getInstance().setAccessToken(token);
        HelpFragmentTest.pullUp(pull);
        assertEquals(12, rows(list));

        // Toggling all twelve ids unfollows every doctor on the server, while the open list still
        // shows them.
        for (int id = 1; id <= 12; id++) {
            follow(id); // all unfollowed elsewhere
        }
        // autoRefresh pulls down and reloads from the first page, dropping the rows that are gone.
        pull.autoRefresh();
        Host.settle();
        assertEquals(0, rows(list));
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        // Restores the two seeded follows.
        follow(2); // as the seed has them, for the other tests
        follow(1);
    }

    @Test
    public void aRecycledOrderRowShowsNoDetailsOfTheOrderBefore() throws Exception {
        Activity orders = next(meTab(PHONE), R.id.ll_order);
        // A fresh adapter is fed two orders that Gson parses straight from JSON.
        OrderListAdapter adapter = new OrderListAdapter(orders);
        // a voice order, then a video order without its video part
        adapter.changeDatas(Arrays.asList(new Gson().fromJson("[{\"type\":6,\"status\":10,\"service_name\":\"语音咨询\","
                + "\"voice\":{\"doctor_name\":\"王医生\",\"projects\":\"内科\",\"talk_time\":\"90\"}},"
                + "{\"type\":5,\"status\":2}]", OrderModel[].class)));
        View row = adapter.getView(0, null, null);
        assertEquals("王医生", text(row, R.id.tv_name));
        // The voice order's row is recycled for the video order, which has no video object. Its
        // name, project and time must therefore be blank.
        row = adapter.getView(1, row, null);
        assertEquals("", text(row, R.id.tv_name));
        assertEquals("", text(row, R.id.tv_project));
        assertEquals("", text(row, R.id.tv_time));
    }

    @Test
    public void theBirthdaysDayWheelOffersTheDaysOfItsMonth() throws Exception {
        Activity main = meTab(PHONE);
        Activity edit = next(next(main, account(main).findViewById(R.id.iv_header)), R.id.fl_birthday);
        assertEquals("1985-02-03", text(edit, R.id.tv_edit));
        edit.findViewById(R.id.tv_edit).performClick();
        Host.settle();
        // The date picker is a popup window; its content view holds the three wheels, the third
        // one for days.
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView day = (WheelView) window.findViewById(R.id.third);
        // The day wheel stands on day 3. Stepping back three passes day 1, and as the expected 28
        // shows, it wraps to the last of that February's 28 days.
        day.setCurrentItem(day.getCurrentItem() - 3); // rolled back past the 1st
        window.findViewById(R.id.bt_ok).performClick();
        Host.settle();
        assertEquals("1985-02-28", text(edit, R.id.tv_edit));
    }

    @Test
    public void settingsOpenTheAboutPageAndDownloadTheNewerVersion() throws Exception {
        Activity main = Host.launch();
        main.findViewById(R.id.rb_me).performClick();
        Host.settle();
        Activity setting = next(main, R.id.ll_setting);
        // This test launches without logging in, so the logout row is hidden.
        assertEquals(View.GONE, setting.findViewById(R.id.ll_logout).getVisibility());
        Activity about = next(setting, R.id.ll_about_us);
        assertTrue(about instanceof SolravelWebActivity);
        // The about page is a web screen that gets its address from the web_url extra.
        assertEquals("http://app.clinic.example/weixin/more/about-us", about.getIntent().getExtras().getString("web_url"));
        assertEquals(setting.getString(R.string.str_about_us), text(about, R.id.tv_title));

        setting.findViewById(R.id.ll_now_version).performClick();
        Host.settle();
        // The version check finds a newer version, shows this toast and starts the update screen.
        assertEquals(setting.getString(R.string.find_new_updata), ShadowToast.getTextOfLatestToast());
        assertProgressStopped();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage
        Activity update = Host.start(shadowOf(setting).getNextStartedActivity());
        // The update info, version included, travels in the info extra.
        assertEquals("1.8.4", ((UpdateModel) update.getIntent().getSerializableExtra("info")).version);
        // Confirming the dialog starts the download, and the dialog then shows a DonutProgress.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.progress) instanceof DonutProgress);
        Host.settle();
        // the server's archive is not signed with the app's key, so the app does not install it
        assertTrue(update.isFinishing());
        assertEquals("下载失败了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logsOutFromSettingsAndTheMeTabShowsTheLoginButton() throws Exception {
        Activity main = meTab(PHONE);
        Activity setting = next(main, R.id.ll_setting);
        setting.findViewById(R.id.ll_logout).performClick();
        // The positive button of the logout confirmation performs the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Host.settle();
        assertTrue(setting.isFinishing());
        assertNull(BaseApplication.getInstance().getUserModel());
        assertTrue(BaseApplication.getInstance().getAccessToken().isEmpty());
        // Logging out clears the user, the access token and the stored login password.
        assertTrue(SPUtil.getString(main, "login_password", "").isEmpty());

        // Returning to the tab shows it as logged out: the login button replaces the account
        // block.
        main.findViewById(R.id.rb_home).performClick();
        main.findViewById(R.id.rb_me).performClick();
        Host.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
        assertFalse(main.findViewById(R.id.layout_myinfo).getVisibility() == View.VISIBLE);
    }

    /** Follows the doctor, or unfollows one already followed, as the doctor's page does. */
    private static void follow(int doctorId) throws Exception {
        // Posts the doctor's id to the follow endpoint through WalletTest.post; each post toggles
        // the follow.
        WalletTest.post("https://member.api.example/api/attention/doctor", "doctor_id", String.valueOf(doctorId));
    }

    /**
     * Counts data rows only, leaving out header and footer rows.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Logs the user in and shows the Me tab. */
    private static Activity meTab(String phone) throws Exception {
        // Logs in with the shared test password before launching, then switches to the Me tab.
        Session.login(phone, Session.PASSWORD);
        Activity main = Host.launch();
        main.findViewById(R.id.rb_me).performClick();
        Host.settle();
        return main;
    }

    /** Clicks the view and starts the screen it opens. */
    private static Activity next(Activity from, int id) throws Exception {
        return next(from, from.findViewById(id));
    }

    /**
     * Under Robolectric a click only records the intent. The activity is started here from the
     * shadow's next started activity, and the settles let its loading finish.
     */
    private static Activity next(Activity from, View view) throws Exception {
        view.performClick();
        Host.settle();
        Activity next = Host.start(shadowOf(from).getNextStartedActivity());
        Host.settle();
        return next;
    }

    /**
     * Fails the test if no view in the dialog shows the text.
     */
    private static void clickText(Dialog dialog, String text) {
        assertTrue(clickText(dialog.getWindow().getDecorView(), text));
    }

    /**
     * Walks the view tree depth first and clicks the first TextView whose text matches exactly. It
     * returns performClick's result, or false when no view matches.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passes when no dialog has been shown, or when the latest one is closed.
     */
    private static void assertProgressStopped() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
    }

    /** The Me tab's account block: the home tab's doctor rows, once laid out, hold views of the same ids. */
    public static View account(Activity main) {
        return main.findViewById(R.id.rl_account_top);
    }

    /**
     * Reads the text of the TextView with this id in the activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the text of the TextView with this id under the given view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
