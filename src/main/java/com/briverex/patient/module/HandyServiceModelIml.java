/*
 * Fetches food-energy entries by photo category, by name or by type, and fetches the telephone
 * directory. Each method posts its filter through ApiWrapper.request with a list type token and
 * returns an Observable list. The shared singleton holds only the endpoint paths.
 */
package com.briverex.patient.module;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.briverex.patient.api.ApiWrapper;
import com.briverex.patient.bean.FoodEnergyBean;
import com.briverex.patient.bean.TelCommonBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

public class HandyServiceModelIml {

    /**
     * volatile, so the double-checked creation in getInstance is seen complete by every thread.
     */
    private static volatile HandyServiceModelIml mInstance;

    /**
     * The three food paths share the "foodEnergy/" prefix, written out in full in each constant.
     */
    private final String FIND_FOOD_BY_NAME = "foodEnergy/findTFoodEnergyByName";
    private final String FIND_FOOD_BY_TYPE = "foodEnergy/findTFoodEnergyByType";
    private final String FIND_FOOD_BY_PHOTO = "foodEnergy/findFoodTypePhoto";


    private final String FIND_TEL = "telDirectory/showTelDirectory";

    public static HandyServiceModelIml getInstance() {
        if (mInstance == null) {
            synchronized (HandyServiceModelIml.class) {
                if (mInstance == null) {
                    mInstance = new HandyServiceModelIml();
                }
            }
        }
        return mInstance;
    }

    /**
     * The only parameter is phoneType, fixed to "1"; no caller value is sent.
     */
    public Observable<List<FoodEnergyBean>> getFoodList() {
        HttpParams params = new HttpParams();
        params.put("phoneType", "1");
        Type type = new TypeToken<List<FoodEnergyBean>>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, FIND_FOOD_BY_PHOTO, type, params);
    }

    /**
     * The name is sent unchanged, so trimming or empty checks must happen in the caller.
     */
    public Observable<List<FoodEnergyBean>> getFoodByName(String name) {
        HttpParams params = new HttpParams();
        params.put("name", name);
        Type type = new TypeToken<List<FoodEnergyBean>>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, FIND_FOOD_BY_NAME, type, params);
    }

    /**
     * The parameter named type is the food filter, so the TypeToken result goes into type1 to
     * avoid shadowing it.
     */
    public Observable<List<FoodEnergyBean>> getFoodByType(String type) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        Type type1 = new TypeToken<List<FoodEnergyBean>>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, FIND_FOOD_BY_TYPE, type1, params);
    }


    /**
     * No parameters are sent, so the overload without HttpParams is used.
     */
    public Observable<List<TelCommonBean>> getTelList() {
        Type type = new TypeToken<List<TelCommonBean>>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, FIND_TEL, type);
    }

}
