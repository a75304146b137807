/*
 * Translates numeric code strings into Chinese display labels for four artwork and order fields:
 * work category, material, mounting format and order status. Each method is an independent chain
 * of exact string comparisons with no shared state. Any code outside a method's listed set,
 * including null, yields an empty string.
 */
package cn.privera.circle.utils;

public class Dict {

    // 作品类型
    public static String zplx(String type){
        // Codes "1" through "11" map to categories; for example "3" gives calligraphy (书法) and
        // "11" sculpture (雕塑). The literal is the receiver of equals, so a null type simply
        // matches nothing and returns "" instead of throwing.
        return "1".equals(type) ? "国画" :
                "2".equals(type) ? "油画" :
                        "3".equals(type) ? "书法" :
                                "4".equals(type) ? "水墨" :
                                        "5".equals(type) ? "版画" :
                                                "6".equals(type) ? "水彩画" :
                                                        "7".equals(type) ? "素描" :
                                                                "8".equals(type) ? "色粉画" :
                                                                        "9".equals(type) ? "艺术衍生品" :
                                                                                "10".equals(type) ? "其他" :
                                                                                        "11".equals(type) ? "雕塑" :"";
    }

    // 作品材质
    public static String zpcz(String materialType){
        // Material codes run from "1" to "10", with "10" meaning other (其他). Matching is exact, so
        // "01" or " 1" fall through to the empty string.
        return "1".equals(materialType) ? "纸本" :
                "2".equals(materialType) ? "绢本" :
                        "3".equals(materialType) ? "绫本" :
                                "4".equals(materialType) ? "布面" :
                                        "5".equals(materialType) ? "纸板" :
                                                "6".equals(materialType) ? "木板" :
                                                        "7".equals(materialType) ? "铜板" :
                                                                "8".equals(materialType) ? "石板" :
                                                                        "9".equals(materialType) ? "拓片" :
                                                                                "10".equals(materialType) ? "其他" :"";
    }

    //  作品形制
    public static String zpxz(String formatType){
        // Format codes run from "1" to "12"; for example "2" is a hand scroll (手卷) and "12" an
        // unmounted sheet (软片). Unlisted values return "".
        return "1".equals(formatType) ? "立轴" :
                "2".equals(formatType) ? "手卷" :
                        "3".equals(formatType) ? "对联" :
                                "4".equals(formatType) ? "屏条" :
                                        "5".equals(formatType) ? "横批" :
                                                "6".equals(formatType) ? "册页" :
                                                        "7".equals(formatType) ? "斗(方)" :
                                                                "8".equals(formatType) ? "扇面" :
                                                                        "9".equals(formatType) ? "成扇" :
                                                                                "10".equals(formatType) ? "团扇" :
                                                                                        "11".equals(formatType) ? "镜心" :
                                                                                                "12".equals(formatType) ? "软片" :"";
    }

    // 订单状态
    public static String ddzt(String statusType){
        // Unlike the other lookups, status codes start at "0" (unpaid) and end at "5" (transaction
        // closed), so "0" is a valid code here rather than an unmatched one.
        return "0".equals(statusType) ? "未付款" :
                "1".equals(statusType) ? "已付款" :
                        "2".equals(statusType) ? "未发货" :
                                "3".equals(statusType) ? "已发货" :
                                        "4".equals(statusType) ? "交易成功" :
                                                "5".equals(statusType) ? "交易关闭" :"";
    }
}
