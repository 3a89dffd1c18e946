package com.dalvirix.academy.activity;

import com.dalvirix.academy.R;
import com.dalvirix.academy.common.Common;

// 관심학습: RecentLectureActivity와 같은 화면(강의/자료 상세 연동)에 제목과 URL만 다르다
public class MyScrapActivity extends RecentLectureActivity {

    public MyScrapActivity() {
        topTitle = R.string.mypage_scrap;
        FullURL = Common.AppScrapList;
    }
}
