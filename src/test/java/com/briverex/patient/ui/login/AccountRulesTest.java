package com.briverex.patient.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.server.Backend;
import com.briverex.patient.server.Store;
import com.briverex.patient.ui.main.MainHomeActivity;
import com.briverex.patient.ui.my.ui.SettingsActivity;
import com.briverex.patient.utils.MD5;
import com.briverex.patient.view.dialog.ChangePasswordDialogView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the account jobs rest on, through the login screens, AccountModelIml, ApiWrapper,
 * JsonConvert and MyObserve against the stand-in backend; the jobs (log in from the Me
 * tab, register, reset and change the password, switch user and log out) through their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    private Backend backend;

    @Before
    public void setUp() {
        // Gives access to the store and the SMS log that the assertions read.
        backend = StandInServer.start();
    }

    @Test
    public void goodLoginStoresTheAnsweredToken() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.findViewById(R.id.et_login_user_name), "13800000001");
        type(login.findViewById(R.id.et_login_user_pwd), "abc12345");
        login.findViewById(R.id.tv_login).performClick();

        // Login is asynchronous and the token stays empty until the answer is stored, so the test
        // polls for it.
        StandInServer.await(() -> !SharedPreferencesUtils.getInstance().getToken().isEmpty());
        String token = SharedPreferencesUtils.getInstance().getToken();
        // The saved token maps back to the right account in the backend's store.
        assertEquals("13800000001", Store.text(backend.store().userOf(token), "mobile"));
        assertEquals("1001", SharedPreferencesUtils.getInstance().getPersonId());
        assertEquals(MainHomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.findViewById(R.id.et_login_user_name), "13800000001");
        type(login.findViewById(R.id.et_login_user_pwd), "abc99999");
        login.findViewById(R.id.tv_login).performClick();

        StandInServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the token as an empty string, not null, and starts no screen.
        assertEquals("", SharedPreferencesUtils.getInstance().getToken());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register.findViewById(R.id.et_register_phome_num), "13900000001");
        register.findViewById(R.id.tv_register_get_code).performClick();
        // The code is known only once the backend has recorded the SMS for this number and
        // purpose.
        StandInServer.await(() -> backend.sms().lastCode("13900000001", "register") != null);

        String sent = backend.sms().lastCode("13900000001", "register");
        // Changing the first digit always gives a different code of the same length. For example,
        // 912345 becomes 012345 and 123456 becomes 923456.
        String wrong = (sent.charAt(0) == '9' ? "0" : "9") + sent.substring(1);
        type(register.findViewById(R.id.et_register_vertify), wrong);
        type(register.findViewById(R.id.et_register_pwd), "abc12345");
        type(register.findViewById(R.id.et_register_pwd_once), "abc12345");
        ((CheckBox) register.findViewById(R.id.cb_register)).setChecked(true);
        register.findViewById(R.id.tv_register_login).performClick();

        StandInServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // No account exists afterwards, so a wrong code never leads to account creation.
        assertNull(backend.store().find("users", "mobile", "13900000001"));
    }

    @Test
    public void callWithoutTokenSendsTheUserToLogIn() {
        // No login is made before this screen, so its request carries no token.
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        type(modify.findViewById(R.id.et_old_pwd), "abc12345");
        type(modify.findViewById(R.id.et_forget_pwd), "abc54321");
        type(modify.findViewById(R.id.et_forget_pwd_once), "abc54321");
        modify.findViewById(R.id.tv_forget_modified).performClick();

        // The redirect comes after the backend answers. peek waits for a started screen without
        // consuming it.
        StandInServer.await(() -> shadowOf(modify).peekNextStartedActivity() != null);
        Intent next = shadowOf(modify).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharedPreferencesUtils.getInstance().getToken().isEmpty());
        // The stored password field still holds the same fixed value, so the change made without a
        // token was not applied.
        assertEquals("d68e90776b7859116da6eb9f673192b2", Store.text(backend.store().find("users", "mobile", "13800000001"), "password"));
    }

    @Test
    public void meTabLogsInAndThenShowsTheUser() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Item 2 of the bottom bar is the Me tab, which starts the login screen for a visitor.
        home.mBottomBar.getItem(2).performClick();
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        assertTrue(toLogin.getBooleanExtra("fromVisitor", false));
        // The login is built from that intent, so it keeps the fromVisitor extra.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        logIn(login, "13800000001", "abc12345");
        StandInServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);

        // The home screen built from the login's next intent is the logged-in one. Its Me tab
        // shows the account's name and verification status once they load.
        MainHomeActivity again = Robolectric.buildActivity(MainHomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        again.mBottomBar.getItem(2).performClick();
        StandInServer.await(() -> again.findViewById(R.id.tv_my_name) != null);
        assertEquals("张三", ((TextView) again.findViewById(R.id.tv_my_name)).getText().toString());
        assertEquals("已认证", ((TextView) again.findViewById(R.id.tv_vertify_status)).getText().toString());
    }

    @Test
    public void loginChecksItsFieldsAndAsksToChangeAWeakPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty-field checks toast before any request, so they are asserted without waiting.
        logIn(login, "", "abc12345");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        logIn(login, "13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // Seeds an account whose password is digits only, stored as its MD5 hex.
        JsonObject weak = new JsonObject();
        weak.addProperty("mobile", "13900000003");
        weak.addProperty("password", MD5.hex("12345678"));
        backend.store().insert("users", weak);
        try {
            logIn(login, "13900000003", "12345678");
            // Logging in with that password shows the change-password dialog and starts no screen.
            StandInServer.await(() -> ShadowDialog.getLatestDialog() instanceof ChangePasswordDialogView);
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            // insert gave the record an id, which is used here to remove the seeded account
            // whether or not the checks pass.
            backend.store().delete("users", weak.get("id").getAsString());
        }
    }

    @Test
    public void registerWithTheSmsCodeCreatesTheAccount() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        try {
            fillRegister(register, "13900000002", sentCode(register, "13900000002", "register"), "abc12345", "abc12345");
            register.findViewById(R.id.tv_register_login).performClick();
            // Success shows as the screen finishing, after which the toast is checked.
            StandInServer.await(register::isFinishing);
            assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
            // The new account's stored password is the MD5 hex of the plain password typed.
            assertEquals(MD5.hex("abc12345"), Store.text(backend.store().find("users", "mobile", "13900000002"), "password"));
        } finally {
            // Removes the account if it was made, so the number is unregistered again.
            JsonObject made = backend.store().find("users", "mobile", "13900000002");
            if (made != null) {
                backend.store().delete("users", Store.text(made, "id"));
            }
        }
    }

    @Test
    public void registerFormIsCheckedBeforeItIsSent() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With no number typed, asking for a code is refused before any request.
        register.findViewById(R.id.tv_register_get_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Each case below breaks one rule and toasts at once. fillRegister ticks the agreement box
        // every time, so only the last case unticks it.
        fillRegister(register, "13900000004", "123456", "abc12345", "abc54321");
        register.findViewById(R.id.tv_register_login).performClick();
        assertEquals("两次输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // Eight digits with no letter break the digits-and-letters rule, even though the length is
        // within 8 to 16.
        fillRegister(register, "13900000004", "123456", "12345678", "12345678");
        register.findViewById(R.id.tv_register_login).performClick();
        assertEquals("请输入8-16位数字、字母组合密码", ShadowToast.getTextOfLatestToast());
        fillRegister(register, "13900000004", "", "abc12345", "abc12345");
        register.findViewById(R.id.tv_register_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        fillRegister(register, "13900000004", "123456", "abc12345", "abc12345");
        ((CheckBox) register.findViewById(R.id.cb_register)).setChecked(false);
        register.findViewById(R.id.tv_register_login).performClick();
        assertEquals("请查看并勾选同意《用户协议》", ShadowToast.getTextOfLatestToast());
        // None of the refused submissions created the account.
        assertNull(backend.store().find("users", "mobile", "13900000004"));
    }

    @Test
    public void resetPasswordWithTheSmsCode() {
        ForgetpwdActivity forget = Robolectric.buildActivity(ForgetpwdActivity.class).setup().get();
        try {
            type(forget.findViewById(R.id.et_forget_phone_num), "13800000002");
            forget.findViewById(R.id.tv_forget_get_code).performClick();
            // Reset codes are logged under the purpose forget_pwd, apart from register codes.
            StandInServer.await(() -> backend.sms().lastCode("13800000002", "forget_pwd") != null);
            type(forget.findViewById(R.id.et_forget_vertify), backend.sms().lastCode("13800000002", "forget_pwd"));
            type(forget.findViewById(R.id.et_forget_pwd), "abc54321");
            type(forget.findViewById(R.id.et_forget_pwd_once), "abc54321");
            forget.findViewById(R.id.tv_forget_modified).performClick();
            StandInServer.await(forget::isFinishing);
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            // The stored password is now the MD5 hex of the new password.
            assertEquals(MD5.hex("abc54321"), Store.text(backend.store().find("users", "mobile", "13800000002"), "password"));
        } finally {
            // Sets the account's stored password back to the hash of abc12345, the password the
            // other tests log in with.
            backend.store().find("users", "mobile", "13800000002").addProperty("password", MD5.hex("abc12345"));
        }
    }

    @Test
    public void resetForAnUnregisteredPhoneIsRefused() {
        ForgetpwdActivity forget = Robolectric.buildActivity(ForgetpwdActivity.class).setup().get();
        type(forget.findViewById(R.id.et_forget_phone_num), "13900000005");
        forget.findViewById(R.id.tv_forget_get_code).performClick();
        StandInServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        // No code is recorded for a refused number.
        assertNull(backend.sms().lastCode("13900000005", "forget_pwd"));
    }

    @Test
    public void changePasswordFromSettingsThenLogInAgain() {
        // Logs in with the account whose password this test changes and then restores.
        logInAs("13800000003");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_modify_pwd).performClick();
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        try {
            fillChange(modify, "abc12345", "abc54321", "abc54321");
            // After a successful change the screen sends the user to log in again, and the test
            // waits for that start.
            StandInServer.await(() -> shadowOf(modify).peekNextStartedActivity() != null);
            assertEquals(LoginActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
            assertEquals(MD5.hex("abc54321"), Store.text(backend.store().find("users", "mobile", "13800000003"), "password"));
        } finally {
            backend.store().find("users", "mobile", "13800000003").addProperty("password", MD5.hex("abc12345"));
        }
    }

    @Test
    public void changePasswordNeedsMatchingNewOnesAndTheRightOldOne() {
        logInAs("13800000003");
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        // fillChange also submits. Mismatched new passwords toast at once, with no request sent.
        fillChange(modify, "abc12345", "abc54321", "abc54322");
        assertEquals("两次输入的新密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        fillChange(modify, "abc99999", "abc54321", "abc54321");
        // A wrong old password can only be found by the backend, so this toast is awaited. No
        // screen starts and the stored password is unchanged.
        StandInServer.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(modify).getNextStartedActivity());
        assertEquals(MD5.hex("abc12345"), Store.text(backend.store().find("users", "mobile", "13800000003"), "password"));
    }

    @Test
    public void switchUserAndLogOutForgetTheLogin() {
        logInAs("13800000001");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_change_user).performClick();
        // Confirming the switch clears the token, starts the login screen and finishes settings.
        confirm();
        assertEquals("", SharedPreferencesUtils.getInstance().getToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());

        logInAs("13800000001");
        // This home screen is built before the log-out, to check that log-out finishes it as well
        // as settings.
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        again.findViewById(R.id.tv_log_out).performClick();
        confirm();
        assertEquals("", SharedPreferencesUtils.getInstance().getToken());
        assertTrue(again.isFinishing());
        assertTrue(home.isFinishing());
    }

    /** Taps the confirm dialog's positive button (the dialog hands the tap on through the main looper). */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void logInAs(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, mobile, "abc12345");
        // Waits until the login starts its next screen, then takes that intent off the queue.
        StandInServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
    }

    private static void logIn(LoginActivity login, String mobile, String password) {
        type(login.findViewById(R.id.et_login_user_name), mobile);
        type(login.findViewById(R.id.et_login_user_pwd), password);
        login.findViewById(R.id.tv_login).performClick();
    }

    private String sentCode(RegisterActivity register, String mobile, String purpose) {
        // Types the number and requests a code, then polls the backend's SMS log until a code is
        // recorded for this number and purpose.
        type(register.findViewById(R.id.et_register_phome_num), mobile);
        register.findViewById(R.id.tv_register_get_code).performClick();
        StandInServer.await(() -> backend.sms().lastCode(mobile, purpose) != null);
        return backend.sms().lastCode(mobile, purpose);
    }

    private static void fillRegister(RegisterActivity register, String mobile, String code, String password, String again) {
        // Fills every field and ticks the agreement box, so a caller can vary one argument to test
        // one rule.
        type(register.findViewById(R.id.et_register_phome_num), mobile);
        type(register.findViewById(R.id.et_register_vertify), code);
        type(register.findViewById(R.id.et_register_pwd), password);
        type(register.findViewById(R.id.et_register_pwd_once), again);
        ((CheckBox) register.findViewById(R.id.cb_register)).setChecked(true);
    }

    private static void fillChange(ModifyPwdActivity modify, String old, String password, String again) {
        // Fills the three fields and submits in one step.
        type(modify.findViewById(R.id.et_old_pwd), old);
        type(modify.findViewById(R.id.et_forget_pwd), password);
        type(modify.findViewById(R.id.et_forget_pwd_once), again);
        modify.findViewById(R.id.tv_forget_modified).performClick();
    }

    private static void type(EditText field, String text) {
        field.setText(text);
    }
}
