/*
 * Gson model of the discover answer: a status code and a list of entries. Each entry has a name, a
 * subtitle, an icon address, a target address and flags. All entry fields are Strings, so flags
 * such as is_new are compared as text.
 */
package com.galtavex.beisudiandu.ui.model;

import java.util.List;

/** The discover list. */
public class FaXianModel {
    private int code;
    /**
     * Stays null when the answer has no data key, since Gson leaves missing fields unset.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** One discover entry; is_new "1" shows the badge. */
    public static class DataBean {
        private String id;
        private String disname;
        private String subtitle;
        private String icon;
        private String disurl;
        private String is_redirect;
        private String is_new;

        public String getId() {
            return id;
        }

        public String getDisname() {
            return disname;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getIcon() {
            return icon;
        }

        public String getDisurl() {
            return disurl;
        }

        public String getIs_redirect() {
            return is_redirect;
        }

        public String getIs_new() {
            return is_new;
        }
    }
}
