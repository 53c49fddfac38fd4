/*
 * Welcome screen contract: the view navigates to home or guide, and the presenter decides which
 * from the saved version code.
 */
package com.briverex.patient.ui.main;

import com.briverex.patient.base.BaseInterface;
import com.briverex.patient.base.BasePresenter;

/**
 * 欢迎页契约类
 **/
public class WelcomeContract {

    interface WelcomeInterface extends BaseInterface {

        void toHome();

        void toGuide();
    }

    interface Presenter extends BasePresenter {

        boolean validateFirst(int savedVersion);
    }

}
