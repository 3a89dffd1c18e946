/*
 * Shows one course item as a server web page in a WebView and lets the user post a rated comment,
 * optionally with a photo, in a bottom bar. onCreate reads FullURL from the intent, takes the
 * cont_seq and curs_seq values from its query, and loads the page. WebViewClientClass then
 * intercepts toapp::: links to open the exam screen, end the session or load a related page.
 * setStarOnOff records the rating and onActivityResult records the picked image. writeComment
 * checks both before replyUpLoading posts everything through Retrofit, and the reply callback
 * either reloads the page or puts the text and stars back.
 */
package com.dalvirix.academy.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.R;
import com.dalvirix.academy.common.CommonData;
import com.dalvirix.academy.common.CommonMethod;
import com.dalvirix.academy.common.RetrofitService;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.utils.LetterSpacingTextView;
import com.dalvirix.academy.utils.VideoEnabledWebChromeClient;
import com.dalvirix.academy.utils.VideoEnabledWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * BaseActivity's onSomeThingClick runs first for every bound click, and its drawerLayout field is
 * fetched and locked here in onStart.
 */
public class ClassroomDetailActivity extends BaseActivity {

    // Views are bound by ClassroomDetailActivity$$ViewBinder
    LetterSpacingTextView activity_top_title;
    VideoEnabledWebView mWebView;
    ProgressBar progressBar;
    EditText bottom_input_edittext;
    Button bottom_input_bt;
    LinearLayout bottom_input_detail_layout;
    RelativeLayout nonVideoLayout;
    LinearLayout bottom_input_layout;
    ImageView iv_bottom_star_0;
    ImageView iv_bottom_star_1;
    ImageView iv_bottom_star_2;
    ImageView iv_bottom_star_3;
    ImageView iv_bottom_star_4;
    ImageView bottom_image_select;
    TextView bottom_image_name;
    ImageView bottom_image_close;

    /**
     * Kept so the fullscreen toggle callback can be attached after the client is built in
     * initializeWebView.
     */
    private VideoEnabledWebChromeClient webChromeClient;
    /**
     * Full page address from the intent extra "FullURL"; its query string is also the source of
     * contSeq and cursSeq.
     */
    private String FullURL;

    /**
     * Number of selected stars, 1 to 5 once any star has been tapped. It is sent as the rating,
     * and onFailure uses it to select the same stars again.
     */
    private int cntStar;
    /**
     * True while an image is attached; it keeps the detail layout visible when the keyboard
     * closes.
     */
    private boolean bottomDetail = false;
    /**
     * Set by any star tap and required by writeComment. It is cleared on submit and set again when
     * the post fails.
     */
    private boolean bottomStar = false;
    /**
     * Values of the cont_seq and curs_seq query parameters; each stays null if the URL lacks it.
     */
    private String contSeq, cursSeq;
    private String comment;

    /**
     * Index i holds star i, so setStarOnOff(id) can select stars 0 through id by position.
     */
    private ImageView[] starView;
    /**
     * Text actually sent to the server. onFailure writes it back into the input field.
     */
    private String strReply;

    /**
     * Request code that ties requestPermissions to the matching case in
     * onRequestPermissionsResult.
     */
    static final int MY_PERMISSION_REQUEST_STORAGE = 6;
    private static final int REQUEST_CODE_IMAGE = 9;
    /**
     * Content URI of the picked image. It is null when no image is attached, which makes
     * replyUpLoading send the form without a file part.
     */
    private Uri mImagePic;

    AAData mAAData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aa_activity_learndetail);
        ButterKnife.bind(this);
        mAAData = AAData.getInstance(getApplicationContext());

        activity_top_title.setText(getString(R.string.learn));

        // The launching intent must carry extras with FullURL; getExtras returns null otherwise
        // and onCreate cannot continue.
        FullURL = getIntent().getExtras().getString("FullURL");

        // FullURL must contain '?'. For a query "cont_seq=12&curs_seq=34", contSeq becomes "12"
        // and cursSeq "34", each being the text after the first '=' of its pair.
        String[] expStrArr = FullURL.split("\\?")[1].split("&");
        for (int i = 0; i < expStrArr.length; i++) {
            if (expStrArr[i].contains("cont_seq")) contSeq = expStrArr[i].split("=")[1];
            else if (expStrArr[i].contains("curs_seq")) cursSeq = expStrArr[i].split("=")[1];
        }

        Log.d("ckhwang", "...onCreate...testtesttesttest...>>" + FullURL);
        Log.d("ckhwang", "...onCreate...testtesttesttest...>>" + contSeq + "//" + cursSeq);
        Log.d("ckhwang", "...onCreate...123123123123123123123>> " + mAAData.getPREF_LOGIN_ID());

        // Built after ButterKnife.bind, since the star fields are null before binding.
        starView = new ImageView[]{iv_bottom_star_0, iv_bottom_star_1, iv_bottom_star_2, iv_bottom_star_3, iv_bottom_star_4};

        // Needs FullURL and the bound views, so it runs only after both are set above.
        initializeWebView();

        bottom_input_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only swaps the button's look between enabled and disabled; writeComment still checks
            // the text itself.
            @Override
            public void afterTextChanged(Editable s) {
                if (bottom_input_edittext.getText().length() != 0) {
                    bottom_input_bt.setBackgroundResource(R.drawable.bottom_input_bt_enable);
                } else {
                    bottom_input_bt.setBackgroundResource(R.drawable.bottom_input_bt_disable);
                }
            }
        });

        bottom_input_edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
        bottom_input_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the Done action or an Enter key submits. Returning true consumes the
                // event so the default editor action does not also run.
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    writeComment();
                    return true;
                }
                return false;
            }
        });
        bottom_input_edittext.setTypeface(CommonMethod.getNormalFont(this));
        // setLetterSpacing exists only from Lollipop, so older devices narrow the text with a
        // horizontal scale instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            bottom_input_edittext.setLetterSpacing(-0.1f);
        else
            bottom_input_edittext.setTextScaleX(0.9f);

        //키보드 노출 여부 감지
        nonVideoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The keyboard counts as shown when the root view is more than 200 dp taller than
                // this layout. At a density of 2.0 that threshold is 400 px.
                if (nonVideoLayout.getRootView().getHeight() - nonVideoLayout.getHeight() > dpToPx(200)) {
                    bottom_input_detail_layout.setVisibility(View.VISIBLE);
                } else {
                    //키보드 아래로 내려가도 layout이 안바뀌게끔 - 이미지 상태 관리
                    if (!bottomDetail) bottom_input_detail_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released while the
        // activity still exists.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // drawerLayout is inherited and fetched again on each start; setting its lock mode keeps
        // the category drawer from being swiped open on this screen.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        //카테고리 네비게이션 드로어 비활성화
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusableInTouchMode(false);
    }

    /**
     * Routes every navigation in mWebView through handleUri. The overrides return true, so the
     * WebView never loads a URL on its own here.
     */
    class WebViewClientClass extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                return handleUri(view, url);
            } catch (ArrayIndexOutOfBoundsException e) {
                return true;    // a toapp::: link without the parts its action reads is dropped
            }
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            try {
                return handleUri(view, uri.toString());
            } catch (ArrayIndexOutOfBoundsException e) {
                return true;    // a toapp::: link without the parts its action reads is dropped
            }
        }

        /**
         * Splits the URI on ":::". Index 1 must be "AppViewMove" for any action to run, index 2
         * picks the action, index 3 is a URL-encoded title and index 4 is a target URL. A toapp
         * link with too few parts throws when an index is read, and both callers absorb that.
         */
        public boolean handleUri(WebView wView, String uri) {
            if (uri.toLowerCase().startsWith("toapp") && !Common.isServerPage(wView)) return true;    // app links come only from the server's own pages
            String strResult[] = uri.split(":::");
            if (uri.toLowerCase().startsWith("toapp")) {
                if (strResult[1].equals("AppViewMove")) {

                    if (strResult[2].equals("URLtoSubView")) {
                        // This screen finishes before ExamActivity starts, so going back from the
                        // exam does not return here.
                        finish();
                        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);

                        Intent intent = new Intent(ClassroomDetailActivity.this, ExamActivity.class);
                        intent.putExtra("FullURL", strResult[4]);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (strResult[2].equals("SubViewRootClose")) {
                        //세션 만료구현.
                        mAAData.setPREF_AUTO_LOGIN("N");

                        // 로그인정보 삭제
                        mAAData.setPREF_LOGIN_RESULT("N");
                        mAAData.setPREF_LOGIN_ID("");
                        mAAData.setPREF_NAME("");
                        mAAData.setPREF_GROUP("");
                        mAAData.setPREF_DETAILGROUP("");
                        mAAData.setPREF_IMAGE("");
                        mAAData.setPREF_SCRAPCNT(0);
                        mAAData.setPREF_ALARMCNT(0);

                        Toast.makeText(getApplicationContext(), "세션이 만료되어 로그인 페이지로 이동합니다.", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(ClassroomDetailActivity.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity in the task,
                        // which leaves the login screen as the only one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else if (strResult[2].equals("ReferenceLibraryRelation")) {
                        String title = null;
                        try {
                            // If decoding throws, title stays null and the title view is set with
                            // null.
                            title = URLDecoder.decode(strResult[3], "UTF-8");
                        } catch (Exception ignored) {
                        }

                        activity_top_title.setText(title);
                        // Unlike URLtoSubView, the related page replaces the current one in the
                        // same WebView and this activity stays open.
                        mWebView.loadUrl(strResult[4]);
                    }
                }
            } else {
                // Non-toapp URLs are loaded in this same WebView, so plain links never leave the
                // app.
                wView.loadUrl(uri);
            }

            return true;
        }
    }

    /**
     * Sets up the WebView, starts loading FullURL and then attaches the chrome client that handles
     * progress, JavaScript dialogs and fullscreen video.
     */
    private void initializeWebView() {
        progressBar.setVisibility(View.GONE);

        mWebView.setWebViewClient(new WebViewClientClass());

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.getSettings().setSupportZoom(false);
        // Every load goes to the network instead of the cache, so a reload after a posted comment
        // fetches fresh content.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheEnabled(false);

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);

        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // A fixed text zoom of 100 keeps the page's text size independent of the system font
            // scale.
            mWebView.getSettings().setTextZoom(100);
        }

        // Remote WebView debugging is turned on only when CommonData.APP_DISTRIBUTION is false.
        if (!CommonData.APP_DISTRIBUTION) VideoEnabledWebView.setWebContentsDebuggingEnabled(true);

        mWebView.loadUrl(FullURL);

        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        // The layout holding the normal page and the container for fullscreen video are both
        // passed in, so the client can move video between them.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, null, mWebView)
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown on each progress update and hidden only when progress reaches
                // 100.
                progressBar.setVisibility(View.VISIBLE);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning true tells the WebView the app shows the dialog itself; the helper is
                // handed the JsResult to confirm or cancel.
                CommonMethod.showJsAlertDialog(ClassroomDetailActivity.this, message, result);
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                CommonMethod.showJsConfirmDialog(ClassroomDetailActivity.this, message, result);
                return true;
            }
        };
        // Entering fullscreen video switches the window to fullscreen in the device's orientation;
        // leaving it returns to portrait.
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    setMaximizeScreen();
                } else {
                    setMinimizeScreen();
                }
            }
        });
        mWebView.setWebChromeClient(webChromeClient);
    }

    /**
     * Handles every click bound by the view binder, telling views apart by id after the base
     * class's handling has run.
     */
    @Override
    public void onSomeThingClick(View v) {
        super.onSomeThingClick(v);
        switch (v.getId()) {
            case R.id.bottom_input_edittext:
                bottom_input_edittext.setCursorVisible(true);
                break;
            case R.id.bottom_input_bt:
                writeComment();
                break;
            /** Star Event*/
            case R.id.iv_bottom_star_0:
                setStarOnOff(0);
                break;
            case R.id.iv_bottom_star_1:
                setStarOnOff(1);
                break;
            case R.id.iv_bottom_star_2:
                setStarOnOff(2);
                break;
            case R.id.iv_bottom_star_3:
                setStarOnOff(3);
                break;
            case R.id.iv_bottom_star_4:
                setStarOnOff(4);
                break;
            // Asks for storage access first; the photo picker opens here only when both
            // permissions are already granted.
            case R.id.bottom_image_select:
                checkPermission();
                break;

            case R.id.bottom_image_close:
                // Clearing bottomDetail lets the layout listener hide the detail row once the
                // keyboard closes, and a null mImagePic means the next post carries no photo.
                bottomDetail = false;
                bottom_image_name.setText("댓글 등록시 사진과 함께 등록 할 수 있어요!");
                bottom_image_name.setTextColor(getResources().getColor(R.color.dalvirix_search_font_title));
                bottom_image_close.setVisibility(View.GONE);
                mImagePic = null;
                break;

            case R.id.top_back_bt:
                finish();
                overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                break;
        }
    }

    /**
     * Validates the input and the rating, hands the upload to replyUpLoading, and resets the
     * bottom bar at once without waiting for the server.
     */
    public void writeComment() {
        comment = bottom_input_edittext.getText().toString();
        comment = comment.trim();
        // Whitespace-only input trims to zero bytes, so it is rejected and the field is emptied.
        if (comment.getBytes().length <= 0) {
            Toast.makeText(this, "댓글을 입력하여 주시기 바랍니다.", Toast.LENGTH_SHORT).show();
            bottom_input_edittext.setText("");
        } else if (!bottomStar) {
            Toast.makeText(this, "평점을 선택해 주세요.", Toast.LENGTH_SHORT).show();
        } else {
            // Cleared before the upload so the next comment needs a new rating; the catch below
            // and onFailure both set it again.
            bottomStar = false;
            // Reads the field again rather than using comment, so the sent text keeps any leading
            // or trailing spaces.
            strReply = bottom_input_edittext.getText().toString();
            try {

                if (mImagePic == null) {
                    replyUpLoading(null);
                } else {
                    File file = uriToFile(mImagePic);
                    replyUpLoading(file);
                }

                // This reset runs right after the request is queued. A later failure is undone by
                // onFailure, which restores strReply and the stars.
                bottom_input_edittext.setText("");
                bottom_input_edittext.setCursorVisible(false);
                bottom_image_name.setText("댓글 등록시 사진과 함께 등록 할 수 있어요!");
                bottom_image_name.setTextColor(getResources().getColor(R.color.dalvirix_search_font_title));
                bottom_image_close.setVisibility(View.GONE);
                bottomDetail = false;
                mImagePic = null;
                InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(bottom_input_edittext.getWindowToken(), 0);
                for (int i = 0; i < starView.length; i++) {
                    starView[i].setSelected(false);
                }
            } catch (Exception e) {
                // Reached when uriToFile or building the request throws. The rating flag is
                // restored so the user can retry without tapping a star.
                e.printStackTrace();
                Log.d("ckhwang", "...writeComment...catch..." + e.getMessage());
                bottomStar = true;
                Toast.makeText(this, "댓글 등록에 실패하였습니다.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Window flags are OR-ed in so other flags stay untouched, and any exception is swallowed so a
     * failed switch leaves the screen as it was.
     */
    public void setMaximizeScreen() {
        try {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            getWindow().setAttributes(attrs);
            // Sensor orientation lets fullscreen video rotate with the device.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears only the two flags that setMaximizeScreen set, using AND with their complement, and
     * locks the screen back to portrait.
     */
    public void setMinimizeScreen() {
        try {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            getWindow().setAttributes(attrs);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Pauses the WebView together with the activity. Exceptions in the block are swallowed so the
     * lifecycle call always completes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            MediaPlayer player = new MediaPlayer();
            if (player.isPlaying())
                player.stop();
            player.release();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) // API LEVEL 11 미만은 onPause, onResume이 존재하지 않음
                mWebView.onPause();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) // API LEVEL 11 미만은 onPause, onResume이 존재하지 않음
                mWebView.onResume();
        } catch (Exception e) {
        }
    }

    /**
     * Finishes explicitly so the reverse slide animation plays on the way back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    /**
     * Converts dp to pixels with the display density; 200 dp at density 3.0 gives 600 px.
     */
    private float dpToPx(float size) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics);
    }

    /**
     * Selects stars 0 through id and clears the rest, leaving cntStar at id + 1. With id 2, stars
     * 0 to 2 turn on and cntStar becomes 3.
     */
    private void setStarOnOff(int id) {
        cntStar = 0;
        if (!bottomStar) bottomStar = true;
        for (int i = 0; i < starView.length; i++) {
            if (i <= id) {
                starView[i].setSelected(true);
                cntStar++;
            } else {
                starView[i].setSelected(false);
            }
        }
    }

    /**
     * Runs when the photo picker returns. A cancelled pick, or any other request code, changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_IMAGE && resultCode == RESULT_OK) {
            try {
                mImagePic = data.getData();
                InputStream in = getContentResolver().openInputStream(data.getData());
                // The decoded bitmap is not kept. The UI updates below happen only if opening,
                // decoding and closing the stream do not throw, although mImagePic is already set
                // by then.
                BitmapFactory.decodeStream(in);
                in.close();
                // Marks an image as attached so the layout listener keeps the detail row visible
                // after the keyboard hides.
                bottomDetail = true;
                bottom_image_select.setScaleType(ImageView.ScaleType.FIT_XY);
                bottom_image_name.setText(getResources().getString(R.string.str_select_image));
                bottom_image_name.setTextColor(getResources().getColor(R.color.colorBlack));
                bottom_image_close.setVisibility(View.VISIBLE);
                bottom_input_detail_layout.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Opens the picker only if the storage request was granted in full; otherwise it offers a
     * dialog that leads to the app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_STORAGE:
                // grantResults follows the order of the requested array, so both entries must be
                // PERMISSION_GRANTED; an empty or one-item result falls to the dialog.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType(MediaStore.Images.Media.CONTENT_TYPE);
                    photoPickerIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, REQUEST_CODE_IMAGE);
                } else {
                    // The dialog cannot be dismissed by tapping outside it. The positive button
                    // opens this app's details screen, and the negative button just closes it.
                    new MaterialDialog.Builder(this)
                            .content("게시글에 사진 업로드 시\n'저장공간' 권한 허용이 필요합니다.\n\n'다시 묻지 않기'를 체크 하신 경우\n[설정] > [권한] 에서 해당 권한을 허용해 주세요.")
                            .positiveText("설정")
                            .negativeText("닫기")
                            .typeface(CommonMethod.getNormalFont(this), CommonMethod.getNormalFont(this))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    Intent i = new Intent();
                                    i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    i.setData(Uri.parse("package:com.dalvirix.academy"));
                                    startActivity(i);
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                }
                            })
                            .contentColorRes(R.color.colorBlack)
                            .positiveColorRes(R.color.meterial_color_teal)
                            .negativeColorRes(R.color.meterial_color_teal)
                            .cancelable(false)
                            .show();
                }
                break;
        }
    }

    /**
     * Sends the comment as text/plain multipart parts: content id, course id, text, star count and
     * login id. A file part is added only when an image is attached.
     */
    private void replyUpLoading(File file) {
        RequestBody contSeq1 = RequestBody.create(MediaType.parse("text/plain"), contSeq);
        RequestBody cursSeq1 = RequestBody.create(MediaType.parse("text/plain"), cursSeq);
        RequestBody strReply1 = RequestBody.create(MediaType.parse("text/plain"), strReply);
        RequestBody cntStar1 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(cntStar));
        RequestBody loginId = RequestBody.create(MediaType.parse("text/plain"), mAAData.getPREF_LOGIN_ID());
        // A new service proxy is built from the shared Retrofit instance on every post.
        RetrofitService retrofitService = RetrofitService.retrofitAppReplyInsert.create(RetrofitService.class);
        Call call;

        //사진이 없으면 null
        if (file == null) {
            call = retrofitService.appReplyInsert(contSeq1, cursSeq1, strReply1, cntStar1, loginId);
        } else {
            // The image goes in a form part named "file" that keeps the file's own name.
            RequestBody pic = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part uploadFile = MultipartBody.Part.createFormData("file", file.getName(), pic);
            call = retrofitService.appReplyInsert(uploadFile, contSeq1, cursSeq1, strReply1, cntStar1, loginId);
        }

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A successful response reloads the page so the new comment appears; any exception
                // from the reload is ignored.
                if (response.isSuccessful()) {
                    try {
                        mWebView.reload();
                    } catch (Exception ignored) {
                    }
                } else {
                    // A non-2xx response reuses onFailure with a null throwable, so both kinds of
                    // failure restore the same way.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                //등록 실패 - 지워진 댓글과 평점을 되돌리고 알림
                bottom_input_edittext.setText(strReply);
                // Passing cntStar - 1 selects the same stars again. For a 4-star rating,
                // setStarOnOff(3) turns on stars 0 to 3, sets cntStar back to 4 and sets
                // bottomStar again.
                setStarOnOff(cntStar - 1);
                Toast.makeText(getApplicationContext(), "댓글 등록에 실패하였습니다.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns the picked image URI into a File by looking up MediaStore's DATA path. If no row
     * matches, the path stays empty and a File for "" is returned.
     */
    private File uriToFile(Uri uri) {
        String filePath = "";
        String path = uri.getPath();

        if (path.contains(":") && DocumentsContract.isDocumentUri(this, uri)) {
            // A document id such as "image:42" yields "42", which is then matched against
            // MediaStore's _ID among external images.
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            String[] column = {MediaStore.Images.Media.DATA};
            Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, MediaStore.Images.Media._ID + "=?", new String[]{id}, null);
            int columnIndex = cursor.getColumnIndex(column[0]);
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        } else {
            String id = uri.getLastPathSegment();
            String[] column = {MediaStore.Images.Media.DATA};
            // Content URIs are queried directly for their DATA column; any other scheme is assumed
            // to carry a file path already.
            if (uri.getScheme().equalsIgnoreCase("content")) {
                Cursor cursor = getApplicationContext().getContentResolver().query(uri, column, null, null, null);
                if (cursor.moveToFirst()) {
                    //커서로부터 content uri의 미디어값을 가져옵니다.
                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    filePath = cursor.getString(idx);
                }
                cursor.close();
            } else {
                filePath = uri.getPath();
            }
        }
        return new File(filePath);
    }

    /**
     * Opens the photo picker when both storage permissions are held; otherwise it requests them,
     * and onRequestPermissionsResult finishes the flow.
     */
    private void checkPermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType(MediaStore.Images.Media.CONTENT_TYPE);
            photoPickerIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(photoPickerIntent, REQUEST_CODE_IMAGE);

        } else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "댓글에 사진 업로드 시 권한 허용이 필요합니다.", Toast.LENGTH_SHORT).show();
            }
            // READ comes first and WRITE second, and the result check in
            // onRequestPermissionsResult requires both entries to be granted.
            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permissions, MY_PERMISSION_REQUEST_STORAGE);
        }
    }
}
