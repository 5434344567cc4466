package com.galtavex.beisudiandu.ui.model;

/** Grades of the grade lists. */
public class MainGradeBean {
    /** A grade. */
    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
