/*
 * Gson model of the home screen answer: a status code and a list of sections, each holding its own
 * list of items, so the JSON is read as two nested lists. Gson fills these private fields by
 * matching their names to the JSON keys, so renaming a field breaks its mapping.
 */
package com.galtavex.beisudiandu.ui.model;

import java.util.List;

/** Home sections: each has a title (value), whether to show "more", and its items. */
public class HomeUri {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** One home section. */
    public static class DataBean {
        private String id;
        private String value;
        /**
         * Kept as the text the server sends, not as a boolean.
         */
        private String showmore;
        private List<ListBean> list;

        public String getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

        public String getShowmore() {
            return showmore;
        }

        public List<ListBean> getList() {
            return list;
        }

        /** One item of a section; type "2" opens url. */
        public static class ListBean {
            private String id;
            private String name;
            private String title;
            private String subtitle;
            private String icon;
            /**
             * Chooses what a tap does and is compared as a string, for example "2".
             */
            private String type;
            private String url;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getIcon() {
                return icon;
            }

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
