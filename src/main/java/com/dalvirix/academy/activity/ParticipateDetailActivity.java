/*
 * Shows a participation post in a WebView and lets the user reply with text and at most one photo.
 * onCreate reads the page URL and the reply sequence from the intent, loads the page and wires up
 * the input bar. The photo path runs checkPermission, then showDialog, then a camera or gallery
 * intent. onActivityResult then decodes the image, corrects its Exif rotation and places the
 * bitmap in the aaimage slot. writeComment writes that bitmap to a JPEG, and uploadings sends a
 * multipart POST in the background; on a 200 result it calls the page's insertReply. Links of the
 * form "toapp:::" from server pages can reset the login or open the edit screen.
 */
package com.dalvirix.academy.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.NonNull;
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
import com.dalvirix.academy.common.aaImage_parti;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.utils.LetterSpacingTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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

public class ParticipateDetailActivity extends BaseActivity {

	/**
	 * Preference store. It supplies the login id sent with each reply and is cleared when the
	 * session expires.
	 */
	AAData mAAData;
	WebView mWebView;
	ProgressBar progressBar;
	private String FullURL;
	/**
	 * Comes from the "RESEQ" extra and is sent as the "seq" field, which ties the reply to the
	 * post.
	 */
	private String seqRe;
	LetterSpacingTextView activity_top_title;

	EditText bottom_input_camera_edittext;
	Button bottom_input_camera_bt;
	LinearLayout bottom_input_line;

	/**
	 * Holds the image slots. onCreate makes one slot, so every loop over this array only ever
	 * checks index 0.
	 */
	aaImage_parti[] aaimage;
    /**
     * This path and fileName give the location where writeComment saves the attached bitmap before
     * uploading it.
     */
    String filePath;
    /**
     * fileName is fixed once in onCreate, so every reply sent from this screen overwrites the same
     * file.
     */
    String fileName;
	/**
	 * The untrimmed reply text. The background upload reads it after writeComment sets it.
	 */
	private String content;
	/**
	 * The trimmed copy. It is used only to detect an empty reply.
	 */
	private String comment;

	static final int MY_PERMISSION_REQUEST_STORAGE = 6;

	// for gallery & camera
	Uri mImageCaptureUri;
	/**
	 * TAKE_CAMERA serves API 23 and below with a file Uri. TAKE_CAMERA_NOUGAT serves newer
	 * versions with a FileProvider Uri. onActivityResult reads a different field for each of the
	 * two.
	 */
	private int TAKE_CAMERA = 1;
	private int TAKE_GALLERY = 2;
	private int TAKE_CAMERA_NOUGAT = 3;
	private EvDialog dialog;
	Uri mImagePic;
	/**
	 * Set by getFileUri with a "file:" prefix. It is parsed back into a path when the
	 * TAKE_CAMERA_NOUGAT result arrives.
	 */
	private String imgPath;
	/**
	 * Kept so that a repeated warning cancels the toast still on screen instead of queueing
	 * another one.
	 */
	Toast wToast;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aa_activity_board_parti);
		
		// Must run after setContentView so the binder can find the views. Every bound field used
		// below depends on it.
		ButterKnife.bind(this);
		mAAData = AAData.getInstance(getApplicationContext());

		Intent intent = getIntent();
		// The intent must carry extras. FullURL has to be set before initializeWebView, because
		// that method loads it.
		FullURL = intent.getExtras().getString("FullURL");
		seqRe = intent.getExtras().getString("RESEQ");

		activity_top_title.setText(getString(R.string.parti_detailtitle));

		initializeWebView();
        filePath =  Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/OnlineAcademy/";
        fileName = "academy" + String.valueOf(System.currentTimeMillis()) + ".jpg";

		// Publishes this instance in a static field so that other code can reach the activity.
		CommonData.participateDetailActivity = this;

		int cnt = 1;

		aaimage = new aaImage_parti[cnt];
		aaimage[0] = (aaImage_parti) findViewById(R.id.aaimage01);

		bottom_input_camera_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The background change is only visual. The button stays clickable, and
				// writeComment does its own empty check.
				if (bottom_input_camera_edittext.getText().length() != 0) {
					bottom_input_camera_bt.setBackgroundResource(R.drawable.bottom_input_bt_enable);
				} else {
					bottom_input_camera_bt.setBackgroundResource(R.drawable.bottom_input_bt_disable);
				}
			}
		});

		bottom_input_camera_edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);

		bottom_input_camera_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Either the IME Done action or the Enter key submits the reply. Returning true
				// consumes the event.
				if (actionId == EditorInfo.IME_ACTION_DONE || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					writeComment();
					return true;
				}
				return false;
			}

		});

		//기본 폰트 설정
		bottom_input_camera_edittext.setTypeface(CommonMethod.getNormalFont(this));

		//자간 -0.1
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// setLetterSpacing needs API 21. Older devices get a 0.9 horizontal text scale to
			// narrow the text in a similar way.
			bottom_input_camera_edittext.setLetterSpacing(-0.1f);
		} else {
			bottom_input_camera_edittext.setTextScaleX(0.9f);
		}

	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			// The WebView is destroyed before super.onDestroy so that its resources are released
			// while the activity still holds it.
			mWebView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// drawerLayout is an inherited field. Locking it closed means a swipe cannot open the
		// drawer on this screen.
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.setFocusableInTouchMode(false);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The page is fetched again whenever another activity returns here, such as the edit
		// screen opened from a toapp link.
		mWebView.reload();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private void initializeWebView() {
		
		// Stays hidden until WebChromeClientClass reports load progress.
		progressBar.setVisibility(View.GONE);
		mWebView.setWebViewClient(new WebViewClientClass());
		mWebView.setWebChromeClient(new WebChromeClientClass());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setSupportZoom(false);
		// With no cache and app cache off, every load and reload fetches fresh content from the
		// server.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setAppCacheEnabled(false);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		
		// Render priority only has an effect below API 18.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Pins page text at 100 percent.
			mWebView.getSettings().setTextZoom(100);
		}

		// Remote WebView debugging is switched on only when CommonData.APP_DISTRIBUTION is false.
		if (!CommonData.APP_DISTRIBUTION) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		mWebView.loadUrl(FullURL);
	}

    @Override
	public void onSomeThingClick(View v) {
        super.onSomeThingClick(v);
		// super runs first. The switch then handles the four views that the binder routed here.
		switch(v.getId()) {
			case R.id.top_back_bt:
				finish();
				overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
				break;
			case R.id.bottom_input_camera:
				// From API 23 on, storage permissions are granted at runtime, so the check must
				// run first. Older versions grant them at install, so the picker opens straight
				// away.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					checkPermission();
				} else {
					showDialog();
				}
				break;
			case R.id.bottom_input_camera_edittext:
				// Shows the cursor when the field is tapped. writeComment hides it again after
				// sending.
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
		// Uses the same reverse transition as the top back button.
		overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
	}

    public void writeComment() {
		comment = bottom_input_camera_edittext.getText().toString();
		comment = comment.trim();

		// The byte length is zero only when the trimmed text is empty. For example, "   " trims to
		// "", so a toast appears and the field is cleared.
		if (comment.getBytes().length <= 0) {
			Toast.makeText(ParticipateDetailActivity.this, "댓글을 입력하여 주시기 바랍니다.", Toast.LENGTH_SHORT).show();
			bottom_input_camera_edittext.setText("");
		} else {

			// content is read untrimmed, so leading and trailing spaces are sent to the server.
			content = bottom_input_camera_edittext.getText().toString();

			// These calls hide the preview, but the slot's state is not changed. The attachment
			// check below still sees the picture.
			aaimage[0].setVisibility(View.GONE);
			bottom_input_line.setVisibility(View.GONE);

			// A set state means a picture is attached. It is written to filePath plus fileName and
			// that path is uploaded; otherwise null sends a text-only reply.
			if(aaimage[0].state) {
                saveBitmapToFileCache(aaimage[0].getImage(), filePath, fileName);
				uploadings(filePath + fileName);
			} else {
				uploadings(null);
			}

			// The input is cleared and the keyboard hidden at once, while the upload continues in
			// the background.
			bottom_input_camera_edittext.setText("");
			bottom_input_camera_edittext.setCursorVisible(false);

			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(bottom_input_camera_edittext.getWindowToken(), 0);
		}
	}

    @TargetApi(Build.VERSION_CODES.M)
	private void checkPermission() {
        // Both read and write permissions must be granted before the picker opens.
        if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
				this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showDialog();
        } else {
            // The rationale flag is true after an earlier denial where the user did not choose
            // "don't ask again". Only then does the explanatory toast appear.
            if (this.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "댓글에 사진 업로드 시 권한 허용이 필요합니다.", Toast.LENGTH_SHORT).show();
            }
            // Requests READ first and WRITE second. onRequestPermissionsResult reads the results
            // by those positions, [0] and [1].
            this.requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, MY_PERMISSION_REQUEST_STORAGE);
        }
	}

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_STORAGE:
                // Both results must be granted for the picker to open. Otherwise a dialog offers
                // to open the app's settings page.
                if (grantResults[0]== PackageManager.PERMISSION_GRANTED && grantResults[1]==PackageManager.PERMISSION_GRANTED){
                    showDialog();
                } else {
					new MaterialDialog.Builder(this)
							.content("댓글에 사진 업로드 시\n'저장공간' 권한 허용이 필요합니다.\n\n'다시 묻지 않기'를 체크 하신 경우\n[설정] > [권한] 에서 해당 권한을 허용해 주세요.")
							.positiveText("설정").negativeText("닫기")
							.typeface(CommonMethod.getNormalFont(this), CommonMethod.getNormalFont(this))
							.onPositive(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(MaterialDialog dialog, DialogAction which) {
									Intent intent = new Intent();
									intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									// The settings page is opened for a fixed package string, not
									// for getPackageName().
									Uri uri = Uri.parse("package:com.dalvirix.academy");
									intent.setData(uri);
									startActivity(intent);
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

	public void checkRemove() {
		// Counts the empty slots. With a single slot, x equals 1 exactly when that slot is empty,
		// and only then is the input line hidden.
		int i, x=0;
		for (i=0;i<aaimage.length;i++) {
			if(!aaimage[i].state) {
				x++;
			}
		}
		if(x==1) {
			bottom_input_line.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns false only when exactly one slot is filled. With one slot, a picture that is already
	 * attached makes showDialog refuse another.
	 */
	boolean ImageNumCheck() {
		int i;
		int x=0;

		for (i=0;i<aaimage.length;i++) {
			if(aaimage[i].state) {
				x++;
			}
		}
		return !(x == 1);
	}

	private Uri getFileUri() {
		// Creates DCIM/OnlineAcademy under public storage if it does not exist yet.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "OnlineAcademy");
		if (!file.exists()) {
			file.mkdirs();
		}

		File newfile = new File(file,"academy"+System.currentTimeMillis()+".jpg");

		try {
			// createTempFile adds its own digits between the prefix and the suffix, so the real
			// name differs from the one built just above. If the call throws, the earlier File is
			// used and imgPath is left unchanged.
			newfile = File.createTempFile("academy"+System.currentTimeMillis(), ".jpg", file);
			imgPath = "file:" + newfile.getAbsolutePath();
		}catch (IOException e) {
		}
		// The authority is the package name plus ".fileprovider", and it must match a FileProvider
		// declared for the app.
		return FileProvider.getUriForFile(this,getApplicationContext().getPackageName() + ".fileprovider" ,newfile);
	}

	public void showDialog() {
		if(ImageNumCheck()) {
			dialog = new EvDialog(this, cameraListener, galleryListener, cancelListener, "카메라에서 선택", "갤러리에서 선택", "사진 선택");
			dialog.show();
		} else {
			if(wToast != null) {
				wToast.cancel();
			}
			wToast = Toast.makeText(this, "더 이상 이미지를 등록 할 수 없습니다.", Toast.LENGTH_SHORT);
			wToast.show();
		}
	}

	View.OnClickListener cameraListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			// Up to API 23 a plain file Uri is passed to the camera. Newer versions reject file
			// Uris in intents, so a FileProvider Uri and its own request code are used.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
				String url = "academy" + String.valueOf(System.currentTimeMillis()) + ".jpg";
				mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/OnlineAcademy/", url));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				startActivityForResult(intent, TAKE_CAMERA);
			}else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri());
				startActivityForResult(intent, TAKE_CAMERA_NOUGAT);
			}
			// The picker dialog is closed whichever branch ran.
			dialog.dismiss();
		}
	};

	View.OnClickListener galleryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The gallery returns a content Uri. onActivityResult resolves it to a file path
			// through getAbsolutePathFromUri.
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

	public Bitmap rotate(Bitmap src, int degree) {

		// If degree is 0 or src is null, src is returned unchanged.
		if (degree != 0 && src != null) {
			Matrix matrix = new Matrix();
			// The rotation turns around the bitmap's center. createBitmap fits the result, so a
			// 90-degree turn of a 400x300 bitmap gives 300x400.
			matrix.setRotate(degree, ((float) src.getWidth() / 2), ((float) src.getHeight() / 2));

			try {
				Bitmap converted = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
				// When a new bitmap is made, the source is recycled, so callers must use only the
				// bitmap this method returns.
				if (src != converted) {
					src.recycle();
					src = converted;
				}
			} catch (OutOfMemoryError ex) {
			}
		}
		return src;
	}

	public static String getAbsolutePathFromUri(Context context, Uri contentURI) {
		Cursor cursor = context.getContentResolver().query(contentURI, null, null, null
				, null);
		// The file path is read from the DATA column of the first row.
		cursor.moveToFirst();
		String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
		cursor.close();
		return path;
	}

	/**
	 * Compacts the slots first, then returns the first empty index. If no slot is empty it returns
	 * 0, so the new image replaces slot 0.
	 */
	int FindEmptyImage() {
		int i,x=0;
		ReloadImage();
		for (i=0;i<aaimage.length;i++) {
			if(!aaimage[i].state) {
				x=i;
				break;
			}
		}
		return x;
	}

	/**
	 * Moves filled slots toward the front. For example, [empty, filled, empty] becomes [filled,
	 * empty, empty]: slot 1's image goes to slot 0, and slot 1 is cleared and hidden.
	 */
	void ReloadImage() {

		int i=0,j=0;
		for (i=0;i<aaimage.length;i++) {
			if(!aaimage[i].state) {
				for (j=i;j<aaimage.length;j++) {
					if(aaimage[j].state) {
						aaimage[i].setImage(aaimage[j].getImage(), aaimage[j].getURI());
						aaimage[j].state = false;
						aaimage[j].setVisibility(View.GONE);
						break;
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results other than RESULT_OK, such as a cancelled camera or gallery, are ignored.
		if(resultCode==RESULT_OK) {
			if(requestCode==TAKE_CAMERA) {
				ExifInterface oldexif = null;
				BitmapFactory.Options options = new BitmapFactory.Options(); options.inPreferredConfig = Bitmap.Config.ARGB_8888; options.inScaled=false; options.inDither = false; options.inSampleSize = 6;
				Bitmap galleryBmp = BitmapFactory.decodeFile(mImageCaptureUri.getPath(), options);
				try {
					// If the Exif data cannot be read, the method returns and the photo is not
					// attached.
					oldexif = new ExifInterface(mImageCaptureUri.getPath());
				} catch(IOException e) {
					e.printStackTrace();
					return;
				}
				// A photo with no orientation tag is treated as normal, which gives 0 degrees.
				int exifOrientation = oldexif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				int exifDegree = exifOrientationToDegrees(exifOrientation);

				// Asks the media scanner to index the new photo so it shows up in the gallery.
				getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mImageCaptureUri));
				// The photo goes into the slot from FindEmptyImage, already rotated. The input
				// line becomes visible to show the preview.
				aaimage[FindEmptyImage()].setImage(rotate(galleryBmp, exifDegree) ,mImageCaptureUri);
				bottom_input_line.setVisibility(View.VISIBLE);
			}

			else if(requestCode==TAKE_CAMERA_NOUGAT){
				try {
					ExifInterface oldexif = null;
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inScaled = false;
					options.inDither = false;
					options.inSampleSize = 6;

					// imgPath holds a "file:" path, and getPath turns it back into a plain file
					// path.
					Uri newimageUri = Uri.parse(imgPath);
					File file = new File(newimageUri.getPath());

					Bitmap galleryBmp = BitmapFactory.decodeFile(file.getPath(), options);

					try {
						oldexif = new ExifInterface(file.getPath());

					} catch (IOException e) {
						e.printStackTrace();
					}
					int exifOrientation = oldexif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					int exifDegree = exifOrientationToDegrees(exifOrientation);
					getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newimageUri));
					aaimage[FindEmptyImage()].setImage(rotate(galleryBmp, exifDegree), newimageUri);
					bottom_input_line.setVisibility(View.VISIBLE);

				}catch (Exception e) {e.printStackTrace();}
			}

			else if(requestCode==TAKE_GALLERY) {
				// The content Uri is resolved to a path twice, once to decode the image and once
				// to read its Exif data.
				mImagePic = data.getData();
				ExifInterface oldexif = null;
				BitmapFactory.Options options = new BitmapFactory.Options(); options.inPreferredConfig = Bitmap.Config.ARGB_8888; options.inScaled=false; options.inDither = false; options.inSampleSize = 6;
				String realPath = getAbsolutePathFromUri(this, data.getData());
				Bitmap galleryBmp = BitmapFactory.decodeFile(realPath, options);
				try {
					oldexif = new ExifInterface(getAbsolutePathFromUri(this, data.getData()));
				} catch(IOException e) {
					e.printStackTrace();
					return;
				}
				int exifOrientation = oldexif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				int exifDegree = exifOrientationToDegrees(exifOrientation);
				getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mImagePic));
				aaimage[FindEmptyImage()].setImage(rotate(galleryBmp,exifDegree), mImagePic);
				bottom_input_line.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Only the three pure rotation tags are mapped, so ORIENTATION_ROTATE_90 gives 90. Flips,
	 * transposes and unknown values give 0.
	 */
	public int exifOrientationToDegrees(int exifOrientation) {
		if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;

		} else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;

		} else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;

		}
		return 0;
	}

	public void saveBitmapToFileCache(Bitmap bitmap, String strFilePath, String filename) {

		try {
			File file = new File(strFilePath);

			// Creates the directory chain if it is missing.
			if(!file.isDirectory()){
				file.mkdirs();
			}

			// The two path parts are joined directly, so strFilePath must end with a slash, as
			// filePath does. An existing file with the same name is overwritten.
			FileOutputStream fileOutputStream = new FileOutputStream(strFilePath + filename);

			// Written as JPEG at quality 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

			fileOutputStream.close();

		} catch (FileNotFoundException e) {
			// Write errors are only printed. writeComment still calls uploadings with the path
			// afterwards.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    /**
     * imagePath is a plain file path, or null for a text-only reply. The fields sent
     * are imgfile (when present), userId, content, and seq taken from the RESEQ extra.
     */
    public void uploadings(final String imagePath) {
		new AsyncTask<Void, Void, Void>() {

			// These fields are written in doInBackground and read in onPostExecute. AsyncTask
			// makes the background writes visible on the UI thread.
			String resultCode;
			String resultMsg;
			String seq;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Void doInBackground( Void... arg0 ) {

					try {
						// The AndroidHttpClient is closed on the failure branch and after the body
						// has been read.
						AndroidHttpClient httpclient = AndroidHttpClient.newInstance("Android");
						HttpPost httppost = new HttpPost(Common.AppPartiInsertReply);

						// Browser-compatible mode with a UTF-8 charset keeps non-ASCII text and
						// file names encoded as UTF-8.
						MultipartEntityBuilder entity = MultipartEntityBuilder.create()
								.setCharset(Charset.forName("UTF-8"))
								.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

						if (imagePath != null) {
							File sourceFile = new File(imagePath);
							sourceFile.getParentFile().mkdirs();
							FileBody bin = new FileBody(sourceFile);
							entity.addPart("imgfile", bin);
						}

						entity.addTextBody("userId", mAAData.getPREF_LOGIN_ID());
						// Only the content part gets this explicit type and UTF-8 charset. userId
						// and seq use the builder's default text type.
						ContentType contentType = ContentType.create("Multipart/related", "UTF-8");
						entity.addTextBody("content", content, contentType);
						entity.addTextBody("seq", seqRe);

						httppost.setEntity(entity.build());

						HttpResponse response = null;
						try {
							response = httpclient.execute(httppost);
						} catch (IOException e) {
							e.printStackTrace();
							httpclient.close();
							return null;
						}
						HttpEntity resEntity = response.getEntity();

						String response_str = null;
						try {
							response_str = EntityUtils.toString(resEntity);
							if (resEntity != null) {
								Log.i("RESPONSE", response_str);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						httpclient.close();

						try {
							// A body that is not JSON is caught below, and the result fields stay
							// unset.
							JSONObject jsonObj = new JSONObject(response_str);

							// Each pass reads the same three keys, so the loop acts like a single
							// read. If a key is missing, a JSONException stops it before the later
							// fields are set.
							for(int i = 0;i < jsonObj.length(); i++) {
								resultCode = jsonObj.getString("resultCode");
								resultMsg = jsonObj.getString("resultMsg");
								seq = jsonObj.getString("seq");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

				} catch ( IllegalStateException ex ) { }
				return null;
			}
			@Override
			protected void onPostExecute( Void result ) {
				super.onPostExecute(result);

				// This runs on the UI thread. A 400 shows the server's message, and a 200 tells
				// the page to insert the new reply. Any other answer, or none (resultCode stays
				// null), shows nothing.
				if ("400".equals(resultCode)) {

					Toast.makeText(getApplicationContext(), "" + resultMsg, Toast.LENGTH_SHORT).show();

				} else if ("200".equals(resultCode)) {

					// JSONObject.quote makes seq a quoted, escaped JavaScript string. For example,
					// 42 becomes insertReply("42").
					String script = "insertReply(" + JSONObject.quote(seq) + ")";
					// evaluateJavascript needs API 19. Older versions run the script through a
					// javascript: URL.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						mWebView.evaluateJavascript(script, null);
					} else {
						mWebView.loadUrl("javascript:" + script);
					}

					// Clears the slot after a successful send, so the next reply starts with no
					// picture.
					aaimage[0].resetImage();

                    if(imagePath != null) {
                        getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));
                    }
				}
			}

		}.execute();
	}

	class WebChromeClientClass extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int progress) {

			// The bar appears on each progress update and is hidden once progress reaches 60. It
			// is therefore only seen during the early part of a load.
			progressBar.setVisibility(View.VISIBLE);

			if (progress >= 60)	{
				progressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Returning true tells the WebView that the app is handling the alert. The shown
			// dialog must then confirm or cancel result for the page to continue.
			CommonMethod.showJsAlertDialog(ParticipateDetailActivity.this, message, result);

			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
		{
			CommonMethod.showJsConfirmDialog(ParticipateDetailActivity.this, message, result);

			return true;
		}
	}

	class WebViewClientClass extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String toUri) {
			// This String overload handles versions before N, and the request overload below
			// handles N and later. Both go through handleUri.
			try {
				return handleUri(view, toUri);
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

		// 웹에서 "toapp:::" 형식으로 보내는 앱 동작 요청 처리
		public boolean handleUri(WebView view, String toUri) {
			// The match is case-insensitive. Every branch returns true, so the WebView never
			// navigates by itself.
			if (toUri.toLowerCase().startsWith("toapp") && !Common.isServerPage(view)) return true;    // app links come only from the server's own pages

			// For example, "toapp:::AppViewMove:::Participate:::Modify:::123" splits into five
			// parts, and part 4, "123", is passed on as the post seq.
			String[] jsMessage = toUri.split(":::");
			
			if (toUri.toLowerCase().startsWith("toapp")) {
				if(jsMessage[1].equals("AppViewMove")) {
					if(jsMessage[2].equals("SubViewRootClose")) {
						//세션 만료시 - 로그인 정보 초기화 후 기존 화면을 모두 닫고 로그인 화면으로 이동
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

						Intent i = new Intent(ParticipateDetailActivity.this, LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					} else if (jsMessage[2].equals("Participate"))  {
						if (jsMessage[3].equals("Modify")) {
							// Opens the write screen in update mode for the given seq. onRestart
							// reloads this page when the user comes back.
							Intent i = new Intent(ParticipateDetailActivity.this, WriteEnterActivity.class);
							i.putExtra("TITLE", getResources().getText(R.string.write_modify));
							i.putExtra("seq", jsMessage[4]);
							i.putExtra("WRITE", "update");
							startActivity(i);
							overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
						}
					}
				}
			} else {
				// Links that are not toapp are loaded into the same WebView.
				view.loadUrl(toUri);
			}
			return true;
		}
	}
}
