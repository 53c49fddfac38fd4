/*
 * Opens an installed map app for one destination held in a map. The constructor scans the
 * installed packages once for the names in MAP_PACKAGES and keeps the matches. startNavi then
 * hands the item map to the invoker for the first match. That invoker builds a URI from the
 * destination and coordinate entries and starts an activity.
 */
package com.briverex.patient.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NaviUtils {
    private static final String TAG = NaviUtils.class.getName();
    public static final String BAIDUMAP_PACKAGENAME = "com.baidu.BaiduMap";
    public static final String AUTONAVI_PACKAGENAME = "com.autonavi.minimap";
    public static final String QQMAP_PACKAGENAME = "com.tencent.map";



    public static final String DESTINATION = "destination";
    public static final String GCJO2_LAT = "gd_lat";
    public static final String GCJO2_LNG = "gd_lng";

    private Context context;
    private List<String> packages;

    /**
     * The order here sets preference: checkInstalledPackage walks this array in order, so
     * startNavi picks the earliest installed entry.
     */
    private static final String[] MAP_PACKAGES = {BAIDUMAP_PACKAGENAME, AUTONAVI_PACKAGENAME,QQMAP_PACKAGENAME};

    public NaviUtils(Context context) {
        this.context = context;
        packages = checkInstalledPackage(context,MAP_PACKAGES);
    }

    /**
     * Returns the requested names that were found, in argument order, or an empty list. A name
     * matches when an installed package name contains it as a substring, and each such match adds
     * one entry. The search returns as soon as the list is as long as the argument count.
     */
    public List<String> checkInstalledPackage(Context context, String... packages) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> reqPackages = new ArrayList<>();
        int len = packages.length;
        if (packageInfos != null && packageInfos.size() > 0) {
            for (String packageName : packages) {
                for (int i = 0; i < packageInfos.size(); i++) {
                    PackageInfo packageInfo = packageInfos.get(i);
                    if (packageInfo.packageName.contains(packageName)) {
                        reqPackages.add(packageName);
                        if (reqPackages.size() == len) {
                            return reqPackages;
                        }
                    }
                }
            }
        }
        return reqPackages;
    }

    public void startNavi(HashMap item)  {
        if (packages.size() == 0) {
            ToastUtils.show("请安装地图应用");
            return;
        }
        // only the first installed map app is used
        for (String packageName : packages) {
            // With both BAIDUMAP_PACKAGENAME and AUTONAVI_PACKAGENAME installed, packages starts
            // with the former, so only that app is opened.
            switch (packageName) {
                case AUTONAVI_PACKAGENAME:
                    invokeAuToNaveMap(context, item);
                    break;
                case BAIDUMAP_PACKAGENAME:
                    invokeBaiDuMap(context, item);
                    break;
                case QQMAP_PACKAGENAME:
                    invokeQQMap(context, item);
                    break;
                default:
                    break;
            }
            break;
        }
    }

    private void invokeBaiDuMap(Context context, Map item) {

        try {
            // The item's coordinate values go into the URI as given, without conversion. A failure
            // to start the activity is caught and only logged, which prints nothing while
            // LogUtil's DE_BUG is false.
            Uri mUri = Uri.parse("baidumap://map/geocoder?location=" + item.get(GCJO2_LAT) + "," + item.get(GCJO2_LNG) + "&name=" + item.get(DESTINATION) + "&coord_type=db0911");
            Intent mIntent = new Intent();
            mIntent.setPackage(BAIDUMAP_PACKAGENAME);
            mIntent.setData(mUri);
            context.startActivity(mIntent);
        } catch (Exception e) {
            LogUtil.e(TAG,e.getMessage());
        }
    }
    /**
     * Shifts the input by fixed offsets and turns it into a radius z and an angle theta, each with
     * a small sine or cosine correction. It then maps them back to cartesian values, returned as
     * (latitude, longitude).
     */
    public static LatLng bd09_To_Gcj02(double bd_lat, double bd_lon) {
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lng);
    }
    private void invokeAuToNaveMap(Context context, Map item) {

        CoordinateConverter converter  = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.BAIDU);
        // The item must hold the latitude and longitude as numeric Strings, because the cast and
        // parse run before the try and a missing or malformed value throws to the caller. The
        // library converter treats the point as BAIDU coordinates and converts it for the route
        // URI.
        converter.coord(new LatLng(Double.parseDouble((String) item.get(GCJO2_LAT)),
                Double.parseDouble((String) item.get(GCJO2_LNG))));
        LatLng latlngPoint = converter.convert();
        try {
            Uri mUri = Uri.parse("androidamap://route?sourceApplication={zhihui}&dlat=" + latlngPoint.latitude + "&dlon=" + latlngPoint.longitude + "&dname=" + item.get(DESTINATION) + "&dev=0&m=0&t=0");
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            mIntent.addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(mIntent);
        } catch (Exception e) {
            LogUtil.e(TAG,e.getMessage());
        }
    }

    private void invokeQQMap(Context context, Map item) {

        try {
            // Unlike invokeBaiDuMap, no package is set, so the system resolves this URI to
            // whichever app handles it.
            Uri mUri = Uri.parse("qqmap://map/routeplan?type=drive" + "&to=" + item.get(DESTINATION) + "&tocoord=" + item.get(GCJO2_LAT) + "," + item.get(GCJO2_LNG) + "&referer={zhihui}");
            Intent mIntent = new Intent();
            mIntent.setData(mUri);
            context.startActivity(mIntent);
        } catch (Exception e) {
            LogUtil.e(TAG,e.getMessage());
        }
    }
}
