/*
 * Gson model of the banner answer: a status code and a list of images, each with an image address,
 * a type and a link, filled by JSON key name.
 */
package com.galtavex.beisudiandu.ui.model;

import java.util.List;

/** Banner images; type "1" opens url. */
public class NavimgBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** One banner image. */
    public static class DataBean {
        private String img;
        /**
         * Kept as text and compared as a string.
         */
        private String type;
        private String url;

        public String getImg() {
            return img;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
