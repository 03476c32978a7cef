/*
 * Walks the login, registration, forgotten-password and change-password flows through the app's
 * own screens on the ServerRunner test server. Each test checks the toasts, the progress dialog,
 * the user and token held in BaseApplication, and whether a path was served over plain http. A
 * screen is reached through next: click a view, settle, and start the activity that the click
 * recorded. Server.smsCode reads the code the server issued for a phone, so tests can type the
 * right one or deliberately pick a wrong one. Tests that register or reset use their own phone
 * numbers, while the change-password test logs straight in with 123456.
 */
package com.solravel.member.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.MainActivity;
import com.solravel.member.activity.SolravelWebActivity;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.activity.me.ModifyUserActivity;
import com.solravel.member.fragments.MeFragmentTest;
import com.solravel.member.host.Host;
import com.solravel.member.server.Server;
import com.solravel.member.server.ServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(ServerRunner.class)
public class LoginActivityTest {

    @Test
    public void logsInFromTheMeTabWhichThenShowsTheUserAndTheFormIsPrefilledNextTime() throws Exception {
        Activity main = Host.launch();
        LoginActivity login = openLogin(main);
        logIn(login, Session.PHONE, Session.PASSWORD);
        // On success, LoginActivity finishes itself, and the user and a non-empty access token are
        // kept in BaseApplication.
        assertTrue(login.isFinishing());
        assertEquals("张晓明", BaseApplication.getInstance().getUserModel().realname);
        assertFalse(BaseApplication.getInstance().getAccessToken().isEmpty());
        // the password and the token travel only over https
        assertFalse(Server.servedPlain("oauth/auth") || Server.servedPlain("api/user/info"));

        // The Me tab fetches the user when it resumes, which is why it is left and shown again
        // before its labels are read.
        showMeTab(main);
        assertEquals("张晓明", text(MeFragmentTest.account(main), R.id.tv_name));
        // The phone is shown masked. From 13800138000 the first three and last four digits stay,
        // giving 138****8000.
        assertTrue(text(MeFragmentTest.account(main), R.id.tv_phone).contains("138****8000"));
        assertEquals(View.GONE, main.findViewById(R.id.tv_login).getVisibility());

        // A fresh login screen comes prefilled with the phone and password of the last successful
        // login.
        LoginActivity again = (LoginActivity) Host.start(new Intent(main, LoginActivity.class));
        assertEquals(Session.PHONE, text(again, R.id.et_phone));
        assertEquals(Session.PASSWORD, text(again, R.id.et_password));
    }

    @Test
    public void loginRefusesAWrongPasswordAndEmptyFields() throws Exception {
        LoginActivity login = openLogin(Host.launch());
        logIn(login, Session.PHONE, "654321");
        assertEquals(login.getString(R.string.wrong_phone_pwd), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused login leaves no user cached, and the progress dialog is closed after the
        // error.
        assertNull(BaseApplication.getInstance().getUserModel());
        assertProgressStopped();

        // The empty phone is reported first. Only when the phone is filled is the empty password
        // reported.
        logIn(login, "", "");
        assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());
        logIn(login, Session.PHONE, "");
        assertEquals("请输入密码!", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registersWithTheSmsCodeAndLogsInWithTheNewAccount() throws Exception {
        String phone = "13600136001";
        LoginActivity login = openLogin(Host.launch());
        Register1Activity step1 = (Register1Activity) next(login, R.id.btn_register);
        sendCode(step1, phone);
        TextView send = (TextView) step1.findViewById(R.id.btn_send_code);
        // Once a code is sent, the send button is disabled and its text contains 60.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().contains("60"));
        Register2Activity step2 = (Register2Activity) checkCode(step1, Server.smsCode(phone));

        step2.findViewById(R.id.tv_user_protocal).performClick();
        Intent web = shadowOf(step2).getNextStartedActivity();
        assertEquals(SolravelWebActivity.class.getName(), web.getComponent().getClassName());
        // The agreement link opens SolravelWebActivity with a web_url and a content_id string
        // resource. The started screen uses that string as its title.
        assertEquals("http://app.clinic.example/weixin/more/user-agreement?type=1", web.getExtras().getString("web_url"));
        assertEquals(R.string.str_user_protocol, web.getExtras().getInt("content_id"));
        assertEquals(step2.getString(R.string.str_user_protocol), text(Host.start(web), R.id.tv_title));

        ((EditText) step2.findViewById(R.id.et_name)).setText("赵新");
        ((EditText) step2.findViewById(R.id.et_pwd)).setText("abc123");
        ((CheckBox) step2.findViewById(R.id.check_view_left)).setChecked(true);
        // Finishing registration with the agreement box checked shows the success toast and opens
        // a login screen filled with the new phone and password.
        LoginActivity prefilled = (LoginActivity) next(step2, R.id.btn_finish);
        assertEquals(step2.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        assertFalse(Server.servedPlain("api/user/set-name-pwd"));
        assertProgressStopped();
        // This login screen hides its back button, and logging in from it starts MainActivity
        // instead of only finishing.
        assertEquals(View.GONE, prefilled.findViewById(R.id.ib_back).getVisibility());
        assertEquals(phone, text(prefilled, R.id.et_phone));
        assertEquals("abc123", text(prefilled, R.id.et_password));

        prefilled.findViewById(R.id.bt_login).performClick();
        Host.settle();
        assertEquals("赵新", BaseApplication.getInstance().getUserModel().realname);
        assertEquals(MainActivity.class.getName(),
                shadowOf(prefilled).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationRefusesAWrongCodeAndAPhoneAlreadyRegistered() throws Exception {
        Register1Activity step1 = (Register1Activity) next(openLogin(Host.launch()), R.id.btn_register);
        // The seeded phone is refused already at send-code time, before any code is checked.
        sendCode(step1, Session.PHONE);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertProgressStopped();

        String phone = "13600136002";
        sendCode(step1, phone);
        // The wrong code only has to differ from the issued one. If the server happened to issue
        // 000000, then 111111 is typed instead.
        String wrong = Server.smsCode(phone).equals("000000") ? "111111" : "000000";
        // checkCode returns null because a refused code starts no screen.
        assertNull(checkCode(step1, wrong));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertProgressStopped();
    }

    @Test
    public void resetsAForgottenPasswordAndOnlyTheNewOneLogsIn() throws Exception {
        String phone = "13700137001";
        LoginActivity login = openLogin(Host.launch());
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        Register1Activity step1 = (Register1Activity) next(login, R.id.tv_forget_pwd);
        assertEquals(login.getString(R.string.str_forgot_password), text(step1, R.id.tv_title));
        sendCode(step1, phone);
        ForgetPwdActivity reset = (ForgetPwdActivity) checkCode(step1, Server.smsCode(phone));
        // The reset screen hides the old-password field, while the change-password screen shows
        // it.
        assertEquals(View.GONE, reset.findViewById(R.id.rl_old_pwd).getVisibility());

        // The old password is left empty because the reset flow does not ask for it.
        setPasswords(reset, "", "654321", "654321");
        assertEquals(login.getString(R.string.reset_pwd_success), ShadowToast.getTextOfLatestToast());
        assertFalse(Server.servedPlain("api/doctor/set-pwd"));
        assertProgressStopped();
        // A successful reset finishes both the reset screen and the code screen, returning to the
        // login screen with its password field emptied.
        assertTrue(reset.isFinishing());
        assertTrue(step1.isFinishing());
        assertEquals("", text(login, R.id.et_password));

        // The old password 123456 is now refused for this phone, and only 654321 logs in.
        logIn(login, phone, "123456");
        assertEquals(login.getString(R.string.wrong_phone_pwd), ShadowToast.getTextOfLatestToast());
        logIn(login, phone, "654321");
        assertTrue(login.isFinishing());
        assertEquals("李华", BaseApplication.getInstance().getUserModel().realname);
    }

    @Test
    public void changesThePasswordFromPersonalInfoAfterRefusingAWrongOldOne() throws Exception {
        String phone = "13700137002";
        Activity main = Host.launch();
        logIn(openLogin(main), phone, "123456");
        showMeTab(main);
        // The header image in the Me tab's account view opens ModifyUserActivity.
        ModifyUserActivity modify = (ModifyUserActivity) next(main, MeFragmentTest.account(main).findViewById(R.id.iv_header));
        ForgetPwdActivity change = (ForgetPwdActivity) next(modify, R.id.ll_change_pwd);
        assertEquals(main.getString(R.string.str_change_psd), text(change, R.id.tv_title));
        assertEquals(View.VISIBLE, change.findViewById(R.id.rl_old_pwd).getVisibility());

        // A wrong old password is refused with a toast, and the screen stays open for another try.
        setPasswords(change, "111111", "abcdef", "abcdef");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertProgressStopped();
        assertFalse(change.isFinishing());

        setPasswords(change, "123456", "abcdef", "abcdef");
        assertEquals(main.getString(R.string.change_pwd_success), ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        // A successful change finishes the main, modify and change screens. It then starts a login
        // screen marked isResetPwd, with the phone filled in and the password empty.
        assertTrue(main.isFinishing());
        assertTrue(modify.isFinishing());
        Intent intent = shadowOf(change).getNextStartedActivity();
        assertTrue(intent.getExtras().getBoolean("isResetPwd"));
        LoginActivity login = (LoginActivity) Host.start(intent);
        assertEquals(phone, text(login, R.id.et_phone));
        assertEquals("", text(login, R.id.et_password));

        logIn(login, phone, "123456");
        assertEquals(login.getString(R.string.wrong_phone_pwd), ShadowToast.getTextOfLatestToast());
        logIn(login, phone, "abcdef");
        assertTrue(login.isFinishing());
    }

    /** Me tab → the login button → LoginActivity. */
    private static LoginActivity openLogin(Activity main) throws Exception {
        // The Me tab is where the tv_login button lives.
        main.findViewById(R.id.rb_me).performClick();
        Host.settle();
        return (LoginActivity) next(main, R.id.tv_login);
    }

    /** Shows the Me tab again (its resume fetches the user). */
    private static void showMeTab(Activity main) throws Exception {
        // Going through the home tab makes the Me tab show again, so its resume runs.
        main.findViewById(R.id.rb_home).performClick();
        main.findViewById(R.id.rb_me).performClick();
        Host.settle();
    }

    private static void logIn(LoginActivity login, String phone, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        Host.settle();
    }

    private static void sendCode(Register1Activity step1, String phone) throws Exception {
        ((EditText) step1.findViewById(R.id.et_phone)).setText(phone);
        step1.findViewById(R.id.btn_send_code).performClick();
        Host.settle();
    }

    /** Enters the code and taps next; returns the screen it opens, or null. */
    private static Activity checkCode(Register1Activity step1, String code) throws Exception {
        ((EditText) step1.findViewById(R.id.et_code)).setText(code);
        step1.findViewById(R.id.btn_next).performClick();
        Host.settle();
        Intent intent = shadowOf(step1).getNextStartedActivity();
        // The result is null when the click started nothing, for example when a code was refused.
        return intent == null ? null : Host.start(intent);
    }

    private static void setPasswords(ForgetPwdActivity screen, String old, String pwd, String again) throws Exception {
        ((EditText) screen.findViewById(R.id.et_old_psd)).setText(old);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_pwd_again)).setText(again);
        screen.findViewById(R.id.btn_finish).performClick();
        Host.settle();
    }

    /** Clicks the view and starts the screen it opens. */
    private static Activity next(Activity from, int id) throws Exception {
        return next(from, from.findViewById(id));
    }

    private static Activity next(Activity from, View view) throws Exception {
        view.performClick();
        Host.settle();
        // getNextStartedActivity takes the recorded intent off the shadow's queue, so a later call
        // returns the next screen and not the same one again.
        return Host.start(shadowOf(from).getNextStartedActivity());
    }

    private static void assertProgressStopped() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This also passes when no dialog was ever shown.
        assertTrue(dialog == null || !dialog.isShowing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
