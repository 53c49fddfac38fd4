/*
 * Checks that the token written by the new login is the one the old settings screen sends on
 * log-out. After logging in, the test confirms that the store maps the stored token to a user.
 * Confirming log-out must then start LoginActivity and leave that token mapped to no user.
 */
package com.briverex.patient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.server.Backend;
import com.briverex.patient.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * An old screen acts for the user logged in through the new login screen: the old settings
 * screen's log-out sends that user's token.
 */
@RunWith(RobolectricTestRunner.class)
public class OldScreenLoginTest {

    @Test
    public void oldScreenSendsTheTokenOfTheNewLogin() {
        Backend backend = StandInServer.start();
        StandInServer.logIn("13800000001");
        // Read before log-out, so the same token can be checked against the store afterwards.
        String token = SharedPreferencesUtils.getInstance().getToken();
        assertNotNull(backend.store().userOf(token));

        AccountSettingsActivity settings = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_out).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // peekNextStartedActivity waits for the started screen without consuming it;
        // getNextStartedActivity then takes it.
        StandInServer.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(backend.store().userOf(token));
    }
}
