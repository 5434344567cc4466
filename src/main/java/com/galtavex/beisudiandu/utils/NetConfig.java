package com.galtavex.beisudiandu.utils;

/** Addresses of the app's JSON API. */
public class NetConfig {
    private static final String HOST = "https://api.example";
    /** Banner images, by id (1: home). */
    public static final String MAIN_LOGIN_NAVIMG = HOST + "/login/navimg";
    /** Home sections, filtered by grade, ceci and bookedition. */
    public static final String MAIN_APPAPI_GETDIANDUURLLIST = HOST + "/appapi/getdianduurllist";
    /** The discover list. */
    public static final String MAIN_APPAPI_DISCOVERLIST = HOST + "/appapi/discoverlist";
    /** Feedback posts. */
    public static final String MAIN_USERINFO_OPINION = HOST + "/userinfo/opinion";
    /** Goods shown on the splash screen, by type. */
    public static final String MAIN_GOODSHOPONE = HOST + "/goodshop/one";
    /** The splash guide image, by version. */
    public static final String MAIN_LOGIN_GUIDEIMG = HOST + "/login/guideimg";
}
