/*
 * Formats an amount in cents as a yuan string with exactly two decimals.
 */
package cn.privera.circle.utils;

public class Num {

    public static String transPriceToStr(long totalPrice){
        long priceYuan;
        long jiaofen;
        String price;
        priceYuan = totalPrice / 100;
        jiaofen = totalPrice % 100;
        price = jiaofen+"";
        if (jiaofen == 0){
            price = priceYuan+".00";
        }else {
            // Pads single-digit cents, so 1205 becomes "12.05" rather than "12.5".
            if(jiaofen < 10) price = "0" + price;
            price = priceYuan+"."+price;
        }

        return price;
    }
}
