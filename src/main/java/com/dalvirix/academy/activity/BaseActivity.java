package com.dalvirix.academy.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dalvirix.academy.R;
import com.dalvirix.academy.utils.ActivityManager;
import com.dalvirix.academy.utils.FontManager;

/**
 * Base of the drawer screens. Each screen sets drawerLayout to its own drawer in onStart, so the
 * field always points at the drawer of the screen last started. MenuFragment closes it through
 * closeDrawer(). The screens register with ActivityManager here, which MenuFragment's
 * setRemoveActivity relies on, and hand the app's assets to FontManager.
 */
public class BaseActivity extends AppCompatActivity {

    public static DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        FontManager.getInstance().init(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public static void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Click handler bound by the screens' ViewBinders. Each screen handles its own ids and calls
     * this first; the menu button common to the drawer screens opens their drawer.
     */
    public void onSomeThingClick(View view) {
        if (view.getId() == R.id.top_menu_bt) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }
}
