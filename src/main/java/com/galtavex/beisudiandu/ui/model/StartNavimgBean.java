package com.galtavex.beisudiandu.ui.model;

/** The splash guide: screen "1" ad image, "0" image then main, "2" goods. */
public class StartNavimgBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /** The guide: image, link, screen type and its explanation. */
    public static class DataBean {
        private String img;
        private String url;
        private String screen;
        private String explain;

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getScreen() {
            return screen;
        }

        public String getExplain() {
            return explain;
        }
    }
}
