/*
 * Reuses the Popup screen's layout to show the access-permission notice, relabelling its text and
 * its two buttons with the system OK and Cancel strings.
 */
package com.dalvirix.academy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvirix.academy.R;
import com.dalvirix.academy.common.Popup;

// 접근 권한 안내: Popup 화면에 안내 문구를 보인다. 확인은 RESULT_OK(권한 요청으로),
// 취소와 뒤로는 RESULT_CANCELED(0, LoginActivity가 앱을 끝낸다)
public class AccessInfoActivity extends Popup {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.poppush_text)).setText(R.string.access_info);
        ((Button) findViewById(R.id.poppush_go)).setText(android.R.string.ok);
        ((Button) findViewById(R.id.poppush_cancel)).setText(android.R.string.cancel);
        // Only the go button gets a listener here; the other outcomes are left to Popup.
        findViewById(R.id.poppush_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish() so that it travels with the closing screen to
                // the caller's onActivityResult.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
