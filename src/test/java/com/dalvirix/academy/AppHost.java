package com.dalvirix.academy;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalvirix.academy.stub.AcademyServer;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests and the start: the server stand-in, what Android does at process
 * start, time passing for the app's own code, and a page calling a toapp::: link.
 */
public class AppHost {

    static AcademyServer server;

    public static int port() {
        return Integer.parseInt(System.getProperty("academy.server").split(":")[1]);
    }

    /** A fresh process: the server stand-in running, the singletons of the last test gone, the providers created. */
    public static AcademyServer start() throws Exception {
        // Android's VM name: Retrofit then delivers its callbacks on the main thread, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        if (server == null) {
            try {
                server = AcademyServer.start(port());
            } catch (BindException e) {
                // already started by the tests of another sandbox (class loader) in this JVM
            }
        }
        clear("com.dalvirix.academy.preference.AAData", "mInstance");
        clear("com.dalvirix.academy.utils.ActivityManager", "activityMananger");
        // ButterKnife takes one click per main-looper turn; a test that ended inside that turn leaves it off
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        Class.forName("com.dalvirix.academy.common.CommonData").getField("pushAppState").set(null, "N");
        Class.forName("com.dalvirix.academy.common.CommonData").getField("pushLinkGo").set(null, "");
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        return server;
    }

    static void clear(String type, String name) throws Exception {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Lets the app's own code run (main looper, animations, requests) until the condition holds, 20 s at most. */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Lets the app's own code run for the given time. */
    public static void pass(long millis) {
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen the given one started last, the way Android would. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** What the page shown in the screen does when it calls a link. */
    public static boolean link(Activity screen, String url) {
        WebView page = find(screen.getWindow().getDecorView(), WebView.class);
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    public static String page(Activity screen) {
        return shadowOf(find(screen.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
