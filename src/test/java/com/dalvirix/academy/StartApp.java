/*
 * Runs the app from its launcher, LoginActivity, and walks through each screen it opens, printing
 * visible texts, page URLs, showing dialogs and the latest toast. It then draws the last window,
 * with its dialogs, into a PNG. start optionally hands a link to the screen reached and follows
 * again. follow repeats pass, show and open-next until a screen starts nothing it can open. show
 * walks each view tree with print, and save draws the decor view, then each showing dialog centred
 * on it. NATIVE graphics mode makes Bitmap and Canvas render real pixels, which the saved image
 * needs.
 */
package com.dalvirix.academy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvirix.academy.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part only (AppHost). Starts the server stand-in and the launcher, LoginActivity, under
 * Robolectric; lets the app's own code run (animations, requests, the screens it opens next) and prints
 * what each screen shows; saves a PNG of the last window, with its dialogs, as target/start.png. With -Dlink=toapp:::...
 * that link is handed to the screen's WebViewClient, as its page would.
 *
 *   mvn -q test -Dtest=StartApp [-Dlink=toapp:::AppFunction:::LoginStatusSave:::user01:::Y:::N:::20261217]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.start();
        // setup() takes the launcher through create, start and resume before follow runs its code.
        Activity screen = follow(Robolectric.buildActivity(LoginActivity.class).setup().get());
        // An empty default means no link; only a non-empty value is handed to the screen.
        String link = System.getProperty("link", "");
        if (!link.isEmpty()) {
            System.out.println("-> link " + link);
            AppHost.link(screen, link);
            screen = follow(screen);
        }
        save(screen.getWindow().getDecorView(), new File("target/start.png"));
    }

    /** Runs the app's own code for a while, then shows the screen and opens the one it started next. */
    static Activity follow(Activity screen) throws InterruptedException {
        while (true) {
            // Each round lets 4000 ms of the app's time pass before printing, so only what the
            // screen has shown by then is listed.
            AppHost.pass(4000);
            show(screen);
            Intent next = shadowOf(screen).getNextStartedActivity();
            // An intent without a component cannot be built as an activity here, so it is only
            // printed and the current screen is the last one; no intent at all ends the walk too.
            if (next == null || next.getComponent() == null) {
                if (next != null) System.out.println("-> started " + next);
                return screen;
            }
            System.out.println("-> opens " + next.getComponent().getShortClassName());
            Class<? extends Activity> type;
            try {
                // A class that is not an Activity fails here with ClassCastException.
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Built from the started intent itself so its extras reach the new screen, which
            // becomes the one the loop follows next.
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
    }

    static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "   ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            System.out.println("   dialog:");
            print(dialog.getWindow().getDecorView(), "     ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
    }

    static void print(View view, String indent) {
        // A hidden view is skipped together with all of its children.
        if (!view.isShown()) return;
        // Checked before ViewGroup because a WebView is one; its page URL is printed instead of
        // walking its children.
        if (view instanceof WebView) {
            System.out.println(indent + "page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    static void save(View view, File file) throws Exception {
        // createBitmap rejects a width or height of 0, which a view not yet laid out has, so each
        // side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            View window = dialog.getWindow().getDecorView();
            canvas.save();
            // Centres the dialog: a 1080 px wide window and a 900 px dialog give a shift of 90 px;
            // save and restore keep one dialog's shift from adding to the next.
            canvas.translate((view.getWidth() - window.getWidth()) / 2f, (view.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
