/*
 * Validates account form input, sends SMS-code, registration, password-reset and password-change
 * requests through the account model, and drives the view's countdown and success callbacks. Each
 * public action first runs the matching verify chain, which shows a toast and stops at the first
 * failing rule. Passwords are MD5-hashed before they reach the model. After a code request
 * succeeds, a 60-second CountDown reports remaining whole seconds to the view until it finishes,
 * and unsubscribe cancels that timer.
 */
package com.briverex.patient.ui.login;

import android.os.CountDownTimer;

import com.briverex.patient.api.CommonResponse;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseCommonPresenter;
import com.briverex.patient.module.AccountModelIml;
import com.briverex.patient.utils.MD5;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class AccountPresenter extends BaseCommonPresenter<AccountContract.AccountInterface> implements AccountContract.Presenter {

    /**
     * Matches exactly 11 digits beginning with 1; a 10- or 12-digit input, or one starting with 2,
     * fails.
     */
    public static final String PHONE_PATTERN="^1\\d{10}$";
    private AccountModelIml mAccountModelIml = new AccountModelIml();
    /**
     * Replaced on each successful code request and kept so unsubscribe can cancel the running
     * timer.
     */
    private CountDown mCountDown;
    private String openid;

    class CountDown extends CountDownTimer {
        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59400 ms remaining is shown as 59.
            view.showTick(millisUntilFinished/1000);
        }

        @Override
        public void onFinish() {
            view.timeFinished();
        }
    }

    public AccountPresenter(AccountContract.AccountInterface view) {
        super(view);
    }


    /**
     * Checks run in the order phone, password rule, confirmation equality, non-empty code, and
     * only the first failure is reported.
     */
    private boolean verify(String phone, String pwd, String pwdOnce, String code){
        if (!verify(phone, pwd))return false;
        if (!pwd.equals(pwdOnce)) {
            view.showToast("两次输入的密码不一致，请重新输入");
            return false;
        }

        if(StringUtils.isEmpty(code)){
            view.showToast("请输入验证码");
            return  false;
        }
        return true;
    }

    public boolean verify(String phone, String pwd) {
        if (!verify(phone)) return false;
        // Accepts 8 to 16 ASCII letters and digits that are neither all digits nor all letters:
        // "abc12345" passes, while "12345678" and "abcdefgh" fail.
        if (!pwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$")) {
            view.showToast("请输入8-16位数字、字母组合密码");
            return false;
        }
        return true;
    }

    private boolean verify(String phone) {
        Pattern pattern = Pattern.compile(PHONE_PATTERN);
        if (!pattern.matcher(phone).matches()) {
            view.showToast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    @Override
    public void getRegVertify(String phone) {
        getVertifycodeBySMS(phone,"register");
    }

    @Override
    public void getForgetVertify(String phone) {
        getVertifycodeBySMS(phone,"forget_pwd");
    }

    public void getVertifycodeBySMS(String phone,String type) {
        if (!verify(phone)) return;
        view.showLoadingDialog();
        mAccountModelIml.getVerify(phone, type).subscribe(new MyObserve<CommonResponse>(view) {
            @Override
            protected void onSuccess(CommonResponse data) {
                // 60000 ms in total with a 1000 ms interval, so the view is updated about once per
                // second.
                mCountDown = new CountDown(60 * 1000, 1000);
                mCountDown.start();//开启记时
            }
        });

    }

    @Override
    public void register(String phone, String pwd, String pwdOnce, String code) {
        if (!verify(phone, pwd, pwdOnce, code)) return;
        view.showLoadingDialog();
        // Only the MD5 hex of the password is sent; the confirmation copy is used for the local
        // comparison alone.
        mAccountModelIml.register(phone, MD5.hex(pwd), code).subscribe(new MyObserve(view) {
            @Override
            protected void onSuccess(Object data) {
                view.successed();
            }
        });
    }

    @Override
    public void forget(String phone, String pwd, String pwdOnce, String code) {
        if (!verify(phone, pwd, pwdOnce, code)) return;
        mAccountModelIml.forgetPWD(phone, MD5.hex(pwd), code).subscribe(new MyObserve(view) {
            @Override
            protected void onSuccess(Object data) {
                view.successed();
            }
        });
    }

    @Override
    public void modify(String pwdNew, String pwdOld) {
        // Only the new password is checked against the rule; the old one is hashed and sent
        // exactly as typed.
        if (!pwdNew.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$")) {
            view.showToast("请输入8-16位数字、字母组合密码");
            return;
        }
        mAccountModelIml.modifyPWD(MD5.hex(pwdNew),MD5.hex(pwdOld)).subscribe(new MyObserve(view) {
            @Override
            protected void onSuccess(Object data) {
                view.successed();
            }
        });
    }

    @Override
    public void unsubscribe() {
        // The timer is cancelled before the base teardown so no further tick or finish calls reach
        // the view.
        if (mCountDown!=null)mCountDown.cancel();
        super.unsubscribe();
    }
}
