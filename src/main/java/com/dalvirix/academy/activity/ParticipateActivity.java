package com.dalvirix.academy.activity;

import com.dalvirix.academy.R;
import com.dalvirix.academy.common.Common;

// 참여하기 목록: PastParticipateDetailActivity(지난 미션)와 같은 화면(MissionToDetail 연동)에 제목과 URL만 다르다
public class ParticipateActivity extends PastParticipateDetailActivity {

    public ParticipateActivity() {
        topTitle = R.string.parti_detailtitle;
        FullURL = Common.AppPartiList01;
    }
}
