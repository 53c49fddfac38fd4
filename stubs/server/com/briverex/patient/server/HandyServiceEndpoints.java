// Stands in for the app's backend: the handy services (food calories, phone directory) and the outside medicine lookup API.
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Food classes are in "foodTypes" (ftypename, photo, bg_address, phone_type), foods in "foods"
 * (ftype, fname, calorie in kcal per 100 g), the phone directory in "telDirectory" (type_code,
 * type_name, tel_name, tel), medicines in "medicines" (the medicine API's drug fields).
 * The medicine lookup answers in that outside API's own shape at {@value #MEDICINE_BASE}93-97, found by
 * a part of the name (keyword) and of the maker (manu), a page of limit drugs at a time.
 */
public class HandyServiceEndpoints {

    /** Where the stand-in answers the medicine API (the app's setting HttpConstants.SHOWAPI_URL). */
    public static final String MEDICINE_BASE = "/showapi/";

    /** The drug fields the app's MedicineDetailBean reads. */
    private static final String[] DRUG_FIELDS = {"blfy", "drugName", "etyy", "fl", "ggxh", "gnzz", "id", "imgUrl",
            "jj", "jx", "lryy", "lx", "manu", "price", "pro_area", "pzwh", "spmc", "bz", "gg", "syz", "tag", "tymc",
            "wyy", "type", "xgjb", "yb", "yddlx", "yfyl", "yfyy", "ywdl", "ywgl", "ywm", "ywxhzy", "yxq", "zc", "zxbz",
            "zycf", "zysx", "zzjb"};

    private final Store store;

    private HandyServiceEndpoints(Store store) {
        this.store = store;
    }

    static void register(Backend backend) {
        HandyServiceEndpoints handy = new HandyServiceEndpoints(backend.store());
        backend.serveNew("foodEnergy/findFoodTypePhoto", false, call -> Answer.ok(handy.foodTypes(call.field("phoneType"))));
        backend.serveNew("foodEnergy/findTFoodEnergyByName", false, call -> handy.foodsNamed(call.field("name")));
        backend.serveNew("foodEnergy/findTFoodEnergyByType", false, call -> Answer.ok(handy.foodsOfType(call.field("type"))));
        backend.serveNew("telDirectory/showTelDirectory", false, call -> Answer.ok(handy.telDirectory()));
        backend.servePlain(MEDICINE_BASE + "93-97", "application/json; charset=utf-8", call -> handy.medicines(call).toString());
    }

    private JsonArray foodTypes(String phoneType) {
        JsonArray list = new JsonArray();
        for (JsonObject type : store.all("foodTypes")) {
            if (phoneType.isEmpty() || phoneType.equals(text(type, "phone_type"))) {
                list.add(food(type, null));
            }
        }
        return list;
    }

    /** A food class, or a food of it, as the app's FoodEnergyBean reads it. */
    private JsonObject food(JsonObject type, JsonObject food) {
        JsonObject item = new JsonObject();
        item.addProperty("fid", text(food, "id"));
        item.addProperty("ftype", text(type, "id"));
        item.addProperty("fname", text(food, "fname"));
        item.addProperty("ftypename", text(type, "ftypename"));
        item.addProperty("photo", text(food == null ? type : food, "photo"));
        item.addProperty("calorie", food == null ? "" : text(food, "calorie") + "千卡/100克");
        item.addProperty("bg_address", text(type, "bg_address"));
        item.addProperty("phone_type", text(type, "phone_type"));
        return item;
    }

    private Answer foodsNamed(String name) {
        JsonArray list = new JsonArray();
        if (!name.trim().isEmpty()) {
            for (JsonObject food : store.all("foods")) {
                if (text(food, "fname").contains(name.trim())) {
                    list.add(food(store.byId("foodTypes", text(food, "ftype")), food));
                }
            }
        }
        return list.size() == 0 ? Answer.refuse("未查询到该食物信息") : Answer.ok(list);
    }

    private JsonArray foodsOfType(String type) {
        JsonArray list = new JsonArray();
        JsonObject foodType = store.byId("foodTypes", type);
        for (JsonObject food : store.where("foods", "ftype", type)) {
            list.add(food(foodType, food));
        }
        return list;
    }

    private JsonArray telDirectory() {
        List<JsonObject> entries = store.all("telDirectory");
        entries.sort((a, b) -> text(a, "type_code").compareTo(text(b, "type_code")));
        JsonArray list = new JsonArray();
        for (JsonObject entry : entries) {
            JsonObject item = new JsonObject();
            item.addProperty("type_code", text(entry, "type_code"));
            item.addProperty("type_name", text(entry, "type_name"));
            item.addProperty("tel_name", text(entry, "tel_name"));
            item.addProperty("tel", text(entry, "tel"));
            list.add(item);
        }
        return list;
    }

    /** The medicine API's answer: showapi_res_code 0 and a body whose showapi_fee_code 0 means found. */
    private JsonObject medicines(Call call) {
        JsonObject answer = new JsonObject();
        answer.addProperty("showapi_res_id", UUID.randomUUID().toString().replace("-", ""));
        if (call.field("showapi_appid").isEmpty() || call.field("showapi_sign").isEmpty()) {
            answer.addProperty("showapi_res_code", -1);
            answer.addProperty("showapi_res_error", "缺少showapi_appid或showapi_sign");
            return answer;
        }
        answer.addProperty("showapi_res_code", 0);
        answer.addProperty("showapi_res_error", "");
        String keyword = call.field("keyword").trim();
        String manu = call.field("manu").trim();
        int page = Math.max(1, Store.number(call.field("page"), 1));
        int limit = Math.max(1, Store.number(call.field("limit"), 20));
        List<JsonObject> found = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (JsonObject drug : store.all("medicines")) {
                if ((text(drug, "drugName").contains(keyword) || text(drug, "tymc").contains(keyword))
                        && text(drug, "manu").contains(manu)) {
                    found.add(drug);
                }
            }
        }
        JsonArray drugList = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
            JsonObject drug = new JsonObject();
            for (String field : DRUG_FIELDS) {
                drug.addProperty(field, text(found.get(i), field));
            }
            drugList.add(drug);
        }
        boolean ok = !found.isEmpty();
        JsonObject body = new JsonObject();
        body.addProperty("ret_code", ok ? 0 : -1);
        body.addProperty("flag", ok);
        body.addProperty("msg", ok ? "" : keyword.isEmpty() ? "keyword不能为空" : "未查询到相关药品");
        body.addProperty("remark", "");
        body.addProperty("showapi_fee_code", ok ? 0 : -1);
        body.addProperty("showapi_res_code", 0);
        body.addProperty("showapi_res_error", "");
        body.addProperty("allResults", found.size());
        body.addProperty("page", page);
        body.addProperty("limit", limit);
        body.add("drugList", drugList);
        answer.add("showapi_res_body", body);
        return answer;
    }
}
