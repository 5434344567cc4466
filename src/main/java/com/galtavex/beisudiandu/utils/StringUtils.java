package com.galtavex.beisudiandu.utils;

public class StringUtils {

    /**
     * False for null, "" and the text "null", which is what evaluateJavascript hands back when the
     * page gives nothing.
     */
    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty() && !"null".equals(s);
    }
}
