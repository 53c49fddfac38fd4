/*
 * Carries a list of heading entries under data.head, each a pair of strings: code_id and
 * code_name.
 */
package com.briverex.patient.bean;

import java.util.List;

public class HomeKnowledgeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<HeadBean> head;

        public List<HeadBean> getHead() {
            return head;
        }

        public void setHead(List<HeadBean> head) {
            this.head = head;
        }

        public static class HeadBean {

            /**
             * code_id and code_name are stored independently. Nothing enforces that ids are unique
             * or that each id has a name, so duplicates and nulls pass through unchanged.
             */
            private String code_id;
            private String code_name;

            public String getCode_id() {
                return code_id;
            }

            public void setCode_id(String code_id) {
                this.code_id = code_id;
            }

            public String getCode_name() {
                return code_name;
            }

            public void setCode_name(String code_name) {
                this.code_name = code_name;
            }
        }
    }
}
