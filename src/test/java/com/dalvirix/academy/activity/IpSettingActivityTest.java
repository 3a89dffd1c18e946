/*
 * Checks the IP setting screen. It opens with the default server address filled in. Its set button
 * stores the typed text in preferences, sets RESULT_OK and finishes.
 */
package com.dalvirix.academy.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dalvirix.academy.AppHost;
import com.dalvirix.academy.R;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.preference.AAData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IpSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void theButtonStoresTheAddressTyped() {
        // Nothing in the app starts this screen (LoginActivity only waits for its IP_SETTING_CODE): a plain intent.
        Activity screen = AppHost.open(IpSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), IpSettingActivity.class));
        EditText input = screen.findViewById(R.id.ip_input);
        // The field starts with the built-in address, so an untouched field keeps the default.
        assertEquals(Common.BASE_SEVER_PURE_IP, input.getText().toString());

        input.setText("127.0.0.1:18080");
        screen.findViewById(R.id.ip_set_button).performClick();
        // The text is stored exactly as typed, host and port together.
        assertEquals("127.0.0.1:18080", AAData.getInstance(screen).getIP_SETTING());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Finishing right after setting the result is what hands RESULT_OK back to the caller.
        assertTrue(screen.isFinishing());
    }
}
