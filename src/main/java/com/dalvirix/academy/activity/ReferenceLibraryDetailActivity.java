package com.dalvirix.academy.activity;

import android.os.Bundle;

import java.net.URLDecoder;

// 자료 상세: TopTitle, FullURL을 받는 CommonWebActivity와 같은 화면.
// 페이지가 보낸 TopTitle은 URL 인코딩되어 있어 TalkDetailActivity처럼 풀어서 보인다
public class ReferenceLibraryDetailActivity extends CommonWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            activity_top_title.setText(URLDecoder.decode(getIntent().getStringExtra("TopTitle"), "UTF-8"));
        } catch (Exception e) {
        }
    }
}
