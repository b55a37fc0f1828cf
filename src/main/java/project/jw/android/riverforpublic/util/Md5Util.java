/*
 * Computes MD5 digests of strings and renders them as hex text: lowercase or uppercase, from
 * default-charset or UTF-8 bytes, hashed once or repeatedly. On failure some methods return null
 * and md5Utf8 returns an empty string.
 */
package project.jw.android.riverforpublic.util;

import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Util {

    public static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes());
            // %032x pads with leading zeros, since BigInteger drops them; a digest starting with
            // byte 0x00 would otherwise give fewer than 32 characters.
            return String.format("%032x", new BigInteger(1, md.digest()));
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5Hex(String s) {
        char hexDigits[] = {'0','1','2','3','4','5','6','7','8','9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            byte[] bytes = s.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            bytes = md.digest();
            int j = bytes.length;
            char[] chars = new char[j*2];
            int k = 0;
            // Each byte widens to a sign-extended int, but masking with 0xf keeps only the wanted
            // nibble: byte 0xAB gives 0xA then 0xB, written as "AB".
            for (int byte0 : bytes) {
                chars[k++] = hexDigits[byte0 >>> 4 & 0xf];
                chars[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(chars);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static String md5Utf8(String string) {
        String result = "";
        try {
            result = bytesToHex(MessageDigest.getInstance("MD5").digest(string.getBytes("utf-8")));
        } catch (Exception e) {
            Log.e("Md5Util", "md5 encode failed..., exception:{}", e);
        }
        return result;
    }

    public static String bytesToHex(byte[] bs) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (bs != null && bs.length > 0) {
            for (int i = 0; i < bs.length; i++) {
                int v = bs[i] & 0xFF;
                String hv = Integer.toHexString(v);
                // Pads one-digit values, so 0x0A becomes "0a" rather than "a".
                if (hv.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hv);
            }
            return stringBuilder.toString();
        } else {
            return null;
        }
    }

    public static String md5Iterated(String string) {
        String strReturn = md5Hex(string);
        // Runs 1025 times, so with the first call the input is hashed 1026 times, each round
        // hashing the previous uppercase hex text.
        for (int i = 0; i <= 1024; i++) {
            strReturn = md5Hex(strReturn);
        }

        return strReturn;
    }
}
