/*
 * Lets a user write a text post with up to three photos and upload it as a multipart POST, either
 * as a new post or as an edit of an existing one. onCreate binds the views and reads seq, TITLE
 * and WRITE from the launching intent. For "update", it fetches the existing content with Retrofit
 * and downloads its images into the three aaImage slots. Photos from the camera or gallery come
 * back through onActivityResult, are decoded at reduced size, rotated by their EXIF orientation
 * and put in the first empty slot. On commit, filled slots are written as JPEG files under DCIM
 * and sent with the text by uploadings, whose reply code decides whether the screen closes; on
 * Android 6.0 and later, permissionType records which action to resume once storage permissions
 * are granted.
 */
package com.dalvirix.academy.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvirix.academy.Gson.EnterModifyObject;
import com.dalvirix.academy.R;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.common.CommonData;
import com.dalvirix.academy.common.CommonMethod;
import com.dalvirix.academy.common.EvDialog;
import com.dalvirix.academy.common.RetrofitService;
import com.dalvirix.academy.common.aaImage;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.utils.LetterSpacingTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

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

import retrofit2.Call;

public class WriteEnterActivity extends AppCompatActivity {

    ImageView add_photo;
    LetterSpacingTextView write_textview;
    LetterSpacingTextView write_limit_textview;
    EditText write_edit;
    LinearLayout write_layout;
    LetterSpacingTextView activity_top_title;
    ProgressBar enter_progressbar;
    LinearLayout write_commit_bt;
    RelativeLayout top_back_bt;

    /**
     * writeFlag is true while the text box is non-empty and decides whether leaving asks for
     * confirmation. backFlag is true while an upload runs, and back presses do nothing then.
     */
    Boolean writeFlag = false;
    /**
     * Set when images of an existing post have been loaded into slots, and cleared by checkRemove
     * once every slot is empty; on Android 6.0+ it sends commit through checkPermission before
     * submitting.
     */
    Boolean modiFlag = false;
    Boolean backFlag = false;
    /**
     * The three photo slots, where state true means the slot holds an image. ReloadImage keeps
     * filled slots packed from index 0, and slot i is uploaded as part imgfile0(i+1).
     */
    aaImage aaimage[];
    AAData mAAData;

    /**
     * seq comes from the intent and is sent with every upload. write holds the mode from the
     * intent: "update" loads the existing post, and in uploadings anything other than "insert" is
     * sent as an update. filePath is the folder where slot images are saved before upload.
     */
    String seq, topTitle, write, filePath, version;
    Toast wToast;

    private EvDialog dialog;
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell the three
     * photo sources apart.
     */
    private int TAKE_CAMERA = 1;
    private int TAKE_GALLERY = 2;
    private int TAKE_CAMERA_NOUGAT = 3;
    /**
     * 1 means the pending action is opening the photo chooser, 2 means submitting; checkPermission
     * and onRequestPermissionsResult read it to resume the right action.
     */
    int permissionType = 0;
    static final int MY_PERMISSION_REQUEST_STORAGE = 6;

    /**
     * modiPic receives the downloaded images of an existing post, packed from index 0. fileName
     * holds one upload file name per slot. fileModi holds the image URLs from requestModify, nulls
     * included.
     */
    Bitmap[] modiPic;
    String[] fileName;
    ArrayList<String> fileModi = new ArrayList<>();
    /**
     * mImageCaptureUri is the camera's file: output on Android 6.0 and below; mImagePic is the
     * last gallery pick.
     */
    Uri mImageCaptureUri, mImagePic;
    /**
     * Filled from the requestModify reply; msSeq is sent as pseq when uploading an update.
     */
    String writeContent, resultCode, resultMs, msSeq;
    /**
     * file: URI string of the temp file the camera writes to after 6.0, read back in the
     * TAKE_CAMERA_NOUGAT branch.
     */
    private String imgPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots of this window and hides its content in the recent-apps
        // preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.aa_activity_write_enter);
        setStatusBarColor(this, getResources().getColor(R.color.dalvirix_menu_bg));

        // Must follow setContentView, because binding finds the views in the inflated layout; the
        // view fields are null until it runs.
        ButterKnife.bind(this);
        fileName = new String[3];

        mAAData = AAData.getInstance(getApplicationContext());
        version = Build.VERSION.RELEASE;

        add_photo.setOnClickListener(OnClick);

        CommonData.writeEnterActivity = WriteEnterActivity.this;

        aaimage = new aaImage[3];
        modiPic = new Bitmap[3];

        aaimage[0] = findViewById(R.id.aaimage01);
        aaimage[1] = findViewById(R.id.aaimage02);
        aaimage[2] = findViewById(R.id.aaimage03);

        Intent intent = getIntent();
        // The launching intent must carry extras with WRITE set, because write.equals is called on
        // that value further down.
        seq = intent.getExtras().getString("seq");
        topTitle = intent.getExtras().getString("TITLE");
        write = intent.getExtras().getString("WRITE");
        activity_top_title.setText(topTitle);

        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/OnlineAcademy/";

        // One timestamp-based name per slot, fixed for the life of the activity, so a second
        // submit overwrites the same files. The trailing digit keeps the three names apart even
        // when currentTimeMillis returns the same value for all of them.
        fileName[0] = "resize"+String.valueOf(System.currentTimeMillis())+"0.jpg";
        fileName[1] = "resize"+String.valueOf(System.currentTimeMillis())+"1.jpg";
        fileName[2] = "resize"+String.valueOf(System.currentTimeMillis())+"2.jpg";

        write_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box hides write_layout and clears writeFlag, so back then leaves
                // without asking.
                if(s.length()==0){
                    write_layout.setVisibility(View.GONE);
                    writeFlag=false;
                }else{
                    write_layout.setVisibility(View.VISIBLE);
                    writeFlag=true;
                }

                // From 200 characters on, the counter turns red. This listener only changes the
                // colour and never shortens the text.
                if(s.length()<200){
                    write_limit_textview.setTextColor(Color.parseColor("#585858"));
                }else{
                    write_limit_textview.setTextColor(Color.parseColor("#F8716E"));
                }
                write_limit_textview.setText(s.length()+" / ");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only "update" loads the existing post. requestModify fills the text box and the slots
        // asynchronously once its reply arrives.
        if(write.equals("update")){
            requestModify();
        }

        write_edit.setTypeface(CommonMethod.getNormalFont(this));
        // setLetterSpacing exists from API 21; older versions narrow the glyphs horizontally
        // instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            write_edit.setLetterSpacing((float) -0.1);
        }else{
            write_edit.setTextScaleX(0.90f);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Handles the two buttons wired by the view binder. Back asks for confirmation while there is
     * text. On 6.0+, commit goes through the storage permission check only when modiFlag is set;
     * otherwise it submits directly.
     */
    public void onSomeThingClick(View v){
        switch (v.getId()){
            case R.id.top_back_bt:
                if(writeFlag==true){
                    writeCancelDialog();
                }else{
                    finish();
                    overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                }
                break;

            case R.id.write_commit_bt:
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if(modiFlag){
                        permissionType = 2;
                        checkPermission();
                    }else{
                        WriteEnter();
                    }
                }else{
                    WriteEnter();
                }
                break;
        }
    }

    /**
     * Checks the text, saves each filled slot to a JPEG file and starts the upload. The text is
     * trimmed before its byte length is checked, so input made only of whitespace counts as empty.
     * Empty input shows a toast and clears the box, and the text watcher then hides write_layout
     * and clears writeFlag.
     */
    void WriteEnter(){

        if(write_edit.getText().toString().trim().getBytes().length <= 0){
            Toast.makeText(WriteEnterActivity.this, "게시글을 작성하여 주시기 바랍니다.", Toast.LENGTH_SHORT).show();
            write_edit.setText("");
        }else{

            String[] photoPath = new String[3];
            aaimage[0].getURI();

                // Slot i maps to file i; an empty slot gives null and its part is left out of the
                // upload. Because slots are packed from 0, two photos give [path0, path1, null].
                for(int i = 0; i < 3; i++){


                    if(aaimage[i].state){
                        saveBitmapToFileCache(aaimage[i].getImage(), filePath , fileName[i]);
                        photoPath[i] = filePath + fileName[i];
                    }else{
                        photoPath[i] = null;
                    }
                }

                // Until the upload answers, the screen cannot be left or resubmitted through these
                // buttons or back.
                write_commit_bt.setClickable(false);
                top_back_bt.setClickable(false);
                backFlag = true;
                // The arguments follow uploadings' parameter order (file, text, file2, file3), not
                // slot order followed by text.
                uploadings(photoPath[0], write_edit.getText().toString(), photoPath[1], photoPath[2]);
        }
    }

    /**
     * Sends the post from an AsyncTask as a multipart POST to Common.AppPartiInsertContent. Back
     * on the main thread, it unlocks the buttons and closes the activity if the server answers
     * 200.
     */
    public void uploadings(final String file, final String write,
                                  final String file2, final String file3) {

        new AsyncTask<Void, Void, Void>(){

            // code and msg receive resultCode and resultMsg from the JSON reply.
            String response_str, code, msg;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the main thread before doInBackground, so the spinner shows
                // before the request starts.
                enter_progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... unused) {
                try{
                    AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android");
                    HttpPost httpPost = new HttpPost(Common.AppPartiInsertContent);
                    MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create()
                            .setCharset(Charset.forName("UTF-8")).setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

                    if(file != null){
                        File sourceFile = new File(file);
                        // Creates the parent folder if it is missing. The file itself was written
                        // by saveBitmapToFileCache before this task started.
                        sourceFile.getParentFile().mkdirs();

                        multipartEntityBuilder.addPart("imgfile01", new FileBody(sourceFile));
                    }

                    if(file2 != null){
                        File sourceFile2 = new File(file2);
                        sourceFile2.getParentFile().mkdirs();
                        multipartEntityBuilder.addPart("imgfile02", new FileBody(sourceFile2));
                    }

                    if(file3 != null){
                        File sourceFile3 = new File(file3);
                        sourceFile3.getParentFile().mkdirs();
                        multipartEntityBuilder.addPart("imgfile03", new FileBody(sourceFile3));
                    }

                    // Text fields: the login id from preferences, the post text, seq and the mode.
                    // Only "insert" sends type insert; any other mode sends update with pseq set
                    // to msSeq from requestModify.
                    multipartEntityBuilder.addTextBody("userId", mAAData.getPREF_LOGIN_ID());
                    // Here write is the parameter holding the post text; the activity's mode field
                    // of the same name is reached through WriteEnterActivity.this.write below.
                    multipartEntityBuilder.addTextBody("content", write, ContentType.create("Multipart/related", "UTF-8"));
                    multipartEntityBuilder.addTextBody("seq", seq);
                    if(WriteEnterActivity.this.write.equals("insert")) {
                        multipartEntityBuilder.addTextBody("type", "insert");
                    }else{
                        multipartEntityBuilder.addTextBody("type", "update");
                        multipartEntityBuilder.addTextBody("pseq", msSeq);
                    }

                    httpPost.setEntity(multipartEntityBuilder.build());


                    HttpResponse httpResponse = null;
                    try{
                        // On a network failure the client is closed and the task returns with code
                        // still null, so onPostExecute unlocks the screen but keeps it open.
                        httpResponse = httpClient.execute(httpPost);

                    }catch (IOException e){
                        e.printStackTrace();
                        httpClient.close();
                        return null;
                    }

                    HttpEntity resEntity = httpResponse.getEntity();

                    try{
                        response_str = EntityUtils.toString(resEntity);
                        if(resEntity != null){
                            Log.i("RESPONSE", response_str);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    httpClient.close();

                    // Only resultCode and resultMsg are read. A reply that is not JSON leaves both
                    // null, and one with resultCode but no resultMsg sets code and then stops at
                    // the missing key.
                    try{
                        JSONObject object = new JSONObject(response_str);
                        for (int i=0; i<object.length();i++) {
                            code = object.getString("resultCode");
                            msg = object.getString("resultMsg");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }catch (IllegalStateException e){
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                // Runs on the main thread and undoes the locks set in WriteEnter whatever the
                // outcome, before the code is acted on.
                super.onPostExecute(unused);

                enter_progressbar.setVisibility(View.GONE);
                write_commit_bt.setClickable(true);
                top_back_bt.setClickable(true);
                backFlag = false;

                // "200" closes the screen. Any other answer, or none (code stays null), keeps it
                // open to send again, and "400" also shows the server message.
                if("400".equals(code)){
                    Toast.makeText(getApplicationContext(), ""+ msg, Toast.LENGTH_SHORT).show();
                }else if("200".equals(code)){

                    // Only the first non-null path is passed to the media scanner; with photos in
                    // slots 0 and 1, only slot 0's file is scanned.
                    if(file != null){
                        getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" +file)));
                    }else if(file2 != null){
                        getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" +file2)));
                    }else if(file3 != null){
                        getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" +file3)));
                    }
                    finish();
                }

            }
        }.execute();
    }

    @Override
    public void onBackPressed() {

        // While an upload runs, back does nothing. Otherwise it behaves like the back button: it
        // asks for confirmation when there is text and closes with the slide-back animation when
        // there is none.
        if(writeFlag == true && backFlag==false){
            writeCancelDialog();
        }else if( backFlag==false){
            finish();
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        }
    }

    /**
     * Once all three slots are empty, shows the hint text again and clears modiFlag; with any slot
     * filled it changes nothing. The count is compared with 3, so aaimage must have three entries.
     */
    public void checkRemove(){
        int nullCheck=0;
        for(int i=0; i<aaimage.length;i++){
            if(aaimage[i].state==false){
                nullCheck++;
            }
        }
        if(nullCheck==3) {
            write_textview.setVisibility(View.VISIBLE);
            modiFlag=false;
        }

    }

    /**
     * Returns false only when all three slots are occupied.
     */
    boolean ImageNumCheck(){
        // showDialog calls this to stop the chooser from opening once three photos are in place.
        int count=0;
        for(int i=0; i<aaimage.length;i++){
            if(aaimage[i].state==true){
                count++;
            }
        }
        return (count != 3);
    }


    // Moves later images forward into empty slots
    void ReloadImage(){
        // For each empty slot i, the first filled slot j at or after i gives its image to i and is
        // then marked empty and hidden. For example, with slot 0 empty and slots 1 and 2 filled,
        // slot 0 receives slot 1's image, then slot 1 (just emptied) receives slot 2's, and slot 2
        // is cleared and hidden.
        for(int i=0;i<aaimage.length;i++){
            if(aaimage[i].state == true){
            } else {
                for(int j=i;j<aaimage.length;j++){
                    if(aaimage[j].state==true) {


                        aaimage[i].setImage(aaimage[j].getImage());


                        aaimage[j].state=false;
                        aaimage[j].setVisibility(View.GONE);

                        break;
                    }
                }
            }
        }
    }

    /**
     * Packs the slots first, then returns the lowest empty index. If no slot is empty it returns
     * 0, so a call with all slots filled targets slot 0; the early return in showDialog keeps the
     * chooser from opening in that state.
     */
    int FindEmptyImage(){
        ReloadImage();
        int firstIdx = 0;

        for(int i=0; i<aaimage.length;i++){
            if(aaimage[i].state==false){
                firstIdx=i;
                break;
            }
        }
        return firstIdx;
    }

    /**
     * Creates a uniquely named temp JPEG in the public DCIM/OnlineAcademy folder for the camera to
     * write into. Its file: path goes into imgPath for onActivityResult, and the method returns a
     * content URI through the FileProvider whose authority is the package name plus
     * ".fileprovider". If createTempFile fails, the URI points at the name built just before it,
     * and imgPath keeps its previous value.
     */
    private Uri getFileUri() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "OnlineAcademy");

        if(!mediaStorageDir.exists()){
            mediaStorageDir.mkdirs();
        }

        File mediaFile = new File(mediaStorageDir, "academy" + System.currentTimeMillis() + ".jpg");

        try{
            mediaFile = File.createTempFile("academy" + System.currentTimeMillis(), ".jpg", mediaStorageDir);

            imgPath = "file:" + mediaFile.getAbsolutePath();
        }catch (IOException e){

        }

        return FileProvider.getUriForFile(this, getApplicationContext().getPackageName()+".fileprovider", mediaFile);
    }

    /**
     * Rotates the bitmap about its centre and returns the new one, recycling src when a new bitmap
     * was made, so callers must not use src afterwards. With degree 0, a null src, or when memory
     * runs out, src comes back unchanged.
     */
    public Bitmap rotate(Bitmap src, int degree) {

        if (degree != 0 && src != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree, src.getWidth() / (float) 2, src.getHeight() / (float) 2);

            try {
                Bitmap converted;

                converted = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);

                if (src != converted) {
                    src.recycle();
                    src = converted;
                }
            } catch (OutOfMemoryError e) { }
        }
        return src;
    }

    /**
     * Turns a content URI into a file path by reading the MediaStore DATA column of the first row.
     * The query must return a cursor with at least one row that has this column.
     */
    public static String getAbsolutePathFromUri(Context context, Uri uri){
        Cursor cursor = context.getContentResolver().query(uri,null,null,null,null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    /**
     * Handles the three photo sources. Each decodes a sampled-down bitmap (inSampleSize 6) to
     * limit memory, reads its EXIF orientation and asks the media scanner to index the file. It
     * then hides the hint text and puts the rotated bitmap in the first empty slot.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed picker changes nothing.
        if(resultCode != RESULT_OK){
            return;
        }
        if (requestCode ==  TAKE_CAMERA) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                // On 6.0+ the camera photo is used only if both storage permissions are still
                // granted; otherwise a toast is shown and the photo is not added.
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    BitmapFactory.Options options = new BitmapFactory.Options() ;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inScaled = false;
                    options.inDither = false;
                    options.inSampleSize = 6;

                    // mImageCaptureUri is the file: URI set by cameraListener, so getPath gives
                    // the path on disk.
                    Bitmap srcBitmap = BitmapFactory.decodeFile(mImageCaptureUri.getPath(), options);

                    ExifInterface exif = null;
                    try {
                        exif = new ExifInterface(mImageCaptureUri.getPath());
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    // The default, normal orientation, maps to 0 degrees.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    int exifDegree = exifOrientationToDegrees(orientation);

                    getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mImageCaptureUri));

                    write_textview.setVisibility(View.GONE);
                    // FindEmptyImage packs the slots before choosing one, so the new photo lands
                    // right after the existing ones.
                    aaimage[FindEmptyImage()].setImage(rotate(srcBitmap, exifDegree));

                }else {
                    Toast.makeText(this, "게시글에 사진 업로드 시 권한 허용이 필요합니다.", Toast.LENGTH_SHORT).show();
                }
            }else{

                BitmapFactory.Options options = new BitmapFactory.Options() ;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inScaled = false;
                options.inDither = false;
                options.inSampleSize = 6;

                Bitmap srcBitmap = BitmapFactory.decodeFile(mImageCaptureUri.getPath(), options);

                ExifInterface exif = null;
                try {
                    exif = new ExifInterface(mImageCaptureUri.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int exifDegree = exifOrientationToDegrees(orientation);

                getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mImageCaptureUri));

                write_textview.setVisibility(View.GONE);
                aaimage[FindEmptyImage()].setImage(rotate(srcBitmap, exifDegree));
            }
        }else if(requestCode == TAKE_CAMERA_NOUGAT){

            // Versions after 6.0 take this path. The photo is found through imgPath rather than
            // the content URI given to the camera, and any exception here is logged and the photo
            // is not added.
            try{
                BitmapFactory.Options options = new BitmapFactory.Options() ;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inScaled = false;
                options.inDither = false;
                options.inSampleSize = 6;

                // imgPath is a file: URI string, so getPath yields the path on disk.
                Uri uri = Uri.parse(imgPath);

                File f = new File(uri.getPath());
                Bitmap srcBitmap = BitmapFactory.decodeFile(f.getPath(), options);

                ExifInterface exif = null;
                try {
                    exif = new ExifInterface(f.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int exifDegree = exifOrientationToDegrees(orientation);

                getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));




                write_textview.setVisibility(View.GONE);
                aaimage[FindEmptyImage()].setImage(rotate(srcBitmap, exifDegree));
            }catch (Exception e){
                e.printStackTrace();
            }

        } else if (requestCode == TAKE_GALLERY) {
        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    // The gallery returns a content URI; getAbsolutePathFromUri turns it into a
                    // file path for both decoding and EXIF reading.
                    mImagePic = data.getData();

                    BitmapFactory.Options options = new BitmapFactory.Options() ;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inScaled = false;
                    options.inDither = false;
                    options.inSampleSize = 6;

                    Bitmap srcBitmap = BitmapFactory.decodeFile(getAbsolutePathFromUri(this, data.getData()),options);

                    ExifInterface exif = null;
                    try {
                        exif = new ExifInterface(getAbsolutePathFromUri(this, data.getData()));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    int exifDegree = exifOrientationToDegrees(orientation);

                    getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mImagePic));

                    write_textview.setVisibility(View.GONE);
                    aaimage[FindEmptyImage()].setImage(rotate(srcBitmap, exifDegree));

                }else {
                    Toast.makeText(this, "게시글에 사진 업로드 시 권한 허용이 필요합니다.", Toast.LENGTH_SHORT).show();
                }
            }else{

                mImagePic = data.getData();

                BitmapFactory.Options options = new BitmapFactory.Options() ;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inScaled = false;
                options.inDither = false;
                options.inSampleSize = 6;

                Bitmap srcBitmap = BitmapFactory.decodeFile(getAbsolutePathFromUri(this, data.getData()),options);

                ExifInterface exif = null;
                try {
                    exif = new ExifInterface(getAbsolutePathFromUri(this, data.getData()));
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int exifDegree = exifOrientationToDegrees(orientation);

                getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mImagePic));

                write_textview.setVisibility(View.GONE);
            	aaimage[FindEmptyImage()].setImage(rotate(srcBitmap, exifDegree));
            }
        }
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees for rotate. Flipped, transposed and
     * undefined values fall through to 0, which leaves the image as decoded.
     */
    public int exifOrientationToDegrees(int orientation) {
        if(orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if(orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if(orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * Handles the add-photo button: on 6.0+ it goes through checkPermission with permissionType 1,
     * while earlier versions open the chooser directly.
     */
    View.OnClickListener OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_photo:

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        permissionType = 1;
                        checkPermission();
                    }else{
                        showDialog();
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * When both storage permissions are granted, runs the action named by permissionType at once.
     * Otherwise it requests them, and onRequestPermissionsResult resumes the action. The toast
     * shows only when the system reports that the user denied the request before.
     */
    private void checkPermission(){

        if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            if(permissionType == 1){
                showDialog();
            }else if(permissionType == 2){
                WriteEnter();
            }

        }else{
            if(shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                Toast.makeText(this, "게시글에 사진 업로드 시 권한 허용이 필요합니다.",Toast.LENGTH_SHORT).show();
            }

            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSION_REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == MY_PERMISSION_REQUEST_STORAGE){
            // grantResults follows the requested order, read then write. If either is denied, a
            // dialog offers to open the app's system settings page.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {

                new MaterialDialog.Builder(WriteEnterActivity.this)
                        .content("게시글에 사진 업로드 시" +
                                "\n'저장공간' 권한 허용이 필요합니다." +
                                "\n\n'다시 묻지 않기'를 체크 하신 경우" +
                                "\n[설정] > [권한] 에서 해당 권한을 허용해 주세요.")
                        .positiveText("설정")
                        .negativeText("닫기")
                        .typeface(CommonMethod.getNormalFont(this), CommonMethod.getNormalFont(this))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + "com.dalvirix.academy"));
                                startActivity(intent);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            }
                        })
                        .contentColorRes(R.color.colorBlack)
                        .positiveColorRes(R.color.meterial_color_teal)
                        .negativeColorRes(R.color.meterial_color_teal)
                        .cancelable(false)
                        .show();

            }else{

                // Both permissions granted: resume the action that led to the request.
                if(permissionType == 1){
                    showDialog();
                }else if(permissionType == 2){
                    WriteEnter();
                }
            }
        }
    }

    /**
     * When all three slots are full, shows a toast, cancelling the previous one so repeated taps
     * don't queue them. Otherwise it opens the camera/gallery chooser, whose listeners start the
     * matching picker.
     */
    public void showDialog(){
    	if(ImageNumCheck()==false){
    		if (wToast != null) {
                wToast.cancel();
            }
    		
        	 wToast = Toast.makeText(WriteEnterActivity.this, "더 이상 이미지를 등록 할 수 없습니다.", Toast.LENGTH_SHORT);
             wToast.show();
        	return;
    	}

        dialog = new EvDialog(WriteEnterActivity.this, cameraListener, galleryListener, cancelListener, "카메라에서 선택", "갤러리에서 선택","사진 선택");
        dialog.show();

    }

    View.OnClickListener cameraListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

            // Up to and including 6.0, the output is a file: URI kept in mImageCaptureUri and the
            // result returns as TAKE_CAMERA. Later versions use getFileUri and TAKE_CAMERA_NOUGAT.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){


                String url = "academy" + String.valueOf(System.currentTimeMillis()) + ".jpg";

                mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/OnlineAcademy/", url));

                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                startActivityForResult(intent, TAKE_CAMERA);

            }else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
                // Newer versions need a FileProvider content URI for the camera output
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri());
                startActivityForResult(intent, TAKE_CAMERA_NOUGAT);
            }
            // dialog is the chooser created by the latest showDialog; it is dismissed after the
            // picker starts.
            dialog.dismiss();
        }
    };

    View.OnClickListener galleryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Picks from the external MediaStore images collection; the TAKE_GALLERY branch reads
            // the chosen item's URI from the result data.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType(MediaStore.Images.Media.CONTENT_TYPE);

            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, TAKE_GALLERY);
            dialog.dismiss();
        }
    };

    View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    };

    /**
     * Writes bitmap as a JPEG at quality 100 to filePath + fileName, creating the folder if it is
     * missing. The two strings are joined directly, so filePath must end with a separator. I/O
     * errors are only logged.
     */
    public void saveBitmapToFileCache(Bitmap bitmap, String filePath, String fileName) {

        try {

            File fileCacheItem = new File(filePath);

            if(!fileCacheItem.isDirectory()){
                fileCacheItem.mkdirs();
            }

            FileOutputStream out = new FileOutputStream(filePath + fileName);

            bitmap.compress(Bitmap.CompressFormat.JPEG,100,out);
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirmation that cannot be cancelled, shown when leaving with text. OK closes the screen
     * without sending anything, and Cancel only dismisses the dialog.
     */
    public void writeCancelDialog(){
        new MaterialDialog.Builder(this)
                .iconRes(R.mipmap.dalvirix_ic)
                .maxIconSize(120)
                .title(getString(R.string.alert_title))

                .content(R.string.dialog_txt)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .typeface(CommonMethod.getNormalFont(WriteEnterActivity.this), CommonMethod.getNormalFont(this))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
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


    /**
     * Fetches the existing post for seq with Retrofit; the callbacks run on the main thread, so
     * they touch views directly. A successful reply stores msSeq for the update upload, adds the
     * three image URLs to fileModi, starts ModifyImageTask and puts the text in the box, which
     * through the text watcher also sets writeFlag. An unsuccessful HTTP reply changes nothing,
     * and a failure only hides the spinner.
     */
    public void requestModify(){

        retrofit2.Call<EnterModifyObject> call = RetrofitService.retrofitRequestAppContent.create(RetrofitService.class).appContent(this.seq);

        call.enqueue(new retrofit2.Callback<EnterModifyObject>(){

            @Override
            public void onResponse(retrofit2.Call<EnterModifyObject> call, retrofit2.Response<EnterModifyObject> response) {

                enter_progressbar.setVisibility(View.VISIBLE);

                if(response.isSuccessful()){
                    try{

                        Log.d("WriteEnterActivity@@@", " >> isSuccessful ");

                        resultCode = response.body().getResultCode();
                        resultMs = response.body().getResultMsg();
                        msSeq = response.body().getSeq();
                        writeContent = response.body().getContent();

                        // Entries are appended, never cleared, and ModifyImageTask reads every
                        // entry in the list.
                        fileModi.add(response.body().getImgfile01());
                        fileModi.add(response.body().getImgfile02());
                        fileModi.add(response.body().getImgfile03());

                        // ModifyImageTask runs asynchronously, so the text appears before the
                        // images do.
                        ModifyImageTask();

                        enter_progressbar.setVisibility(View.GONE);
                        write_edit.setText(writeContent);

                    }catch(Exception e){
                        Log.d("WriteEnterActivity@@@", " >>  " + e.getMessage());
                        enter_progressbar.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(Call<EnterModifyObject> call, Throwable t) {
                Log.d("WriteEnterActivity@@@", " >> onFailure ");
                enter_progressbar.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Downloads the non-null URLs in order and packs them into modiPic from index 0: [null, u2,
     * u3] puts u2's bitmap at modiPic[0] and gives count 2. A download that fails is not counted.
     * An exception stops the loop, and count covers only what was fetched before it.
     */
    public void ModifyImageTask() {

        new AsyncTask<Void, Void, Void>() {

            int count = 0;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try{
                    for(int i = 0; i < fileModi.size(); i++) {
                        if (fileModi.get(i) != null) {
                            modiPic[count] = getBitmapFromURL(fileModi.get(i));
                            if (modiPic[count] != null) count++;
                        }
                    }
                }catch (Exception e){
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void param){
                super.onPostExecute(param);

                // Each downloaded bitmap goes into the next empty slot. FindEmptyImage packs the
                // slots first, so the images keep their server order.
                for(int i = 0; i < count; i++) {
                    write_textview.setVisibility(View.GONE);
                    aaimage[FindEmptyImage()].setImage(modiPic[i]);
                }

                // Only a post that yielded at least one image sets modiFlag, which then sends
                // commit through checkPermission.
                if(count > 0){
                    modiFlag = true;
                }
            }
        }.execute();
    }

    /**
     * Opens a plain GET to src and decodes the body into a bitmap. It returns null on an I/O error
     * or when the body does not decode. decodeStream reads the whole stream before it returns, so
     * disconnecting in finally comes after decoding. Must run off the main thread.
     */
    public Bitmap getBitmapFromURL(String src) {

        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();

            return BitmapFactory.decodeStream(input);

        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(connection != null){
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Colours the status bar from API 21 on. setStatusBarColor only takes effect with the
     * system-bar-background flag set and translucent status cleared; older versions keep the
     * default bar.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColor(Activity activity, int color) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
    }
}
