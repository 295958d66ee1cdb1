/*
 * Holds the server URLs used by the app's Volley requests, each assembled from a shared base,
 * version and index path plus an endpoint name.
 */
package com.drariria.toilocator;

public class ApiEndpoints {

    public static String baseUrl = "http://api.example/toilet_api/";

    public static String apiVersion = "v1/";

    public static String indexPath = "index.php/";

    public static String registerUrl;

    public static String toiletsNearbyUrl;

    public static String toiletsUrl;

    public static String contactUrl ;

    public static String reportToiletUrl ;

    public static String rateToiletUrl ;

    public static String toiletUrl ;

    static {
        // The static block runs once at class load, so reassigning baseUrl, apiVersion or
        // indexPath afterwards leaves these URLs unchanged; for example registerUrl becomes
        // baseUrl followed by v1/index.php/register.
        registerUrl = baseUrl + apiVersion + indexPath + "register";
        toiletsNearbyUrl = baseUrl + apiVersion + indexPath + "toilets_nearby";
        toiletsUrl = baseUrl + apiVersion + indexPath + "toilets";
        contactUrl = baseUrl + apiVersion + indexPath + "contact";
        // The URLs that end in a slash leave room for an id to be appended.
        reportToiletUrl = baseUrl + apiVersion + indexPath + "report_toilet/";
        rateToiletUrl = baseUrl + apiVersion + indexPath + "rate_toilet/";
        toiletUrl = baseUrl + apiVersion + indexPath + "toilets/";
    }
}
