/*
 * Builds full request URLs through a lazily created holder-class singleton. A path is prefixed
 * with the base address saved in shared preferences under "addressIp", or with a built-in default
 * when none is saved.
 */
package com.briverex.patient.utils;

import com.briverex.patient.base.BaseApplication;

import org.apache.commons.lang3.StringUtils;

public class IpManager {

    /**
     * 一种单例模式的写法，保证了多线程的安全性，还能懒加载
     */
    private IpManager ipManager;
    public static IpManager getInstance() {
        return IpManagerInstance.INSTANCE;
    }

    private static class IpManagerInstance {
        private static final IpManager INSTANCE = new IpManager();
    }

    public String getIp(String url){
        // When a saved address exists, it replaces the default entirely rather than being combined
        // with it.
        if (StringTools.hasNull(SharedPreferenceUtil.getString(BaseApplication.getAppContext(),"addressIp"))){
            return StringUtils.join("http://203.0.113.10:6060/appmain",url);
        }else{
           return  StringHandler.append(SharedPreferenceUtil.getString(BaseApplication.getAppContext(),"addressIp"), url);
        }
    }

    /**
     * 动态IP的添加
     * @param ip
     * @param url
     * @return
     */
    public String appendIp(String ip,String url){
        // Joins a caller-supplied address with the path, ignoring the saved preference.
        return StringHandler.append(ip,url);
    }
}
