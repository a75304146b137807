/*
 * Collects the server endpoint addresses used across the app as constants, plus a helper that
 * supplies default paging parameters. Every API constant is the base address with a path appended,
 * so changing the base moves all of them at once. The media image and video bases are separate
 * hosts and do not follow the base address. Callers take a constant as the request URL and usually
 * start their parameters from param().
 */
package cn.privera.circle.college;

import java.util.HashMap;
import java.util.Map;

public class ApiServer {
    /**
     * Base address for every API path below; because the constants are static final Strings built
     * by concatenation, they are fixed when the class is compiled or loaded.
     */
    public static final String http = "http://mobile-api.example";

    public static final String elaborateCourse = http + "/api/home/elaborateCourse";  //精选课程
    public static final String hotCourse = http + "/api/home/hotCourse";    //热门课程
    public static final String guessYouLike = http + "/api/home/guessYouLike";      //猜你喜欢
    public static final String list = http + "/api/classify/list";           //课程分类
    public static final String courseByTypeId = http + "/api/classify/courseByTypeId";   //获取相应分类课程
    public static final String videoSynopsis = http + "/detail/videoSynopsis";  //视频课程大纲
    public static final String catalogSynopsis = http + "/detail/catalogSynopsis";   //图文课程大纲
    public static final String videoPlay = http + "/detail/videoPlay";      //视频播放
    public static final String classesPlay = http + "/detail/classesPlay";    //图文播放
    public static final String catalog = http + "/detail/catalog";          //目录
    public static final String uploadImgFile = http + "/api/upload/uploadImgFile";   //评价上传图片
    public static final String byClassid = http + "/share/byClassid";   //非分类课程详情、分享
    public static final String accumulativeCourse = http + "/learning/accumulativeCourse"; //累积学习天数
    public static final String todayLearningTime = http + "/learning/todayLearningTime";//今日学习时长
    public static final String restful = http + "/sys/login/restful";//登录接口
    public static final String modifyHead = http + "/users/modifyHead";//修改头像
    public static final String learning_list = http + "/learning/list";//学习记录
    public static final String modifyGender = http + "/users/modifyGender";//修改性别
    public static final String modifyNickname = http + "/users/modifyNickname";//修改昵称
    public static final String userInfo = http + "/sys/userInfo";//用户信息
    public static final String registersendSms = http + "/api/register/sendSms";//用户注册发序验证码
    public static final String registersave = http + "/api/register/save";//用户注册保存
    public static final String save = http + "/learning/save";//保存用户学习时长
    public static final String collectionlist = http + "/collection/list";//收藏列表
    public static final String purchased = http + "/order/purchased";//购买记录
    public static final String hot = http + "/api/search/hot";//首页热搜
    public static final String search = http + "/api/search/search";//首页搜索
    public static final String commentsave = http + "/comment/save";//评价保存
    public static final String alipay = http + "/payment/alipay";//支付宝
    public static final String collectionsave = http + "/collection/save";//收藏保存
    public static final String listByVideoId = http + "/comment/listByVideoId";//评论列表
    public static final String ordersave = http + "/order/save";//支付保存
    public static final String sendSms = http + "/sys/third/sendSms";//第三方发送验证码
    public static final String third = http + "/sys/third/login";//第三方登录
    public static final String register = http + "/sys/third/register";//注册保存

    /**
     * Image and video prefixes stand on their own host rather than on the http base, so they must
     * be changed separately.
     */
    public static final String Imageurl = "https://media.example/images/"; //图片路径
    public static final String Videourl = "https://media.example/videos/"; //视频路径
    /**
     * Declared after the media prefixes but still built on the same API base as the other
     * endpoints.
     */
    public static final String bindPhone = http + "/sys/third/bindPhone"; //绑定手机

    /**
     * Builds a new mutable map on every call, so a caller can add or overwrite keys without
     * affecting other requests. Paging values are strings: offset "0" with limit "10" asks for the
     * first page of ten items.
     */
    public static Map<String, Object> param() {
        Map<String, Object> params = new HashMap<>();
        params.put("offset", "0");
        params.put("limit", "10");
        return params;
    }

}
