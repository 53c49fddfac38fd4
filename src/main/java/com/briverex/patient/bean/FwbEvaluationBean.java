/*
 * Of the three nested levels, only ContentBean holds data, a content string and a name string; the
 * outer class and DataBean declare no fields.
 */
package com.briverex.patient.bean;

public class FwbEvaluationBean {

    /**
     * DataBean adds no state and acts only as an enclosing scope for ContentBean.
     */
    public static class DataBean {

        public static class ContentBean {

            private String content;
            private String name;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
