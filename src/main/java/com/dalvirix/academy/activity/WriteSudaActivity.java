/*
 * Screen for writing a new community post or editing an existing one, with text, a category and up
 * to three photos, sent to the server as one multipart request. onCreate reads the intent extras:
 * for an insert it sets up the category rows from TYPE, and for an update requestModify loads the
 * post and ModifyImageTask downloads its images into the three aaimage slots. Photos from the
 * camera or gallery arrive in onActivityResult, are decoded at reduced size, rotated by their EXIF
 * orientation and placed in the lowest free slot found by FindEmptyImage. On submit, WriteSuda
 * saves each filled slot as a JPEG and uploadings posts them with the text, comCate and questCate,
 * closing the screen when the server answers 200. On Android 6 and later storage permission is
 * checked before adding a photo, and before submitting when downloaded images are present, with
 * permissionType remembering which action to resume.
 */
package com.dalvirix.academy.activity;

import android.Manifest;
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
import com.dalvirix.academy.Gson.SudaModifyObject;
import com.dalvirix.academy.R;
import com.dalvirix.academy.common.AaImage_suda;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.common.CommonData;
import com.dalvirix.academy.common.CommonMethod;
import com.dalvirix.academy.common.EvDialog;
import com.dalvirix.academy.common.RetrofitService;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.utils.LetterSpacingTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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
import retrofit2.Callback;
import retrofit2.Response;

public class WriteSudaActivity extends AppCompatActivity {

    /**
     * Views bound by WriteSudaActivity$$ViewBinder
     */
    ImageView               add_photo;
    LetterSpacingTextView   write_textview;
    LetterSpacingTextView   write_limit_textview;
    EditText                write_edit;
    LinearLayout            write_layout;
    LetterSpacingTextView   activity_top_title;
    LinearLayout            suda_layout01;
    LinearLayout            suda_layout02;
    LetterSpacingTextView   suda_text01;
    LetterSpacingTextView   suda_text02;
    LinearLayout            suda_select01;
    LinearLayout            suda_select02;
    LinearLayout            suda_line01;
    LinearLayout            suda_line02;
    ProgressBar             suda_progressbar;
    ImageView               suda_layout01_arrow;
    LinearLayout            write_commit_bt;
    RelativeLayout          top_back_bt;

    // Dialog
    private EvDialog dialog;

    // Camera Intent
    private final int TAKE_CAMERA           = 0x00000001;
    private final int TAKE_GALLERY          = 0x00000002;
    /**
     * TAKE_CAMERA_NOUGAT is used above Android 6, where the camera writes to a FileProvider uri
     * and the path is kept in imgPath; TAKE_CAMERA reads the file uri kept in mImageCaptureUri.
     */
    private final int TAKE_CAMERA_NOUGAT    = 0x00000003;

    /**
     * PreferenceData
     */
    AAData mAAData;

    /**
     * Handle Bitmap , Uri
     */
    Uri                 mImageCaptureUri;
    /**
     * mImagePic holds the content uri of the last gallery pick and is used for the media scan
     * broadcast.
     */
    Uri                 mImagePic;
    Toast               wToast;
    /**
     * Set by getFileUri with a "file:" prefix; the TAKE_CAMERA_NOUGAT result parses it back to a
     * path.
     */
    private String imgPath;
    /**
     * Three photo slots in layout order; each slot's state flag says whether it holds an image,
     * and slot k pairs with fileName[k] when saving.
     */
    AaImage_suda[]      aaimage;
    String              filePath;

    /**
     * Flag var
     */
    Boolean writeFlag   = false;
    /**
     * writeFlag mirrors whether the editor holds any text. modiFlag is set when images downloaded
     * for an edit are present, so that submit goes through checkPermission first; checkRemove
     * clears it once all slots are empty.
     */
    Boolean modiFlag    = false;
    /**
     * True while an upload runs. The back key does nothing then.
     */
    Boolean backFlag    = false;
    /**
     * 0 before any request, 1 when the photo picker waits for permission, 2 when the submit does;
     * checkPermission and onRequestPermissionsResult read it to resume the right action.
     */
    int permissionType  = 0;

    /**
     * Upload file names, one per slot, built once in onCreate.
     */
    String[] fileName;
    /**
     * Bitmaps downloaded for an edit, packed from index 0 in download order.
     */
    Bitmap[] modiPic;
    /**
     * TYPE extra: total, COM_SYM or COM_QUEST for an insert; for an update it is passed to
     * appContent and decides which category rows are restored.
     */
    private String writeType;
    String topTitle;
    String title;

    /**
     * DATA
     */
    String write;
    /**
     * SEQ extra; selects the post that requestModify loads and is sent as seq for an update.
     */
    String modiSeq;
    /**
     * Top category sent as comCate; set from TYPE, from the category dialog, or from writeType on
     * an update.
     */
    String comCate;
    /**
     * Sub-category code, sent only when comCate is COM_QUEST.
     */
    String questCate;
    String resultCode;
    String resultMs;
    /**
     * Post text: filled from the server on an update, then replaced by the editor text at submit.
     */
    String writeContent;
    /**
     * Request Permission Code
     */
    static final int MY_PERMISSION_REQUEST_STORAGE = 6;

    /**
     * Array
     */
    ArrayList<String> fileModi = new ArrayList<>();

    String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and screen recordings while this
        // screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.aa_activity_write_suda);
        setStatusBarColor(this, getResources().getColor(R.color.dalvirix_menu_bg));
        // Must run after setContentView so the views exist, and before any use of the bound fields
        // below.
        ButterKnife.bind(this);

        version = android.os.Build.VERSION.RELEASE;

        Intent intent = getIntent();
        // These extras are required: write and writeType are dereferenced below, so a missing
        // WRITE extra, or a missing TYPE on an insert, throws NullPointerException.
        writeType = intent.getExtras().getString("TYPE");
        topTitle = intent.getExtras().getString("TITLE");
        write = intent.getExtras().getString("WRITE");
        modiSeq = intent.getExtras().getString("SEQ");

        // Both arrays line up with the three aaimage slots.
        fileName     = new String[3];
        modiPic      = new Bitmap[3];

        mAAData = AAData.getInstance(getApplicationContext());

        // Publishes this instance through a static field of CommonData.
        CommonData.writeSudaActivity = WriteSudaActivity.this;

        aaimage     = new AaImage_suda[3];
        // The slots are looked up by id rather than bound, and their order 01, 02, 03 is the order
        // the upload part names follow.
        aaimage[0]  = (AaImage_suda) findViewById(R.id.aaimage01);
        aaimage[1]  = (AaImage_suda) findViewById(R.id.aaimage02);
        aaimage[2]  = (AaImage_suda) findViewById(R.id.aaimage03);

        activity_top_title.setText(topTitle);
        add_photo.setOnClickListener(OnClick);
        suda_layout01.setOnClickListener(OnClick);
        suda_layout02.setOnClickListener(OnClick);

        // An insert sets the category rows here from TYPE; an update leaves them until
        // requestModify's response arrives, which fills them from the stored post.
        if (write.equals("insert")) {
            if (writeType.equals("total")) {

                // For total only the first row shows, and comCate stays null until the user picks
                // a category in the suda_layout01 dialog.
                suda_select02.setVisibility(View.GONE);
                suda_line02.setVisibility(View.GONE);

            } else if (writeType.equals("COM_SYM"))     {

                suda_text01.setText("공감수다");
                comCate = "COM_SYM";
                suda_text01.setTextColor(getResources().getColor(R.color.dalvirix_color_txt7));

                suda_select02.setVisibility(View.GONE);
                suda_line02.setVisibility(View.GONE);

            } else if (writeType.equals("COM_QUEST"))   {

                suda_text01.setText("문의하기");
                comCate = "COM_QUEST";
                // COM_QUEST starts with the first sub-category code and its matching label, the
                // same pair layoutListener02_01 sets.
                questCate = "NEWCD016001";
                suda_text01.setTextColor(getResources().getColor(R.color.dalvirix_color_txt7));

                suda_text02.setText("상품/판촉\n");
                suda_text02.setVisibility(View.VISIBLE);
                suda_select02.setVisibility(View.VISIBLE);
                suda_line02.setVisibility(View.VISIBLE);

            }
        } else if (write.equals("update")){
            // Asynchronous: the rest of onCreate runs before the post and its images arrive.
            requestModify();
        }

        // Directory for the resized JPEGs written by saveBitmapToFileCache; the trailing slash
        // matters because file names are appended by string concatenation.
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/OnlineAcademy/";

        // Each name reads the clock separately, so the stamps may differ by a millisecond, but the
        // 0/1/2 suffix keeps them apart; a clock of 12345 gives resize123450.jpg, resize123451.jpg
        // and resize123452.jpg.
        fileName[0] = "resize" + String.valueOf(System.currentTimeMillis()) + "0.jpg";
        fileName[1] = "resize" + String.valueOf(System.currentTimeMillis()) + "1.jpg";
        fileName[2] = "resize" + String.valueOf(System.currentTimeMillis()) + "2.jpg";

        // Text Limit
        write_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The back button and the back key use writeFlag to choose between a confirm
                // dialog and closing at once.
                if( charSequence.length() == 0) {
                    write_layout.setVisibility(View.GONE);
                    writeFlag = false;
                }
                else {
                    write_layout.setVisibility(View.VISIBLE);
                    writeFlag = true;
                }

                // The counter turns red from 200 characters up; this watcher only changes the
                // colour and does not stop the typing.
                if( charSequence.length() < 200 ) {
                    write_limit_textview.setTextColor(Color.parseColor("#585858"));
                }
                else
                    write_limit_textview.setTextColor(Color.parseColor("#F8716E"));

                // Shows the count followed by " / ", so 57 characters give "57 / ".
                write_limit_textview.setText(charSequence.length() + " / ");
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        write_edit.setTypeface(CommonMethod.getNormalFont(this));

        // setLetterSpacing exists from API 21; older devices narrow the text by scaling its width
        // to 90% instead.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            write_edit.setLetterSpacing(-0.1f);
        }else {
            write_edit.setTextScaleX(0.9f);
        }

    }

    /**
     * Shared handler for the two buttons wired in the binder; it branches on the view id.
     */
    public void onSomeThingClick(View view) {
        switch (view.getId()) {

            case R.id.top_back_bt:
                // Flag (Back)
                if (writeFlag) {
                    writeCancelDialog();
                } else  {
                    finish();
                    overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                }
                break;
            case R.id.write_commit_bt:

                // Only on Android 6 and later with downloaded images present does submit check
                // storage permission first; permissionType 2 makes a grant resume WriteSuda.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (modiFlag) {
                        permissionType = 2;
                        checkPermission();
                    } else
                        WriteSuda();
                } else
                    WriteSuda();
                break;
        }
    }

    /**
     * Handles the add-photo button and both category rows; installed on those views in onCreate.
     */
    View.OnClickListener OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                case R.id.add_photo :

                    // On Android 6 and later the picker dialog opens only once storage permission
                    // is held, resumed through permissionType 1.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        permissionType = 1;
                        checkPermission();
                    } else
                        showDialog();
                    break;

                case R.id.suda_layout01:

                    // The two option listeners choose COM_SYM or COM_QUEST; cancelListener only
                    // closes the dialog.
                    dialog = new EvDialog(WriteSudaActivity.this, layoutListener01_01, layoutListener01_02, cancelListener, "공감수다","문의하기","카테고리");
                    dialog.show();
                    break;

                case R.id.suda_layout02:

                    // The five listeners map in order to the five sub-category codes and labels.
                    dialog = new EvDialog(WriteSudaActivity.this, layoutListener02_01, layoutListener02_02, layoutListener02_03, layoutListener02_04, layoutListener02_05, cancelListener,"상품/판촉","프로모션","고객제도","VMD","POS","문의유형");
                    dialog.show();
                    break;
            }
        }
    };
    /**
     * Choosing COM_SYM hides the sub-category row; questCate keeps any earlier value but is only
     * sent with COM_QUEST.
     */
    View.OnClickListener layoutListener01_01 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            suda_text01.setText("공감수다");
            comCate = "COM_SYM";
            suda_text01.setTextColor(getResources().getColor(R.color.dalvirix_color_txt7));

            suda_select02.setVisibility(View.GONE);
            suda_line02.setVisibility(View.GONE);

            dialog.dismiss();
        }
    };

    /**
     * Choosing COM_QUEST resets the sub-category to the first code and its label and shows the
     * second row.
     */
    View.OnClickListener layoutListener01_02 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            comCate = "COM_QUEST";
            questCate = "NEWCD016001";
            suda_text01.setText("문의하기");
            suda_text01.setTextColor(getResources().getColor(R.color.dalvirix_color_txt7));

            suda_text02.setText("상품/판촉");
            suda_text02.setVisibility(View.VISIBLE);
            suda_select02.setVisibility(View.VISIBLE);
            suda_line02.setVisibility(View.VISIBLE);

            dialog.dismiss();
        }
    };

    /**
     * Each of these listeners stores one sub-category code together with the label shown for it;
     * requestModify maps the same codes back to the same labels.
     */
    View.OnClickListener layoutListener02_01 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            suda_text02.setText("상품/판촉");
            questCate = "NEWCD016001";
            dialog.dismiss();
        }
    };

    View.OnClickListener layoutListener02_02 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            suda_text02.setText("프로모션");
            questCate = "NEWCD016002";
            dialog.dismiss();
        }
    };

    View.OnClickListener layoutListener02_03 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            questCate = "NEWCD016003";
            suda_text02.setText("고객제도");
            dialog.dismiss();
        }
    };

    View.OnClickListener layoutListener02_04 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            questCate = "NEWCD016004";
            suda_text02.setText("VMD");
            dialog.dismiss();
        }
    };

    View.OnClickListener layoutListener02_05 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            questCate = "NEWCD016005";
            suda_text02.setText("POS");
            dialog.dismiss();
        }
    };

    /**
     * Up to Android 6 the camera writes to a plain file uri kept in mImageCaptureUri. Above it a
     * FileProvider content uri is passed, because a file uri handed to another app is rejected
     * there, and the file path is kept in imgPath instead.
     */
    View.OnClickListener cameraListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
            {
                String aaFileName = "academy" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                // The uri is stored in a field because onActivityResult needs it after the camera
                // returns.
                mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/OnlineAcademy/", aaFileName));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                startActivityForResult(intent, TAKE_CAMERA);
            }else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // getFileUri also sets imgPath, which the TAKE_CAMERA_NOUGAT result reads.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri());
                startActivityForResult(intent, TAKE_CAMERA_NOUGAT);
            }

            dialog.dismiss();
        }
    };

    /**
     * Opens the image picker on external media; the chosen content uri arrives in onActivityResult
     * under TAKE_GALLERY.
     */
    View.OnClickListener galleryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, TAKE_GALLERY);
            dialog.dismiss();
        }
    };

    View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    };

    /**
     * Validates the post and, if it passes, saves the photos to files and starts the upload.
     */
    void WriteSuda() {

        // Trimming first rejects text made only of whitespace; clearing the field also fires the
        // watcher, which resets writeFlag and hides write_layout.
        if (write_edit.getText().toString().trim().getBytes().length <= 0 ) {
            Toast.makeText(WriteSudaActivity.this, "게시글을 작성하여 주시기 바랍니다.", Toast.LENGTH_SHORT).show();
            write_edit.setText("");
        } else if (suda_text01.getText().equals("카테고리 선택")) {
            Toast.makeText(WriteSudaActivity.this, "카테고리를 선택하여 주시기 바랍니다.", Toast.LENGTH_SHORT).show();
        }
        else {

            // new Async 에 Path값을 전달하기 위한 저장소
            String[] imagePath = new String[3];
            aaimage[0].getURI();
            // imagePath[k] matches slot k, so an empty slot gives a null entry at its index and no
            // upload part for it.
            for ( int k= 0; k<3; k++ ){

                if (aaimage[k].state) {
                    // 공유 Bitmap을 saveBitmapToFileCache의 인자로 전달하여 이미지 파일 저장
                    saveBitmapToFileCache(aaimage[k].getImage(), filePath, fileName[k],
                            aaimage[k].getURI());
                    imagePath[k] = filePath + fileName[k];

                } else
                    imagePath[k] = null;
            }

            writeContent = write_edit.getText().toString();
            // Both buttons and the back key stay locked until onPostExecute in uploadings unlocks
            // them, so the post cannot be sent twice or the screen left mid-upload.
            write_commit_bt.setClickable(false);
            top_back_bt.setClickable(false);
            backFlag = true;
            // Argument order is slot 0 path, text, slot 1 path, slot 2 path.
            uploadings(imagePath[0],writeContent,imagePath[1],imagePath[2]);

        }
    }

    // Save the bitmap as a JPEG file
    public void saveBitmapToFileCache(Bitmap bitmap, String strFilePath, String filename, Uri strUri) {

        File fileCacheItem;
        FileOutputStream out = null;


        try {
            File file = new File(strFilePath);

            // mkdirs creates every missing directory on the path.
            if (!file.isDirectory()) {
                file.mkdirs();
            }

            fileCacheItem = new File(strFilePath + filename);

            out = new FileOutputStream(fileCacheItem);
            // Quality 100 keeps the most detail at the largest size; errors are only logged, so
            // the file may then be missing or incomplete when the upload reads it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the post as one multipart POST on a background thread; any of the three image paths
     * may be null and is then left out.
     */
    public void uploadings(String mImageUri,String Content, String mImageUri2, String mImageUri3){

        new AsyncTask<Void, Void, Void>() {
            // Written in doInBackground and read in onPostExecute; AsyncTask makes those writes
            // visible on the main thread.
            String responseStr, msg, code;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPostExecute hides the bar again.
                suda_progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... arg0) {

                AndroidHttpClient httpClient = null;
                try {
                    httpClient = AndroidHttpClient.newInstance("Android");


                    HttpPost post = new HttpPost(Common.AppTalkInsertContent);
                    MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                    builder.setCharset(Charset.forName("UTF-8"));
                    builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

                    // Part names imgfile01 to imgfile03 follow slot order; a null path adds no
                    // part, so the server receives only the filled slots.
                    if( mImageUri!= null){
                        File file = new File(mImageUri);
                        file.getParentFile().mkdirs();
                        builder.addPart("imgfile01", new FileBody(file));
                    }
                    if( mImageUri2!= null){
                        File file = new File(mImageUri2);
                        file.getParentFile().mkdirs();
                        builder.addPart("imgfile02", new FileBody(file));
                    }
                    if( mImageUri3!= null){
                        File file = new File(mImageUri3);
                        file.getParentFile().mkdirs();
                        builder.addPart("imgfile03", new FileBody(file));
                    }

                    builder.addTextBody("userId",mAAData.getPREF_LOGIN_ID());
                    builder.addTextBody("content",Content,ContentType.create("Multipart/related", "UTF-8"));
                    builder.addTextBody("comCate", comCate);
                    builder.addTextBody("type", write);
                    // seq is sent only for an update and names the post to change.
                    if (write.equals("update"))
                        builder.addTextBody("seq", modiSeq);
                    // questCate goes only with COM_QUEST.
                    if (comCate.equals("COM_QUEST"))
                        builder.addTextBody("questCate", questCate);


                    post.setEntity(builder.build());
                    HttpResponse response = null;
                    try {
                        // A network failure closes the client and returns early, so code stays
                        // null and onPostExecute only unlocks the screen.
                        response = httpClient.execute(post);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        httpClient.close();
                        return null;
                    }
                    HttpEntity resEntity = response.getEntity();
                    try {
                        // The body is read in full before the client is closed; its JSON supplies
                        // code and msg.
                        responseStr = EntityUtils.toString(resEntity);
                        if (resEntity != null) {
                            Log.i("RESPONSE", responseStr);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    httpClient.close();

                    try {
                        // Every pass of the loop reads the same two keys, so the result equals a
                        // single read. An empty object skips the loop and a missing key throws
                        // JSONException; either way code keeps its earlier value.
                        JSONObject object = new JSONObject(responseStr);
                        for (int i=0; i<object.length(); i++) {
                            code = object.getString("resultCode");
                            msg = object.getString("resultMsg");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IllegalStateException e) {

                }
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                // Unlocks what WriteSuda locked, whatever the result.
                suda_progressbar.setVisibility(View.GONE);
                write_commit_bt.setClickable(true);
                top_back_bt.setClickable(true);
                backFlag = false;

                super.onPostExecute(result);
                // code and msg come from the resultCode and resultMsg keys of the JSON body. On
                // 200 the screen closes; any other answer, or none (code stays null), leaves it
                // open to send again, and on 400 the server message is shown.
                if("400".equals(code)){
                    Toast.makeText(getApplicationContext(),""+msg,Toast.LENGTH_SHORT).show();
                }else if("200".equals(code)){

                    // Only the first non-null path of the three is broadcast for a media scan.
                    if( mImageUri != null)
                        getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+mImageUri)));
                    else if( mImageUri2 != null)
                        getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+mImageUri2)));
                    else if( mImageUri3 != null)
                        getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+mImageUri3)));;
                    finish();

                }
            }
        }.execute();
    }

    @Override
    public void onBackPressed() {

        // While an upload runs, backFlag makes the back key do nothing.
        if (writeFlag && !backFlag) {
            writeCancelDialog();
        } else if ( !backFlag ) {
            finish();
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        }

    }

    /**
     * Shows the photo hint again and clears modiFlag once all three slots are empty, so a later
     * submit no longer checks permission first.
     */
    public void checkRemove() {

        int count = 0;

        for (int i = 0; i < aaimage.length; i++) {

            if (aaimage[i].state == false) {
                count++;
            }
        }

        if (count == 3) {
            write_textview.setVisibility(View.VISIBLE);
            modiFlag = false;
        }
    }
    /**
     * Returns true while at least one slot is free; showDialog uses it to refuse a fourth photo.
     */
    boolean ImageNumCheck() {

        int count = 0;

        for (int i = 0; i < aaimage.length; i++) {

            if( aaimage[i].state )
                count++;

        }

        if( count == 3) {
            return false;
        }

        else
            return true;
    }

    /**
     * Packs images toward the front: for each empty slot it moves in the image of the first filled
     * slot after it, then empties and hides that later slot. With only slot 2 filled, slot 0 takes
     * its image and slot 2 is cleared and hidden.
     */
    void ReloadImage() {

        for(int i = 0; i < aaimage.length; i++) {

            if( aaimage[i].state == false) {

                for( int f = i;  f<aaimage.length; f++ ) {
                    if( aaimage[f].state == true) {
                        aaimage[i].setImage( aaimage[f].getImage() );
                        aaimage[f].state = false;
                        aaimage[f].setVisibility(View.GONE);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Packs first, so the index returned is the lowest free slot; when all three are filled it
     * returns 0, and a caller that has not checked ImageNumCheck would replace slot 0.
     */
    int FindEmptyImage() {

        ReloadImage();

        for(int i = 0; i < aaimage.length; i++) {
            if (aaimage[i].state == false)
                return i;
        }

        return 0;
    }

    /**
     * Creates an empty uniquely named JPEG in DCIM/OnlineAcademy, stores its path in imgPath with
     * a file: prefix, and returns a FileProvider uri for it.
     */
    private Uri getFileUri() {

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "OnlineAcademy");

        if(!mediaStorageDir.exists()){
            mediaStorageDir.mkdirs();
        }

        String aaFileName = "academy" + System.currentTimeMillis() + ".jpg";

        File imgFile = new File(mediaStorageDir, aaFileName);

        try {
            // createTempFile adds a generated part to the prefix, so the aaFileName file above is
            // used only if this throws, and imgPath then keeps its previous value.
            imgFile = File.createTempFile("academy" + System.currentTimeMillis(), ".jpg", mediaStorageDir);
            imgPath = "file:"+ imgFile.getAbsolutePath();
        } catch (IOException e) {}

        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(WriteSudaActivity.this, getApplicationContext().getPackageName() + ".fileprovider", imgFile);
    }

    /**
     * Maps only the three pure rotation tags; normal, mirrored or transposed orientations and
     * unknown values all give 0.
     */
    public int exifOrientationToDegrees(final int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * Rotates about the centre with filtering; a zero angle or a null bitmap is returned
     * unchanged.
     */
    public Bitmap rotate(Bitmap bitmap, int degrees) {
        if(degrees != 0 && bitmap != null) {
            final Matrix matrix = new Matrix();
            matrix.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            try {
                final Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap can return the same instance, so the old bitmap is recycled only
                // when a new one was made; callers must not use the passed bitmap afterwards.
                if(bitmap != converted) {
                    bitmap.recycle();
                    bitmap = converted;
                }
            } catch(OutOfMemoryError ex) {}
        }
        // On OutOfMemoryError the unrotated bitmap is returned.
        return bitmap;
    }

    /**
     * Reads the DATA column of the first row the content resolver returns for the uri, which is
     * the file path the media store holds for it.
     */
    public static String getAbsolutePathFromUri(Context context, Uri contentUri) {

        Cursor cursor  = context.getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;
    }

    /**
     * Requests both storage permissions when either one is missing; when both are held it runs the
     * action named by permissionType at once.
     */
    private void checkPermission() {

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {

            // The toast appears only when the system reports that a rationale is due; the request
            // is made either way.
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "게시글에 사진 업로드 시 권한 허용이 필요합니다.", Toast.LENGTH_SHORT).show();
            }

            requestPermissions(new String[]
                    {
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, MY_PERMISSION_REQUEST_STORAGE);
        } else
        {
            if( permissionType == 1) showDialog();
            else if( permissionType == 2 ) WriteSuda();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch(requestCode) {

            case MY_PERMISSION_REQUEST_STORAGE:

                // Both results must be granted, in the order requested: index 0 read, index 1
                // write.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if( permissionType == 1) showDialog();
                    else if( permissionType == 2 ) WriteSuda();

                } else {

                    // On denial the dialog can open the app's settings page; closing it leaves the
                    // pending action undone.
                    new MaterialDialog.Builder(WriteSudaActivity.this)
                            .content("게시글에 사진 업로드 시\n'저장공간' 권한 허용이 필요합니다.\n\n" +
                                    "'다시 묻지 않기'를 체크 하신 경우\n[설정] > [권한] 에서 해당 권한을 허용해 주세요.")
                            .positiveText("설정")
                            .negativeText("닫기")
                            .typeface(CommonMethod.getNormalFont(this),
                                    CommonMethod.getNormalFont(this))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog,
                                                    @NonNull DialogAction which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.parse("package:com.dalvirix.academy"));
                                    startActivity(intent);
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog,
                                                    @NonNull DialogAction which) {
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
     * Opens the camera or gallery chooser while a slot is free; otherwise it cancels any warning
     * toast still showing before showing a new one, so repeated taps do not queue toasts.
     */
    public void showDialog() {

        if (ImageNumCheck()) {
            dialog = new EvDialog(this, cameraListener, galleryListener, cancelListener, "카메라에서 선택","갤러리에서 선택","사진 선택");
            dialog.show();
        }
        else {

            if( wToast != null)
                wToast.cancel();

            wToast = Toast.makeText(this, "더 이상 이미지를 등록 할 수 없습니다.", Toast.LENGTH_SHORT);
            wToast.show();
        }
    }

    /**
     * Asks before discarding typed text; the dialog cannot be dismissed from outside, OK closes
     * the screen with the back animation and Cancel keeps editing.
     */
    public void writeCancelDialog() {

        new MaterialDialog.Builder(this)
                .iconRes(R.mipmap.dalvirix_ic)
                .maxIconSize(120)
                .title(getString(R.string.alert_title))
                .content(R.string.dialog_txt)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .typeface(CommonMethod.getNormalFont(this),
                        CommonMethod.getNormalFont(this))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        WriteSudaActivity.this.finish();
                        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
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
     * Acts only on RESULT_OK, so a cancelled capture or pick changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (resultCode == RESULT_OK)
        {
            if (requestCode == TAKE_CAMERA)
            {
                // On Android 6 and later the file is read only if storage permission is still held
                // when the result arrives.
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        options.inScaled = false;
                        options.inDither = false;
                        // inSampleSize 6 decodes at reduced size; the decoder rounds it down to 4,
                        // so a 4000x3000 photo becomes 1000x750.
                        options.inSampleSize = 6;

                        Bitmap image = BitmapFactory.decodeFile(mImageCaptureUri.getPath(), options);

                        ExifInterface exifInterface = null;
                        try {
                            exifInterface = new ExifInterface(mImageCaptureUri.getPath());
                        } catch (IOException e) {
                            e.printStackTrace();
                            // If EXIF cannot be read the photo is dropped and no slot changes.
                            return;
                        }
                        int orientation      = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        int exifDegree  = exifOrientationToDegrees(orientation);

                        // Broadcasts a media scan so the new camera file shows up in the gallery.
                        getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mImageCaptureUri));

                        write_textview.setVisibility(View.GONE);
                        // Rotating by the EXIF angle keeps the photo upright as shot;
                        // FindEmptyImage picks the lowest free slot.
                        aaimage[FindEmptyImage()].setImage( rotate(image, exifDegree));
                    }else
                        Toast.makeText(WriteSudaActivity.this, "게시글에 사진 업로드 시 권한 허용이 필요합니다.", Toast.LENGTH_SHORT ).show();
                } else {

                    // Same steps as above, without the runtime permission check below Android 6.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inScaled = false;
                    options.inDither = false;
                    options.inSampleSize = 6;

                    Bitmap image = BitmapFactory.decodeFile(mImageCaptureUri.getPath(), options);

                    ExifInterface exifInterface = null;
                    try {
                        exifInterface = new ExifInterface(mImageCaptureUri.getPath());
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }

                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    int exifDegree = exifOrientationToDegrees(orientation);

                    getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mImageCaptureUri));

                    write_textview.setVisibility(View.GONE);
                    aaimage[FindEmptyImage()].setImage(rotate(image, exifDegree));
                }

            } else if( requestCode == TAKE_CAMERA_NOUGAT  )
            {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inScaled = false;
                    options.inDither = false;
                    options.inSampleSize = 6;

                    // imgPath holds "file:" followed by the path; parsing it as a uri and taking
                    // getPath drops the scheme.
                    Uri uri = Uri.parse(imgPath);
                    File file = new File(uri.getPath());

                    Bitmap image = BitmapFactory.decodeFile(file.getPath(), options);
                    ExifInterface exifInterface = null;
                    try {
                        exifInterface = new ExifInterface(file.getPath());
                    } catch (IOException e) {
                        // This branch does not return here; with no EXIF data the next call throws
                        // and the outer catch ends the branch without adding an image.
                        e.printStackTrace();
                    }

                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    int exifDegree = exifOrientationToDegrees(orientation);

                    getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                    write_textview.setVisibility(View.GONE);
                    aaimage[FindEmptyImage()].setImage(rotate(image, exifDegree));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == TAKE_GALLERY)
            {

                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // mImagePic keeps the content uri for the scan broadcast below.
                        mImagePic = intent.getData();

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        options.inScaled = false;
                        options.inDither = false;
                        options.inSampleSize = 6;

                        // The content uri is resolved to a file path through the media store so
                        // BitmapFactory and ExifInterface can open the file directly.
                        Bitmap image = BitmapFactory.decodeFile(getAbsolutePathFromUri(this, intent.getData()), options);

                        ExifInterface exifInterface = null;
                        try {
                            exifInterface = new ExifInterface(getAbsolutePathFromUri(this, intent.getData()));
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                        int exifDegree = exifOrientationToDegrees(orientation);

                        getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mImagePic));

                        write_textview.setVisibility(View.GONE);
                        aaimage[FindEmptyImage()].setImage(rotate(image, exifDegree));
                    } else
                        Toast.makeText(WriteSudaActivity.this, "게시글에 사진 업로드 시 권한 허용이 필요합니다.", Toast.LENGTH_SHORT).show();
                } else {

                    mImagePic = intent.getData();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inScaled = false;
                    options.inDither = false;
                    options.inSampleSize = 6;

                    Bitmap image = BitmapFactory.decodeFile(getAbsolutePathFromUri(this, intent.getData()), options);

                    ExifInterface exifInterface = null;
                    try {
                        exifInterface = new ExifInterface(getAbsolutePathFromUri(this, intent.getData()));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                    int exifDegree = exifOrientationToDegrees(orientation);

                    getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mImagePic));

                    write_textview.setVisibility(View.GONE);
                    aaimage[FindEmptyImage()].setImage(rotate(image, exifDegree));
                }
            }
        }
    }

    /**
     * Loads the post being edited through Retrofit; the callback runs later on the main thread and
     * fills the text, the category rows and the image URLs.
     */
    public void requestModify() {

        Call<SudaModifyObject> request = RetrofitService.retrofitRequestAppContent2.create(RetrofitService.class).appContent(writeType, modiSeq);
        request.enqueue(new Callback<SudaModifyObject>() {

            @Override
            public void onResponse(Call<SudaModifyObject> call, Response<SudaModifyObject> response) {
                if (response.isSuccessful()) {
                    try {
                        resultCode      = response.body().getResultCode();
                        resultMs        = response.body().getResultMsg();
                        writeContent    = response.body().getContent();
                        questCate       = response.body().getQuestCate();
                        // All three image fields are added, nulls included; ModifyImageTask skips
                        // the nulls.
                        fileModi.add(response.body().getImgfile01());
                        fileModi.add(response.body().getImgfile02());
                        fileModi.add(response.body().getImgfile03());

                        ModifyImageTask();

                        suda_progressbar.setVisibility(View.GONE);

                        suda_select01.setVisibility(View.VISIBLE);
                        suda_text01.setVisibility(View.VISIBLE);
                        suda_line01.setVisibility(View.VISIBLE);

                        // The category is fixed for an edit: the first row is made unclickable and
                        // its arrow hidden.
                        if( writeType.equals("COM_QUEST")) {

                            comCate = writeType;
                            suda_text01.setText("문의하기");
                            suda_text01.setTextColor(getResources().getColor(R.color.dalvirix_color_txt7));
                            suda_layout01.setClickable(false);
                            suda_layout01_arrow.setVisibility(View.GONE);

                            // Same code-to-label pairs as the sub-category listeners; an unknown
                            // code leaves suda_text02 with whatever label it had.
                            if (questCate.equals("NEWCD016001")) {
                                suda_text02.setText("상품/판촉");
                                suda_select02.setVisibility(View.VISIBLE);

                            } else if (questCate.equals("NEWCD016002")) {
                                suda_text02.setText("프로모션");
                                suda_select02.setVisibility(View.VISIBLE);

                            } else if (questCate.equals("NEWCD016003")) {
                                suda_text02.setText("고객제도");
                                suda_select02.setVisibility(View.VISIBLE);

                            } else if (questCate.equals("NEWCD016004")) {
                                suda_text02.setText("VMD");
                                suda_select02.setVisibility(View.VISIBLE);

                            } else if (questCate.equals("NEWCD016005")) {
                                suda_text02.setText("POS");
                                suda_select02.setVisibility(View.VISIBLE);
                            }

                            suda_select02.setVisibility(View.VISIBLE);
                            suda_text02.setVisibility(View.VISIBLE);

                            suda_line02.setVisibility(View.VISIBLE);

                        } else {
                            comCate = writeType;
                            suda_text01.setText("공감수다");
                            suda_text01.setTextColor(getResources().getColor(R.color.dalvirix_color_txt7));
                            suda_layout01.setClickable(false);
                            suda_layout01_arrow.setVisibility(View.GONE);

                            suda_line02.setVisibility(View.GONE);
                        }

                        // Setting the text fires the watcher, so writeFlag becomes true for a
                        // non-empty post.
                        write_edit.setText(writeContent);

                    } catch (Exception e) {
                    }
                }
            }

            // A network failure is ignored and the form stays as first shown.
            @Override
            public void onFailure(Call<SudaModifyObject> call, Throwable t) {
            }
        });

    }

    /**
     * Downloads the existing images in the background into modiPic from index 0. Each is then
     * placed into the next free slot on the main thread; a download that fails is left out.
     * modiFlag is set when at least one image was downloaded, so submit will check permission
     * first.
     */
    public void ModifyImageTask(){

        new AsyncTask<Void, Void, Void>() {

            // Number of bitmaps stored so far; written in doInBackground and read after it in
            // onPostExecute.
            int count = 0;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try{

                    for (int i = 0; i < fileModi.size(); i++) {
                        if (fileModi.get(i) != null) {
                            // count advances only on success, so bitmaps pack from index 0. With
                            // URLs [a, null, c] where both downloads work, modiPic[0] is a and
                            // modiPic[1] is c with count 2; if a fails, its null entry is
                            // overwritten by c.
                            modiPic[count] = getBitmapFromURL(fileModi.get(i));
                            if (modiPic[count] != null) count++;
                        }
                    }
                } catch (Exception e) {

                }
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                for( int c = 0; c<count; c++) {

                    write_textview.setVisibility(View.GONE);
                    // Each FindEmptyImage call returns the next free slot, so images fill slots in
                    // download order.
                    aaimage[FindEmptyImage()].setImage(modiPic[c]);
                }

                if( count > 0)
                    modiFlag = true;
            }
        }.execute();
    }

    /**
     * Downloads and decodes one image; a malformed URL or an I/O error gives null, as does a body
     * that is not a decodable image, and the connection is closed in every case.
     */
    public Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            return BitmapFactory.decodeStream(connection.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * Only from API 21: system bar background drawing must be enabled and translucent status
     * cleared for the colour to show.
     */
    private void setStatusBarColor(Activity activity, int statusBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(statusBarColor);
        }
    }
}
