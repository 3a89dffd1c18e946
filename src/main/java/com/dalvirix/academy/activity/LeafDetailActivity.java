package com.dalvirix.academy.activity;

import com.dalvirix.academy.R;
import com.dalvirix.academy.common.Common;

// 마이리프: PointDetailActivity(마이포인트)와 같은 화면에 제목과 URL만 다르다
public class LeafDetailActivity extends PointDetailActivity {

    public LeafDetailActivity() {
        topTitle = R.string.mypage_leaf;
        FullURL = Common.AppPetalList;
    }
}
