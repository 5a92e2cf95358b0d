package com.valtavan.constant;

/**
 * 全局常量与运行时共享的值 (location, screen size, calculator rates, web pages).
 */
public class Constant {

    //定位得到的城市、纬度、经度(文本)
    public static String locateCity;
    public static String latitude;
    public static String longitude;

    //屏幕宽高(像素)
    public static int widthPixels;
    public static int heightPixels;

    //利率选项与对应的基准利率倍数, index-aligned; index 5 is the plain base rate
    public static final String[] rateTexts = {"基准利率7折", "基准利率8折", "基准利率8.5折", "基准利率9折",
            "基准利率9.5折", "基准利率", "基准利率1.1倍", "基准利率1.2倍", "基准利率1.3倍"};
    public static final double[] rateValues = {0.7, 0.8, 0.85, 0.9, 0.95, 1.0, 1.1, 1.2, 1.3};

    //城市列表的索引字母
    public static final String[] SECTION_CONTACTS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    //税费计算页面 (served by the backend named in PortUrls.BASE_URL)
    public static String URL_TAX_CALC = "http://" + PortUrls.BASE_URL + "/h5/taxCalc.html";
    //微店、名片页面: String.format(url, city, cell, template)
    public static String shopUrl = "http://" + PortUrls.BASE_URL + "/h5/shop/%s/%s/%s";
    public static String cardUrl = "http://" + PortUrls.BASE_URL + "/h5/card/%s/%s/%s";
}
