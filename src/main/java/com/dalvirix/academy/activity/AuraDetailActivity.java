package com.dalvirix.academy.activity;

// 아우라 상세: TalkDetailActivity와 같은 화면 (checkRemove도 TalkDetailActivity의 것)
public class AuraDetailActivity extends TalkDetailActivity {
}
