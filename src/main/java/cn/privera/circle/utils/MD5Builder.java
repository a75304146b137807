// Written from its callers: the password is sent as the lower-case 32-hex MD5 of its UTF-8 text.
package cn.privera.circle.utils;

import java.security.MessageDigest;

public class MD5Builder {

    public static String get32MD5Str(String str) {
        try {
            // Hashes the UTF-8 bytes, so non-ASCII text gives the same digest on every device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // OR-ing 0x100 forces three hex digits and substring(1) drops the first one, which
                // keeps leading zeros: byte 0x0a gives "10a", then "0a".
                sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure returns an empty string instead of throwing.
            return "";
        }
    }
}
