/*
 * Shows one talk post in a WebView and lets the user reply with text and at most one photo.
 * onCreate reads the title, page URL, post seq and category from the intent, loads the page and
 * wires up the reply box. Tapping the camera icon checks storage permission, a dialog then starts
 * the camera or the gallery, and onActivityResult decodes and rotates the picture and places it in
 * the single aaimage slot. writeComment resolves that picture's path and calls uploading, which
 * posts the reply in the background and, on success, calls the page's insertReply.
 * WebViewClientClass routes page links: toapp::: links drive app screens, and mp3 links go through
 * the same permission check to DownloadManager.
 */
package com.dalvirix.academy.activity;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvirix.academy.R;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.common.CommonData;
import com.dalvirix.academy.common.CommonMethod;
import com.dalvirix.academy.common.EvDialog;
import com.dalvirix.academy.common.aaImage_talk;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.utils.LetterSpacingTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses drawerLayout and onSomeThingClick from BaseActivity, and these are not declared here.
 */
public class TalkDetailActivity extends BaseActivity {

    /**
     * This field and the five view fields below are set by the generated binder when
     * ButterKnife.bind runs in onCreate, and its unbind clears them.
     */
    LetterSpacingTextView activity_top_title;

    WebView mWebView;

    ProgressBar progressBar;

    EditText bottom_input_camera_edittext;

    Button bottom_input_camera_bt;

    LinearLayout bottom_input_line;

    /**
     * topTitle and FullURL come from intent extras in onCreate. topTitle is URL-decoded for the
     * header, and FullURL is the page the WebView loads.
     */
    private String topTitle;
    private String FullURL;
    AAData mAAData;
    /**
     * conSeq holds the comSeq extra and is sent as the seq field of a reply. comCate is sent under
     * its own name.
     */
    String conSeq;
    String comCate;

    /**
     * Set just before each checkPermission call and passed to it. After a permission prompt, the
     * request code decides what happens next, not this field.
     */
    private int permissionType = 0;     // 1 => 사진 , 2 => 파일 다운로드

    /**
     * TAKE_CAMERA, TAKE_GALLERY and TAKE_CAMERA_NOUGAT are the request codes that onActivityResult
     * compares against.
     */
    private int TAKE_CAMERA = 1;
    /**
     * Directory and name of the JPEG that writeComment writes the attached bitmap to before
     * uploading.
     */
    String filePath, fileName;
    /**
     * mImageCaptureUri is the camera output file on API 23 and below. mImagePic is the content URI
     * of the last gallery pick.
     */
    Uri mImageCaptureUri, mImagePic;
    /**
     * Kept so that showDialog can cancel the previous "no more images" toast before it shows a new
     * one.
     */
    Toast wToast;

    private int TAKE_GALLERY = 2;
    private int TAKE_CAMERA_NOUGAT = 3; /**  누가 이상 이미지 촬영 결과를 가져오는 리절트 값  */
    /**
     * A file: URI string for the temp file that getFileUri creates for the camera on API 24 and
     * up. onActivityResult reads it back.
     */
    private String imgPath;

    /**
     * Registered in onResume and unregistered in onPause, so completion toasts appear only while
     * this screen is in front.
     */
    BroadcastReceiver completeReciver;
    private EvDialog dialog;

    /**
     * content is the untrimmed text that uploading sends. comment is the trimmed copy, used only
     * for the empty check.
     */
    String content;
    private String comment;
    String version;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_activity_board_talk);
        ButterKnife.bind(this);
        mAAData = AAData.getInstance(getApplicationContext());
        Intent wIntent = getIntent();
        // The launching intent must carry extras, because getExtras() is dereferenced directly. A
        // missing key leaves its field null.
        topTitle=wIntent.getExtras().getString("TopTitle");
        FullURL=wIntent.getExtras().getString("FullURL");
        conSeq=wIntent.getExtras().getString("comSeq");
        comCate=wIntent.getExtras().getString("comCate");


        String wDecodeUrl = null;
        try {
            // For example, "A+B%21" decodes to "A B!". If decoding throws, for instance on a null
            // title, wDecodeUrl stays null and that null is what setText receives.
            wDecodeUrl = URLDecoder.decode(topTitle, "UTF-8");
        }
        catch (Exception e){
        }
        activity_top_title.setText(wDecodeUrl);

        // Runs after ButterKnife.bind because it uses the bound progressBar and mWebView.
        initializeWebView();

        version = Build.VERSION.RELEASE;

        // Talk Detail Activity Context 정보 저장
        CommonData.talkDetailActivity = this;

        /**
         * 첨부 이미지 뷰
         */
        aaimage = new aaImage_talk[1];
        // The array has exactly one slot, so at most one picture can be attached. The loops in
        // ImageNumCheck, FindEmptyImage and ReloadImage still walk aaimage.length.
        aaimage[0] = (aaImage_talk)findViewById(R.id.aaimage01);

        bottom_input_camera_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only the button background follows the text length. The button stays clickable,
                // and writeComment rejects empty input itself.
                if( bottom_input_camera_edittext.getText().length() != 0){
                    bottom_input_camera_bt.setBackgroundResource(R.drawable.bottom_input_bt_enable);
                }
                else{
                    bottom_input_camera_bt.setBackgroundResource(R.drawable.bottom_input_bt_disable);
                }

            }
        });
        // The Done action is handled in the listener below, which sends the reply instead of just
        // closing the keyboard.
        bottom_input_camera_edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
        bottom_input_camera_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done check comes first, so the key event, which can be null for IME actions,
                // is read only when the action is something else. Returning true consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_DONE|| (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    writeComment();
                    return true;
                }
                return false;
            }
        });
        /********************************************
         * 오디오 파일 다운로드 완료 시 알림
         * *******************************************/
        completeReciver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Fires for every download-complete broadcast received while registered, not only
                // for the mp3 this screen queued, because no download id is checked.
                Toast.makeText(getApplicationContext(), "다운로드가 완료되었습니다.", Toast.LENGTH_SHORT).show();
            }
        };

        bottom_input_camera_edittext.setTypeface(CommonMethod.getNormalFont(this));
        // setLetterSpacing exists only from API 21. Older devices narrow the text instead by
        // scaling it horizontally to 90%.
        if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            bottom_input_camera_edittext.setLetterSpacing(-0.1f);
        }
        else{
            bottom_input_camera_edittext.setTextScaleX(0.9f);
        }
    }

    @Override
    protected void onStart() {

        super.onStart();

        // drawerLayout is looked up again on every start and locked closed, so the side drawer
        // cannot be swiped open on this screen.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusableInTouchMode(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user comes back from another activity, for example the edit screen
        // opened by a Modify link. With caching off, the page is fetched again.
        mWebView.reload();
    }

    @Override
    protected void onDestroy() {

        // The WebView is destroyed before super.onDestroy. The null check covers an onCreate that
        // ended before the binder set the field.
        if( mWebView != null)
            mWebView.destroy();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            IntentFilter wIntentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // A failure to register is swallowed, so the screen still resumes, just without
            // download toasts.
            registerReceiver(completeReciver, wIntentFilter);
        }
        catch (Exception e){
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver registered in onResume is released here.
        try{
            // unregisterReceiver throws if the receiver is not registered, for example when
            // registration in onResume failed. The catch absorbs that.
            unregisterReceiver(completeReciver);
        }
        catch (Exception e){
        }
    }



    private void initializeWebView() {

        // The bar stays hidden until WebChromeClientClass.onProgressChanged first reports
        // progress.
        progressBar.setVisibility(View.GONE);

        // Navigation goes through WebViewClientClass.handleUri, and JavaScript alerts and confirms
        // go through WebChromeClientClass.
        mWebView.setWebViewClient(new WebViewClientClass());
        mWebView.setWebChromeClient(new WebChromeClientClass());
        // The page needs JavaScript: it signals the app with toapp::: links, and uploading calls
        // its insertReply function.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);

        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(false);

        /* 캐시 설정*/
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Combined with LOAD_NO_CACHE just above, this makes every load and every onRestart
            // reload fetch the page from the network.
            mWebView.getSettings().setAppCacheEnabled(false);

        mWebView.getSettings().setDomStorageEnabled(true);


        mWebView.getSettings().setAllowFileAccess(true);

	/* 오버 스크롤 설정 */
        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

	/* Vertrical Horizontal ScrollBar */
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 )
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Fixing text zoom at 100% keeps the system font-size setting from scaling the page text.
        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH )
            mWebView.getSettings().setTextZoom(100);

        /**
         * 디버깅 활성화
         */
        if(!CommonData.APP_DISTRIBUTION) {
            // Remote debugging of WebView contents is turned on only when
            // CommonData.APP_DISTRIBUTION is false.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The load starts last, after the clients and settings above are in place, so the first
        // navigation already goes through them.
        mWebView.loadUrl(FullURL);

    }

    @Override
    public void onSomeThingClick( View v ) {
        // super runs first for every click. This switch then acts on four ids, and any other id
        // does nothing more here.
        super.onSomeThingClick(v);

        switch (v.getId()) {
            case R.id.top_back_bt:
                finish();
                // The transition is set right after finish() so that closing uses the "previous"
                // animation pair.
                overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                break;
            case R.id.bottom_input_camera:
                // Runtime permission checks exist from API 23. Earlier versions hold storage
                // access from install time and go straight to the picker dialog.
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    /**
                     * 마쉬멜로 버전
                     * 권한 체크
                     */
                    permissionType = 1;
                    checkPermission(permissionType);
                }
                else{
                    showDialog();
                }
                break;
            // writeComment hides the cursor after sending, and tapping the field shows it again.
            case R.id.bottom_input_camera_edittext:
                /** 커서 보이게 하기 */
                bottom_input_camera_edittext.setCursorVisible(true);
                break;
            case R.id.bottom_input_camera_writebt:
                writeComment();
                break;

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Leaves with the same animation as the top back button.
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    /**
     * Sends the typed reply plus any attached picture. It refuses blank input, clears the field
     * and hides the keyboard before the background upload starts, and empties the image slot
     * afterwards.
     */
    public void writeComment(){

        comment = bottom_input_camera_edittext.getText().toString();
        comment = comment.trim();

        // Byte length of the trimmed text, so a reply made only of spaces or newlines, such as "
        // ", trims to "" and gives 0.
        int wLength = (comment.getBytes()).length;

        if( wLength <= 0 ) {
            Toast.makeText(this, "댓글을 입력하여 주시기 바랍니다.", Toast.LENGTH_SHORT).show();
            // Also clears any whitespace that was left in the field.
            bottom_input_camera_edittext.setText("");
        }
        else{
            // Example: for "  hi " the check used "hi", but the server receives "  hi ".
            content = bottom_input_camera_edittext.getText().toString();

            // The field is cleared and the keyboard hidden before the upload. The catch below puts
            // the text back if the path cannot be resolved.
            bottom_input_camera_edittext.setText("");
            bottom_input_camera_edittext.setCursorVisible(false);
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(bottom_input_camera_edittext.getWindowToken(), 0);

            // A picture in the slot is first written as a quality-100 JPEG named
            // academy<millis>.jpg under DCIM/OnlineAcademy. The upload below sends the file behind
            // the slot's URI, not this copy.
            if( aaimage[0].state == true ){
                filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/OnlineAcademy/";
                fileName = "academy" + String.valueOf( System.currentTimeMillis() ) + ".jpg";
                saveBitmapToFileCache(aaimage[0].getImage(), filePath, fileName, aaimage[0].getURI());
            }

            // The upload uses the file path resolved from the slot's URI. When resolving it
            // fails, nothing is sent: the reply goes back into the field and a toast says so.
            try{
                // Without a picture, the reply is text only. With one, uriToFile turns the slot's
                // URI into a local path: for a camera file: URI this is its path, and for a
                // gallery content URI it is the DATA column.
                if( !aaimage[0].state )
                    uploading(null);
                else
                    uploading(uriToFile(aaimage[0].getURI()).toString());
            }
            catch (Exception e){
                bottom_input_camera_edittext.setText(content);
                Toast.makeText(this, "댓글 등록에 실패하였습니다.", Toast.LENGTH_SHORT).show();
            }
            // The slot is emptied as soon as the task is started, without waiting for the server's
            // answer.
            aaimage[0].resetImage();
        }
    }

    /**
     * Posts the reply as multipart to Common.AppTalkInsertReply. imagePath is a local file path,
     * or null for a text-only reply. Result code "200" calls the page's insertReply with the
     * returned seq, and "400" shows resultMsg. Any other outcome, including no response, shows
     * nothing.
     */
    public void uploading(final String imagePath) {

        // The fields below are written in doInBackground and read in onPostExecute, which
        // AsyncTask runs on the main thread after the background step ends.
        new AsyncTask<Void, Void, Void>() {

            AndroidHttpClient httpclient;
            HttpPost httppost;
            HttpResponse response;
            String response_str;
            String resultCode;
            String resultMsg;
            String seq;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... unused) {

                try {
                    // A new client is created for every upload and closed once it has answered.
                    httpclient = AndroidHttpClient.newInstance("Android");
                    httppost = new HttpPost(Common.AppTalkInsertReply);
                    // BROWSER_COMPATIBLE writes each part with only Content-Disposition and
                    // Content-Type headers, as a browser form post does. The charset covers header
                    // values such as the file name.
                    MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder
                            .create()
                            .setCharset(Charset.forName("UTF-8"))
                            .setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

                    // The imgfile part is added only when there is a path. A text-only reply sends
                    // the same four text fields without it.
                    if( imagePath != null )
                        multipartEntityBuilder.addPart("imgfile", new FileBody(new File(imagePath)));

                    // The stored login id must be non-null, because toString is called on it.
                    multipartEntityBuilder.addTextBody("userId", mAAData.getPREF_LOGIN_ID().toString());
                    // content gets its own UTF-8 content type so non-ASCII reply text is encoded
                    // as UTF-8. The other fields use the builder's default text type.
                    multipartEntityBuilder.addTextBody("content", content, ContentType.create("Multipart/related", "UTF-8"));
                    multipartEntityBuilder.addTextBody("seq", conSeq);    // 글번호
                    multipartEntityBuilder.addTextBody("comCate", comCate);

                    httppost.setEntity(multipartEntityBuilder.build());

                    // An IOException leaves response null. The client is then closed and the task
                    // ends with resultCode null, so onPostExecute shows nothing.
                    response = null;
                    try {
                        response = httpclient.execute(httppost);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (response == null) {
                        httpclient.close();
                        return null;
                    }
                    HttpEntity resEntity = response.getEntity();
                    try {
                        // The whole body is read into response_str before the client is closed
                        // below. The log line runs only when there was an entity.
                        response_str = EntityUtils.toString(resEntity);
                        if (resEntity != null) {
                            Log.i("RESPONSE", response_str);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Closing here is fine because the body is already copied into response_str.
                    httpclient.close();
                    JSONObject jsonObj = null;
                    try {
                        jsonObj = new JSONObject(response_str);
                        // Example: {"resultCode":"200","resultMsg":"ok","seq":"57"} has three
                        // keys, so the loop reads the same three values three times and ends with
                        // seq "57". A missing key throws JSONException and leaves that field and
                        // the ones after it unset.
                        for (int i = 0; i < jsonObj.length(); i++) {
                            resultCode = jsonObj.getString("resultCode");
                            resultMsg = jsonObj.getString("resultMsg");
                            seq = jsonObj.getString("seq");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (IllegalStateException e) {

                }

                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);

                // Codes are compared as strings from the constant side, so a null resultCode
                // matches neither branch and nothing is shown. On "200", the page's insertReply is
                // called with seq quoted by jsStringLiteral, for example insertReply('57').
                if ("400".equals(resultCode)) {
                    Toast.makeText(getApplicationContext(), "" + resultMsg, Toast.LENGTH_SHORT).show();

                } else if("200".equals(resultCode)) {

                    //JS와 통신
                    mWebView.loadUrl("javascript:insertReply(" + jsStringLiteral(String.valueOf(seq)) + ")");
                    // The slot is cleared again here, once the server has accepted the reply.
                    aaimage[0].resetImage();

                    // The media scanner is told about the uploaded file so that it shows up in
                    // gallery apps.
                    if( imagePath != null )
                        getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));
                }
            }
            }.execute();

    }

    /**
     * Wraps value in single quotes and keeps only ASCII letters and digits as they are. Every
     * other char becomes a backslash-u escape of its UTF-16 unit, so the text cannot end the
     * quoted string. Example: "a-b" gives 'a', the escape for 002d, then 'b'. A null seq reaches
     * here as the text "null" and gives 'null'.
     */
    private static String jsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                // %04x pads to four lowercase hex digits. '-' is 0x2d and gives 002d, and a Hangul
                // syllable such as 0xAC00 gives ac00.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append("'").toString();
    }

    /**
     * Resolves an image URI to a file path. A document URI whose path contains ':' is treated as a
     * document id whose part after the colon is a MediaStore _ID. Other content URIs are asked for
     * their DATA column, and any other scheme uses its path. When no row matches, the result is a
     * File for an empty path.
     */
    private File uriToFile(Uri uri) {

        String selectedImagePath="";
        if(uri.getPath().contains(":") && DocumentsContract.isDocumentUri(this, uri)){
            // Example: the document id "image:42" splits into "image" and "42", and 42 is looked
            // up as _ID in the external images table.
            String wId = DocumentsContract.getDocumentId(uri);
            String[] split = wId.split(":");
            String[] column = { MediaStore.Images.Media.DATA };     //데이터 칼럼
            String sel = MediaStore.Images.Media._ID + "=?";   // id 기준 조건

            // 해당 id의 이미지 경로 조회
            Cursor cursor = getApplicationContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column,
                    sel,
                    new String[]{split[1]}, null);
            // The column index is looked up before the row check, but it is read only when
            // moveToFirst finds a row. Otherwise the path stays empty.
            int columnIndex = cursor.getColumnIndex(column[0]);
            if (cursor.moveToFirst()) {
                selectedImagePath = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        else{
            Uri wUri = uri;
            String wPath = wUri.getLastPathSegment();
            String[] proj = { MediaStore.Images.Media.DATA };     //데이터 칼럼
            Cursor cursor;

            // A file: URI takes the else branch and uses its path directly. This covers the camera
            // output on API 23 and below, and the parsed imgPath on API 24 and up. Gallery picks
            // arrive as content URIs and are resolved through their DATA column.
            if (wUri.getScheme().equalsIgnoreCase("content")) {
                cursor = getApplicationContext().getContentResolver().query(wUri, proj, null, null, null);
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    selectedImagePath = cursor.getString(column_index);
                }
                cursor.close();
            }
            else
                selectedImagePath = wUri.getPath();

        }

        return new File(selectedImagePath);

    }

    /**
     * Writes bitmap as a quality-100 JPEG to strFilePath + filename. The two are concatenated
     * directly, so strFilePath must end with a separator. Failures are only printed, so
     * writeComment goes on to the upload either way.
     */
    public void saveBitmapToFileCache(Bitmap bitmap, String strFilePath, String filename, Uri uri) {
        FileOutputStream out = null;

        try {
            File file = new File(strFilePath);

            if (!file.isDirectory()) { // 디렉토리 경로가 존재하는지 확인

                // Creates every missing directory on the path, not just the last one.
                file.mkdirs(); // 경로에 해당하는 디렉토리들을 생성
            }
            out = new FileOutputStream(strFilePath + filename);		// 파일 만들기

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Both shouldOverrideUrlLoading overloads pass the URL to handleUri. The String form serves
     * devices below API 24, and the request form serves API 24 and up.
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
            try {
                return handleUri(view, request.getUrl().toString());
            } catch (ArrayIndexOutOfBoundsException e) {
                return true;    // a toapp::: link without the parts its action reads is dropped
            }
        }

        /**
         * Returns true on every path, so the WebView never navigates by itself. Ordinary links are
         * loaded explicitly with view.loadUrl, mp3 links are downloaded instead, and toapp links
         * are acted on in the app.
         */
        public boolean handleUri(WebView view, String url) {
            if (url.toLowerCase().startsWith("toapp") && !Common.isServerPage(view)) return true;    // app links come only from the server's own pages

            // Example: "toapp:::AppViewMove:::Talk:::Modify:::12:::free" splits into toapp,
            // AppViewMove, Talk, Modify, 12 and free, so the edit screen gets SEQ 12 and TYPE
            // free. The prefix check ignores case, but the parts after it must match exactly.
            String[] jsSplit = url.split(":::");
            if( url.toLowerCase().startsWith("toapp") )		// 앱 호출 스킴
            {
                if( jsSplit[1].equals("AppViewMove") )
                {
                    // 세션 만료: 로그인 정보 초기화 후 로그인 화면으로 이동
                    if( jsSplit[2].equals("SubViewRootClose") ) {
                        // Every stored login field is cleared, and the two counters are reset to
                        // 0, before the login screen starts.
                        mAAData.setPREF_AUTO_LOGIN("N");
                        mAAData.setPREF_LOGIN_RESULT("N");
                        mAAData.setPREF_LOGIN_ID("");
                        mAAData.setPREF_NAME("");
                        mAAData.setPREF_GROUP("");
                        mAAData.setPREF_DETAILGROUP("");
                        mAAData.setPREF_IMAGE("");
                        mAAData.setPREF_SCRAPCNT(0);
                        mAAData.setPREF_ALARMCNT(0);

                        Toast.makeText(getApplicationContext(), "세션이 만료되어 로그인 페이지로 이동합니다.", Toast.LENGTH_SHORT).show();

                        Intent wIntent = new Intent(TalkDetailActivity.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK finishes this activity and every other
                        // one in the task, so Back from the login screen cannot return here.
                        wIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(wIntent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    else{
                        // Only the Talk/Modify pair is acted on. Any other third or fourth part is
                        // ignored, although the link is still consumed.
                        if( jsSplit[2].equals("Talk") ){
                            if( jsSplit[3].equals("Modify") ){
                                Intent wIntent = new Intent(TalkDetailActivity.this, WriteSudaActivity.class);
                                wIntent.putExtra("TITLE", getResources().getText(R.string.write_modify));
                                wIntent.putExtra("SEQ", jsSplit[4]);
                                wIntent.putExtra("TYPE", jsSplit[5]);
                                wIntent.putExtra("WRITE", "update");
                                startActivity(wIntent);
                                overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                            }
                        }

                    }
                }

            }
            else{
                // Any other URL containing "mp3" anywhere, in any case, is downloaded rather than
                // shown, for example a path ending in .MP3 or a query string containing mp3.
                if( url.toLowerCase().contains("mp3") ) {

                    // Stored in a field because on API 23 and up the download may start only
                    // later, from onRequestPermissionsResult.
                    fileDownURL = url;
                    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
                        permissionType = 2;
                        checkPermission(permissionType);
                    }
                    else{
                        fileDown(fileDownURL);
                    }
                }
                else{
                    // 그 외 URL은 WebView에서 로드
                    view.loadUrl(url);
                }
            }

            return true;
        }

    }

    /**
     * Request codes that onRequestPermissionsResult matches to resume the picture flow or the mp3
     * download.
     */
    static final int MY_PERMISSION_REQUEST_PICTURE = 6;	// 권한 체크를 위한 회신 변수
    static final int MY_PERMISSION_REQUEST_MP3 = 7;	// 권한 체크를 위한 회신 변수
    private String fileDownURL;
    /**
     * Called only on API 23 and up, where checkSelfPermission exists. If both storage permissions
     * are already granted, the action for pPermission (1 for picture, 2 for mp3) runs at once.
     * Otherwise, both permissions are requested under the matching request code.
     */
    private void checkPermission(int pPermission) {

        if( checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED  &&
                checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)	{

            if ( pPermission == 1) {
                showDialog();
            }
            else if( pPermission == 2 ) {
                fileDown(fileDownURL);
            }
        }
        else {
            // True only after the user has denied once without choosing not to be asked again. The
            // toast appears alongside the system prompt, not instead of it.
            if( shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ) {
                if( pPermission == 1 ){
                    Toast.makeText(this, "댓글에 사진 업로드 시 권한 허용이 필요합니다.", Toast.LENGTH_SHORT).show();
                }
                else if( pPermission == 2 ){
                    Toast.makeText(this, "파일 다운로드 시 권한 허용이 필요합니다.", Toast.LENGTH_SHORT).show();
                }
            }
            // READ is asked for first and WRITE second, and onRequestPermissionsResult reads
            // grantResults in that order.
            if( pPermission == 1 ) {
                /**
                 * 사용자에게 권한 요청을 나타냄
                 * 팝업창 메시지가 나타남
                 */
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSION_REQUEST_PICTURE);	// 권한 동의 확인 regCode
            }
            else if( pPermission == 2 ) {
                /**
                 * 사용자에게 권한 요청을 나타냄
                 * 팝업창 메시지가 나타남
                 */
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSION_REQUEST_MP3);	// 권한 동의 확인 regCode
            }
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        if( requestCode == MY_PERMISSION_REQUEST_PICTURE ) {
            // Both results must be granted. An empty grantResults, which Android delivers when the
            // request is interrupted, falls through to the dialog.
            if( grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                // 정보 읽어오기가 허락되었다면 진행
                showDialog();
            }
            else {
                // The dialog cannot be dismissed by tapping outside. Its positive button opens
                // this app's details screen in system settings, and its negative button only
                // closes it.
                new MaterialDialog.Builder(this).content("댓글에 사진 업로드 시\n'저장공간' 권한 허용이 필요합니다.\n\n'다시 묻지 않기'를 체크 하신 경우\n[설정] > [권한] 에서 해당 권한을 허용해 주세요.")
                        .positiveText("설정").negativeText("닫기").typeface(CommonMethod.getNormalFont(this),CommonMethod.getNormalFont(this)).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // 권한 설정 페이지 표시
                        Intent wIntent = new Intent();
                        wIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The settings screen opened is the one for the package name written in
                        // this Uri, not one read from getPackageName as in getFileUri.
                        wIntent.setData(Uri.parse("package:com.dalvirix.academy"));
                        startActivity(wIntent);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // 아무 작업도 하지 않음
                    }
                }).contentColorRes(R.color.colorBlack).positiveColorRes(R.color.meterial_color_teal).negativeColorRes(R.color.meterial_color_teal).cancelable(false).show();
            }
        }
        else if( requestCode == MY_PERMISSION_REQUEST_MP3 ) {
            // Same rule as for pictures: both results must be granted before the stored
            // fileDownURL is downloaded.
            if( grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                // 정보 읽어오기가 허락되었다면 진행
                fileDown(fileDownURL);
            }
            else {
                new MaterialDialog.Builder(this).content("파일 다운로드 시\n'저장공간' 권한 허용이 필요합니다.\n\n'다시 묻지 않기'를 체크 하신 경우\n[설정] > [권한] 에서 해당 권한을 허용해 주세요.")
                        .positiveText("설정").negativeText("닫기").typeface(CommonMethod.getNormalFont(this),CommonMethod.getNormalFont(this)).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // 권한 설정 페이지 표시
                        Intent wIntent = new Intent();
                        wIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        wIntent.setData(Uri.parse("package:com.dalvirix.academy"));
                        startActivity(wIntent);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // 아무 작업도 하지 않음
                    }
                }).contentColorRes(R.color.colorBlack).positiveColorRes(R.color.meterial_color_teal).negativeColorRes(R.color.meterial_color_teal).cancelable(false).show();
            }
        }
    }

    /**
     * Hides the attachment strip when exactly one slot is empty. With the one-slot array, that
     * means the slot holds no picture.
     */
    public void checkRemove(){

        int rCount = 0;
        for( int i = 0 ; i < aaimage.length ; i++ ) {
            if( !aaimage[i].state )
                rCount += 1;
        }

        if( rCount == 1 ){
            bottom_input_line.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when exactly one slot holds a picture, so with one slot a second picture is
     * refused. It returns true while the slot is empty.
     */
    boolean ImageNumCheck()
    {
        int wCnt = 0;
        for( int i = 0 ; i < aaimage.length ; i++ ) {
            if( aaimage[i].state )
                wCnt += 1;
        }

        if( wCnt == 1 )
            return false;
        else
            return true;

    }
    /**
     * Creates an empty temp JPEG in public DCIM/OnlineAcademy for the camera to fill and records
     * it in imgPath as a file: URI string. It returns a content URI for the file from the
     * FileProvider registered under <package>.fileprovider, because API 24 and up rejects file:
     * URIs handed to other apps.
     */
    private Uri getFileUri() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "OnlineAcademy");
        // DCIM/OnlineAcademy 폴더에 저장

        if( !file.exists() )
            file.mkdirs();

        // This name is replaced below by createTempFile, which inserts random digits between the
        // prefix and ".jpg". It is used only if createTempFile throws, and in that case imgPath is
        // not updated.
        File imageFile = new File(file, "academy" + System.currentTimeMillis()+".jpg");

        try {
            String filename = "academy"+ System.currentTimeMillis();
            imageFile = File.createTempFile(filename, ".jpg", file);
            imgPath = "file:"+imageFile.getAbsolutePath();
        } catch (IOException e) {
        }

        return FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", imageFile);
    }

    /**
     * Attachment slots. onCreate fills the array with the layout's single aaImage_talk view, and
     * each slot's state tells whether it holds a picture.
     */
    aaImage_talk[] aaimage;


    /**
     * Offers camera or gallery only while ImageNumCheck reports room. Otherwise it cancels the
     * previous warning toast before showing a new one, so repeated taps do not queue up toasts.
     */
    public void showDialog(){

        if(ImageNumCheck()) {

            // The three listeners below each dismiss this dialog through the field, which is why
            // it is stored rather than kept local.
            dialog = new EvDialog(this, cameraListener, galleryListener, cancelListener,"카메라에서 선택","갤러리에서 선택","사진 선택");
            dialog.show();
        }
        else{
            if( wToast != null )
                wToast.cancel();
            wToast =  Toast.makeText(this, "더 이상 이미지를 등록 할 수 없습니다.", Toast.LENGTH_SHORT);
            wToast.show();
        }
    }


    View.OnClickListener cameraListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent wCameraintent = new Intent();
            wCameraintent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // Up to API 23, the camera writes to a plain file: URI under DCIM/OnlineAcademy, and
            // the result returns as TAKE_CAMERA. From API 24, the FileProvider URI from getFileUri
            // is used, and the result returns as TAKE_CAMERA_NOUGAT.
            if( Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ) {
                String url = "academy" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                mImageCaptureUri= Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/OnlineAcademy/", url));
                wCameraintent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                startActivityForResult(wCameraintent, TAKE_CAMERA);
            }
            else if( Build.VERSION.SDK_INT > Build.VERSION_CODES.M ) {

                wCameraintent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri());
                startActivityForResult(wCameraintent, TAKE_CAMERA_NOUGAT);

            }
            // Dismissed after the camera intent is started, in either branch.
            dialog.dismiss();
        }
    };

    View.OnClickListener cancelListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    };

    View.OnClickListener galleryListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The picked image comes back to onActivityResult as TAKE_GALLERY, with its content
            // URI in data.
            Intent wGalleryintent = new Intent(Intent.ACTION_PICK);
            wGalleryintent.setType(MediaStore.Images.Media.CONTENT_TYPE);
            wGalleryintent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(wGalleryintent, TAKE_GALLERY);
            dialog.dismiss();
        }
    };



    /**
     * Returns src unchanged when degree is 0 or src is null. Otherwise it returns a copy rotated
     * about its centre and recycles src if a new bitmap was made. For example, a 400x300 bitmap at
     * 90 degrees comes back as 300x400. On OutOfMemoryError the unrotated original is returned.
     */
    public Bitmap rotate(Bitmap src, int degree) {
        if( degree != 0 && src != null){
            Matrix matrix = new Matrix();
            matrix.setRotate(degree, (float) src.getWidth() / 2,(float) src.getHeight() / 2);
            try{
                Bitmap tmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(),src.getHeight(), matrix, true);
                if( src != tmp){
                    src.recycle();
                    src = tmp;
                }
            }
            catch (OutOfMemoryError e){
            }
        }
        return src;
    }



    /**
     * Queries every column of contentUri and returns the DATA column of the first row. The URI
     * must match a row that has a DATA column, because moveToFirst's result is not checked.
     */
    public static String getAbsolutePathFromUri( Context context, Uri contentUri ) {
        Cursor wCursor = context.getContentResolver().query( contentUri, null, null, null, null);
        wCursor.moveToFirst();
        int columnIndex = wCursor.getColumnIndex(MediaStore.Images.Media.DATA);
        String wPath = wCursor.getString(columnIndex);
        wCursor.close();
        return wPath;
    }

    /**
     * Compacts the slots first, then returns the first empty index. When all slots are full it
     * returns 0, so the next picture overwrites slot 0. With one slot, the result is always 0.
     */
    int FindEmptyImage()
    {
        ReloadImage();
        for( int i = 0 ; i < aaimage.length ; i++ )
        {
            if( aaimage[i].state == false )
                return i;
        }

        return 0;
    }

    /**
     * For each empty slot, this moves the next filled slot's picture and URI into it, then marks
     * the source slot empty and hides it. With a single slot, nothing can move.
     */
    void ReloadImage()
    {
        /**
         * 빈공간이 있다면 뒤의 이미지를 앞으로 당김
         */
        for( int i = 0 ; i < aaimage.length ; i++ )
        {
            if(aaimage[i].state == false )
            {
                for( int j = i ; j < aaimage.length ; j++ )
                {
                    if( aaimage[j].state == true )
                    {
                        aaimage[i].setImage(aaimage[j].getImage(), aaimage[j].getURI());
                        aaimage[j].state = false;
                        aaimage[j].setVisibility(View.GONE);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Queues pFullURL with DownloadManager as <millis>.mp3 in the OnlineAcademy folder on external
     * storage. The system notification stays visible after completion, and completeReciver adds a
     * toast while this screen is resumed.
     */
    public void fileDown(String pFullURL){

        DownloadManager mgr = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/OnlineAcademy/");

        Uri downloadUri = Uri.parse(pFullURL);
        DownloadManager.Request mRqRequest = new DownloadManager.Request(downloadUri);

        // The millisecond timestamp keeps repeated downloads of the same URL from sharing one file
        // name.
        mRqRequest.setDestinationUri(Uri.fromFile(new File(file, System.currentTimeMillis() + ".mp3")));
        mRqRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        mgr.enqueue(mRqRequest);
    }

    /**
     * For an OK result from the camera or the gallery, this decodes the picture downsampled, reads
     * its EXIF orientation and rotates it to match. It also tells the media scanner, puts the
     * picture in the slot from FindEmptyImage and shows the attachment strip. Any other result,
     * such as a cancelled camera, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Bitmap oriBitmap = null;
        ExifInterface exif = null;

        if (resultCode == RESULT_OK) {
            if (requestCode == TAKE_CAMERA) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inScaled = false;
                options.inDither = false;
                // The decoder rounds inSampleSize down to a power of two, so 6 acts as 4: a
                // 4032x3024 photo decodes to 1008x756.
                options.inSampleSize = 6;
                oriBitmap = BitmapFactory.decodeFile(mImageCaptureUri.getPath(), options);

                try {
                    // If the EXIF data cannot be read, handling stops here and the picture is not
                    // attached.
                    exif = new ExifInterface(mImageCaptureUri.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int exifDegree = exifOrientationToDegrees(exifOrientation);
                // rotate runs before setImage, so the slot shows the picture upright while the
                // file on disk is left as it was.
                getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mImageCaptureUri));
                aaimage[FindEmptyImage()].setImage(rotate(oriBitmap, exifDegree), mImageCaptureUri);
                bottom_input_line.setVisibility(View.VISIBLE);
            }
            else if( requestCode == TAKE_CAMERA_NOUGAT ){
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inScaled = false;
                    options.inDither = false;
                    options.inSampleSize = 6;

                    // imgPath is the file: string from getFileUri. Its path is used for decoding,
                    // and the parsed Uri becomes the slot's URI, which uriToFile later resolves by
                    // path.
                    Uri wUri = Uri.parse(imgPath);
                    File wFile = new File(wUri.getPath());
                    oriBitmap = BitmapFactory.decodeFile(wFile.getPath(), options);

                    try {
                        // If EXIF reading fails, exif stays null, the read below throws into the
                        // outer catch, and the picture is not attached.
                        exif = new ExifInterface(wFile.getPath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    int exifDegree = exifOrientationToDegrees(exifOrientation);
                    getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wUri));
                    aaimage[FindEmptyImage()].setImage(rotate(oriBitmap, exifDegree), wUri);
                    bottom_input_line.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (requestCode == TAKE_GALLERY) { //갤러리

                // The gallery's content URI is kept as the slot's URI. The file path used for
                // decoding and EXIF comes from its DATA column.
                mImagePic = data.getData();

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inScaled = false;
                options.inDither = false;
                options.inSampleSize =  6;			// 압축 비율 Sample 1 일때 원본 1/1, 2 일때는 1/2
                Bitmap oriBitmapGallery = BitmapFactory.decodeFile(getAbsolutePathFromUri(this, data.getData()), options);

                try {
                    exif = new ExifInterface(getAbsolutePathFromUri(this, data.getData()));
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int exifDegree = exifOrientationToDegrees(exifOrientation);
                getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mImagePic));
                aaimage[FindEmptyImage()].setImage(rotate(oriBitmapGallery, exifDegree), mImagePic);

                bottom_input_line.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps only the three pure rotation tags. ORIENTATION_NORMAL and the flipped or transposed
     * orientations all give 0.
     */
    public int exifOrientationToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    class WebChromeClientClass extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is shown on each progress update and hidden once progress reaches 60, so it
            // is gone for the last part of a load. For example, 30 shows it and 70 hides it.
            progressBar.setVisibility(View.VISIBLE);
            if (newProgress >= 60) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            // Returning true tells the WebView that the app handles the alert. The page's script
            // waits until the JsResult passed along is confirmed or cancelled.
            CommonMethod.showJsAlertDialog(TalkDetailActivity.this, message, result);
            return true;
        }

        /* WebView 상의 javascript confirm 창 처리 */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
        {
            // The JsResult goes to the shared helper, and the page's confirm call stays pending
            // until that result is confirmed or cancelled.
            CommonMethod.showJsConfirmDialog(TalkDetailActivity.this, message, result);
            return true;
        }

    }

}
