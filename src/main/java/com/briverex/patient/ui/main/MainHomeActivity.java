/*
 * Hosts the three bottom-bar tabs (home, message, me) as fragments that are shown and hidden, and
 * keeps a live step count. initView restores or creates the fragments, clears cached pictures,
 * starts and binds the step service, and asks the server whether a newer version exists. Once the
 * service connects, a Handler polls the step count every 3000 ms, passes it to the home fragment
 * and saves it under "step". onDestroy stops the polling and unbinds. The third tab needs a stored
 * token; without one it opens LoginActivity with request code 100 and keeps the previous tab
 * selected.
 */
package com.briverex.patient.ui.main;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.R;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepManager;
import com.today.step.lib.TodayStepService;
import com.briverex.patient.api.ApiWrapper;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.AppVersionBean;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.ui.home.ui.HomeFragment;
import com.briverex.patient.ui.login.LoginActivity;
import com.briverex.patient.ui.message.MessageFragment;
import com.briverex.patient.ui.my.ui.MyFragment;
import com.briverex.patient.utils.CommonUtils;
import com.briverex.patient.view.dialog.UploadDialog;
import com.briverex.widget.bottombar.BottomBar;
import com.briverex.widget.bottombar.BottomBarTab;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment容器
 **/
public class MainHomeActivity extends BaseActivity {

    /**
     * Assigned in initView; bindEvent and the tab listener depend on it being set first.
     */
    public BottomBar mBottomBar;
    /**
     * Indexed by tab position 0 to 2, in the same order as fragmentTag and the bottom bar items;
     * showHideFragment callers rely on that match.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Replaced by a fresh transaction on every showHideFragment call.
     */
    private FragmentTransaction ft;
    /**
     * Tags the fragments are added under, so initFragmentData can find them again after the
     * activity is recreated.
     */
    private String[] fragmentTag = {"fragmentHome", "fragmentMessage", "fragmentMe"};

    private UploadDialog uploadDialog;
    /**
     * Polling period in milliseconds between step reads.
     */
    private long TIME_INTERVAL_REFRESH = 3000;
    /**
     * The only message code the Handler acts on; onDestroy removes pending messages with this same
     * code.
     */
    private static final int REFRESH_STEP_WHAT = 0;
    /**
     * Last known step count, shown and saved by updateStep.
     */
    private int mStepSum;
    /**
     * Holds the result of bindService. It stops refreshStep from binding twice and keeps onDestroy
     * from unbinding when no bind happened.
     */
    private boolean isBindService = false;
    /**
     * Time of the last back press that showed the exit prompt; 0 until the first press.
     */
    private long exitTime = 0;
    /**
     * Null until the service connects; until then the Handler skips reading and updating.
     */
    private ISportStepInterface iSportStepInterface;
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Turns the binder into the step interface, reads the count once right away, and then
            // starts polling even if that first read failed.
            iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
            try {
                mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                updateStep();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Each connection starts one delayed message; handleMessage then posts the next one
            // itself, which forms the polling chain.
            mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
        }
    };
    /**
     * Created during activity construction with no explicit looper, so it runs on the main
     * thread's looper and can touch fragments directly.
     */
    private Handler mDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_STEP_WHAT) {
                // Returning without posting again ends the chain once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                int step = mStepSum;
                if (iSportStepInterface != null) {
                    try {
                        // After a RemoteException, step keeps the last known count, which is shown and saved.
                        step = iSportStepInterface.getCurrentTimeSportStep();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    if (mStepSum != step) {
                        mStepSum = step;
                    }
                    updateStep();
                }
                // Posts the next poll 3000 ms later whether or not the interface was available, so
                // polling continues until the activity finishes or is destroyed.
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }
        }
    };

    @Override
    public int onSetLayoutId() {
        return com.briverex.patient.R.layout.fragment_main;
    }

    @Override
    protected void initView() {
        hideTitle();
        // R here is the imported com.lzy.imagepicker.R, unlike the fully qualified
        // com.briverex.patient.R used elsewhere in this class.
        findViewById(R.id.ll_content).setFitsSystemWindows(false);
        mBottomBar = (BottomBar) findViewById(com.briverex.patient.R.id.navigation);
        initFragmentData();
        clearCacheData();
        requestStepPermission();
        //检查是否需要更新
        popCheckOrUpdateApp();
    }

    private void clearCacheData() {
        // App-specific external Pictures directory; only the files inside it are removed.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        deleteFile(new File(dir.getAbsolutePath()));
    }

    /**
     * Same permission flow as the splash screen, except that on each path where the service starts
     * it also binds through refreshStep.
     */
    private void requestStepPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACTIVITY_RECOGNITION)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 1);
                }
            } else {
                TodayStepManager.startTodayStepService(getApplication());
                refreshStep();
            }
        } else {
            TodayStepManager.startTodayStepService(getApplication());
            refreshStep();
        }
    }

    /**
     * Any permission result, whatever its code or outcome, tries to bind. BIND_AUTO_CREATE creates
     * the service for the binding even if it was never started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        refreshStep();
    }

    /**
     * Recursive: deletes every regular file under dir and leaves the directories themselves in
     * place. A null or missing dir returns at once.
     */
    public void deleteFile(File dir) {
        if (null == dir || !dir.exists()) {
            return;
        }
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                deleteFile(file);
            } else {
                file.delete();
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void initFragmentData() {
        // A recreated activity takes back the fragments the manager restored under their tags.
        Fragment home = getSupportFragmentManager().findFragmentByTag(fragmentTag[0]);
        Fragment message = getSupportFragmentManager().findFragmentByTag(fragmentTag[1]);
        Fragment me = getSupportFragmentManager().findFragmentByTag(fragmentTag[2]);
        mFragments.add(home != null ? home : HomeFragment.newInstance());
        mFragments.add(message != null ? message : MessageFragment.newInstance());
        mFragments.add(me != null ? me : MyFragment.newInstance());
        // Tabs are added in the same order as mFragments, so a bar position maps straight to a
        // list index.
        mBottomBar.addItem(new BottomBarTab(this, com.briverex.patient.R.drawable.btn_home_normal, com.briverex.patient.R.drawable.btn_home_selected, getString(com.briverex.patient.R.string.navHome)))
                .addItem(new BottomBarTab(this, com.briverex.patient.R.drawable.btn_message_normal, com.briverex.patient.R.drawable.btn_message_selected, getString(com.briverex.patient.R.string.navMessage)))
                .addItem(new BottomBarTab(this, com.briverex.patient.R.drawable.btn_personal_center_normal, com.briverex.patient.R.drawable.btn_personal_center_selected, getString(com.briverex.patient.R.string.navMe)));
    }

    /**
     * The TypeToken keeps the generic type AppVersionBean for the response parser; the local
     * version code is sent as a string parameter.
     */
    public void popCheckOrUpdateApp() {
        Type type = new TypeToken<AppVersionBean>() {
        }.getType();
        HttpParams params = new HttpParams();
        params.put("local_version_code", "" + CommonUtils.getVersionCode());
        ApiWrapper.<AppVersionBean>request(HttpMethod.POST, "version/getVersionInfo", type, params)
                .subscribe(new MyObserve<AppVersionBean>(this) {
                    @Override
                    protected void onSuccess(AppVersionBean bean) {
                        // The server's version string is parsed as an int. For example, "13"
                        // against a local 12 shows the update dialog, while an equal or lower
                        // value does nothing.
                        if (Integer.parseInt(bean.version) > CommonUtils.getVersionCode()) {
                            uploadDialog = new UploadDialog(MainHomeActivity.this, bean);
                            uploadDialog.show();
                            uploadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    // Only the first Back event, not repeats, exits the
                                    // application. Returning false still lets the dialog handle
                                    // the key itself.
                                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                                        BaseApplication.getInstance().exit();
                                    }
                                    return false;
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void bindEvent() {
        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // Without a token the bar is set back to prePosition before login opens, so no
                // fragment switch happens.
                if (position == 2) {
                    if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken())) {
                        Bundle b = new Bundle();
                        b.putBoolean("fromVisitor", true);
                        mBottomBar.setCurrentItem(prePosition);
                        startActivityForResult(LoginActivity.class, b, 100);
                        return;
                    }
                }
                // position indexes both mFragments and fragmentTag, so the shown fragment and its
                // tag always match.
                showHideFragment(mFragments.get(position), mFragments.get(prePosition), fragmentTag[position]);

            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });

        // Initial tab: there is nothing to hide yet, so home is added and shown under its tag.
        showHideFragment(mFragments.get(0), null, fragmentTag[0]);
        mBottomBar.setCurrentItem(0);
    }

    /**
     * Each call uses a new transaction. A fragment's first show adds it to frameLayout under tag,
     * and later shows only unhide it, so hidden tabs keep their state.
     */
    public void showHideFragment(Fragment showFragment, Fragment hideFragment, String tag) {
        ft = getSupportFragmentManager().beginTransaction();
        if (hideFragment != null) {
            ft.hide(hideFragment);
        }
        if (!showFragment.isAdded()) {
            ft.add(com.briverex.patient.R.id.frameLayout, showFragment, tag).show(showFragment).commit();
        } else {
            ft.show(showFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit through BaseApplication. Any slower press only shows the
        // prompt and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {  //System.currentTimeMillis()无论何时调用，肯定大于2000
            showToast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            BaseApplication.getInstance().exit();
        }
    }

    private void refreshStep() {
        Intent intent = new Intent(this, TodayStepService.class);
        if (!isBindService) {
            // A failed bind leaves the flag false, so a later call tries again.
            isBindService = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void updateStep() {
        // Only the fragment at index 0 is updated, and only while it is added; the count is saved
        // to preferences in every case.
        Fragment fragment = mFragments.get(0);
        if (fragment != null && fragment instanceof HomeFragment && fragment.isAdded()) {
            ((HomeFragment) fragment).updateStep(mStepSum);
        }
        SharedPreferencesUtils.getInstance().putInt("step", mStepSum);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending message ends the polling chain before the service is unbound.
        mDelayHandler.removeMessages(REFRESH_STEP_WHAT);
        if (isBindService) {
            unbindService(serviceConnection);
        }
        isBindService = false;
    }

}
