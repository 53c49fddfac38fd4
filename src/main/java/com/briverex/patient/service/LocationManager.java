/*
 * Keeps one shared instance that starts LocationService and passes successful AMap fixes on to a
 * single caller-supplied listener. The service delivers each fix through mLocationListener, which
 * checks it and forwards it to whichever listener the most recent start call stored.
 */
package com.briverex.patient.service;

import android.content.Context;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位管理：启动 LocationService，把高德定位成功的结果交给调用方
 */
public class LocationManager {
    private static LocationManager sInstance;

    /**
     * Only one listener is held, so a later start call replaces the earlier one and the earlier
     * caller gets no more results.
     */
    private OnLocationResultListener mResultListener;

    /**
     * LocationService 把它设为高德定位客户端的监听
     */
    public final AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // 只转交定位成功的结果
            if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS && mResultListener != null) {
                mResultListener.onLocationResult(location);
            }
        }
    };

    private LocationManager() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized LocationManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocationManager();
        }
        return sInstance;
    }

    /**
     * 开始定位，结果交给 listener
     */
    public void start(Context context, OnLocationResultListener listener) {
        // The listener is stored before the service starts, so even the first fix has a receiver.
        mResultListener = listener;
        context.startService(new Intent(context, LocationService.class));
    }

    public interface OnLocationResultListener {
        void onLocationResult(AMapLocation location);
    }
}
