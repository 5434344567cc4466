package com.galtavex.beisudiandu.ui.model;

import java.util.List;

/** Textbooks by grade. */
public class DianduCepingInfo {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** A grade (name) and its books. */
    public static class DataBean {
        private String name;
        private List<BooksBean> books;

        public String getName() {
            return name;
        }

        public List<BooksBean> getBooks() {
            return books;
        }

        /** A book: its id, its grade id (gid) and name. */
        public static class BooksBean {
            private String id;
            private String gid;
            private String name;

            public String getId() {
                return id;
            }

            public String getGid() {
                return gid;
            }

            public String getName() {
                return name;
            }
        }
    }
}
