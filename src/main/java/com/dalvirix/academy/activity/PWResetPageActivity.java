package com.dalvirix.academy.activity;

import com.dalvirix.academy.R;
import com.dalvirix.academy.common.Common;

// 비밀번호 재설정: UserJoinActivity와 같은 화면(뒤로, SubViewClose, URLtoSubView)에 제목과 URL만 다르다
public class PWResetPageActivity extends UserJoinActivity {

    public PWResetPageActivity() {
        topTitle = R.string.pw_reset;
        FullURL = Common.AppResetPW;
    }
}
