/*
 * Nests a message object holding a sourceDate list of SourceDateBean entries, each with name, data
 * and num strings. Reading an entry goes through getMessage and getSourceDate, then an index, and
 * each step can return null before its setter runs.
 */
package com.briverex.patient.bean;

import java.util.List;

public class ServiceRecordList {

    private MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    public static class MessageBean {

        private List<SourceDateBean> sourceDate;

        public List<SourceDateBean> getSourceDate() {
            return sourceDate;
        }

        public void setSourceDate(List<SourceDateBean> sourceDate) {
            this.sourceDate = sourceDate;
        }

        public static class SourceDateBean {

            private String name;
            /**
             * Here data is a String field inside an entry, unlike the data fields in the other
             * beans of this package, which hold nested objects or lists.
             */
            private String data;
            private String num;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getData() {
                return data;
            }

            public void setData(String data) {
                this.data = data;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }
        }
    }
}
