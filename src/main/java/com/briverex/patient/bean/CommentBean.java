/*
 * A DataBean holding a list of ContentBean entries, each a name and content string, together with
 * an int sum.
 */
package com.briverex.patient.bean;

import java.util.List;

public class CommentBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ContentBean> content;
        /**
         * An int, so it reads 0 when never set. It is stored on its own and is not derived from
         * the size of content.
         */
        private int sum;

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public int getSum() {
            return sum;
        }

        public void setSum(int sum) {
            this.sum = sum;
        }

        /**
         * Nested inside DataBean, so it is referred to as CommentBean.DataBean.ContentBean.
         */
        public static class ContentBean {

            private String name;
            private String content;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
