/*
 * Returns the MD5 digest of a string as lowercase hex, encoding the text with the platform default
 * charset. If the algorithm is missing, it prints the error and returns the initial result.
 */
package com.valnoria.ugobikeapp.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {
    public static String md5(String string) {
        String result = "";

        try
        {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(string.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : messageDigest.digest())
            {
                int i=b;
                // Maps signed bytes to 0–255 and pads single digits, so byte -1 becomes "ff" and
                // byte 10 becomes "0a", giving 32 characters in all.
                if (i < 0) {
                    i += 256;
                }

                if (i < 16) {
                    stringBuffer.append("0");
                }

                stringBuffer.append(Integer.toHexString(i));
            }

            result = stringBuffer.toString();
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }
}
