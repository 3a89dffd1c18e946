package com.dalvirix.academy.activity;

import com.dalvirix.academy.R;
import com.dalvirix.academy.common.Common;

// 아우라 목록: TalkActivity와 같은 화면에 제목, 목록 URL, 상세 화면만 다르다
public class AuraActivity extends TalkActivity {

    public AuraActivity() {
        topTitle = R.string.nav_aura;
        FullURL = Common.AppAuraList;
        detailClass = AuraDetailActivity.class;
    }
}
