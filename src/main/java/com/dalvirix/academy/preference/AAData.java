/*
 * Gives typed get and set pairs for login, staff, user profile, counter, recommendation, popup,
 * date and IP_SETTING values, each pair reading and writing one fixed key through the inherited
 * AAPreference helpers. The constructor points the inherited SharedPreferences handle at the
 * private "pref.setting" file, the same file AAPreference.initializeInstance opens, so values
 * written here and through the base singleton are shared, and clear() on either wipes both. One
 * AAData instance is kept in its own static field, separate from the base class singleton. String
 * getters return "default" for a key never written, int getters return 0, and the agreement flag
 * reads true until it is set.
 */
package com.dalvirix.academy.preference;

import android.content.Context;

public class AAData extends AAPreference {

    private final String TAG = AAData.class.getSimpleName();

    /**
     * Created lazily on first use; once set, later calls to getInstance or initializeInstance
     * reuse it and ignore the Context they are given.
     */
    private static AAData mInstance;

    // main
    private final String PREF_ONLY = "pref.only";
    /**
     * These strings are the stored preference keys, so changing one leaves values already saved
     * under the old name unreachable.
     */
    private final String PREF_MAIN = "pref.setting";
    private final String PREF_AGREE_INFO = "agreeInfo";
    private final String PREF_LOGIN_ID = "loginid";
    private final String PREF_LOGIN_RESULT = "loginResult";
    private final String PREF_AUTO_LOGIN = "autologin";
    private final String PREF_LOGIN_TIME = "loginTime";
    private final String PREF_SESSIONKEY = "sessionkey";
    private final String PREF_STAFFNM = "staffNm";
    private final String PREF_STAFFDEPT = "staffDept";
    private final String PREF_STAFF_DETAILDEPT = "staffDetailDept";
    private final String PREF_PUSH = "pushSetting";
    private final String PREF_TOKEN = "apptoken";

    private final String PREF_TODATE = "todate";
    private final String PREF_REJDATE = "rejectdate";

    private final String PREF_NAME = "username";
    private final String PREF_POINT = "userpoint";
    private final String PREF_GROUP = "usergroup";
    private final String PREF_DETAILGROUP = "userdetailgroup";
    private final String PREF_IMAGE = "userimage";

    private final String PREF_SCRAPCNT = "scapcnt";
    private final String PREF_SCRAPYN = "scrapyn";
    private final String PREF_ALARMCNT = "alarmcnt";
    private final String PREF_ALARMYN = "alarmyn";

    private final String PREF_RECOM_01 = "recom01";
    private final String PREF_RECOM_02 = "recom02";
    private final String PREF_RECOM_03 = "recom03";
    private final String PREF_RECOM_04 = "recom04";
    private final String PREF_RECOM_05 = "recom05";
    private final String PREF_EXISTYN = "existyn";

    private final String PREF_GOURL = "gourl";
    private final String PREF_POPTYPE = "poptype";
        private final String PREF_ARITALK_FIRST = "aritalk_first";

    private final String IP_SETTING = "ip_setting";

    /**
     * Protected so that instances come through the static methods below, which keep the single
     * shared instance.
     */
    protected AAData(Context context) {
        super(context);
        mContext = context;
        // Needed because the base constructor only stores the Context; without this assignment
        // every accessor would dereference a null preferences handle.
        mSharedPreferences = mContext.getSharedPreferences(PREF_MAIN, Context.MODE_PRIVATE);
    }

    /**
     * Initialize singleton instance of this class.
     */
    public static synchronized void initializeInstance(Context context) {
        // Only the first call builds the instance; the Context passed on any later call is
        // discarded.
        if (mInstance == null) {
            mInstance = new AAData(context);
        }
    }

    /**
     * Get singleton instance of this class, creating it if needed.
     */
    public static AAData getInstance(Context context) {
        // Builds the instance on first use, so calling initializeInstance beforehand is optional;
        // the check runs under the class lock, the same lock the static synchronized
        // initializeInstance holds, so the two methods cannot each create an instance.
        synchronized (AAData.class) {
            if (mInstance == null) {
                synchronized (AAData.class) {
                    mInstance = new AAData(context);
                }
            }
            return mInstance;
        }
    }

    //인포성 동의
    public void setPREF_AGREE_INFO(Boolean bool) {
        // Stored as a real boolean, unlike the auto-login, scrap and alarm yes/no settings, which
        // this class keeps as strings.
        putBoolean(PREF_AGREE_INFO, bool);
    }

    public Boolean getPREF_AGREE_INFO() {
        // Reads with a true default, so before any consent is saved this returns true; the boxed
        // result is never null.
        return getBooleanReverse(PREF_AGREE_INFO);
    }

    public void setPREF_ONLY(String value) {
        putString(PREF_ONLY, value);
    }

    public String getPREF_ONLY() {
        // Like every String getter here, yields the literal "default" rather than null when the
        // key was never written, so an unset value is detected by comparing against that string.
        return getString(PREF_ONLY);
    }

    public void setPREF_LOGIN_ID(String value) {
        putString(PREF_LOGIN_ID, value);
    }

    public String getPREF_LOGIN_ID() {
        return getString(PREF_LOGIN_ID);
    }

    public void setPREF_LOGIN_RESULT(String value) {
        putString(PREF_LOGIN_RESULT, value);
    }

    public String getPREF_LOGIN_RESULT() {
        return getString(PREF_LOGIN_RESULT);
    }


    public void setPREF_LOGIN_TIME(String value) {
        putString(PREF_LOGIN_TIME, value);
    }

    public String getPREF_LOGIN_TIME() {
        return getString(PREF_LOGIN_TIME);
    }


    public void setPREF_AUTO_LOGIN(String value) {
        // Kept as a string, so its meaning depends entirely on the values callers write; an unset
        // value reads back as "default".
        putString(PREF_AUTO_LOGIN, value);
    }

    public String getPREF_AUTO_LOGIN() {
        return getString(PREF_AUTO_LOGIN);
    }

    public void setPREF_SESSIONKEY(String value) {
        putString(PREF_SESSIONKEY, value);
    }

    public String getPREF_SESSIONKEY() {
        return getString(PREF_SESSIONKEY);
    }

    public void setPREF_STAFFNM(String value) {
        putString(PREF_STAFFNM, value);
    }

    public String getPREF_STAFFNM() {
        return getString(PREF_STAFFNM);
    }

    public void setPREF_STAFFDEPT(String value) {
        putString(PREF_STAFFDEPT, value);
    }

    public String getPREF_STAFFDEPT() {
        return getString(PREF_STAFFDEPT);
    }

    public void setPREF_PUSH(String value) {
        putString(PREF_PUSH, value);
    }

    public String getPREF_PUSH() {
        return getString(PREF_PUSH);
    }

    public void setPREF_NAME(String value) {
        putString(PREF_NAME, value);
    }

    public String getPREF_NAME() {
        return getString(PREF_NAME);
    }

    public void setPREF_POINT(String value) {
        putString(PREF_POINT, value);
    }

    public String getPREF_POINT() {
        return getString(PREF_POINT);
    }

    public void setPREF_GROUP(String value) {
        putString(PREF_GROUP, value);
    }

    public String getPREF_GROUP() {
        return getString(PREF_GROUP);
    }

    public void setPREF_DETAILGROUP(String value) {
        putString(PREF_DETAILGROUP, value);
    }

    public String getPREF_DETAILGROUP() {
        return getString(PREF_DETAILGROUP);
    }

    public void setPREF_IMAGE(String value) {
        putString(PREF_IMAGE, value);
    }

    public String getPREF_IMAGE() {
        return getString(PREF_IMAGE);
    }

    public void setPREF_TOKEN(String value) {
        putString(PREF_TOKEN, value);
    }

    public String getPREF_TOKEN() {
        return getString(PREF_TOKEN);
    }

    public void setPREF_SCRAPCNT(int value) {
        // Stored with putInt, so this key must only be written as an int; SharedPreferences throws
        // ClassCastException if getInt later finds another type under it.
        putInt(PREF_SCRAPCNT, value);
    }

    public Integer getPREF_SCRAPCNT() {
        // Returns 0 when no count has been saved; the int from getInt is boxed, so the result is
        // never null.
        return getInt(PREF_SCRAPCNT);
    }

    public void setPREF_SCRAPYN(String value) {
        putString(PREF_SCRAPYN, value);
    }

    public String getPREF_SCRAPYN() {
        return getString(PREF_SCRAPYN);
    }

    public void setPREF_ALARMCNT(int value) {
        putInt(PREF_ALARMCNT, value);
    }

    public Integer getPREF_ALARMCNT() {
        // Same rule as the scrap count: 0 when unset, never null.
        return getInt(PREF_ALARMCNT);
    }

    public void setPREF_ALARMYN(String value) {
        putString(PREF_ALARMYN, value);
    }

    public String getPREF_ALARMYN() {
        return getString(PREF_ALARMYN);
    }

    public void setPREF_RECOM_01(String value) {
        // The five recommendation values live under five separate keys with no list encoding, so
        // each slot is written and read on its own.
        putString(PREF_RECOM_01, value);
    }

    public String getPREF_RECOM_01() {
        return getString(PREF_RECOM_01);
    }

    public void setPREF_RECOM_02(String value) {
        putString(PREF_RECOM_02, value);
    }

    public String getPREF_RECOM_02() {
        return getString(PREF_RECOM_02);
    }

    public void setPREF_RECOM_03(String value) {
        putString(PREF_RECOM_03, value);
    }

    public String getPREF_RECOM_03() {
        return getString(PREF_RECOM_03);
    }

    public void setPREF_RECOM_04(String value) {
        putString(PREF_RECOM_04, value);
    }

    public String getPREF_RECOM_04() {
        return getString(PREF_RECOM_04);
    }

    public void setPREF_RECOM_05(String value) {
        putString(PREF_RECOM_05, value);
    }

    public String getPREF_RECOM_05() {
        return getString(PREF_RECOM_05);
    }

    public void setPREF_EXISTYN(String value) {
        putString(PREF_EXISTYN, value);
    }

    public String getPREF_EXISTYN() {
        return getString(PREF_EXISTYN);
    }

    public void setPREF_GOURL(String value) {
        putString(PREF_GOURL, value);
    }

    public String getPREF_GOURL() {
        return getString(PREF_GOURL);
    }

    public void setPREF_POPTYPE(String value) {
        putString(PREF_POPTYPE, value);
    }

    public String getPREF_POPTYPE() {
        return getString(PREF_POPTYPE);
    }


    public void setPREF_TODATE(String value) {
        // The date is stored exactly as given; nothing here parses or checks its format, so any
        // comparison or date arithmetic is left to the caller.
        putString(PREF_TODATE, value);
    }

    public String getPREF_TODATE() {
        return getString(PREF_TODATE);
    }

    public void setPREF_REJDATE(String value) {
        // Independent of the value under PREF_TODATE; writing one never changes the other.
        putString(PREF_REJDATE, value);
    }

    public String getPREF_REJDATE() {
        return getString(PREF_REJDATE);
    }

    public void setPREF_ARITALK_FIRST(String value) {
        // Unset reads as "default", so a caller can tell a first run apart from any value it has
        // written before.
        putString(PREF_ARITALK_FIRST, value);
    }

    public String getPREF_ARITALK_FIRST() {
        return getString(PREF_ARITALK_FIRST);
    }

    public void setIP_SETTING(String value) {
        // Stored as a plain string under its own key; like the other string settings, an unset
        // value reads back as "default".
        putString(IP_SETTING, value);
    }

    public String getIP_SETTING() {
        return getString(IP_SETTING);
    }
}
