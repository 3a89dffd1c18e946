/*
 * Holds app-wide mutable state as public static fields. These are the build switch that Common
 * reads when it builds server URLs, the push-notification state, the current search filter
 * selections, and references to activities so other classes can call back into them.
 * AaImage_suda's close button is one such caller. Nothing in this class synchronizes or clears
 * these fields. Each activity reference stays null until other code assigns it.
 */
package com.dalvirix.academy.common;

import com.dalvirix.academy.activity.AuraActivity;
import com.dalvirix.academy.activity.AuraDetailActivity;
import com.dalvirix.academy.activity.ClassroomActivity;
import com.dalvirix.academy.activity.NoticeActivity;
import com.dalvirix.academy.activity.ParticipateActivity;
import com.dalvirix.academy.activity.ParticipateDetailActivity;
import com.dalvirix.academy.activity.ReferenceLibraryActivity;
import com.dalvirix.academy.activity.SpecialClassroomActivity;
import com.dalvirix.academy.activity.TalkActivity;
import com.dalvirix.academy.activity.TalkDetailActivity;
import com.dalvirix.academy.activity.WriteEnterActivity;
import com.dalvirix.academy.activity.WriteSudaActivity;

/**
 *
 * 콜백메소드를 위해 액티비티를 바로 용할 수 있도록 해주는 클래스
 *
 */

public class CommonData {


    /**
     * A boxed Boolean that Common's static initializer unboxes. Setting it to null before Common
     * loads would make that unboxing throw. Changing it after Common loads has no effect on the
     * URLs.
     */
    public static Boolean APP_DISTRIBUTION   = true; // true : 라이브 , false : 테스트

    // PUSH
    public static String pushAppState  = "N"; // push 수신 여부 확인 [Y:수신, N:미수신]
    public static String pushLinkGo    = ""; // push 선택시 연결될 alink_url Value

    // 수다 메뉴 검색
    public static String search_term_start      = "";   // 기간 검색 시작날짜
    /**
     * Every search field starts as an empty string, not null.
     */
    public static String search_term_end        = "";   // 기간 검색 종료날짜
    public static String search_menu_01_YN      = "";
    public static String search_menu_02_YN      = "";
    public static String search_menu_03_YN      = "";
    public static String search_menu_04_YN      = "";
    public static String search_menu_05_YN      = "";
    public static String search_menu_06_YN      = "";
    public static String search_content_01_YN   = "";
    public static String search_content_02_YN   = "";
    public static String search_content_03_YN   = "";
    public static String search_category_01_YN  = "";
    public static String search_category_02_YN  = "";
    public static String search_category_03_YN  = "";
    public static String search_category_04_YN  = "";
    public static String search_category_05_YN  = "";
    public static String search_category_06_YN  = "";
    public static String search_category_07_YN  = "";

    //Partecipate
    public static ParticipateActivity participateActivity;
    public static ParticipateDetailActivity participateDetailActivity;
    /**
     * AaImage_suda's close handler reads this without a null check when the button is tapped.
     */
    public static WriteSudaActivity writeSudaActivity;
    public static WriteEnterActivity writeEnterActivity;
    public static TalkActivity talkActivity;
    public static TalkDetailActivity talkDetailActivity;
    public static AuraActivity auraActivity;
    public static AuraDetailActivity auraDetailActivity;
    public static SpecialClassroomActivity specialClassroomActivity;
    public static ClassroomActivity classroomActivity;
    public static NoticeActivity noticeActivity;
    public static ReferenceLibraryActivity referenceLibraryActivity;
}
