package com.dalvirix.academy.utils;

import com.dalvirix.academy.AppHost;
import com.dalvirix.academy.common.Common;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.BufferedReader;
import java.io.Reader;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(ApacheHttpRunner.class)
public class APITest {

    /** The popup info read through getData, then a page the server does not have: no reader for that one. */
    @Test
    public void aPageTheServerDoesNotHaveGivesNoReaderAfterOneItHas() throws Exception {
        AppHost.start();
        Reader popup = API.getData(Common.AppPopupAPI);
        assertTrue(new BufferedReader(popup).readLine().contains("\"existYN\""));
        popup.close();
        assertNull(API.getData(Common.BASE_SEVER_URL + "/webview/renew/main.do"));
    }
}
