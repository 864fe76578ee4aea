package com.ralrinix.sharedparking.util;

import com.ralrinix.sharedparking.bean.CityBean;
import com.ralrinix.sharedparking.bean.PositionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide settings and the state screens share while the app runs.
 */
public class AppConfig {

    /**
     * The backend every request goes to; the system property sharedparking.baseUrl overrides it.
     */
    public static String BASE_URL = System.getProperty("sharedparking.baseUrl", "http://127.0.0.1:8090/");

    /**
     * WeChat open-platform id and secret.
     */
    public static String appId = "";
    public static String appSecret = "";

    /**
     * msgType of api/messageLogs/sendMessageLogs, one per screen that asks for an SMS code.
     */
    public static final int registerMsgType = 1;
    public static final int quickLoginMsgType = 2;
    public static final int MSG_TYPE_FORGET_PWD = 3;
    public static final int changePhoneMsgType = 4;
    public static final int PAY_PWD_MSG_TYPE = 5;
    public static final int messageType = 6;

    /**
     * Set before MainActivity is started; MainActivity sends an empty one back to the splash.
     */
    public static String token;
    public static boolean stateSaved;

    /**
     * What a WeChat round trip was started for: 101 sign-in, 201 binding (200 once bound), 0 when
     * WeChat answered with an error.
     */
    public static int wxBindState;
    public static int mallType;
    public static int webPageType;
    public static String mallPageData;

    /**
     * The chosen city.
     */
    public static String cityName;
    public static String cityId;
    public static String provinceId;
    public static String areaCode;

    /**
     * The city list from the server (null until loaded) and the picker's groups built from it.
     */
    public static List<PositionBean> cityList;
    public static List<CityBean> allCities = new ArrayList<>();
    public static List<CityBean> hotCities = new ArrayList<>();
    public static List<CityBean> recentCities = new ArrayList<>();
    public static Map<String, CityBean> cityByKey = new HashMap<>();
}
