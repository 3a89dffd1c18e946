/*
 * Shows a search screen whose results are a server page in a WebView. onCreate resets the shared
 * search filters in CommonData through initSearch, configures the WebView and wires the keyboard's
 * search key. clickSearch then builds a query URL from the typed text and those static filters,
 * loads it, and slides the results panel search_mid3 into view. Links the page opens go through
 * WebViewClientClass: "toapp" links are split into parts and open a detail screen or log the user
 * out, and other links load in place. Back and close either slide the panel away or finish the
 * activity, depending on whether the panel is visible.
 */
package com.dalvirix.academy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.dalvirix.academy.R;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.common.CommonData;
import com.dalvirix.academy.common.CommonMethod;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.utils.LogUtil;
import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SearchActivity extends Activity
{
	/**
	 * These view fields are filled by ButterKnife.bind in onCreate and stay null until then.
	 */
	EditText search_input_edittext;
	RelativeLayout search_close_btn;
	RelativeLayout search_bt;
	/**
	 * Results panel; its visibility decides what back, close and a new search do.
	 */
	RelativeLayout search_mid3;

	WebView mWebView;
	ProgressBar progressBar;

	/**
	 * Preference store reached through a singleton; the session-expiry link resets its login
	 * fields.
	 */
	AAData mAAData;

	LinearLayout searchContainer;


	/**
	 * Screen size in pixels and density, read in onCreate and used to start or end the panel's
	 * slide below the screen.
	 */
	private int deviceWidth, deviceHeight;
	private float deviceDensity;

	private int year, month, day;
	private String toDate, startDate, endDate;

	private String startTerm, endTerm;

	/**
	 * Boxed Booleans compared with == unbox here; all start false, which lets clickSearch's date
	 * check pass.
	 */
	private Boolean startDateFlag = false, endDateFlag = false, setDateFlag = false;

	private String searchText;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		int color = getResources().getColor(R.color.colorBlack);
		setStatusBarColor(SearchActivity.this, color);

		// The layout must be set before ButterKnife.bind, which looks views up in it, and every
		// later step here uses the bound fields.
		setContentView(R.layout.aa_activity_search);

		ButterKnife.bind(this);

		mAAData = AAData.getInstance(getApplicationContext());

		WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
	    params.width = display.getWidth();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			searchContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.dalvirix_search_bg_nougat));
		}

		// initSearch runs before any search so the static filters hold defaults; because they are
		// shared statics, this also replaces values left by an earlier search.
		initSearch();

		initializeWebView();

		// With IME_ACTION_SEARCH the keyboard shows a search key; its action runs the same
		// clickSearch as the search button and returns true to consume it, while other actions
		// return false so default handling runs.
		search_input_edittext.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		search_input_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		    {
		        switch (actionId)
		        {
			        case EditorInfo.IME_ACTION_SEARCH:
			        	clickSearch(search_input_edittext.getText().toString());

						return true;
		        default:

		        	return false;
		        }
		    }
		});

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		deviceWidth = dm.widthPixels;
		deviceHeight = dm.heightPixels;
		deviceDensity = dm.density;

		GregorianCalendar calendar = new GregorianCalendar();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 gives 1 to 12 for the %02d fields below.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);

		//지금시간
		toDate = String.format("%04d%02d%02d", year, month, day);
		//특별히 지정안하고 받을 때 종료날
		endDate = String.format("%04d%02d%02d", year, month, day);
		//특별히 지정안하고 받을 때 시작날
		startDate = "0";

		search_input_edittext.setTypeface(CommonMethod.getNormalFont(this));

		// setLetterSpacing exists from API 21; older devices narrow the text with a 0.9 horizontal
		// scale instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			search_input_edittext.setLetterSpacing(-.1f);
		}else
		{
			search_input_edittext.setTextScaleX(.9f);
		}

	}

	/**
	 * One handler for the three bound clickable views, told apart by id.
	 */
	public void onSomeThingClick(View v)
	{
		switch(v.getId()){
			case R.id.search_input_edittext			: search_input_edittext.setCursorVisible(true); 															break;
			// The exit animation follows the panel: with results showing the screen leaves with
			// anim_prev_down, otherwise with anim_prev_up; overridePendingTransition right after
			// finish applies to this exit.
			case R.id.search_close_btn				: finish(); if(search_mid3.getVisibility() == View.VISIBLE){overridePendingTransition (R.anim.anim_no_change, R.anim.anim_prev_down);	}else{overridePendingTransition (R.anim.anim_no_change, R.anim.anim_prev_up);	}	break;
			case R.id.search_bt						: 																				clickSearch(search_input_edittext.getText().toString());	break;
		}
	}

	private void initializeWebView()
	{
		// The bar stays hidden until the page reports progress.
		progressBar.setVisibility(View.GONE);

		mWebView.setWebViewClient(new WebViewClientClass());
		mWebView.setWebChromeClient(new WebChromeClientClass());

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setSupportZoom(false);

		// No-cache mode plus a disabled app cache make each search fetch its results from the
		// network.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setAppCacheEnabled(false);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true);

		mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		
		mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);    

        // Render priority is set only below API 18.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
        	mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

		// A text zoom of 100 keeps page text at its own size whatever the system font scale; the
		// check means API 15 and up.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			mWebView.getSettings().setTextZoom(100);
		}

		// Remote debugging of WebViews is turned on only when APP_DISTRIBUTION is false.
		if (!CommonData.APP_DISTRIBUTION)
		{
			WebView.setWebContentsDebuggingEnabled(true);
		}
		
	}

	/**
	 * Routes every navigation the page starts through handleUri; WebView calls the String overload
	 * on older platforms and the request overload from API 24.
	 */
	class WebViewClientClass extends WebViewClient
	{
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			try
			{
				return handleUri(view, url);
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				return true;    // a toapp::: link without the parts its action reads is dropped
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
		{
			try
			{
				return handleUri(view, request.getUrl().toString());
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				return true;    // a toapp::: link without the parts its action reads is dropped
			}
		}

		/**
		 * Returns true or throws, so the WebView never navigates on its own and ordinary URLs are
		 * loaded again through loadUrl. A toapp URL split on ":::", such as
		 * "toapp:::AppViewMove:::NoticeDetail:::X", gives ["toapp", "AppViewMove", "NoticeDetail",
		 * "X"]: index 2 picks the action and later indexes are its arguments. An unknown action,
		 * or a part 1 other than AppViewMove, does nothing, and reading past the end throws
		 * ArrayIndexOutOfBoundsException, which both callers catch.
		 */
		public boolean handleUri(WebView view, String url)
		{
			// Both prefix checks lower-case the URL first, so "TOAPP:::" counts too.
			if (url.toLowerCase().startsWith("toapp") && !Common.isServerPage(view)) return true;    // app links come only from the server's own pages
			String[] params = url.split(":::");
			LogUtil.d("should", "url=" + url);

			if (url.toLowerCase().startsWith("toapp"))
			{
				if (params[1].equals("AppViewMove"))
				{
					if (params[2].equals("SubViewRootClose"))
					{
						// On session expiry, auto-login, login result and user details are reset
						// and both counters set to 0 before the app restarts at LoginActivity.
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

						Intent intent = new Intent(SearchActivity.this, LoginActivity.class);
						// NEW_TASK with CLEAR_TASK removes this activity and the rest of its task,
						// so back from the login screen cannot return here.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);

						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

					}
					else if (params[2].equals("AcademyToDetail"))
					{
						// Each detail action passes parts 3 onward as extras, so the action
						// decides how many parts the link needs; TalkToDetail reads up to index 6
						// and needs seven.
						Intent detailViewIntent = new Intent(getApplicationContext(), ClassroomDetailActivity.class);

						detailViewIntent.putExtra("FullURL", params[3]);

						startActivity(detailViewIntent);

						overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
					}
					else if (params[2].equals("ReferenceLibraryToDetail"))
					{

						Intent detailViewIntent = new Intent(getApplicationContext(), ReferenceLibraryDetailActivity.class);

						detailViewIntent.putExtra("TopTitle", params[3]);
						detailViewIntent.putExtra("FullURL", params[4]);

						startActivity(detailViewIntent);

						overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
					}
					else if (params[2].equals("MissionToDetail"))
					{

						Intent detailViewIntent = new Intent(getApplicationContext(), ParticipateDetailActivity.class);

						detailViewIntent.putExtra("FullURL", params[3]);
						detailViewIntent.putExtra("RESEQ", params[4]);

						startActivity(detailViewIntent);

						overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
					}
					else if (params[2].equals("TalkToDetail"))
					{

						Intent detailViewIntent = new Intent(getApplicationContext(), TalkDetailActivity.class);

						detailViewIntent.putExtra("TopTitle", params[3]);
						detailViewIntent.putExtra("FullURL", params[4]);
						detailViewIntent.putExtra("comSeq", params[5]);
						detailViewIntent.putExtra("comCate", params[6]);

						startActivity(detailViewIntent);

						overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);


					}
					else if (params[2].equals("NoticeDetail"))
					{

						Intent detailViewIntent = new Intent(getApplicationContext(), NoticeDetailActivity.class);

						detailViewIntent.putExtra("FullURL", params[3]);

						startActivity(detailViewIntent);

						overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
					}

				}



			}
			else
			{
				view.loadUrl(url);
			}

			return true;
		}
	
	}
	
	/**
	 * Drives the progress bar and shows the page's alert and confirm calls as app dialogs.
	 */
	class WebChromeClientClass extends WebChromeClient
	{
		
	    @Override
	    public void onProgressChanged(WebView view, int progress) 
	    {
	    	progressBar.setVisibility(View.VISIBLE);
	             
	    	// Progress 30 keeps the bar shown, the first report of 60 or more hides it, and a
	    	// later report below 60, as on a new load, shows it again.
	    	if (progress >= 60) 
	    	{
	    		progressBar.setVisibility(View.GONE);
	    	}
	    }

	    @Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result)
	    {
	    	// Returning true tells the WebView the app shows the dialog itself; the JsResult goes
	    	// to the dialog, and the page's script waits until it is confirmed or cancelled.
	    	CommonMethod.showJsAlertDialog(SearchActivity.this, message, result);
            return true;
		}

	    @Override
	    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) 
	    {
	    	CommonMethod.showJsConfirmDialog(SearchActivity.this, message, result);
	        return true;
	    }
	}
	
	@Override
	public void onBackPressed()
	{
		// With results showing, back clears the query and slides the panel down instead of
		// leaving.
		if (search_mid3.getVisibility() == View.VISIBLE)
		{
			search_input_edittext.setText("");
			search_input_edittext.setCursorVisible(false);

			AnimatorSet animatorSet = new AnimatorSet();

			// Moves the panel from 0 to deviceHeight times density, for example 1920 × 3 = 5760
			// px, past the bottom edge, eased with QuadEaseOut.
			animatorSet.playTogether(
					Glider.glide(Skill.QuadEaseOut, 90000, ObjectAnimator.ofFloat(search_mid3, "translationY", 0, (int)(deviceHeight * deviceDensity)))
					);

			animatorSet.start();

			 animatorSet.addListener(new Animator.AnimatorListener()
			 {
				 @Override
				 public void onAnimationStart(Animator arg0) {}
		        
				 @Override
				 public void onAnimationRepeat(Animator arg0) {}
		         
				 @Override
				 public void onAnimationEnd(Animator arg0)
				 {
					 // The panel turns GONE only when the slide ends; clickSearch checks for GONE
					 // before sliding it back in.
					 search_mid3.setVisibility(View.GONE);
		         }
		         
				 @Override
				 public void onAnimationCancel(Animator arg0) {}
			 });
		}
		else
		{
			finish();
			overridePendingTransition (R.anim.anim_no_change, R.anim.anim_prev_up);
		}


	}
	
	/**
	 * Stores the trimmed text in searchText, then rejects a blank entry, rejects an unfinished
	 * date range, or saves the terms, loads the results URL and shows the panel.
	 */
	public void clickSearch(String inputText)
	{
		searchText = inputText;
		searchText = searchText.trim();
		
		// After trimming, an entry like "   " has zero bytes, so it gets a toast and the field is
		// cleared.
		if (searchText.getBytes().length <= 0)
		{
			Toast toast = Toast.makeText(SearchActivity.this, "검색어를 입력하여 주시기 바랍니다.", Toast.LENGTH_SHORT);
        	toast.show();

        	search_input_edittext.setText("");
		}else
		{
			// && binds tighter than ||, so this reads (both date flags false) or setDateFlag.
			if(startDateFlag == false && endDateFlag == false || setDateFlag)
			{
				saveSearch();
				
				// The field and the URL both use the untrimmed inputText, so an entry like " math
				// " is sent with its spaces encoded as %20.
				search_input_edittext.setText(inputText);
				search_input_edittext.setCursorVisible(false);

				// Hides the soft keyboard so the results panel is not covered.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(search_input_edittext.getWindowToken(), 0);

				// encoded so characters like '&' or '#' stay inside the searchText parameter
				String searchText_sec			= Uri.encode(inputText);
				String search_term_start_sec	= CommonData.search_term_start;
				String search_term_end_sec		= CommonData.search_term_end;
				String search_menu_01_YN_sec	= CommonData.search_menu_01_YN;
				String search_menu_02_YN_sec	= CommonData.search_menu_02_YN;
				String search_menu_03_YN_sec	= CommonData.search_menu_03_YN;
				String search_menu_04_YN_sec	= CommonData.search_menu_04_YN;
				String search_menu_05_YN_sec	= CommonData.search_menu_05_YN;
				String search_menu_06_YN_sec	= CommonData.search_menu_06_YN;
				
				String search_content_01_YN_sec	= CommonData.search_content_01_YN;
				String search_content_02_YN_sec	= CommonData.search_content_02_YN;
				String search_content_03_YN_sec	= CommonData.search_content_03_YN;
				
				String search_category_01_YN_sec	= CommonData.search_category_01_YN;
				String search_category_02_YN_sec	= CommonData.search_category_02_YN;
				String search_category_06_YN_sec	= CommonData.search_category_06_YN;
				String search_category_04_YN_sec	= CommonData.search_category_04_YN;
				String search_category_05_YN_sec	= CommonData.search_category_05_YN;
				String search_category_03_YN_sec	= CommonData.search_category_03_YN;
				String search_category_07_YN_sec	= CommonData.search_category_07_YN;


				// The date values are empty unless saveSearch copied set terms, and only
				// searchText is encoded. Parameter numbers do not all follow field numbers:
				// searchCate3 carries category 06 and searchCate6 carries category 03, while the
				// rest match.
				mWebView.loadUrl(Common.AppSearch + "?searchText=" + searchText_sec + "&startDay=" +
						search_term_start_sec + "&endDay=" + search_term_end_sec +
						"&searchMenu1=" + search_menu_01_YN_sec + "&searchMenu2=" + search_menu_02_YN_sec + "&searchMenu3=" +
						search_menu_03_YN_sec + "&searchMenu4=" + search_menu_04_YN_sec + "&searchMenu5=" + search_menu_05_YN_sec + "&searchMenu6=" +
						search_menu_06_YN_sec +

						"&searchCTType1=" + search_content_01_YN_sec + "&searchCTType2=" + search_content_02_YN_sec +

						"&searchCTType3=" + search_content_03_YN_sec +

						"&searchCate1=" + search_category_01_YN_sec + "&searchCate2=" + search_category_02_YN_sec + "&searchCate3=" +
						search_category_06_YN_sec + "&searchCate4=" + search_category_04_YN_sec + "&searchCate5=" + search_category_05_YN_sec + "&searchCate6=" +
						search_category_03_YN_sec + "&searchCate7=" + search_category_07_YN_sec);
				
				// The slide-in runs only when the panel is hidden; a repeat search with results
				// showing just reloads the WebView.
				if (search_mid3.getVisibility() == View.GONE)
				{
					search_mid3.setVisibility(View.VISIBLE);
					
					AnimatorSet animatorSet = new AnimatorSet();
					 
				    // The panel starts deviceHeight pixels below its resting place and eases to 0,
				    // since 0 times density is 0.
				    animatorSet.playTogether(
				    		Glider.glide(Skill.QuadEaseOut, 60000, ObjectAnimator.ofFloat(search_mid3, "translationY", deviceHeight, (int)(0 * deviceDensity)))
				    		);
				 
				    animatorSet.start();
				}
			}
			else
			{
				// A date range with only one end flagged, and setDateFlag false, stops the search
				// here with a toast.
				Toast toast = Toast.makeText(SearchActivity.this, "등록기간을 모두 설정하여 주시기 바랍니다.", Toast.LENGTH_SHORT);
		    	toast.show();
			}
		}		
	}

	/** 검색 팝업에 대한 초기값 셋팅을 위해 존재 하는 메서드 */
	//CommonData.search_term_start, search_term_end, 등등의 값들 초기값 셋팅을 해준다
	public void initSearch()
	{
		// Menu flags default to "Y" and content and category flags to empty; clickSearch puts
		// these values straight into the query string.
		CommonData.search_term_start				= "";                                    //검색기간시작
		CommonData.search_term_end					= "";                                    //검색기간종료

		CommonData.search_menu_01_YN				= "Y";                                        //전체
		CommonData.search_menu_02_YN				= "Y";                                        //필/복습
		CommonData.search_menu_03_YN				= "Y";                                        //아리쌤
		CommonData.search_menu_04_YN				= "Y";                                        //우아쌤
		CommonData.search_menu_05_YN				= "Y";                                        //발표
		CommonData.search_menu_06_YN				= "Y";                                        //참여

		CommonData.search_content_01_YN				= "";                                        //강좌
		CommonData.search_content_02_YN				= "";                                        //과제
		CommonData.search_content_03_YN				= "";                                        //강좌자료

		CommonData.search_category_01_YN			= "";                                        //학교정기고사
		CommonData.search_category_02_YN			= "";                                        //학교수행평가
		CommonData.search_category_03_YN			= "";                                        //오프라인평가
		CommonData.search_category_04_YN			= "";                                        //공지사항
		CommonData.search_category_05_YN			= "";                                        //과제
		CommonData.search_category_06_YN			= "";                                        //중간기말	시험
		CommonData.search_category_07_YN			= "";                                        //스케줄
	}

	public void saveSearch()
	{
		// Without setDateFlag the terms keep whatever initSearch or an earlier call left in
		// CommonData.
		if(setDateFlag)
		{
			CommonData.search_term_start	= startTerm;

			CommonData.search_term_end		= endTerm;
		}
	}
	/**
	 * 상태바 변경 메서드
	 * @param activity 컬러를 바꾸려는 액티비티
	 * @param color 바꾸려는 컬러 값
	 */
	private void setStatusBarColor(Activity activity, int color)
	{
		// setStatusBarColor exists from API 21 and takes effect only with
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent status flag cleared; below API
		// 21 the status bar is left as it is.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = activity.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(color);
		}
	}
}
