/*
 * Shows a translucent dialog with a title and two to six labelled action buttons, each firing a
 * listener supplied by the caller. The four constructors only store listeners and labels. onCreate
 * does all the view work: it inflates aa_dialog_camera, binds the views, then picks a layout based
 * on which listeners are non-null. The branches run from the most listeners to the fewest; each
 * wires the matching buttons, sets their text and hides the unused ones with GONE. Every branch
 * uses the sixth listener; it goes to dialog_cancel2, except in the seven-listener case, where
 * dialog_cancel2 takes the seventh and the sixth moves to dialog_but3.
 */
package com.dalvirix.academy.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.ButterKnife;

import com.dalvirix.academy.R;
import com.dalvirix.academy.utils.LetterSpacingTextView;

public class EvDialog extends Dialog {

    private String mTitle = "";
    private String mContent = "";

    /**
     * Filled by EvDialog$$ViewBinder inside onCreate; null until then.
     */
    Button dialog_camera;
    Button dialog_galley;
    Button dialog_cancel;
    Button dialog_but;
    Button dialog_but2;
    Button dialog_but3;
    Button dialog_cancel2;
    LetterSpacingTextView dialog_title;

    /**
     * Title text and button labels in button order: title01 for dialog_camera through title06 for
     * dialog_but3; no label is ever set on dialog_cancel2 here.
     */
    String title;
    String title01, title02, title03, title04, title05, title06;

    /**
     * In the full case, listeners one to seven go to camera, galley, cancel, but, but2, but3 and
     * cancel2; which of them are non-null decides the branch taken in onCreate.
     */
    private View.OnClickListener oneclickListener;
    private View.OnClickListener twoclickListener;
    private View.OnClickListener threeclickListener;
    private View.OnClickListener fourclickListener;
    private View.OnClickListener fiveclickListener;
    private View.OnClickListener sixclickListener;
    private View.OnClickListener sevenclickListener;

    /**
     * Seven-listener form: onCreate takes the first branch only when all seven listeners are
     * non-null, and then shows every button, labelling the first six with aclick to fclick.
     */
    public EvDialog(Context context,
                    View.OnClickListener aClickListener,
                    View.OnClickListener bClickListener,
                    View.OnClickListener cClickListener,
                    View.OnClickListener dClickListener,
                    View.OnClickListener eClickListener,
                    View.OnClickListener fClickListener,
                    View.OnClickListener gClickListener,
                    String aclick, String bclick, String cclick,
                    String dclick, String eclick, String fclick, String titletxt) {
        // Every constructor uses the same translucent, title-less platform theme; the dimming is
        // added later in onCreate.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        this.oneclickListener = aClickListener;
        this.twoclickListener = bClickListener;
        this.threeclickListener = cClickListener;
        this.fourclickListener = dClickListener;
        this.fiveclickListener = eClickListener;
        this.sixclickListener = fClickListener;
        this.sevenclickListener = gClickListener;

        this.title01 = aclick;
        this.title02 = bclick;
        this.title03 = cclick;
        this.title04 = dclick;
        this.title05 = eclick;
        this.title06 = fclick;
        this.title = titletxt;
    }

    /**
     * Six-listener form: the seventh listener stays null, so with all six set onCreate takes the
     * second branch, hides dialog_but3 and routes fClickListener to dialog_cancel2.
     */
    public EvDialog(Context context,
                    View.OnClickListener aClickListener,
                    View.OnClickListener bClickListener,
                    View.OnClickListener cClickListener,
                    View.OnClickListener dClickListener,
                    View.OnClickListener eClickListener,
                    View.OnClickListener fClickListener,
                    String aclick, String bclick, String cclick, String dclick, String eclick,String titletxt) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        this.oneclickListener = aClickListener;
        this.twoclickListener = bClickListener;
        this.threeclickListener = cClickListener;
        this.fourclickListener = dClickListener;
        this.fiveclickListener = eClickListener;
        this.sixclickListener = fClickListener;

        this.title01 = aclick;
        this.title02 = bclick;
        this.title03 = cclick;
        this.title04 = dclick;
        this.title05 = eclick;
        this.title = titletxt;
    }
    /**
     * Five-listener form: there is no fifth listener, and the fifth parameter is stored in the
     * sixth slot; with all five set, the third branch runs and hides dialog_but2 and dialog_but3.
     */
    public EvDialog(Context context,
                    View.OnClickListener aClickListener,
                    View.OnClickListener bClickListener,
                    View.OnClickListener cClickListener,
                    View.OnClickListener dClickListener,
                    View.OnClickListener fClickListener,
                    String aclick, String bclick, String cclick, String dclick,String titletxt) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        this.oneclickListener = aClickListener;
        this.twoclickListener = bClickListener;
        this.threeclickListener = cClickListener;
        this.fourclickListener = dClickListener;
        this.sixclickListener = fClickListener;

        this.title01 = aclick;
        this.title02 = bclick;
        this.title03 = cclick;
        this.title04 = dclick;
        this.title = titletxt;
    }

    /**
     * Three-listener form: only listeners one, two and six are set, which matches the last branch;
     * dialog_cancel and all three dialog_but buttons are hidden, and only the first two labels are
     * used.
     */
    public EvDialog(Context context,
                    View.OnClickListener aClickListener,
                    View.OnClickListener bClickListener,
                    View.OnClickListener fClickListener,
                    String aclick, String bclick, String titletxt) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        this.oneclickListener = aClickListener;
        this.twoclickListener = bClickListener;
        this.sixclickListener = fClickListener;

        this.title01 = aclick;
        this.title02 = bclick;
        this.title = titletxt;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window's existing attributes and carries only
        // FLAG_DIM_BEHIND with a dim amount of 0.8, so whatever lies behind the dialog is darkened
        // to 80 percent.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.8f;
        getWindow().setAttributes(params);
        // setContentView must come before ButterKnife.bind, because the binder looks the eight ids
        // up in the content just set and fails on any it cannot find.
        setContentView(R.layout.aa_dialog_camera);
        ButterKnife.bind(this);

        // Branches are tested from the most listeners to the fewest, so a dialog with all seven
        // set never falls into a shorter layout. If no branch matches, for example when listener
        // one is null, nothing is wired and the layout shows as inflated.
        if(oneclickListener != null && twoclickListener != null && threeclickListener != null && fourclickListener != null && fiveclickListener != null&& sixclickListener != null&& sevenclickListener != null) {
            dialog_camera.setOnClickListener(oneclickListener);
            dialog_galley.setOnClickListener(twoclickListener);
            dialog_cancel.setOnClickListener(threeclickListener);
            dialog_but.setOnClickListener(fourclickListener);
            dialog_but2.setOnClickListener(fiveclickListener);
            dialog_but3.setOnClickListener(sixclickListener);
            dialog_cancel2.setOnClickListener(sevenclickListener);

            // Concatenating with the empty string turns a null label into the text "null" rather
            // than throwing.
            dialog_camera.setText(""+title01);
            dialog_galley.setText(""+title02);
            dialog_cancel.setText(""+title03);
            dialog_but.setText(""+title04);
            dialog_but2.setText(""+title05);
            dialog_but3.setText(""+title06);
            dialog_title.setText(""+title);
        }else if(oneclickListener != null && twoclickListener != null && threeclickListener != null && fourclickListener != null && fiveclickListener != null&& sixclickListener != null) {
            dialog_camera.setOnClickListener(oneclickListener);
            dialog_galley.setOnClickListener(twoclickListener);
            dialog_cancel.setOnClickListener(threeclickListener);
            dialog_but.setOnClickListener(fourclickListener);
            dialog_but2.setOnClickListener(fiveclickListener);
            dialog_cancel2.setOnClickListener(sixclickListener);

            dialog_camera.setText(""+title01);
            dialog_galley.setText(""+title02);
            dialog_cancel.setText(""+title03);
            dialog_but.setText(""+title04);
            dialog_but2.setText(""+title05);
            dialog_but3.setVisibility(View.GONE);
            dialog_title.setText(""+title);
        }else if(oneclickListener != null && twoclickListener != null && threeclickListener != null && fourclickListener != null && sixclickListener != null) {
            dialog_camera.setOnClickListener(oneclickListener);
            dialog_galley.setOnClickListener(twoclickListener);
            dialog_cancel.setOnClickListener(threeclickListener);
            dialog_but.setOnClickListener(fourclickListener);
            dialog_cancel2.setOnClickListener(sixclickListener);

            dialog_camera.setText(""+title01);
            dialog_galley.setText(""+title02);
            dialog_cancel.setText(""+title03);
            dialog_but.setText(""+title04);
            dialog_but2.setVisibility(View.GONE);
            dialog_but3.setVisibility(View.GONE);
            dialog_title.setText(""+title);
        }else if(oneclickListener != null && twoclickListener != null && threeclickListener != null && sixclickListener != null) {
            dialog_camera.setOnClickListener(oneclickListener);
            dialog_galley.setOnClickListener(twoclickListener);
            dialog_cancel.setOnClickListener(threeclickListener);
            dialog_cancel2.setOnClickListener(sixclickListener);

            dialog_camera.setText(""+title01);
            dialog_galley.setText(""+title02);
            dialog_cancel.setText(""+title03);
            dialog_but.setVisibility(View.GONE);
            dialog_but2.setVisibility(View.GONE);
            dialog_but3.setVisibility(View.GONE);
            dialog_title.setText(""+title);
        }
        else if(oneclickListener != null && twoclickListener != null && sixclickListener != null) {
            dialog_camera.setOnClickListener(oneclickListener);
            dialog_galley.setOnClickListener(twoclickListener);
            dialog_cancel2.setOnClickListener(sixclickListener);

            dialog_camera.setText(""+title01);
            dialog_galley.setText(""+title02);
            dialog_but.setVisibility(View.GONE);
            dialog_but2.setVisibility(View.GONE);
            dialog_but3.setVisibility(View.GONE);
            dialog_cancel.setVisibility(View.GONE);
            dialog_title.setText(""+title);
        }
    }
}
