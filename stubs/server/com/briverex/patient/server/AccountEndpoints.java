// Stands in for the app's backend: the account endpoints of both app versions (SMS code, register, log in, passwords, log out, regions, the old version check).
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;

/**
 * Accounts live in "users" (mobile, password, person_id, org_id, autonym), the person a user is
 * in "persons" (name, sex, id_number), regions in "orgs" (name, father_code). Passwords are kept
 * as they arrive: an MD5 hex from the new screens, the RSA cipher text (Base64) from the old ones,
 * so an account logs in with the version that made it. The old version check answers the newest of
 * the "versions" (version code, download_url).
 */
public class AccountEndpoints {

    private static final String MOBILE_PATTERN = "^1\\d{10}$";
    private static final String REGISTER = "register";
    private static final String FORGET_PWD = "forget_pwd";

    private final Backend backend;
    private final Store store;

    private AccountEndpoints(Backend backend) {
        this.backend = backend;
        this.store = backend.store();
    }

    static void register(Backend backend) {
        AccountEndpoints account = new AccountEndpoints(backend);
        // new version (module/AccountModelIml)
        backend.serveNew("user/getVerificationCode", false,
                call -> account.sendCode(call.field("mobile"), call.field("type")));
        backend.serveNew("user/register", false,
                call -> account.register(call.field("mobile"), call.field("password"), call.field("verification_code"), ""));
        backend.serveNew("user/forgetPassword", false,
                call -> account.resetPassword(call.field("mobile"), call.field("password"), call.field("verification_code")));
        backend.serveNew("user/login", false, account::login);
        backend.serveNew("user/modifyPassword", true,
                call -> account.changePassword(call.user(), call.field("old_password"), call.field("new_password"), Answer.SHOW));
        // old version (config/HttpConstant); the old register screen asks for a code without a type
        backend.serveOld("/app/user/getAuthCode.do", false,
                call -> account.sendCode(call.decoded("phone"), call.decoded("type").isEmpty() ? REGISTER : call.decoded("type")));
        backend.serveOld("/app/user/register.do", false, account::registerOld);
        backend.serveOld("/app/user/forgetPass.do", false,
                call -> account.resetPassword(call.decoded("user"), call.decoded("pass"), call.decoded("code")));
        backend.serveOld("/app/user/updatePass.do", true, account::changePasswordOld);
        backend.serveOld("/app/user/loginOut.do", true, call -> {
            account.store.logOut(call.token());
            return Answer.ok("退出成功", null);
        });
        backend.serveOld("/app/common/getServiceAddress.do", false, call -> account.regions());
        backend.serveOld("/app/common/checkVersion.do", true, call -> {
            JsonObject newest = account.store.all("versions").stream()
                    .max(Comparator.comparingInt(version -> Store.number(text(version, "version"), 0))).orElse(null);
            if (newest == null) {
                return Answer.refuse("暂无版本信息");
            }
            JsonObject data = new JsonObject();
            data.addProperty("Version", text(newest, "version"));
            data.addProperty("Appurl", backend.url(text(newest, "download_url")));
            return Answer.ok(data);
        });
    }

    private Answer sendCode(String mobile, String purpose) {
        if (!mobile.matches(MOBILE_PATTERN)) {
            return Answer.refuse("请输入正确的手机号");
        }
        JsonObject user = store.find("users", "mobile", mobile);
        if (REGISTER.equals(purpose) && user != null) {
            return Answer.refuse("该手机号已注册");
        }
        if (FORGET_PWD.equals(purpose) && user == null) {
            return Answer.refuse("该手机号未注册");
        }
        backend.sms().send(mobile, purpose);
        return Answer.ok("验证码已发送", null);
    }

    /** A new account, once the SMS code sent for "register" is given back. */
    private Answer register(String mobile, String password, String code, String orgId) {
        if (!mobile.matches(MOBILE_PATTERN)) {
            return Answer.refuse("请输入正确的手机号");
        }
        if (password.isEmpty()) {
            return Answer.refuse("请输入密码");
        }
        if (store.find("users", "mobile", mobile) != null) {
            return Answer.refuse("该手机号已注册");
        }
        if (!backend.sms().check(mobile, REGISTER, code)) {
            return Answer.refuse("验证码错误");
        }
        backend.sms().useUp(mobile, REGISTER);
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("password", password);
        user.addProperty("person_id", "");
        user.addProperty("org_id", orgId);
        user.addProperty("autonym", "0");
        store.insert("users", user);
        return Answer.ok("注册成功", null);
    }

    /** Old register: the answer also logs the new account in (UserInFoBean: token, data). */
    private Answer registerOld(Call call) {
        String mobile = call.decoded("user");
        Answer answer = register(mobile, call.decoded("pass"), call.decoded("code"), call.decoded("org"));
        if (!Answer.OK.equals(answer.result())) {
            return answer;
        }
        JsonObject user = store.find("users", "mobile", mobile);
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        data.addProperty("autonym", text(user, "autonym"));
        data.add("orgJson", areaTree(""));
        return Answer.ok("注册成功", data).with("token", store.logIn(user));
    }

    private Answer resetPassword(String mobile, String password, String code) {
        JsonObject user = store.find("users", "mobile", mobile);
        if (user == null) {
            return Answer.refuse("该手机号未注册");
        }
        if (password.isEmpty()) {
            return Answer.refuse("请输入密码");
        }
        if (!backend.sms().check(mobile, FORGET_PWD, code)) {
            return Answer.refuse("验证码错误");
        }
        backend.sms().useUp(mobile, FORGET_PWD);
        user.addProperty("password", password);
        return Answer.ok("密码修改成功", null);
    }

    /** New login: the answer is the user the app stores (bean UserInfo) with a new token. */
    private Answer login(Call call) {
        String mobile = call.field("mobile");
        JsonObject user = store.find("users", "mobile", mobile);
        if (mobile.isEmpty() || user == null) {
            return Answer.refuse("该手机号未注册");
        }
        if (!text(user, "password").equals(call.field("password"))) {
            return Answer.refuse("账号或密码错误");
        }
        user.addProperty("registration_id", call.field("registration_id"));
        if (text(user, "org_id").isEmpty()) {
            JsonObject org = orgOfPlace(call.field("city_district"));
            if (org != null) {
                user.addProperty("org_id", text(org, "id"));
            }
        }
        JsonObject person = store.byId("persons", text(user, "person_id"));
        JsonObject org = store.byId("orgs", text(user, "org_id"));
        JsonObject info = new JsonObject();
        info.addProperty("token", store.logIn(user));
        info.addProperty("person_id", text(person, "id"));
        info.addProperty("name", text(person, "name"));
        info.addProperty("sex", text(person, "sex"));
        info.addProperty("id_number", text(person, "id_number"));
        info.addProperty("org_id", text(org, "id"));
        info.addProperty("org_name", text(org, "name"));
        info.addProperty("autonym", text(user, "autonym"));
        info.addProperty("mobile", mobile);
        info.add("orgJson", areaTree(""));
        return Answer.ok("登录成功", info);
    }

    /** The areas under a code and theirs in turn (label, value, children), as getArea lists them level by level. */
    private JsonArray areaTree(String father) {
        JsonArray tree = new JsonArray();
        for (JsonObject org : store.where("orgs", "father_code", father)) {
            if (!"1".equals(text(org, "type"))) {
                JsonObject area = new JsonObject();
                area.addProperty("label", text(org, "name"));
                area.addProperty("value", text(org, "id"));
                area.add("children", areaTree(text(org, "id")));
                tree.add(area);
            }
        }
        return tree;
    }

    /** The district org named by the app's "城市_区县" location text, or null. */
    private JsonObject orgOfPlace(String cityDistrict) {
        int cut = cityDistrict.indexOf('_');
        if (cut < 0) {
            return null;
        }
        for (JsonObject district : store.where("orgs", "name", cityDistrict.substring(cut + 1))) {
            JsonObject city = store.byId("orgs", text(district, "father_code"));
            if (city != null && text(city, "name").equals(cityDistrict.substring(0, cut))) {
                return district;
            }
        }
        return null;
    }

    private Answer changePassword(JsonObject user, String oldPassword, String newPassword, String wrongOldCode) {
        if (newPassword.isEmpty()) {
            return Answer.refuse("请输入新密码");
        }
        if (!text(user, "password").equals(oldPassword)) {
            return Answer.code(wrongOldCode, "原密码错误");
        }
        user.addProperty("password", newPassword);
        return Answer.ok("密码修改成功", null);
    }

    /** Old change of password: the account named must be the logged-in one; 050006 for a wrong old password. */
    private Answer changePasswordOld(Call call) {
        if (!text(call.user(), "mobile").equals(call.decoded("user"))) {
            return Answer.refuse("账号与登录用户不符");
        }
        return changePassword(call.user(), call.decoded("pass"), call.decoded("newpass"), Answer.WRONG_OLD_PASSWORD);
    }

    /** Old region list (IndexRegionBean): province, city, district; each district's server is this one. */
    private Answer regions() {
        JsonArray provinces = new JsonArray();
        for (JsonObject province : store.where("orgs", "father_code", "")) {
            JsonArray cities = new JsonArray();
            for (JsonObject city : store.where("orgs", "father_code", text(province, "id"))) {
                JsonArray districts = new JsonArray();
                for (JsonObject district : store.where("orgs", "father_code", text(city, "id"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("org", text(district, "id"));
                    item.addProperty("names", text(district, "name"));
                    item.addProperty("curl", backend.oldBase());
                    districts.add(item);
                }
                cities.add(node(text(city, "name"), districts));
            }
            provinces.add(node(text(province, "name"), cities));
        }
        return Answer.ok(provinces);
    }

    private static JsonObject node(String names, JsonArray children) {
        JsonObject node = new JsonObject();
        node.addProperty("names", names);
        node.add("children", children);
        return node;
    }
}
