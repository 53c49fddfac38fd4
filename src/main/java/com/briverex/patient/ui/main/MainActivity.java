/*
 * Splash screen that picks the guide or the home screen and starts location and step counting.
 * When the main permission set is granted, bindEvent creates a WelcomePresenter at once, which
 * navigates by its timer or its version check, and starts location. Otherwise it requests those
 * permissions with code 0, and onRequestPermissionsResult creates the presenter later. Step
 * counting is requested on its own with code 1. Location results arrive in onLocationResult, which
 * saves coordinates and address parts to SharedPreferences.
 */
package com.briverex.patient.ui.main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.today.step.lib.TodayStepManager;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.config.Constants;
import com.briverex.patient.service.LocationManager;
import com.briverex.patient.utils.LogUtil;
import com.briverex.patient.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页
 **/
public class MainActivity extends BaseActivity<WelcomeContract.Presenter>
        implements DialogInterface.OnClickListener,
        WelcomeContract.WelcomeInterface, LocationManager.OnLocationResultListener {

    @Override
    public void initView() {
        // On API 28 and above, short-edges cutout mode lets the splash layout draw into the
        // display cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        head.setVisibility(View.GONE);
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void bindEvent() {
        // The presenter is created here or in the code 0 permission callback, and the request
        // branch does not create one itself.
        if (PermissionUtil.isHasPermissions(this, Constants.permission_main)) {
            createPresenter(new WelcomePresenter(this));
            // The saved version defaults to 0 when the key is missing. For example, 0 against a
            // current code of 12 differs, so validateFirst sends the user to the guide.
            presenter.validateFirst(SharedPreferencesUtils.getInstance().getInt("version_code", 0));
            //定位
            LocationManager.getInstance().start(this, this);
        } else {
            // Request code 0 is the one matched by the first branch of onRequestPermissionsResult.
            requestOpenPermissionMain();
        }
        // Runs after either branch, so the step permission is handled whatever the main permission
        // state is.
        requestStepPermission();
    }
    private void requestStepPermission() {
        // At API 29 and above, the step service starts only once ACTIVITY_RECOGNITION is granted.
        // Below that it starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                // When the system says a rationale should be shown, nothing is requested and the
                // step service is not started from here.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACTIVITY_RECOGNITION)) {
                    // Request code 1 is handled by onRequestPermissionsResult, which starts the
                    // step service once the permission is granted.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 1);
                }
            } else {
                TodayStepManager.startTodayStepService(getApplication());
            }
        } else {
            TodayStepManager.startTodayStepService(getApplication());
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    private void requestOpenPermissionMain() {
        PermissionUtil.requestPermissions(this, 0, Constants.permission_main);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, is ignored for both codes.
        if (grantResults.length > 0) {
            List<String> notPermissionList = new ArrayList<>();//未通过的权限列表
            if (requestCode == 0) {
                // Pairs each grantResults[i] with permissions[i] to collect the names of the
                // denied permissions.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        notPermissionList.add(permissions[i]);
                    }
                }
                // The presenter starts either way, so the welcome screen moves on. One denied
                // permission is enough to leave location unstarted, and no new request is made.
                createPresenter(new WelcomePresenter(this));
                presenter.validateFirst(SharedPreferencesUtils.getInstance().getInt("version_code", 0));
                if (notPermissionList.isEmpty()) {
                    //定位
                    LocationManager.getInstance().start(this, this);
                }
            } else if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                TodayStepManager.startTodayStepService(getApplication());
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    @Override
    public void toHome() {
        startActivity(MainHomeActivity.class);
    }

    @Override
    public void toGuide() {
        startActivity(GuideActivity.class);
    }

    @Override
    public void toLogin(String error) {
        startActivity(MainHomeActivity.class);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLocationResult(AMapLocation location) {
        // Coordinates are stored as strings by concatenation, so a latitude of 31.23 is saved as
        // "31.23".
        final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        SharedPreferencesUtils.getInstance().putString("longitude", "" + latLng.longitude);
        SharedPreferencesUtils.getInstance().putString("latitude", "" + latLng.latitude);
        String address = location.getAddress();
        String street = location.getStreet();
        // Removes a leading two-character country prefix, so "中国上海市" is saved as "上海市"; the 2 is
        // that prefix's length.
        if (address.startsWith("中国")) {
            address = address.substring(address.indexOf("中国") + 2, address.length());
        }
        LogUtil.d("address", address);
        // City and district are joined with '_'. When both are empty strings the result is just
        // "_", nothing is written, and any value saved earlier stays.
        String cityAndDistrict = location.getCity() + "_" + location.getDistrict();
        LogUtil.d("CityAndDistrict", cityAndDistrict);
        if (!"_".equals(cityAndDistrict)) {
            SharedPreferencesUtils.getInstance().putString("city_district", cityAndDistrict);
        }
        // An empty address or street likewise leaves the value stored earlier in place.
        if (!TextUtils.isEmpty(address)) {
            SharedPreferencesUtils.getInstance().putString("address", address);
        }
        if (!TextUtils.isEmpty(street)) {
            SharedPreferencesUtils.getInstance().putString("street", street);
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
