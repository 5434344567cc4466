/*
 * Gson model of the splash goods answer: a status code and a list of items, each filled from the
 * JSON keys of the same names and read through plain getters.
 */
package com.galtavex.beisudiandu.ui.model;

import java.util.List;

/** Goods shown on the splash screen. */
public class StartItemBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** One goods item: name, link (qmlink), image and price. */
    public static class DataBean {
        private String name;
        private String qmlink;
        private String imgurl;
        /**
         * The price is kept as the server's text, not as a number, so it can be shown as sent.
         */
        private String shopdisprice;

        public String getName() {
            return name;
        }

        public String getQmlink() {
            return qmlink;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getShopdisprice() {
            return shopdisprice;
        }
    }
}
