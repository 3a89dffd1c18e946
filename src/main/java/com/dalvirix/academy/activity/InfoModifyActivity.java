/*
 * Shows a profile-editing web page in a WebView and links it to native screens, image pickers and
 * an upload endpoint. onCreate binds the views and calls initializeWebView, which configures the
 * view and loads Common.AppMypageModify. WebViewClientClass turns toapp::: links into navigation,
 * logout or an image pick. WebChromeClientClass opens file choosers and stores the page's callback
 * in filePathCallbackNormal or filePathCallbackLollipop. onActivityResult sends each request
 * code's result back to that stored callback and clears it, or sends a picked picture to
 * uploading, which posts the file and hands the server's path to the page's prfUploadKitkat
 * script. captureImage is shared: onShowFileChooser sets it and onActivityResult reads it when the
 * camera returns no data.
 */
package com.dalvirix.academy.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvirix.academy.R;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.common.CommonData;
import com.dalvirix.academy.common.CommonMethod;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.utils.LetterSpacingTextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoModifyActivity extends BaseActivity {

    // request codes
    private static final int FILECHOOSER_NORMAL_REQ_CODE = 1;
    /**
     * The result code for the chooser opened by onShowFileChooser. onActivityResult uses it to
     * tell that chooser apart from code 1, which comes from the older openFileChooser path.
     */
    private static final int FILECHOOSER_LOLLIPOP_REQ_CODE = 2;
    /**
     * Used when the page asks for FileUpload. The chosen image goes to uploading and is not passed
     * to any WebView callback.
     */
    private static final int REQ_CODE_PICK_PICTURE = 10002;

    /**
     * onActivityResult receives this code when the user comes back from the app settings screen
     * opened by the permission dialog.
     */
    private final int PERMISSIONS_REQUEST_SETTING_CODE = 2000; // 설정 권한 설정 요청 코드
    String[] PERMISSIONS = {Manifest.permission.CAMERA};       // 카메라 권한

    /**
     * These fields are filled by ButterKnife.bind in onCreate. They are null before that call, so
     * initializeWebView must run after binding.
     */
    @Bind(R.id.activity_top_title) LetterSpacingTextView activity_top_title;
    @Bind(R.id.main_common_webview) WebView mWebView;
    @Bind(R.id.main_common_progressbar) ProgressBar progressBar;

    /**
     * Holds the stored login preferences. The upload reads the login id from here, and logout or
     * session end clears every field.
     */
    AAData mAAData;
    /**
     * Pending answers for the page's file input. Each is answered in onActivityResult and then set
     * to null, so the same callback is not answered twice.
     */
    private ValueCallback<Uri> filePathCallbackNormal;
    private ValueCallback<Uri[]> filePathCallbackLollipop;

    /**
     * onShowFileChooser overwrites this with a new time-stamped .jpg path each time it runs.
     * onActivityResult turns it into the result when the camera intent carries no data.
     */
    String captureImage = Environment.getExternalStorageDirectory().getAbsolutePath(); // 디폴트 DIR path

    /**
     * Created only when a permission request comes back with a denial. The dialog's close button
     * and a granted return from settings dismiss it.
     */
    AlertDialog permissionDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // it.
        setContentView(R.layout.aa_activity_common_menu);

        ButterKnife.bind(this);
        mAAData = AAData.getInstance(getApplicationContext());

        activity_top_title.setText(getString(R.string.myinfo_modify));
        initializeWebView();
    }


    @Override
    protected void onDestroy() {
        // Destroying the web view frees it before the activity goes. The null check skips this if
        // binding never set the field.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // drawerLayout is an inherited field. onStart runs each time the screen becomes visible,
        // so the lock is applied again after returning from another screen.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); //왼쪽 드로워 닫힘
        drawerLayout.setFocusableInTouchMode(false);
    }

    private void initializeWebView(){
        // The bar stays hidden until onProgressChanged first reports progress.
        progressBar.setVisibility(View.GONE);
        // Link clicks go through handleUri. File inputs, progress, alerts and confirms go through
        // the chrome client below.
        mWebView.setWebViewClient(new WebViewClientClass());
        mWebView.setWebChromeClient(new WebChromeClientClass());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(false);
        // Both the HTTP cache and the app cache are off, so each load fetches the page fresh from
        // the network.
        mWebView.getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE );
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        // File URLs may still be loaded. From API 16 on, script in them may not read other file
        // URLs or other origins.
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setOverScrollMode( View.OVER_SCROLL_NEVER );
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setNetworkAvailable(true);
        mWebView.getSettings().setDatabasePath( getFilesDir() + "/databases/" );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // For example, a user agent containing "Linux; Android 10" and "Chrome/90.0" becomes
        // "Linux; MobileApp Android 10" with "/90.0" where Chrome was.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString().replace("Android", "MobileApp Android").replace("Chrome", ""));      // 웹뷰 / WAS 강제 구분

        // The render priority hint is set only below API 18.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        // Fixing text zoom at 100 keeps the system font-size setting from scaling the page's text.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mWebView.getSettings().setTextZoom(100);
        }

        // Remote debugging of the web contents is turned on only when CommonData.APP_DISTRIBUTION
        // is false.
        if(!CommonData.APP_DISTRIBUTION) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The page loads after every setting above is applied, so the first request already uses
        // them.
        mWebView.loadUrl(Common.AppMypageModify);
    }

    @Override
    public void onBackPressed(){
        // Calling finish and overridePendingTransition after the base handling gives back
        // navigation the same reverse slide as the top back button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On the older chooser, a missing intent or a cancelled pick sends null, so the page's
        // callback is still answered.
        if (requestCode == FILECHOOSER_NORMAL_REQ_CODE) {
            if (filePathCallbackNormal == null) return;
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            filePathCallbackNormal.onReceiveValue(result);
            filePathCallbackNormal = null;
        }
        else if (requestCode == FILECHOOSER_LOLLIPOP_REQ_CODE) {
            // The callback is null when onShowFileChooser gave up because the camera permission
            // was missing. In that case there is nothing to answer.
            if (filePathCallbackLollipop == null) return;

            Uri[] results = null;
            // A gallery pick arrives as the intent's data string. When there is no data string and
            // the result is OK, the file the camera was told to write, captureImage, becomes the
            // result.
            if(data != null && data.getDataString() != null) {
                String dataString = data.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            } else {
                if (captureImage != null && resultCode == RESULT_OK) {
                    // API버전 24이상 예외처리 추가
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                        results = new Uri[]{Uri.parse(captureImage)};
                    } else {
                        results = new Uri[]{FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(captureImage))};
                    }
                }
            }
            // results stays null when the chooser was cancelled or no image came back, and the
            // page is answered with that null.
            filePathCallbackLollipop.onReceiveValue(results);
            filePathCallbackLollipop = null;
        }
        else if (requestCode == REQ_CODE_PICK_PICTURE) {
            // The picked image's Uri is resolved to a file path by uriToFile and posted by
            // uploading. Any exception here, including one from a null data intent after a
            // cancelled pick, ends the request with no upload.
            try {
                uploading(uriToFile(data.getData()).toString());
            } catch (Exception e) {

            }
        }
        else if(requestCode == PERMISSIONS_REQUEST_SETTING_CODE) {

            // On return from settings, the dialog closes only if the camera permission is now
            // granted. Otherwise it stays up with its buttons.
            boolean permissionCheck = hasPermissions(PERMISSIONS);
            if(permissionCheck){
                permissionDialog.dismiss();
            }
        }
    }

    /**
     * Written from the upload response on the background thread and read in onPostExecute. It is
     * reset before each upload.
     */
    private String resultPath;

    public void uploading(String mImageUri) {
        // The POST runs off the main thread. onPreExecute and onPostExecute run on the main thread
        // around it, so the WebView is touched only there.
        new AsyncTask<Void, Void, Void>() {

            String responseStr;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                resultPath = null; // 실패한 올리기에 지난 경로가 남지 않도록
            }

            @Override
            protected Void doInBackground(Void... values) {

                // A new client is made for each upload. It is closed after a failed send and after
                // the response body is read.
                AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android");
                HttpPost httpPost = new HttpPost(Common.AppKitKatUpload);

                MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create()
                        .setCharset(Charset.forName("UTF-8"))
                        .setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

                File imageFile = new File(mImageUri);
                imageFile.getParentFile().mkdirs();
                HttpResponse response = null;
                HttpEntity responseEntity = null;

                // The multipart body holds userId from the stored login as a text part and the
                // image file as the imgfile part.
                entityBuilder.addTextBody("userId", mAAData.getPREF_LOGIN_ID());
                entityBuilder.addPart("imgfile", new FileBody(imageFile));

                httpPost.setEntity(entityBuilder.build());
                try {
                    response = httpClient.execute(httpPost);
                } catch (IOException e) {
                    e.printStackTrace();
                    httpClient.close();
                    // After a failed send, resultPath is still null from onPreExecute.
                    // onPostExecute then passes an empty path to the page.
                    return null;
                }
                responseEntity = response.getEntity();
                try {
                    responseStr = EntityUtils.toString(responseEntity);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                httpClient.close();

                try {
                    JSONObject responseJson = new JSONObject(responseStr);
                    String resultCode;
                    // An empty JSON object is skipped. Otherwise resultCode, resultMsg and
                    // resultFilePath must all be present: getString throws JSONException on a
                    // missing key, and that leaves resultPath null.
                    if(responseJson.length() > 0){
                        resultCode = responseJson.getString("resultCode");
                        String resultMsg = responseJson.getString("resultMsg");
                        resultPath = responseJson.getString("resultFilePath");
                        // Only resultCode "400" shows resultMsg as a toast. The path read above
                        // reaches the page whatever the code is.
                        if(resultCode.equals("400")){
                            // Toast는 UI 스레드에서만 표시 가능
                            final String message = ""+resultMsg;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText( getApplicationContext(), message, Toast.LENGTH_SHORT ).show();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void arg0) {
                super.onPostExecute(arg0);
                // 스크립트 문자열 안에 넣기 위해 따옴표 이스케이프 (실패하면 빈 경로)
                String escapedPath = resultPath == null ? "" : resultPath.replace("\\", "\\\\").replace("'", "\\'");
                // A javascript: URL runs prfUploadKitkat in the current page with the path as its
                // single string argument.
                mWebView.loadUrl("javascript:prfUploadKitkat('"+escapedPath+"')");
            }
        }.execute();
    }

    /**
     * Maps an image Uri to a File by reading MediaStore's DATA column. A document Uri whose path
     * has a colon is looked up by its id among external images. Any other content Uri is queried
     * directly, and any other scheme uses the Uri's own path. When no row matches, the path stays
     * empty.
     */
    private File uriToFile(Uri uri) {
        String path = "";
        Cursor cursor = null;
        String documentId = "";
        if (uri.getPath().contains(":") && DocumentsContract.isDocumentUri(this, uri)) { // MediaStore document
            documentId =
                    DocumentsContract.getDocumentId(uri).split(":")[1];
            String[] column = {MediaStore.Images.Media.DATA};
            String selection = MediaStore.Images.Media._ID + "=?";
            String[] selectionArgs = new String[]{documentId};
            cursor =
                    getApplicationContext().getContentResolver()
                            .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    column, selection, selectionArgs, null);

            int columnIndex = cursor.getColumnIndex(column[0]);
            // Only the first row is read. With no row, the path stays empty.
            if (cursor.moveToFirst())
                path = cursor.getString(columnIndex);
            cursor.close();

        } else { // Content
            String lastPathSegment = uri.getLastPathSegment();
            String[] column = {MediaStore.Images.Media.DATA};

            // The scheme test ignores case, so CONTENT and content are both queried.
            if (uri.getScheme().equalsIgnoreCase("content")) {
                cursor =
                        getApplicationContext().getContentResolver().query(uri, column, null, null, null);
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    path = cursor.getString(column_index);
                }
                cursor.close();
            } else {
                // For a file Uri, the Uri's path is already the filesystem path.
                path = uri.getPath();
            }
        }
        return new File(path);
    }

    @Override
    public void onSomeThingClick(View view) {
        // super runs first. The back button then closes this screen with the reverse slide, and
        // other ids fall through with nothing more done here.
        super.onSomeThingClick(view);
        switch (view.getId()) {
            case R.id.top_back_bt:
                finish();
                overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                break;
            default:
                break;
        }
    }

    /**
     * Intercepts every navigation. handleUri returns true on each path, so the WebView never loads
     * a URL on its own: ordinary URLs are loaded again through loadUrl, and toapp::: URLs trigger
     * native actions.
     */
    class WebViewClientClass extends WebViewClient {

        // API 24 이상
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request's Url is turned into a string so both overloads share handleUri.
            try {
                return handleUri(view, request.getUrl().toString());
            } catch (ArrayIndexOutOfBoundsException e) {
                return true;    // a toapp::: link without the parts its action reads is dropped
            }
        }

        // API 24 미만
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Older WebViews call only this string overload. It gets the same handling and the
            // same catch as the one above.
            try {
                return handleUri(view, url);
            } catch (ArrayIndexOutOfBoundsException e) {
                return true;    // a toapp::: link without the parts its action reads is dropped
            }
        }

        /**
         * Splits the URL on :::, so toapp:::AppViewMove:::PWModify gives AppViewMove at index 1
         * and PWModify at index 2. The toapp prefix test ignores case, but the action names must
         * match exactly, and an unknown action is consumed with nothing done.
         */
        public boolean handleUri(WebView view, String uri) {
            if (uri.toLowerCase().startsWith("toapp") && !Common.isServerPage(view)) return true;    // app links come only from the server's own pages
            String[] params_url = uri.split(":::");

            if( (uri.toLowerCase() ).startsWith("toapp") ) {
                if (params_url[1].equals("AppViewMove") ) {
                    // _SubViewClose just closes this screen with the reverse slide.
                    if ( params_url[2].equals("_SubViewClose") ) {
                        finish();
                        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                    }
                    else if ( params_url[2].equals("SubViewRootClose") ) {
                        // Clears every stored login field and both counters, shows the expiry
                        // toast, then starts LoginActivity.
                        mAAData.setPREF_AUTO_LOGIN("N");
                        mAAData.setPREF_LOGIN_RESULT("N");
                        mAAData.setPREF_LOGIN_ID("");
                        mAAData.setPREF_NAME("");
                        mAAData.setPREF_GROUP("");
                        mAAData.setPREF_DETAILGROUP("");
                        mAAData.setPREF_IMAGE("");
                        mAAData.setPREF_SCRAPCNT(0);
                        mAAData.setPREF_ALARMCNT(0);

                        Toast.makeText( getApplicationContext(), "세션이 만료되어 로그인 페이지로 이동합니다.", Toast.LENGTH_SHORT ).show();

                        Intent intent = new Intent(InfoModifyActivity.this, LoginActivity.class);
                        // 기존 task를 모두 비우고 새 task에서 로그인 화면을 시작
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    else if ( params_url[2].equals("PWModify") ) {
                        // Opens the password screen on top of this one, so this screen stays on
                        // the back stack.
                        Intent intent = new Intent(getApplicationContext(), PWModifyActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    }
                }
                else if (params_url[1].equals("AppFunction") ) {
                    if ( params_url[2].equals("FileUpload") ) {
                        // Uses REQ_CODE_PICK_PICTURE, so the chosen image is posted by uploading
                        // instead of answering a file-input callback.
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.setType("image/*");
                        startActivityForResult(i, REQ_CODE_PICK_PICTURE);
                    }
                    else if (params_url[2].equals("LogOut") ){

                        // The same preference reset as SubViewRootClose, but without the toast.
                        mAAData.setPREF_AUTO_LOGIN("N");
                        mAAData.setPREF_LOGIN_RESULT("N");
                        mAAData.setPREF_LOGIN_ID("");
                        mAAData.setPREF_NAME("");
                        mAAData.setPREF_GROUP("");
                        mAAData.setPREF_DETAILGROUP("");
                        mAAData.setPREF_IMAGE("");
                        mAAData.setPREF_SCRAPCNT(0);
                        mAAData.setPREF_ALARMCNT(0);

                        Intent intent = new Intent(InfoModifyActivity.this, LoginActivity.class);
                        // 기존 task를 모두 비우고 새 task에서 로그인 화면을 시작
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            }
            else{
                // A URL without the toapp prefix is loaded here, so navigation stays inside this
                // WebView.
                view.loadUrl(uri);
            }
            return true;
        }
    }

    /**
     * The openFileChooser overloads serve older WebViews and onShowFileChooser serves API 21 and
     * above. Both store the page's callback for onActivityResult to answer.
     */
    class WebChromeClientClass extends WebChromeClient {

        // 구형 WebView용 파일 선택
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            // All three overloads end in the two-argument one. It ignores acceptType and capture
            // and always asks for images.
            openFileChooser(valueCallback, "");
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            // Stored so onActivityResult can answer it under FILECHOOSER_NORMAL_REQ_CODE.
            filePathCallbackNormal = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_NORMAL_REQ_CODE);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooser(valueCallback, acceptType);
        }

        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            // A callback still waiting from an earlier chooser is answered with null first, so it
            // is not left pending when it is replaced.
            if (filePathCallbackLollipop != null) {
                filePathCallbackLollipop.onReceiveValue(null);
                filePathCallbackLollipop = null;
            }
            filePathCallbackLollipop = filePathCallback;

            // Without camera permission on API 23 and above, the permission request starts and the
            // method returns false, telling the WebView no chooser was shown. The user must use
            // the file input again once the permission is decided.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if(hasPermissions(PERMISSIONS) != true){
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    filePathCallbackLollipop = null;
                    return false;
                }
            }

            // The gallery pick is the chooser's main intent. The camera is added as an extra
            // initial intent, so both appear in one list.
            Intent galleryIntent = new Intent(Intent.ACTION_PICK);
            // EXTERNAL_CONTENT_URI : 외부 컨텐츠의 위치
            galleryIntent.setType( MediaStore.Images.Media.CONTENT_TYPE );
            galleryIntent.setData( MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            Intent chooserIntent = null;
            chooserIntent = Intent.createChooser(galleryIntent, "사진 가져올 방법을 선택하세요.");

            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Create an image file
            long now = System.currentTimeMillis();
            Date date = new Date(now);
            // Names the photo by the current time to the second in yyMMdd_hhmmss form. hh is a
            // 12-hour clock.
            SimpleDateFormat sdfNow = new SimpleDateFormat("yyMMdd_hhmmss");
            String url = sdfNow.format(date);

            // Written to the shared field before the chooser starts, so onActivityResult can find
            // the camera's file when the result has no data.
            captureImage = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + url + ".jpg";
            File file = new File(captureImage);

            // Camera capture image
            Uri cameraUri = null;
            getApplicationContext().sendBroadcast( new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file) ) );            // 미디어 스캔
            // From API 24 on, the camera app needs a content Uri from the FileProvider to write
            // the file. Below that, a file Uri is passed directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 안드로이드 SDK 24 (누가) 이상
                cameraUri = FileProvider.getUriForFile( getApplicationContext(), "com.dalvirix.academy.fileprovider", file);
            } else {
                // 안드로이드 SDK 24 (누가) 미만
                cameraUri = Uri.fromFile(file);
            }
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

            Parcelable[] intentArray = new Parcelable[1];
            intentArray[0] = intentCamera;
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            // The result comes back to onActivityResult under FILECHOOSER_LOLLIPOP_REQ_CODE.
            startActivityForResult(chooserIntent, FILECHOOSER_LOLLIPOP_REQ_CODE);

            return true;
        }

        /**
         * Progress runs from 0 to 100. The bar shows on each update and hides once progress
         * reaches 60, so it covers only the early part of a load.
         */
        public void onProgressChanged(WebView view, int progress) {
            progressBar.setVisibility(View.VISIBLE);
            if (progress >= 60)
                progressBar.setVisibility(View.GONE);
        }

        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Returning true means the WebView shows no dialog of its own. The page waits until
            // the JsResult handed to CommonMethod is answered.
            CommonMethod.showJsAlertDialog(InfoModifyActivity.this, message, result);
            return true;
        }

        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // Handled the same way as alerts, with the confirm dialog answering the JsResult.
            CommonMethod.showJsConfirmDialog(InfoModifyActivity.this, message, result);
            return true;
        }
    }

    /**
     * @Method : onRequestPermissionsResult
     * @Brief : System 요청 권한 결과
     * @param requestCode : 요청한 권한 구분
     * @param permissions : 요청한 권한 목록
     * @param grantResults : 권한 결과 ( int형 값이며 0일 경우 성공, 나머지는 거절 )
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Any denied entry opens the custom permission dialog, whatever the request code. An empty
        // grantResults array leaves check true, so no dialog appears.
        boolean check = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                check = false;
            }
        }
        if (check != true) {
            LayoutInflater factory = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View textEntryView = factory.inflate(R.layout.aa_dialog_camera_permission, null);
            TextView permissionSetting = (TextView) textEntryView.findViewById(R.id.setting);
            permissionSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent permissionIntent = new Intent();
                    permissionIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    permissionIntent.setData(Uri.parse("package:" + getPackageName()));
                    // Opens this app's details page in system settings. Coming back lands in
                    // onActivityResult with PERMISSIONS_REQUEST_SETTING_CODE.
                    startActivityForResult(permissionIntent, PERMISSIONS_REQUEST_SETTING_CODE);
                }
            });
            TextView permissionClose = (TextView) textEntryView.findViewById(R.id.close);
            permissionClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    permissionDialog.dismiss();
                }
            });

            AlertDialog.Builder permissionAlert = new AlertDialog.Builder(InfoModifyActivity.this);
            permissionAlert.setView(textEntryView);
            permissionDialog = permissionAlert.create();
            // The dialog is not cancelable, so it closes only through its close button or a
            // granted return from settings.
            permissionDialog.setCancelable(false);
            permissionDialog.show();
        }
    }

    /**
     * @Method : hasPermissions
     * @Brief : 카메라 권한 체크
     * @param permissions : 필요한 권한 목록
     * @return boolean : 권한 부여 여부
     */
    private boolean hasPermissions(String[] permissions) {
        int result;
        // Below API 23 the method returns true without checking. An empty array also gives true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String perms : permissions) {
                result = ActivityCompat.checkSelfPermission(this, perms);
                if (result != PackageManager.PERMISSION_GRANTED) { // 안드로이드 권한 부여 안됨
                    return false;
                }
            }
        }
        return true;
    }
}
