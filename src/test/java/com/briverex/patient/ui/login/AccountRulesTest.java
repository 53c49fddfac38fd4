package com.briverex.patient.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.server.Backend;
import com.briverex.patient.server.Store;
import com.briverex.patient.ui.main.MainHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the account jobs rest on, through the login screens, AccountModelIml, ApiWrapper,
 * JsonConvert and MyObserve against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = StandInServer.start();
    }

    @Test
    public void goodLoginStoresTheAnsweredToken() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.findViewById(R.id.et_login_user_name), "13800000001");
        type(login.findViewById(R.id.et_login_user_pwd), "abc12345");
        login.findViewById(R.id.tv_login).performClick();

        StandInServer.await(() -> !SharedPreferencesUtils.getInstance().getToken().isEmpty());
        String token = SharedPreferencesUtils.getInstance().getToken();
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
        assertEquals("", SharedPreferencesUtils.getInstance().getToken());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register.findViewById(R.id.et_register_phome_num), "13900000001");
        register.findViewById(R.id.tv_register_get_code).performClick();
        StandInServer.await(() -> backend.sms().lastCode("13900000001", "register") != null);

        String sent = backend.sms().lastCode("13900000001", "register");
        String wrong = (sent.charAt(0) == '9' ? "0" : "9") + sent.substring(1);
        type(register.findViewById(R.id.et_register_vertify), wrong);
        type(register.findViewById(R.id.et_register_pwd), "abc12345");
        type(register.findViewById(R.id.et_register_pwd_once), "abc12345");
        ((CheckBox) register.findViewById(R.id.cb_register)).setChecked(true);
        register.findViewById(R.id.tv_register_login).performClick();

        StandInServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(backend.store().find("users", "mobile", "13900000001"));
    }

    @Test
    public void callWithoutTokenSendsTheUserToLogIn() {
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        type(modify.findViewById(R.id.et_old_pwd), "abc12345");
        type(modify.findViewById(R.id.et_forget_pwd), "abc54321");
        type(modify.findViewById(R.id.et_forget_pwd_once), "abc54321");
        modify.findViewById(R.id.tv_forget_modified).performClick();

        StandInServer.await(() -> shadowOf(modify).peekNextStartedActivity() != null);
        Intent next = shadowOf(modify).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharedPreferencesUtils.getInstance().getToken().isEmpty());
        assertEquals("d6b0ab7f1c8ab8f514db9a6d85de160a", Store.text(backend.store().find("users", "mobile", "13800000001"), "password"));
    }

    private static void type(EditText field, String text) {
        field.setText(text);
    }
}
