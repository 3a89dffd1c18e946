/*
 * Shows a dimmed, title-less activity with two buttons; it is set to appear over the lock screen
 * and turn the display on. Either button simply closes it with finish().
 */
package com.dalvirix.academy.common;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.dalvirix.academy.R;

public class Popup extends AppCompatActivity {

    Button popup_go;
    Button popup_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // requestWindowFeature must be called before any content is added, so it runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.7f;
        getWindow().setAttributes(params);
        setContentView(R.layout.aa_activity_push_popup);
        ButterKnife.bind(this);
        // These flags let the window show above the keyguard, dismiss a non-secure keyguard and
        // turn the screen on when the activity starts.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        popup_go.setOnClickListener(OnClick);
        popup_cancel.setOnClickListener(OnClick);

    }

    View.OnClickListener OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Switches on the view id: both cases end in finish(), so go and cancel behave alike,
            // and any other id does nothing.
            switch (v.getId()) {
                case R.id.poppush_go:
                    finish();
                    break;
                case R.id.poppush_cancel:
                    finish();
                    break;
            }
        }
    };

}
