/*
 * Notice detail screen: once super.onCreate has bound activity_top_title, the title bar is given
 * the notice label.
 */
package com.dalvirix.academy.activity;

import android.os.Bundle;

import com.dalvirix.academy.R;

// 공지사항 상세: FullURL만 받는 CommonWebActivity, 제목은 공지사항
public class NoticeDetailActivity extends CommonWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity_top_title.setText(getString(R.string.nav_notice));
    }
}
