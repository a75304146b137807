/*
 * Holds base addresses for the main service, the mall service and the image server as string
 * constants.
 */
package cn.privera.circle.api;

public class ApiConstants {

    public final static String baseUrl = "http://portal.example/";
    public static final String baseUrl2 = "http://192.168.0.4:8066";    //商场服务
    public static final String imgurl = "https://cdn.portal.example/abd/";//图片服务器

}
