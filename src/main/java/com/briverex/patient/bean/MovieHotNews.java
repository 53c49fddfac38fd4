/*
 * Wraps one DataBean that holds two separate feeds. The first is video, which has an int count and
 * a body list of BodyBeanX entries carrying `nurl`, `names`, `nsrc` and `ndate`. The second is
 * hot, whose body list holds BodyBean entries carrying only `nurl` and `names`. The two entry
 * types are distinct classes, so an entry from one list cannot be put into the other. Each class
 * only stores and returns values.
 */
package com.briverex.patient.bean;

import java.util.List;

public class MovieHotNews {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * video and hot are both null until set, and either one can be present without the other.
         */
        private VideoBean video;
        private HotBean hot;

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        public HotBean getHot() {
            return hot;
        }

        public void setHot(HotBean hot) {
            this.hot = hot;
        }

        public static class HotBean {

            private List<BodyBean> body;

            public List<BodyBean> getBody() {
                return body;
            }

            public void setBody(List<BodyBean> body) {
                this.body = body;
            }

            /**
             * Shares `nurl` and `names` with BodyBeanX but is an unrelated type, so moving an
             * entry between the two lists means copying those two fields by hand.
             */
            public static class BodyBean {

                private String nurl;
                private String names;

                public String getNurl() {
                    return nurl;
                }

                public void setNurl(String nurl) {
                    this.nurl = nurl;
                }

                public String getNames() {
                    return names;
                }

                public void setNames(String names) {
                    this.names = names;
                }
            }
        }

        public static class VideoBean {

            private List<BodyBeanX> body;
            /**
             * count is a separate int that defaults to 0 and is never checked against body.size().
             */
            private int count;

            public List<BodyBeanX> getBody() {
                return body;
            }

            public void setBody(List<BodyBeanX> body) {
                this.body = body;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public static class BodyBeanX {

                private String nurl;
                private String names;
                private String nsrc;
                private String ndate;

                public String getNurl() {
                    return nurl;
                }

                public void setNurl(String nurl) {
                    this.nurl = nurl;
                }

                public String getNames() {
                    return names;
                }

                public void setNames(String names) {
                    this.names = names;
                }

                public String getNsrc() {
                    return nsrc;
                }

                public void setNsrc(String nsrc) {
                    this.nsrc = nsrc;
                }

                public String getNdate() {
                    return ndate;
                }

                public void setNdate(String ndate) {
                    this.ndate = ndate;
                }
            }
        }
    }
}
