/*
 * Shows a full-screen push popup over the lock screen, with the message text, an image and two
 * buttons. onCreate reads the message, the image address and an optional link from the launching
 * intent, and splits the link into segments kept in goWeb. onSomeThingClick, wired up by the
 * generated binder, later reads those fields. The go button opens the screen the link names, on a
 * back stack built with TaskStackBuilder, or sends the user to LoginActivity in a fresh task; if
 * no screen matches, it does nothing. Cancel and back close the popup.
 */
package com.dalvirix.academy.fcm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;

import butterknife.ButterKnife;

import com.dalvirix.academy.R;
import com.dalvirix.academy.activity.ClassroomActivity;
import com.dalvirix.academy.activity.ClassroomDetailActivity;
import com.dalvirix.academy.activity.LoginActivity;
import com.dalvirix.academy.activity.NoticeActivity;
import com.dalvirix.academy.activity.NoticeDetailActivity;
import com.dalvirix.academy.activity.ParticipateActivity;
import com.dalvirix.academy.activity.ReferenceLibraryActivity;
import com.dalvirix.academy.activity.ReferenceLibraryDetailActivity;
import com.dalvirix.academy.activity.SpecialClassroomActivity;
import com.dalvirix.academy.activity.TalkActivity;
import com.dalvirix.academy.common.CommonData;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.utils.LetterSpacingTextView;
import com.bumptech.glide.Glide;

public class PushPopUpActivity extends AppCompatActivity {
    /**
     * The generated binder assigns these two fields directly during ButterKnife.bind, so they must
     * stay non-private and are null until bind runs.
     */
    LetterSpacingTextView poppush_text;
    ImageView poppush_image;


    String push_msg;
    String img_url;
    /**
     * Holds the segments of linkurl split on ":::"; it is set only when linkurl is non-null, and
     * onSomeThingClick reads it by index.
     */
    String goWeb[];
    String linkurl;
    AAData mAAData;
    Vibrator mVibe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots of this window and stops its content from appearing on
        // non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.aa_activity_push_popup);
        // This must come after setContentView, because the binder looks up views in the inflated
        // layout, and before the text and image fields are used below.
        ButterKnife.bind(this);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // These flags let the popup appear above the lock screen, dismiss a non-secure keyguard
        // and wake the display when it opens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        mAAData = AAData.getInstance(getApplicationContext());
        mVibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 1000 ms each time the popup is created.
        mVibe.vibrate(1000);
        Intent intent = getIntent();
        push_msg = intent.getStringExtra("push_msg");
        img_url = intent.getStringExtra("img_url");
        linkurl = intent.getStringExtra("push_linkurl");
        // Link format: toapp:::AppViewMove:::<target>[:::<args>...]
        if (linkurl != null) {
            // For example, "toapp:::AppViewMove:::NoticeDetail:::X" splits into ["toapp",
            // "AppViewMove", "NoticeDetail", "X"], so goWeb[2] picks the screen and goWeb[3]
            // becomes its FullURL extra.
            goWeb = linkurl.split(":::");
        }
        poppush_text.setText(push_msg);
        // Glide loads img_url asynchronously and center-crops the result to fill poppush_image.
        Glide.with(this).load(img_url).centerCrop().into(poppush_image);
    }

    public void onSomeThingClick(View view) {
        switch (view.getId()) {
            case R.id.poppush_go:
                // The link is followed if either the stored auto-login preference or
                // CommonData.pushAppState is "Y". Otherwise the else branch at the bottom sends
                // the user to login.
                if (mAAData.getPREF_AUTO_LOGIN().equals("Y")
                        || CommonData.pushAppState.equals("Y")) {
                    if (linkurl != null) {
                        String link = linkurl.toLowerCase();
                        // Only the "toapp" prefix is compared without regard to case; segment 1
                        // and the target name must match exactly. So "TOAPP:::AppViewMove:::Talk"
                        // opens TalkActivity, but "toapp:::appviewmove:::Talk" does nothing.
                        if (link.startsWith("toapp") && goWeb[1].equals("AppViewMove")) {
                            // Each branch builds an intent for the named screen and copies any
                            // argument segments into extras. It places the manifest parent chain
                            // of the given class beneath that intent and starts the whole stack,
                            // so back leads through those parents. finish then removes the popup.
                            // A target that matches no branch leaves the popup open.
                            if (goWeb[2].equals("Classroom")) {
                                Intent classroomIntent = new Intent(getApplicationContext(), ClassroomActivity.class);
                                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                                stackBuilder.addParentStack(ClassroomDetailActivity.class);
                                stackBuilder.addNextIntent(classroomIntent);
                                classroomIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                stackBuilder.startActivities();
                                finish();
                            } else if (goWeb[2].equals("AcademyToDetail")) {
                                Intent classroomIntent = new Intent(getApplicationContext(), ClassroomDetailActivity.class);
                                // The link must have at least four segments here, since goWeb[3]
                                // is read as the FullURL.
                                classroomIntent.putExtra("FullURL", goWeb[3]);
                                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                                stackBuilder.addParentStack(ClassroomDetailActivity.class);
                                stackBuilder.addNextIntent(classroomIntent);
                                classroomIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                stackBuilder.startActivities();
                                finish();
                            } else if (goWeb[2].equals("ReferenceLibrary")) {
                                Intent classroomIntent = new Intent(getApplicationContext(), ReferenceLibraryActivity.class);
                                classroomIntent.putExtra("FullURL", goWeb[3]);
                                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                                stackBuilder.addParentStack(ClassroomDetailActivity.class);
                                stackBuilder.addNextIntent(classroomIntent);
                                classroomIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                stackBuilder.startActivities();
                                finish();
                            } else if (goWeb[2].equals("ReferenceLibraryToDetail")) {
                                Intent classroomIntent = new Intent(getApplicationContext(), ReferenceLibraryDetailActivity.class);
                                // This target needs two arguments, the title in goWeb[3] and the
                                // URL in goWeb[4], so its link must have at least five segments.
                                classroomIntent.putExtra("TopTitle", goWeb[3]);
                                classroomIntent.putExtra("FullURL", goWeb[4]);
                                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                                stackBuilder.addParentStack(ClassroomDetailActivity.class);
                                stackBuilder.addNextIntent(classroomIntent);
                                classroomIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                stackBuilder.startActivities();
                                finish();
                            } else if (goWeb[2].equals("Notice")) {
                                Intent classroomIntent = new Intent(getApplicationContext(), NoticeActivity.class);
                                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                                stackBuilder.addParentStack(NoticeActivity.class);
                                stackBuilder.addNextIntent(classroomIntent);
                                classroomIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                stackBuilder.startActivities();
                                finish();
                            } else if (goWeb[2].equals("NoticeDetail")) {
                                Intent classroomIntent = new Intent(getApplicationContext(), NoticeDetailActivity.class);
                                classroomIntent.putExtra("FullURL", goWeb[3]);
                                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                                stackBuilder.addParentStack(NoticeDetailActivity.class);
                                stackBuilder.addNextIntent(classroomIntent);
                                classroomIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                stackBuilder.startActivities();
                                finish();
                            } else if (goWeb[2].equals("Participate")) {
                                Intent classroomIntent = new Intent(getApplicationContext(), ParticipateActivity.class);
                                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                                stackBuilder.addParentStack(ParticipateActivity.class);
                                stackBuilder.addNextIntent(classroomIntent);
                                classroomIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                stackBuilder.startActivities();
                                finish();
                            } else if (goWeb[2].equals("Talk")) {
                                Intent classroomIntent = new Intent(getApplicationContext(), TalkActivity.class);
                                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                                stackBuilder.addParentStack(TalkActivity.class);
                                stackBuilder.addNextIntent(classroomIntent);
                                classroomIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                stackBuilder.startActivities();
                                finish();
                            } else if (goWeb[2].equals("SpecialClassroom")) {
                                Intent classroomIntent = new Intent(getApplicationContext(), SpecialClassroomActivity.class);
                                // goWeb[3] is passed through unchanged as the "type" extra for
                                // SpecialClassroomActivity.
                                classroomIntent.putExtra("type", goWeb[3]);
                                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                                stackBuilder.addParentStack(SpecialClassroomActivity.class);
                                stackBuilder.addNextIntent(classroomIntent);
                                classroomIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                stackBuilder.startActivities();
                                finish();
                            }
                        }
                    } else {
                        // This runs when the login condition holds but the push carried no link.
                        // It closes the popup and opens LoginActivity; NEW_TASK together with
                        // CLEAR_TASK removes every activity left in the old task.
                        finish();
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                } else {
                    // Neither auto-login nor pushAppState is "Y", so the user is sent to
                    // LoginActivity in a cleared task, the same as above.
                    finish();
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.poppush_cancel:
                // Cancel closes only the popup and starts nothing.
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves the same as cancel and closes only the popup.
        finish();
    }

}
