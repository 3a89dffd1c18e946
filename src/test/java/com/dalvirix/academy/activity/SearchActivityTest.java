/*
 * Drives the search screen under Robolectric and checks what it loads and how its result panel
 * behaves. Text submitted with the button must load a URL built on Common.AppSearch, with the
 * query percent-encoded and every filter parameter in a fixed order; the panel then shows and
 * slides fully in. The first back clears the input and hides the panel, and only a second back
 * finishes the screen. Blank input sent from the keyboard is refused with a toast and loads
 * nothing. setUp starts AppHost before each test and looks up the input and panel that both tests
 * use.
 */
package com.dalvirix.academy.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.dalvirix.academy.AppHost;
import com.dalvirix.academy.R;
import com.dalvirix.academy.common.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    Activity search;
    EditText input;
    View panel;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // Nothing in the app starts this screen: a plain intent.
        search = AppHost.open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        input = search.findViewById(R.id.search_input_edittext);
        panel = search.findViewById(R.id.search_mid3);
    }

    @Test
    public void inputLoadsTheSearchPageInThePanelAndBackSlidesItAway() {
        // The query holds a space, an ampersand and a hash, which the expected URL shows as %20,
        // %26 and %23. Escaped this way, the text can neither split the parameter list nor start a
        // fragment.
        input.setText("fire & safety#1");
        search.findViewById(R.id.search_bt).performClick();
        // Every searchMenu parameter is Y and the date, type and category parameters are empty,
        // because no filter was touched before the search.
        assertEquals(Common.AppSearch + "?searchText=fire%20%26%20safety%231&startDay=&endDay="
                + "&searchMenu1=Y&searchMenu2=Y&searchMenu3=Y&searchMenu4=Y&searchMenu5=Y&searchMenu6=Y"
                + "&searchCTType1=&searchCTType2=&searchCTType3="
                + "&searchCate1=&searchCate2=&searchCate3=&searchCate4=&searchCate5=&searchCate6=&searchCate7=", AppHost.page(search));
        assertEquals(View.VISIBLE, panel.getVisibility());
        AppHost.pass(600);
        // A translation of 0 after AppHost.pass(600) means the panel has finished sliding into
        // place.
        assertEquals(0f, panel.getTranslationY(), 0f);

        // The first back only clears the field and slides the panel away, so the screen must not
        // be finishing yet.
        search.onBackPressed();
        assertEquals("", input.getText().toString());
        AppHost.pass(600);
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(search.isFinishing());
        search.onBackPressed();
        assertTrue(search.isFinishing());
    }

    @Test
    public void blankInputFromTheKeyboardLoadsNothing() {
        input.setText("   ");
        // The keyboard's search action reaches the same check as the button: three spaces count as
        // blank, and the field is trimmed to empty.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("검색어를 입력하여 주시기 바랍니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, panel.getVisibility());
        // A null last URL shows the WebView was never asked to load anything.
        assertNull(shadowOf((WebView) search.findViewById(R.id.search_webview)).getLastLoadedUrl());
    }
}
