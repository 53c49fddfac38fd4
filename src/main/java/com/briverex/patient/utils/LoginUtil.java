package com.briverex.patient.utils;

import com.briverex.patient.ui.login.LoginActivity;

/**
 * The screen that logging in opens (registered by the application at start).
 */
public class LoginUtil {

    private static Class<?> loginActivity = LoginActivity.class;

    public static void setLoginActivity(Class<?> cls) {
        loginActivity = cls;
    }

    public static Class<?> getLoginActivity() {
        return loginActivity;
    }
}
