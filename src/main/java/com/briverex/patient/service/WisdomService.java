/*
 * Android service that, in onCreate, stores itself and its context in static fields and builds a
 * WisdomMyTool on that context. Binding returns a binder whose getService hands back the running
 * instance. getServiceInstance returns the stored instance once onCreate has run, and otherwise
 * constructs a plain new WisdomService object.
 */
package com.briverex.patient.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.briverex.patient.utils.ELog;
import com.briverex.patient.utils.WisdomMyTool;

public class WisdomService extends Service {

    private static Context mContext    = null;
    private static final String TAG        = "WisdomService";
    private static WisdomService instance     = null;
    private WisdomMyTool wisdomMytool     = null;

    @Override
    public void onCreate() {
        super.onCreate();
        ELog.i(TAG,"WisdomServiceLogs, onCreate start------------->");
        // The static fields keep the most recently created service and are overwritten if the
        // system creates it again.
        mContext = this;
        instance = this;
        wisdomMytool = new WisdomMyTool(mContext);
        ELog.i(TAG,"WisdomServiceLogs, WisdomService onCreate end------------->");

    }

    public static WisdomService getServiceInstance() {
        ELog.i(TAG,"INFO, WisdomService getServiceInstance start...");
        if (null == instance) {
            ELog.i(TAG,"INFO, WisdomService getServiceInstance instance == null...");
            return new WisdomService();
        } else {
            ELog.i(TAG,"INFO, WisdomService getServiceInstance instance != null...");
            return  instance;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent i) {
        // Each bind creates a new binder, and each resolves to this same service object.
        return new WisdomBinder();
    }

    public void doLogin(){};

    // 服务binder*************************************************
    public class WisdomBinder extends Binder {
        public WisdomService getService() {

            return WisdomService.this;  // 返回当前服务实例
        }
  }
}
