package com.dalvirix.academy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalvirix.academy.AppHost;
import com.dalvirix.academy.preference.AAData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void launcherStoresThePopupAndLoadsTheLoginPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        Activity login = AppHost.open(LoginActivity.class, launch);
        assertTrue(AppHost.await(() -> AppHost.page(login) != null));

        assertTrue(AppHost.page(login).startsWith("http://127.0.0.1:" + AppHost.port() + "/webview/ari/login.do?autoLoginYN=default"));
        AAData data = AAData.getInstance(app);
        assertEquals("Y", data.getPREF_EXISTYN());
        assertEquals("B", data.getPREF_POPTYPE());
    }
}
