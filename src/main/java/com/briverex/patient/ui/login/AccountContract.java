/*
 * Pairs the account screens with their presenter: the presenter exposes code-request, register,
 * reset and change-password actions, and reports back through a seconds countdown, its end and a
 * success callback.
 */
package com.briverex.patient.ui.login;

import com.briverex.patient.base.BaseInterface;
import com.briverex.patient.base.BasePresenter;

public class AccountContract {

    interface AccountInterface extends BaseInterface {

        void showTick(long time);
        void timeFinished();
        void successed();
    }

    interface Presenter extends BasePresenter {

        void getRegVertify(String phone);
        void getForgetVertify(String phone);
        void register(String phone,String pwd,String pwdOnce,String code);
        void forget(String phone,String pwd,String pwdOnce,String code);
        void modify(String pwdNew,String pwdOld);
    }
}
