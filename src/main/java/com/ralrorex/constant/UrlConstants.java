/*
 * Holds absolute web addresses, kept apart from the API base URL that ApiHost supplies.
 */
package com.ralrorex.constant;

public class UrlConstants {
    public static String searchPicUrl = "http://qa.example/activities/app/search-pic";

    public static String serviceUrl = "http://app.example/service";
    public static String privateUrl = "http://app.example/private";
}
