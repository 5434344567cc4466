package com.galtavex.beisudiandu.okhttp.utils;

/** A plain server answer: a code (0 is success) and a message. */
public class GsonResultok {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
