/*
 * Lets the user view and change the stored server IP. On open, it seeds AAData's IP_SETTING with
 * Common.BASE_SEVER_PURE_IP when the stored value is empty or "default", then shows the value in
 * the text field. The button saves the text exactly as typed, reports RESULT_OK and closes the
 * screen.
 */
package com.dalvirix.academy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvirix.academy.R;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.preference.AAData;

public class IpSettingActivity extends AppCompatActivity {

    /**
     * A request code callers can pass when starting this screen for a result. Nothing inside this
     * class reads it.
     */
    public static final int IP_SETTING_CODE = 12345;

    AAData mAAData;
    EditText mEditText = null;
    Button mIpSettingBtn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip_setting);

        mEditText = (EditText)findViewById(R.id.ip_input);
        mAAData = AAData.getInstance(getApplicationContext());

        // Seeding here means the field never starts blank, and a stored "default" is replaced by
        // the base IP.
        if(TextUtils.isEmpty(mAAData.getIP_SETTING()) || mAAData.getIP_SETTING().equals("default")) {
            mAAData.setIP_SETTING(Common.BASE_SEVER_PURE_IP);
        }

        mEditText.setText(mAAData.getIP_SETTING());

        mIpSettingBtn = (Button)findViewById(R.id.ip_set_button);
        mIpSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAAData.setIP_SETTING(mEditText.getText().toString());
                setResult(RESULT_OK);
                finish();
            }
        });

    }
}
