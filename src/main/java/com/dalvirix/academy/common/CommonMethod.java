/*
 * Shared UI helpers. Two methods load the app's bundled fonts, and two show MaterialDialogs that
 * answer a WebView's JavaScript alert and confirm through the JsResult passed in. The dialog
 * helpers build on the given Activity and return the dialog already shown. Their button callbacks
 * are the only places the JsResult is resolved, which is why both dialogs are non-cancelable.
 * Every method is static. getInstance only offers a lazily created shared instance.
 */
package com.dalvirix.academy.common;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.webkit.JsResult;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvirix.academy.R;

/*
 *	싱글톤 패턴 사용
 *
 */
public class CommonMethod {
	
	/**
	 * Created on the first getInstance call and then kept for the rest of the process.
	 */
	private static CommonMethod me;
	
	public static CommonMethod getInstance(){
		// Locking on the class makes concurrent first calls create a single instance. Every call
		// still takes the lock, even after me is set.
		synchronized (CommonMethod.class) {
			if (me == null) {
				me = new CommonMethod();
			}
			return me;
		}
	}

    // 기본 폰트 얻기
    public static Typeface getNormalFont(Activity act){
        // Creates a new Typeface from the asset on each call, with no caching. A missing asset
        // makes createFromAsset throw a RuntimeException.
        return Typeface.createFromAsset(act.getAssets(),"fonts/Dalvirix.ttf");
    }

    //볼드 폰트 얻기
    public static Typeface getBoldFont(Activity act){
        // Loads the bold face in the same uncached way.
        return Typeface.createFromAsset(act.getAssets(),"fonts/DalvirixBold.ttf");
    }

    // Developer Message Dialog (JS Alert)
    public static MaterialDialog showJsAlertDialog(Activity act, String message, final JsResult result){
        // Both branches build identical dialogs, so the result does not depend on the SDK level.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Both typeface arguments call getNormalFont, so the font asset is loaded twice per
            // dialog. cancelable(false) stops back-press and outside taps from dismissing the
            // dialog, because the WebView waits for the JsResult and only the OK callback confirms
            // it.
            return new MaterialDialog.Builder(act)
                    .iconRes(R.mipmap.dalvirix_ic)
                    .maxIconSize(120)
                    .typeface(getNormalFont(act), getNormalFont(act))
                    .title(act.getString(R.string.alert_title))
                    .content(message)
                    .positiveText(android.R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Tells the WebView the alert was acknowledged, so the page's script
                            // continues.
                            result.confirm();
                        }
                    })
                    .contentColorRes(R.color.dalvirix_color_txt1)
                    .titleColorRes(R.color.dalvirix_color_txt1)
                    .backgroundColorRes(R.color.colorWhite)
                    .positiveColorRes(R.color.dalvirix_color_txt1)
                    .cancelable(false)
                    .show();
        }else{
            return new MaterialDialog.Builder(act)
                    .iconRes(R.mipmap.dalvirix_ic)
                    .maxIconSize(120)
                    .typeface(getNormalFont(act), getNormalFont(act))
                    .title(act.getString(R.string.alert_title))
                    .content(message)
                    .positiveText(android.R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            result.confirm();
                        }
                    })
                    .contentColorRes(R.color.dalvirix_color_txt1)
                    .titleColorRes(R.color.dalvirix_color_txt1)
                    .backgroundColorRes(R.color.colorWhite)
                    .positiveColorRes(R.color.dalvirix_color_txt1)
                    .cancelable(false)
                    .show();
        }
    }

    // Developer Message Dialog (JS Confirm)
    public static MaterialDialog showJsConfirmDialog(Activity act, String message, final JsResult result){
        // Unlike the alert dialog, no typeface is set here, so the library's default font is used.
        // Both branches are again identical.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Non-cancelable for the same reason as the alert. Each of the two buttons resolves
            // the JsResult, and a dismissal by any other means would leave it unresolved.
            return new MaterialDialog.Builder(act)
                    .iconRes(R.mipmap.dalvirix_ic)
                    .maxIconSize(120)
                    .title(act.getString(R.string.alert_title))
                    .content(message)
                    .positiveText(android.R.string.ok)
                    .negativeText(android.R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // confirm makes the page's window.confirm call return true.
                            result.confirm();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // cancel makes the page's window.confirm call return false.
                            result.cancel();
                        }
                    })
                    .contentColorRes(R.color.dalvirix_color_txt1)
                    .titleColorRes(R.color.dalvirix_color_txt1)
                    .backgroundColorRes(R.color.colorWhite)
                    .positiveColorRes(R.color.dalvirix_color_txt1)
                    .negativeColorRes(R.color.dalvirix_color_txt1)
                    .cancelable(false)
                    .show();
        }else{
            return new MaterialDialog.Builder(act)
                    .iconRes(R.mipmap.dalvirix_ic)
                    .maxIconSize(120)
                    .title(act.getString(R.string.alert_title))
                    .content(message)
                    .positiveText(android.R.string.ok)
                    .negativeText(android.R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            result.confirm();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The pre-Honeycomb branch maps Cancel to cancel just as the branch
                            // above does.
                            result.cancel();
                        }
                    })
                    .contentColorRes(R.color.dalvirix_color_txt1)
                    .titleColorRes(R.color.dalvirix_color_txt1)
                    .backgroundColorRes(R.color.colorWhite)
                    .positiveColorRes(R.color.dalvirix_color_txt1)
                    .negativeColorRes(R.color.dalvirix_color_txt1)
                    .cancelable(false)
                    .show();
        }
    }

}
