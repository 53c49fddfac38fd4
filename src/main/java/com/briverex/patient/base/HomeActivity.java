/*
 * Main screen holding four tabs in a BottomNavigationView, each a fragment placed in the
 * fragment_home container. A tab's fragment is created on its first selection, added once, and
 * afterwards only shown or hidden, so each tab keeps its state while hidden. onCreate adds the
 * home tab on a fresh start or re-binds restored fragments by type, and initData toggles the
 * navbar and may send an uncertified user to ID card certification. Push data arriving through
 * onNewIntent opens the message tab with that data, and two back presses within 2 s end the app.
 */
package com.briverex.patient.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.briverex.patient.R;
import com.briverex.patient.ui.certification.CertificationIDCardActivity;
import com.briverex.patient.fragment.HomeFragment;
import com.briverex.patient.fragment.MessageFragment;
import com.briverex.patient.fragment.MyFragment;
import com.briverex.patient.fragment.TwoFragment;
import com.briverex.patient.common.ActivityPageManager;
import com.briverex.patient.utils.ToastUitl;

public class HomeActivity extends BaseActivity {
    private boolean isExit = false;
    /**
     * Tab slots: One is HomeFragment (home), Two is TwoFragment (productcentre), Three is
     * MessageFragment (message), Four is MyFragment (more); each is null until first selected or
     * restored.
     */
    private Fragment fragmentOne;
    private Fragment fragmentTwo;
    private Fragment fragmentThree;
    private Fragment fragmentFour;


    /**
     * Replaced by a fresh transaction on every selection; a committed transaction cannot be
     * reused.
     */
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    private BottomNavigationView navigation;
    /**
     * Each case runs the same pattern in one transaction: create the tab's fragment if null, show
     * it if already added or add it otherwise, hide every other added fragment, then commit.
     * commitAllowingStateLoss avoids an exception when a tab is picked after the state was saved.
     * Returning true marks the item selected; an unknown id returns false and the selection stays
     * as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            transaction = fragmentManager.beginTransaction();
            switch (item.getItemId()) {
                case R.id.home:
                    // Example: first tap on message, then home: message was added and shown, home
                    // is found added and is shown, and message is hidden, so neither is recreated.
                    if (fragmentOne == null) {
                        fragmentOne = new HomeFragment();
                    }
                    if (fragmentOne.isAdded()) {
                        transaction.show(fragmentOne);
                    } else {
                        transaction.add(R.id.fragment_home, fragmentOne);
                    }
                    if (fragmentTwo != null && fragmentTwo.isAdded()) {
                        transaction.hide(fragmentTwo);
                    }
                    if (fragmentThree != null && fragmentThree.isAdded()) {
                        transaction.hide(fragmentThree);
                    }
                    if (fragmentFour != null && fragmentFour.isAdded()) {
                        transaction.hide(fragmentFour);
                    }
                    transaction.commitAllowingStateLoss();
                    return true;
                case R.id.message:
                    if (fragmentThree == null) {
                        // Opened from the tab bar the message tab gets empty push data; only
                        // initCurrentPushData passes real data.
                        fragmentThree = MessageFragment.newInstance("");
                    }
                    if (fragmentThree.isAdded()) {
                        transaction.show(fragmentThree);
                    } else {
                        transaction.add(R.id.fragment_home, fragmentThree);
                    }
                    if (fragmentOne != null && fragmentOne.isAdded()) {
                        transaction.hide(fragmentOne);
                    }
                    if (fragmentTwo != null && fragmentTwo.isAdded()) {
                        transaction.hide(fragmentTwo);
                    }
                    if (fragmentFour != null && fragmentFour.isAdded()) {
                        transaction.hide(fragmentFour);
                    }
                    transaction.commitAllowingStateLoss();
                    return true;
                case R.id.more:
                    if (fragmentFour == null) {
                        fragmentFour = new MyFragment();
                    }
                    if (fragmentFour.isAdded()) {
                        transaction.show(fragmentFour);
                    } else {
                        transaction.add(R.id.fragment_home, fragmentFour);
                    }
                    if (fragmentOne != null && fragmentOne.isAdded()) {
                        transaction.hide(fragmentOne);
                    }
                    if (fragmentTwo != null && fragmentTwo.isAdded()) {
                        transaction.hide(fragmentTwo);
                    }
                    if (fragmentThree != null && fragmentThree.isAdded()) {
                        transaction.hide(fragmentThree);
                    }
                    transaction.commitAllowingStateLoss();
                    return true;
                case R.id.productcentre:
                    if (fragmentTwo == null) {
                        fragmentTwo = new TwoFragment();
                    }
                    if (fragmentTwo.isAdded()) {
                        transaction.show(fragmentTwo);
                    } else {
                        transaction.add(R.id.fragment_home, fragmentTwo);
                    }
                    if (fragmentOne != null && fragmentOne.isAdded()) {
                        transaction.hide(fragmentOne);
                    }
                    if (fragmentThree != null && fragmentThree.isAdded()) {
                        transaction.hide(fragmentThree);
                    }
                    if (fragmentFour != null && fragmentFour.isAdded()) {
                        transaction.hide(fragmentFour);
                    }
                    transaction.commitAllowingStateLoss();
                    return true;
            }
            return false;
        }
    };

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Flips the base navbar: visible becomes gone, anything else becomes visible.
        if (getRelativeNavbar().getVisibility() == View.VISIBLE) {
            getRelativeNavbar().setVisibility(View.GONE);
        } else {
            getRelativeNavbar().setVisibility(View.VISIBLE);
        }

        // Precondition: a user must be logged in, since getUserInfoBean returns null otherwise,
        // and its data must be set.
        String autonym = BaseApplication.getInstance().getUserInfoBean().getData().getAutonym();
        // isEmpty guards a null autonym before equals; only the exact string "0" opens
        // certification, and any other value stays on this screen.
        if (!TextUtils.isEmpty(autonym) && autonym.equals("0")) {
            startActivity(CertificationIDCardActivity.class);
        }
    }

    /**
     * Time of the last back press that showed the hint; starting at 0 makes the first press always
     * show it.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: presses at 10000 ms, then 11500 ms: 10000 - 0 > 2000 shows the hint and
            // stores 10000, then 1500 is not over 2000 so the app exits; a second press at 12500
            // ms would show the hint again instead.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUitl.show("再按一次退出程序", Toast.LENGTH_SHORT);
                exitTime = System.currentTimeMillis();
            } else {
                ActivityPageManager.getInstance().removeAllActivity();
                System.exit(0);
            }
            // Consuming the press keeps the default back handling from finishing only this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * onCreate does not read this extra; only onNewIntent passes it on to initCurrentPushData.
     */
    public static void start(Context context, String data) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(PUSH_DATA, data);
        context.startActivity(intent);
    }


    private static final String ACTION_LOG = "com.peng.one.push.ACTION_LOG";
    private static final String PUSH_DATA = "PUSH_DATA";

    /**
     * Missing or empty push data does nothing. Otherwise a new MessageFragment carrying the data
     * replaces the fragmentThree reference, the other added tabs are hidden, and the new fragment
     * is added, as a fresh instance is not yet added.
     */
    private void initCurrentPushData(Intent intent) {
        String pushData = intent.getStringExtra(PUSH_DATA);
        if (!TextUtils.isEmpty(pushData)) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            if (fragmentOne != null && fragmentOne.isAdded()) {
                trans.hide(fragmentOne);
            }
            if (fragmentTwo != null && fragmentTwo.isAdded()) {
                trans.hide(fragmentTwo);
            }

            if (fragmentFour != null && fragmentFour.isAdded()) {
                trans.hide(fragmentFour);
            }
            fragmentThree = MessageFragment.newInstance(pushData);
            if (fragmentThree.isAdded()) {
                trans.show(fragmentThree);
            } else {
                trans.add(R.id.fragment_home, fragmentThree);
            }
            trans.commitAllowingStateLoss();
            // Runs the commit now so the new fragment counts as added before the tab is selected;
            // the listener then takes its show branch instead of adding it a second time.
            getSupportFragmentManager().executePendingTransactions();

            // Selects the third menu item; setSelectedItemId calls the listener again with that
            // item's id.
            navigation.setSelectedItemId(navigation.getMenu().getItem(2).getItemId());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initCurrentPushData(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The view and listener are set before any tab work, since the listener reads
        // fragmentManager, assigned just after.
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        fragmentManager = getSupportFragmentManager();
        // A fresh start adds only the home tab; other tabs wait for their first selection.
        if (savedInstanceState == null) {
            if (fragmentOne == null) {
                fragmentOne = new HomeFragment();
            }
            fragmentManager.beginTransaction().add(R.id.fragment_home, fragmentOne).commit();
        } else {
            // On recreation the FragmentManager has already restored the fragments, so the fields
            // are re-bound by type instead of adding duplicates; fragments of any other type are
            // ignored.
            for (Fragment f : fragmentManager.getFragments()) {
                if (f instanceof HomeFragment) {
                    fragmentOne = f;
                } else if (f instanceof TwoFragment) {
                    fragmentTwo = f;
                } else if (f instanceof MessageFragment) {
                    fragmentThree = f;
                } else if (f instanceof MyFragment) {
                    fragmentFour = f;
                }
            }
        }
    }
}
