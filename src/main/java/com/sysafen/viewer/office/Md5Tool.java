package com.sysafen.viewer.office;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Tool {

    /**
     * MD5 of the key as lower-case hex.
     */
    public static String hashKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }
}
