package com.dalvirix.academy.activity;

// 자료 상세: TopTitle, FullURL을 받는 CommonWebActivity와 같은 화면
public class ReferenceLibraryDetailActivity extends CommonWebActivity {
}
