/*
 * Runs continuous location updates in the background with AMapLocationClient: onCreate builds the
 * client, applies the options from getDefaultLocationClientOption, attaches the shared listener
 * held by LocationManager and starts locating, and onDestroy detaches that listener and stops.
 * Results reach the app only through that listener, not through binding or intents.
 */
package com.briverex.patient.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

public class LocationService extends Service {
    public AMapLocationClient locationClient;
    public AMapLocationClientOption locationOption;

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());

        //设置定位参数
        locationClient.setLocationOption(getDefaultLocationClientOption());

        // 设置定位监听
        locationClient.setLocationListener(LocationManager.getInstance().mLocationListener);

        //启动定位
        locationClient.startLocation();

    }

    public AMapLocationClientOption getDefaultLocationClientOption() {

        // Built once and cached, so repeated calls return the same instance: a fix every 30 * 1000
        // = 30000 ms with address data requested.
        if(locationOption == null) {
            locationOption = new AMapLocationClientOption();

            locationOption.setInterval(30 * 1000); //定位间隔

            locationOption.setNeedAddress(true);//设置是否返回地址信息（默认返回地址信息）
        }

        return locationOption;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system will not recreate this service on its own after killing it; the work started
        // in onCreate.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        locationClient.unRegisterLocationListener(LocationManager.getInstance().mLocationListener);
        locationClient.stopLocation();
    }

}
