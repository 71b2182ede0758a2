package download.music.free.mp3.tab.app.aa;

import download.music.free.mp3.tab.app.online.BaseBean;

public class JiaMi extends BaseBean {

    public static String region3;
    public static String region8;
    public static String baiduhost;
    public static String xiamihost;
    public static String fb;
    public static String youtubeads;
    public static String art;
    public static String s5;
    public static String s4;
    public static String facebook;
    public static String configUrl;
    public static String applovin_sdk_key;
    public static String specialcountry;

    public static String campaignid;
    public static String gclid;
    public static String sex;
    public static String google;


}
