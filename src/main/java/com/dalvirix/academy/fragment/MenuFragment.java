/*
 * Builds and drives the app's slide-out navigation menu: it inflates the menu layout, wires every
 * row to one click handler, and opens activities or toggles two accordion sections. The study
 * section is filled from the list held by MenuListManager, either at once or after a local
 * broadcast announces that the list has loaded. Each accordion is measured once on its first
 * layout pass, then hidden so it starts closed, and later expanded or collapsed by AccordionAnim
 * together with a 300 ms header colour fade. Most navigation clicks close the drawer through
 * BaseActivity, call ActivityManager.setRemoveActivity and then start the target activity.
 */
package com.dalvirix.academy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvirix.academy.Gson.Study2DepthItemObject;
import com.dalvirix.academy.MainActivity;
import com.dalvirix.academy.R;
import com.dalvirix.academy.activity.BaseActivity;
import com.dalvirix.academy.activity.BusinessTestActivity;
import com.dalvirix.academy.activity.ClassroomActivity;
import com.dalvirix.academy.activity.InfoModifyActivity;
import com.dalvirix.academy.activity.LoginActivity;
import com.dalvirix.academy.activity.MyAlarmActivity;
import com.dalvirix.academy.activity.NoticeActivity;
import com.dalvirix.academy.activity.OpensourceLicenseActivity;
import com.dalvirix.academy.activity.PrivatePolicyActivity;
import com.dalvirix.academy.activity.RecentLectureActivity;
import com.dalvirix.academy.activity.ServicePolicyActivity;
import com.dalvirix.academy.activity.SettingActivity;
import com.dalvirix.academy.activity.SpecialClassroomActivity;
import com.dalvirix.academy.activity.TalkActivity;
import com.dalvirix.academy.activity.TraningActivity;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.common.MenuListManager;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.utils.AccordionAnim;
import com.dalvirix.academy.utils.ActivityManager;
import com.dalvirix.academy.utils.LetterSpacingTextView;
import com.dalvirix.academy.utils.LogUtil;
import com.dalvirix.academy.utils.StringUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * Lifecycle order matters: onCreateView stores the layout and inflater, and onActivityCreated
 * looks up views and builds the study rows with that inflater.
 */
public class MenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept from onCreateView so setStudy2DepthMenu can inflate one row per study item later,
     * possibly from a broadcast callback.
     */
    public LayoutInflater mInflater;

    int deviceWidth;
    int deviceHeight;
    float deviceDensity;

    private View layout;
    ActivityManager am;
    private LinearLayout llMenuClose;
    private LinearLayout llMenuHome, llMenuSearch, llMenuSetting, llMenuLogout;
    private LinearLayout llMenuOnOffline, llMenuTraning, llMenuRecentLecture;
    private LinearLayout llMenuTalk, llMenuTest, llMenuModifyInfo, llMenuNotice, llMenuNotify, llMenuStudyContainer;
    Intent intent;
    ArrayList<Study2DepthItemObject> studyList;
    /**
     * Static, so the value set through setViewLocation is shared by every instance of this
     * fragment.
     */
    private static String viewLocation;
    private LinearLayout navBackdimm;

    /**
     * Static and written on the first measured layout of the study rows; it holds the height of
     * the last inflated row.
     */
    private static int linearHeight;
    private LinearLayout llMenuStudyAnim, llMenuMypgAnim, llMenuMypgContainer;  //마이페이지
    private ScrollView svContainer;
    /**
     * Open flags for the study (isOpen) and my-page (mypgOpen) accordions; the first-pass flags
     * make each layout listener measure and build its animator only once.
     */
    private Boolean isOpen;//아코디언 열고 닫음
    private Boolean isFirst;
    private Boolean isMypgFirst;
    private Boolean mypgOpen;
    AccordionAnim studyAnim;
    AccordionAnim mypgAnim;   //마이페이지

    AAData mAAData;
    MenuListManager mListManger;
    /**
     * Holds the most recently inflated study row; the study layout listener reads its measured
     * height, so it must be set before that listener first fires.
     */
    LinearLayout linear;
    BroadcastReceiver mReceiver;

    //6개가 디폴트
    private final static int MAX_MYPAGE_COUNT = 7;
    private int mypgShowCnt;
    private LinearLayout menufragment_opensource;
    private LinearLayout privacy_policy;
    private LinearLayout serviceUsePolicyBt;

    Boolean showTest;
    /**
     * Both fields are set to true when the instance is constructed.
     */
    Boolean showTraning = showTest = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application context so the preference holder does not keep this activity alive.
        mAAData = AAData.getInstance(getActivity().getApplicationContext());
        // Both accordions start closed, and both still need their first measurement.
        isOpen = mypgOpen = false;
        isFirst = isMypgFirst = true;
        am = ActivityManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        layout = inflater.inflate(R.layout.aa_left_menu, container, false);
        mInflater = inflater;
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        llMenuClose = (LinearLayout)layout.findViewById(R.id.ll_menu_close);
        llMenuHome = (LinearLayout)layout.findViewById(R.id.ll_menu_home);
        llMenuStudyContainer = (LinearLayout)layout.findViewById(R.id.ll_menu_study_container);
        llMenuSearch = (LinearLayout)layout.findViewById(R.id.ll_menu_search);
        llMenuSetting = (LinearLayout)layout.findViewById(R.id.ll_menu_setting);
        llMenuLogout = (LinearLayout)layout.findViewById(R.id.ll_menu_logout);
        navBackdimm = (LinearLayout)layout.findViewById(R.id.nav_backdimm);
        llMenuStudyAnim = (LinearLayout)layout.findViewById(R.id.ll_menu_study_anim);
        
        //마이페이지
        llMenuMypgAnim = (LinearLayout)layout.findViewById(R.id.ll_menu_mypg_anim);
        llMenuMypgContainer = (LinearLayout)layout.findViewById(R.id.ll_menu_mypg_container);

        llMenuOnOffline = (LinearLayout)layout.findViewById(R.id.ll_menu_on_offline);
        llMenuTraning = (LinearLayout)layout.findViewById(R.id.ll_menu_traning);
        llMenuRecentLecture = (LinearLayout)layout.findViewById(R.id.ll_menu_recent_lecture);
        llMenuTalk = (LinearLayout)layout.findViewById(R.id.ll_menu_talk);
        llMenuTest = (LinearLayout)layout.findViewById(R.id.ll_menu_test);
        llMenuModifyInfo = (LinearLayout)layout.findViewById(R.id.ll_menu_modify_info);
        llMenuNotice = (LinearLayout)layout.findViewById(R.id.ll_menu_notice);
        llMenuNotify = (LinearLayout)layout.findViewById(R.id.ll_menu_notify);
        serviceUsePolicyBt = layout.findViewById(R.id.service_use_policy_bt);
        menufragment_opensource = layout.findViewById(R.id.menufragment_opensource);
        privacy_policy = layout.findViewById(R.id.privacy_policy);
        svContainer = layout.findViewById(R.id.sv_container);

        // Every row shares this fragment as its listener, and onClick tells them apart by view id.
        llMenuClose.setOnClickListener(this);
        llMenuHome.setOnClickListener(this);
        llMenuStudyContainer.setOnClickListener(this);
        llMenuSearch.setOnClickListener(this);
        llMenuSetting.setOnClickListener(this);
        llMenuLogout.setOnClickListener(this);
        navBackdimm.setOnClickListener(this);
        llMenuStudyAnim.setOnClickListener(this);
        
        //마이페이지
        llMenuMypgAnim.setOnClickListener(this);
        llMenuMypgContainer.setOnClickListener(this);
        
        llMenuOnOffline.setOnClickListener(this);
        llMenuTraning.setOnClickListener(this);
        llMenuRecentLecture.setOnClickListener(this);
        llMenuTalk.setOnClickListener(this);
        llMenuTest.setOnClickListener(this);
        llMenuModifyInfo.setOnClickListener(this);
        llMenuNotice.setOnClickListener(this);
        llMenuNotify.setOnClickListener(this);
        serviceUsePolicyBt.setOnClickListener(this);
        menufragment_opensource.setOnClickListener(this);
        privacy_policy.setOnClickListener(this);

        setMypage();

        mListManger = MenuListManager.getInstance(getActivity());
        mypgShowCnt = MAX_MYPAGE_COUNT;
        mypgShowCnt--;

        //예약응시
        llMenuTest.setVisibility(View.GONE);
        LogUtil.d("menu", "test : " + mAAData.getPREF_GROUP());
        // The test row is always hidden, while the training row is shown for any group other than
        // the one literal name; when isValidString rejects the group, the training row keeps the
        // visibility set in the layout.
        if (StringUtil.isValidString(mAAData.getPREF_GROUP())) {
            if (!mAAData.getPREF_GROUP().equals("아리엘"))
                  llMenuTraning.setVisibility(View.VISIBLE);
            else {
                mypgShowCnt--;
                llMenuTraning.setVisibility(View.GONE);
            }
        }

//리스트 값이 없으면 노티를 받는다.
        if (mListManger.getMenuList() == null) {
            mListManger.setMenuList(mAAData.getPREF_LOGIN_ID());
            IntentFilter filter = new IntentFilter();
            filter.addAction(Common.ReceiverMenu2Depth);
            // Registers at most one receiver; setStudy2DepthMenu and onDestroy unregister it and
            // reset the field to null.
            if (mReceiver == null) {
                mReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        studyList = mListManger.getMenuList();
                        setStudy2DepthMenu();
                    }
                };
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
            }
        } else {
            studyList = mListManger.getMenuList();
            setStudy2DepthMenu();
        }

        //토글 길이부터 측정하고..
        llMenuMypgContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isMypgFirst) {
                            // The section is still visible here, so the measured height is its
                            // open height, which AccordionAnim uses as its target.
                            mypgAnim = new AccordionAnim(llMenuMypgContainer,
                                    new Point(0, llMenuMypgContainer.getMeasuredHeight()));
                            llMenuMypgContainer.setVisibility(View.GONE);
                            isMypgFirst = false;
                        }
                    }
                });
    }

    public void setMypage() {
    }

    /**
     * Inflates one row per study item into the study container, then measures the container once
     * to build its accordion, and finally drops the broadcast receiver because the list has
     * arrived. studyList must be non-null here.
     */
    public void setStudy2DepthMenu() {
        for(int i=0, j=studyList.size(); i<j; i++) {
            linear = (LinearLayout) mInflater.inflate(R.layout.aa_view_study_2depth, null);

            LetterSpacingTextView t = (LetterSpacingTextView) linear.findViewById(R.id.textView);
            t.setText(studyList.get(i).getMenuNm());

            // Row ids are offsets from the backdrop's id: with a backdrop id N, the item at index
            // 2 gets N + 3. The default branch of onClick reverses this to find the item.
            linear.setId(navBackdimm.getId() + (i+1));
            llMenuStudyContainer.addView(linear);
            linear.setOnClickListener(this);
        }


        //토글 길이부터 측정하고..
        llMenuStudyContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs only on the first layout after the rows are added, while the
                        // container is still visible, so the row heights are real.
                        if (isFirst) {
                            LogUtil.d("t", "height chk2 : " + llMenuStudyContainer.getLayoutParams().height + " | " + linear.getMeasuredHeight());

                            linearHeight = linear.getMeasuredHeight();
                            // The open height assumes rows of equal height: last row height times
                            // item count plus the top margin, so 4 rows of 120 px with a 30 px
                            // margin give 510 px.
                            studyAnim = new AccordionAnim(llMenuStudyContainer,
                                    new Point(0, linear.getMeasuredHeight() * studyList.size() + ((int) getResources().getDimension(R.dimen.menu_top_margin))));
                            // Hidden right after measuring so the study section starts collapsed,
                            // matching isOpen being false.
                            llMenuStudyContainer.setVisibility(View.GONE);
                            isFirst = false;
                        }
                    }
                });

        // The receiver is only needed until the first list arrives; unregistering here stops a
        // later broadcast from adding a second set of rows.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        LogUtil.d("tt", "test 1 : " + v.getId());
        // Cases that return handle the drawer themselves; only a case that breaks reaches the
        // closeDrawer call after the switch.
        switch (v.getId()) {
            case R.id.ll_menu_close:
                break;
            case R.id.ll_menu_home:
                // Resets the pressed state before the drawer closes, so the row is not left
                // highlighted when the menu opens again.
                v.setPressed(false);
                closeDrawer();
                am.setRemoveActivity();
                intent = new Intent(getActivity(), MainActivity.class);
                // CLEAR_TOP with NEW_TASK brings back an existing MainActivity and removes the
                // activities above it, rather than stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            // The accordion headers only toggle their sections; the drawer stays open.
            case R.id.ll_menu_study_anim:
                changeStudyContainer();
                return;
            case R.id.ll_menu_mypg_anim:
                changeMypgContainer();
                return;
            case R.id.ll_menu_on_offline:
                v.setPressed(false);
                closeDrawer();
                am.setRemoveActivity();
                intent = new Intent(getActivity(), MainActivity.class);
                // Same main-screen route as home, but the FullURL extra asks MainActivity for a
                // specific page.
                intent.putExtra("FullURL", Common.AppOnlinewOfflineStudy);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            case R.id.ll_menu_traning:
                v.setPressed(false);
                closeDrawer();
                am.setRemoveActivity();
                intent = new Intent(getActivity(), TraningActivity.class);
                // SINGLE_TOP reuses the target when it is already on top instead of creating a
                // duplicate; the screens opened this way use the slide transition.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                return;
            case R.id.ll_menu_recent_lecture:
                v.setPressed(false);
                closeDrawer();
                am.setRemoveActivity();
                intent = new Intent(getActivity(), RecentLectureActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                return;
            case R.id.ll_menu_talk:
                v.setPressed(false);
                closeDrawer();
                am.setRemoveActivity();
                intent = new Intent(getActivity(), TalkActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                return;
            case R.id.ll_menu_test:
                v.setPressed(false);
                closeDrawer();
                am.setRemoveActivity();
                intent = new Intent(getActivity(), BusinessTestActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                return;
            case R.id.ll_menu_modify_info:
                v.setPressed(false);
                closeDrawer();
                am.setRemoveActivity();
                intent = new Intent(getActivity(), InfoModifyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                return;
            case R.id.ll_menu_notice:
                v.setPressed(false);
                closeDrawer();
                am.setRemoveActivity();
                intent = new Intent(getActivity(), NoticeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                return;
            case R.id.ll_menu_notify:
                v.setPressed(false);
                closeDrawer();
                am.setRemoveActivity();
                intent = new Intent(getActivity(), MyAlarmActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                return;
            case R.id.ll_menu_search:
                v.setPressed(false);
                closeDrawer();
                am.setRemoveActivity();
                intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("FullURL", Common.AppBoardList);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            case R.id.ll_menu_setting:
                v.setPressed(false);
                closeDrawer();
                am.setRemoveActivity();
                intent = new Intent(getActivity(), SettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                return;
            // Logout resets every stored login field to "N", empty or zero, then starts the login
            // screen with NEW_TASK and CLEAR_TASK, which clears the whole back stack so Back
            // cannot return to a signed-in screen.
            case R.id.ll_menu_logout:
                am.setRemoveActivity();
                mAAData.setPREF_AUTO_LOGIN("N");
                mAAData.setPREF_LOGIN_RESULT("N");
                mAAData.setPREF_LOGIN_ID("");
                mAAData.setPREF_NAME("");
                mAAData.setPREF_GROUP("");
                mAAData.setPREF_DETAILGROUP("");
                mAAData.setPREF_IMAGE("");
                mAAData.setPREF_SCRAPCNT(0);
                mAAData.setPREF_ALARMCNT(0);
                v.setPressed(false);
                closeDrawer();
                intent = new Intent(getActivity(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            // Tapping the dimmed backdrop outside the menu only closes the drawer.
            case R.id.nav_backdimm:
                closeDrawer();
                return;

            // The policy and license screens use REORDER_TO_FRONT, which moves an existing
            // instance forward instead of creating a new one, and they use no custom transition.
            case R.id.service_use_policy_bt: {
                closeDrawer();
                v.setPressed(false);
                am.setRemoveActivity();
                Intent intent = new Intent(getActivity(), ServicePolicyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                return;
            }

            case R.id.privacy_policy: {
                closeDrawer();
                v.setPressed(false);
                am.setRemoveActivity();
                Intent intent = new Intent(getActivity(), PrivatePolicyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                return;
            }

            case R.id.menufragment_opensource: {
                closeDrawer();
                v.setPressed(false);
                am.setRemoveActivity();
                Intent intent = new Intent(getActivity(), OpensourceLicenseActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                return;
            }

            // Any other id, including the two section containers, is compared with the generated
            // study row ids; when nothing matches, the click does nothing and the drawer stays
            // open.
            default:
                for (int i = 0; studyList != null && i < studyList.size(); i++) {
                    if (v.getId() == navBackdimm.getId() + (i + 1)) {
                        v.setPressed(false);
                        closeDrawer();
                        am.setRemoveActivity();
                        v.setPressed(false);
                        // The row whose name equals the gnb_classroom string opens the classroom
                        // screen; every other study row opens the special classroom screen.
                        if (studyList.get(i).getMenuNm().equals(getResources().getString(R.string.gnb_classroom)))
                            intent = new Intent(getActivity(), ClassroomActivity.class);
                        else
                            intent = new Intent(getActivity(), SpecialClassroomActivity.class); //특강실
                        // The menu link is appended to the base server URL, and the row name
                        // becomes the title of the opened screen.
                        intent.putExtra("FullURL", (Common.BASE_SEVER_URL+studyList.get(i).getMenuLink()));
                        intent.putExtra("TopTitle", studyList.get(i).getMenuNm());
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    }
                }
                return;
        }
        closeDrawer();
    }

    /**
     * Collapses the my-page section first if it is open, then flips the study section and fades
     * its header between the menu background and highlight colours over 300 ms.
     */
    private void changeStudyContainer() {
        if (mypgOpen)changeMypgContainer();

        int colorFrom;
        int colorTo;

        LogUtil.d("t", "height chk : " + llMenuStudyContainer.getLayoutParams().height);

        // The animator exists only after the rows have been built and measured, so until then a
        // tap on the header does nothing.
        if (studyAnim == null) {
            return;
        }

        // Closing fades the header from the highlight colour back to the background colour;
        // opening runs the fade the other way.
        if (isOpen) {
            colorFrom = getResources().getColor(R.color.dalvirix_menu_over);
            colorTo = getResources().getColor(R.color.dalvirix_menu_bg);
            studyAnim.animate(300, false);
            isOpen = false;
        }else{
            colorFrom = getResources().getColor(R.color.dalvirix_menu_bg);
            colorTo = getResources().getColor(R.color.dalvirix_menu_over);
            studyAnim.animate(300, true);
            isOpen = true;
        }

        // ArgbEvaluator blends each colour channel separately, so the fade runs through the
        // colours in between rather than jumping straight from one value to the other.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(300);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                llMenuStudyAnim.setBackgroundColor((int) animator.getAnimatedValue());
            }
        });
        colorAnimation.start();
    }

    /**
     * Flips the my-page section the same way and then scrolls the menu so the change can be seen.
     * mypgAnim is built on the first layout pass, so this depends on that pass having run.
     */
    private void changeMypgContainer() {
        int colorFrom;
        int colorTo;

        LogUtil.d("t", "height chk : " + llMenuStudyContainer.getLayoutParams().height);

        if (mypgOpen) {
            colorFrom = getResources().getColor(R.color.dalvirix_menu_over);
            colorTo = getResources().getColor(R.color.dalvirix_menu_bg);
            mypgAnim.animate(300, false);
            mypgOpen = false;
        }else{
            colorFrom = getResources().getColor(R.color.dalvirix_menu_bg);
            colorTo = getResources().getColor(R.color.dalvirix_menu_over);
            mypgAnim.animate(300, true);
            mypgOpen = true;
        }

        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(300);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                llMenuMypgAnim.setBackgroundColor((int) animator.getAnimatedValue());
                LogUtil.d("tag", "scrollvie 1");
            }
        });
        
        colorAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtil.d("tag", "scrollvie 2");
                // Posting to the scroll view defers the scroll until after the pending layout, so
                // fullScroll sees the section's new height: it scrolls to the bottom when the
                // section is open and back to the top when it is closed.
                svContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("tag", "scrollvie 3");
                        if (mypgOpen) {
                            svContainer.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                        else
                            svContainer.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
            }
        });
        colorAnimation.start();
    }

    /**
     * Uses String.toUpperCase with the default locale, so the result can depend on the device
     * language.
     */
    public String UpperCase(String s) {
        return s.toUpperCase();
    }

    public static void setViewLocation(String viewLocation) {
        MenuFragment.viewLocation = viewLocation;
    }

    /**
     * Delegates to BaseActivity's static method, so this fragment needs no reference to its host
     * activity to close the drawer.
     */
    public void closeDrawer() {BaseActivity.closeDrawer();}

    @Override
    public void onDestroy() {
        // Handles the case where the menu list never arrived while the fragment was alive, so the
        // receiver is still registered.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
