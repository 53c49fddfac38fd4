package com.briverex.patient.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.UserInfo;

/**
 * The app's stored settings and login: the logged-in user (with its token), the account, and the
 * current person that requests are made for (personId, personName, sex, idcard, person_org_id …).
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "patient_data";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";

    /** keys that belong to a login and go with logout() */
    private static final String[] LOGIN_KEYS = {KEY_TOKEN, KEY_USER, "pwd", "personId", "personName",
            "sex", "idcard", "person_org_id", "correctionId"};

    private static volatile SharedPreferencesUtils mInstance;

    private final SharedPreferences sp;

    private SharedPreferencesUtils(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils getInstance() {
        if (mInstance == null) {
            synchronized (SharedPreferencesUtils.class) {
                if (mInstance == null) {
                    mInstance = new SharedPreferencesUtils(BaseApplication.getAppContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * "" when not stored.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * "" when nobody is logged in.
     */
    public String getToken() {
        return getString(KEY_TOKEN);
    }

    /**
     * The person requests are made for: the user after login, or the family member picked since.
     */
    public String getPersonId() {
        return getString("personId");
    }

    /**
     * Organisation of the current person.
     */
    public String getOrgId() {
        return getString("person_org_id");
    }

    /**
     * The logged-in user; an empty one when nobody is logged in.
     */
    public UserInfo getUser() {
        String json = getString(KEY_USER);
        UserInfo user = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfo.class);
        return user != null ? user : new UserInfo();
    }

    /**
     * Stores a login: the user and its token, the account and password typed, and the user as the
     * current person.
     */
    public void saveUserInfo(UserInfo user, String account, String pwd) {
        BaseApplication.getInstance().setUserInfoBean(null);
        sp.edit()
                .putString(KEY_USER, new Gson().toJson(user))
                .putString(KEY_TOKEN, user.getToken())
                .putString("account", account)
                .putString("pwd", pwd)
                .putString("personId", user.getPerson_id())
                .putString("personName", user.getName())
                .putString("sex", user.getSex())
                .putString("idcard", user.getId_number())
                .putString("person_org_id", user.getOrg_id())
                .apply();
    }

    /**
     * Forgets the login and the current person; the account stays for the login screen.
     */
    public void logout() {
        BaseApplication.getInstance().setUserInfoBean(null);
        SharedPreferences.Editor editor = sp.edit();
        for (String key : LOGIN_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }
}
