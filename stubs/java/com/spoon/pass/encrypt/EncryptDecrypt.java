package com.spoon.pass.encrypt;

/**
 * Stand-in for the maker's string-decoding helper, which is not served anywhere reachable.
 * It decodes nothing: every hidden string resolves to the run-time setting
 * {@code -Dhidden.endpoint=...} (the stand-in server's address on this machine) when it is set,
 * else to the text it was given.
 */
public class EncryptDecrypt {

    private static final String SETTING = "hidden.endpoint";

    public static String decrypt(String text, String key) {
        String value = System.getProperty(SETTING);
        return value != null ? value : text;
    }
}
