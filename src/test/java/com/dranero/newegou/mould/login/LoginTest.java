/*
 * Drives the login paths against the test server. These are the mode toggle on LoginActivity,
 * phone login with an SMS code, input checks on the phone and bind screens, and WeChat login,
 * which binds a phone on first use and logs straight in after that. No WeChat client is involved:
 * weChatAnswer launches WXEntryActivity directly and weChatUser builds the user info. The tests
 * then call userWxLogin, onResp or getaccess_token on that activity. SMS codes are read from
 * server.store(), where a used or never-sent code reads as null, and login state is checked
 * through the "userid" and "user_cokkie" values in SharedPreferencesUtil.
 */
package com.dranero.newegou.mould.login;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranero.newegou.AppTestBase;
import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseWebViewActivity;
import com.dranero.newegou.bean.WXuserDetailBean;
import com.dranero.newegou.mould.homepage.activity.MainActivityNew;
import com.dranero.newegou.mould.login.activity.BindPhoneActivity;
import com.dranero.newegou.mould.login.activity.LoginActivity;
import com.dranero.newegou.mould.login.activity.LoginPhoneNumberActivity;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.utils.SharedPreferencesUtil;
import com.dranero.newegou.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /**
     * The account created by phone login in the tests below.
     */
    private static final String PHONE = "13900001001";

    @Test
    public void loginScreenSwitchesModesAndOpensTheAgreement() {
        LoginActivity login = openLogin();
        View submit = login.findViewById(R.id.login_ll_submit);
        TextView toggle = login.findViewById(R.id.login_tv_three);
        // The screen starts in WeChat mode.
        assertEquals("微信登录", text(login, R.id.login_tv_submit));

        // The toggle swaps the submit label, the toggle's own text and the submit background.
        // assertSame on constant states checks that the background comes from the expected mipmap.
        tap(toggle);
        assertEquals("手机快捷登录", text(login, R.id.login_tv_submit));
        assertEquals("返回", toggle.getText().toString());
        assertSame(login.getResources().getDrawable(R.mipmap.login_bottom_phone_bg).getConstantState(),
                submit.getBackground().getConstantState());
        tap(submit);
        // In phone mode the submit button opens LoginPhoneNumberActivity.
        next(login, LoginPhoneNumberActivity.class);

        tap(toggle);
        assertEquals("微信登录", text(login, R.id.login_tv_submit));
        assertEquals("手机快捷登录", toggle.getText().toString());
        assertSame(login.getResources().getDrawable(R.mipmap.login_bottom_wx_bg).getConstantState(),
                submit.getBackground().getConstantState());

        tap(login.findViewById(R.id.login_tv_user_agreement));
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The agreement opens in the web view activity with a "url" extra that contains
        // user_agreement.
        assertTrue(page.getStringExtra("url").contains("user_agreement"));
    }

    @Test
    public void phoneLoginRegistersAndTheTabsShowTheAccount() {
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        View home = main.findViewById(R.id.homepage_login_rl);
        // A guest's home tab shows the login entry first, and tapping the login area opens
        // LoginActivity.
        waitFor("the guest's home tab", () -> main.findViewById(R.id.homepage_user_login).isShown());
        tap(home);
        LoginActivity login = next(main, LoginActivity.class);
        tap(login.findViewById(R.id.login_tv_three));
        tap(login.findViewById(R.id.login_ll_submit));
        LoginPhoneNumberActivity phone = next(login, LoginPhoneNumberActivity.class);

        TextView getCode = phone.findViewById(R.id.login_tv_user_getcode);
        ((EditText) phone.findViewById(R.id.login_et_user_phone)).setText(PHONE);
        tap(getCode);
        // The button turns disabled once the countdown starts, which follows the server accepting
        // the send.
        waitFor("the countdown", () -> !getCode.isEnabled());
        String code = server.store().smsCode(PHONE);
        assertNotNull(code);
        passTime(1500);
        // After 1.5 s the label must read 5 then a digit then s, for example "58s", so the
        // countdown starts near 60 seconds.
        assertTrue(getCode.getText().toString().matches("5\\ds"));

        ((EditText) phone.findViewById(R.id.login_et_user_code)).setText(code);
        tap(phone.findViewById(R.id.login_bt_user_login));
        waitFor("the login", phone::isFinishing);
        // A successful login finishes both the phone screen and the LoginActivity below it.
        assertTrue(login.isFinishing());
        assertNull("the code is used up", server.store().smsCode(PHONE));
        assertFalse(SharedPreferencesUtil.getStringData(main, "userid", "").isEmpty());
        // The stored cookie must carry a SESSIONID for later requests.
        assertTrue(SharedPreferencesUtil.getStringData(main, "user_cokkie", "").contains("SESSIONID="));

        // Once logged in, the home tab replaces the login entry with the red-money view, and the
        // My tab shows the phone number.
        waitFor("the account on the home tab", () -> main.findViewById(R.id.homepage_user_red_money).isShown());
        assertFalse(main.findViewById(R.id.homepage_user_login).isShown());
        tap(main.findViewById(R.id.tab3));
        waitFor("the account on the My tab", () -> findText(main.findViewById(R.id.tab_content), PHONE) != null);
    }

    @Test
    public void phoneLoginRefusesBadInput() {
        LoginPhoneNumberActivity screen = launch(LoginPhoneNumberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginPhoneNumberActivity.class));
        EditText phone = screen.findViewById(R.id.login_et_user_phone);
        EditText code = screen.findViewById(R.id.login_et_user_code);
        TextView getCode = screen.findViewById(R.id.login_tv_user_getcode);
        View submit = screen.findViewById(R.id.login_bt_user_login);

        tap(getCode);
        assertEquals("手机号不能为空", toast());
        // Ten digits are refused with the format toast, and no code is sent for that number.
        phone.setText("1390000100");
        tap(submit);
        assertEquals("手机格式有问题", toast());
        assertNull(server.store().smsCode("1390000100"));

        phone.setText(PHONE);
        tap(submit);
        assertEquals("验证码不能为空", toast());

        tap(getCode);
        waitFor("the code", () -> server.store().smsCode(PHONE) != null && answered());
        String sent = server.store().smsCode(PHONE);
        // Picks a code sure to differ from the one sent: 111111 when the sent code is 000000,
        // otherwise 000000.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        tap(submit);
        waitFor("the refusal", () -> "验证码错误".equals(toast()));
        // After the refusal the button is enabled again and no userid is saved.
        assertTrue(submit.isEnabled());
        assertFalse(screen.isFinishing());
        assertEquals("", SharedPreferencesUtil.getStringData(screen, "userid", ""));

        // After the full 60 seconds the countdown has ended, and the button is enabled with its
        // default label.
        passTime(60000);
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
    }

    @Test
    public void weChatLoginBindsAPhoneThenLogsStraightIn() {
        LoginActivity login = openLogin();
        tap(login.findViewById(R.id.login_ll_submit));
        // With no WeChat client installed the submit only shows the install toast and stays
        // enabled.
        assertEquals("请先安装微信客户端", toast());
        assertTrue(login.findViewById(R.id.login_ll_submit).isEnabled());

        WXuserDetailBean user = weChatUser();
        WXEntryActivity answer = weChatAnswer();
        // The first login for unionid wx-union-1002 finds no bound phone, so it starts
        // BindPhoneActivity carrying the user bean and saves no userid.
        answer.userWxLogin(user);
        waitFor("the WeChat login", answer::isFinishing);
        Intent bind = shadowOf(answer).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("wx-union-1002", ((WXuserDetailBean) bind.getSerializableExtra("bean")).getUnionid());
        assertEquals("", SharedPreferencesUtil.getStringData(login, "userid", ""));

        BindPhoneActivity screen = launch(BindPhoneActivity.class, bind);
        ((EditText) screen.findViewById(R.id.login_et_user_phone)).setText("13900001002");
        tap(screen.findViewById(R.id.login_tv_user_getcode));
        waitFor("the countdown", () -> !screen.findViewById(R.id.login_tv_user_getcode).isEnabled());
        assertEquals("验证码已发送", toast());
        ((EditText) screen.findViewById(R.id.login_et_user_code)).setText(server.store().smsCode("13900001002"));
        tap(screen.findViewById(R.id.login_bt_user_bind));
        waitFor("the binding", screen::isFinishing);
        // Binding finishes the bind screen and the LoginActivity opened earlier.
        assertTrue(login.isFinishing());
        String userId = SharedPreferencesUtil.getStringData(screen, "userid", "");
        assertFalse(userId.isEmpty());

        // The userid is cleared only locally while the server keeps the binding. The second WeChat
        // login with the same user must then start nothing, restore the same userid and finish the
        // new login screen.
        SharedPreferencesUtil.saveStringData(screen, "userid", "");
        LoginActivity again = openLogin();
        WXEntryActivity second = weChatAnswer();
        second.userWxLogin(user);
        waitFor("the second WeChat login", second::isFinishing);
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals(userId, SharedPreferencesUtil.getStringData(second, "userid", ""));
        assertTrue(again.isFinishing());
    }

    @Test
    public void weChatAnswersOtherThanConsentJustClose() {
        WXEntryActivity denied = weChatAnswer();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        // The same Resp object is reused with a new errCode; both denial and cancellation must
        // only finish the activity.
        denied.onResp(resp);
        assertTrue(denied.isFinishing());

        WXEntryActivity cancelled = weChatAnswer();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancelled.onResp(resp);
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());
    }

    @Test
    public void aTokenAnswerWithoutTokensClosesTheWeChatAnswer() {
        WXEntryActivity answer = weChatAnswer();
        // The stand-in answers with no tokens, as WeChat does for an expired code.
        answer.getaccess_token(server.baseUrl() + "user/isLogin.htm");
        waitFor("the answer to close", answer::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bindPhoneChecksInputAndRefusesAPhoneOfAnotherWeChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class);
        intent.putExtra("bean", weChatUser());
        BindPhoneActivity screen = launch(BindPhoneActivity.class, intent);
        EditText phone = screen.findViewById(R.id.login_et_user_phone);
        EditText code = screen.findViewById(R.id.login_et_user_code);
        TextView getCode = screen.findViewById(R.id.login_tv_user_getcode);
        View bind = screen.findViewById(R.id.login_bt_user_bind);

        // Input is checked in order: empty phone, bad format (ten digits starting with 2), empty
        // code, and wrong code, each with its own toast.
        tap(bind);
        assertEquals("手机号不能为空", toast());
        phone.setText("2390000100");
        tap(getCode);
        assertEquals("手机格式有问题", toast());
        phone.setText("13900001003");
        tap(bind);
        assertEquals("验证码不能为空", toast());
        code.setText("123");
        tap(bind);
        waitFor("the refusal", () -> "验证码错误".equals(toast()));
        assertTrue(bind.isEnabled());

        // A second bind screen with another unionid binds 13900001003 first. The earlier screen,
        // with unionid wx-union-1002, must then be refused when it asks for a code for that
        // number.
        WXuserDetailBean other = weChatUser();
        other.setUnionid("wx-union-other");
        Intent first = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class);
        first.putExtra("bean", other);
        BindPhoneActivity owner = launch(BindPhoneActivity.class, first);
        ((EditText) owner.findViewById(R.id.login_et_user_phone)).setText("13900001003");
        tap(owner.findViewById(R.id.login_tv_user_getcode));
        waitFor("the code", () -> server.store().smsCode("13900001003") != null && answered());
        ((EditText) owner.findViewById(R.id.login_et_user_code)).setText(server.store().smsCode("13900001003"));
        tap(owner.findViewById(R.id.login_bt_user_bind));
        waitFor("the first binding", owner::isFinishing);

        tap(getCode);
        waitFor("the refusal", () -> "该手机号已绑定其他微信".equals(toast()));
        assertTrue(getCode.isEnabled());
        // The owner's code was used up by its binding, so null here shows that no new code was
        // sent after the refusal.
        assertNull(server.store().smsCode("13900001003"));
    }

    private LoginActivity openLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // openLoginActivity is given the application, and the intent it started is taken from the
        // shadow application to build the activity, so the test uses the intent the app composes
        // itself.
        JumpActivityUtils.getInstance().openLoginActivity(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** WXEntryActivity as WeChat starts it (it is exported); WeChat's OAuth step is left out. */
    private static WXEntryActivity weChatAnswer() {
        return launch(WXEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class));
    }

    /** The user info WeChat's OAuth service would hand the app. */
    private static WXuserDetailBean weChatUser() {
        WXuserDetailBean user = new WXuserDetailBean();
        // The unionid is what the bind-intent check compares, and the bind test changes it to tell
        // two WeChat users apart.
        user.setUnionid("wx-union-1002");
        user.setOpenid("wx-open-1002");
        user.setNickname("小红");
        user.setSex("2");
        user.setCountry("中国");
        user.setProvince("广东");
        user.setCity("深圳");
        user.setHeadimgurl("");
        return user;
    }

    private static String text(LoginActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
