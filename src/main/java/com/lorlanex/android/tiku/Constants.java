package com.lorlanex.android.tiku;

import com.lorlanex.android.tiku.net.HttpConfig;

/** App-wide settings: the WeChat app keys read from the manifest at start, config file names, server addresses. */
public class Constants {

    /** Set at start from EduPrefStore. */
    public static String EXAM_ID;
    /** The WeChat app secret (manifest meta-data WX_APP_SECRET), set at start. */
    public static String WX_APP_SECRET;
    /** The IM app key, set at start. */
    public static String IM_APP_KEY;
    /** Base URL of the maker's data module (DataApiFactory); follows the {@code tiku.server} setting. */
    public static String DATA_API_URL = HttpConfig.resolveBaseUrl(HttpConfig.DEFAULT_API_URL) + "edu24/";

    /** The WeChat app id (manifest meta-data WX_APP_ID), set at start. */
    public static String WX_APP_ID;

    /** Asset with the app's switches (NeedSelectQNum). */
    public static final String CONFIG_FILE_NAME = "config.properties";
    /** Asset with the app's category and question-type lists (questionTypes, second_category, category_name). */
    public static final String PROPERTIES_FILE_NAME = "tiku.properties";

    /** This is the release build (WeChat mini programs open in their release version). */
    public static final boolean IS_RELEASE = true;
    /** Page opened by WeChat versions that cannot show mini programs. */
    public static final String MINI_PROGRAM_WEBPAGE_URL = "https://www.quizapp.example/";
}
