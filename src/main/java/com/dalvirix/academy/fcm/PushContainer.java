package com.dalvirix.academy.fcm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalvirix.academy.MainActivity;
import com.dalvirix.academy.activity.LoginActivity;
import com.dalvirix.academy.common.CommonData;

/**
 * Opened from a type A push notification. It shows nothing: the "linkurl" extra is left in
 * CommonData.pushLinkGo, where MainActivity's pushLinkGo reads it (in onCreate and onNewIntent).
 * When the app is running and logged in (pushAppState "Y") MainActivity is brought up directly;
 * otherwise the user goes through LoginActivity, whose login opens MainActivity.
 */
public class PushContainer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonData.pushLinkGo = getIntent().getStringExtra("linkurl");

        Intent intent;
        if (CommonData.pushAppState.equals("Y")) {
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        finish();
    }
}
