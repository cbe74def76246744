/*
 * Computes hex MD5 digests; a null text throws NullPointerException at getBytes.
 */
package com.jl.module_camera.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Data {
    /** The MD5 of the text's UTF-8 bytes, in lower-case hex. */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // b & 0xFF turns the signed byte into 0 to 255, and %02x pads it to two digits. So
            // byte -1 becomes "ff" and 10 becomes "0a", and the 16-byte digest gives 32
            // characters.
            for (byte b : digest) hex.append(String.format("%02x", b & 0xFF));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms; the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
