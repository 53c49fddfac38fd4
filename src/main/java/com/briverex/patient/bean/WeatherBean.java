/*
 * Wraps a current-conditions reading in four levels: data, then the heWeather6 list, then each
 * element's now object, then the cond_txt and tmp Strings. Any level can be null or the list
 * empty, so reading tmp needs a check at each step.
 */
package com.briverex.patient.bean;

import java.util.List;

public class WeatherBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Stored as passed, not copied, in the order given.
         */
        private List<HeWeather6Bean> heWeather6;

        public List<HeWeather6Bean> getHeWeather6() {
            return heWeather6;
        }

        public void setHeWeather6(List<HeWeather6Bean> heWeather6) {
            this.heWeather6 = heWeather6;
        }

        public static class HeWeather6Bean {

            private NowBean now;

            public NowBean getNow() {
                return now;
            }

            public void setNow(NowBean now) {
                this.now = now;
            }

            public static class NowBean {

                private String cond_txt;
                /**
                 * Kept as the String received; nothing here converts it to a number or applies a
                 * unit.
                 */
                private String tmp;

                public String getCond_txt() {
                    return cond_txt;
                }

                public void setCond_txt(String cond_txt) {
                    this.cond_txt = cond_txt;
                }

                public String getTmp() {
                    return tmp;
                }

                public void setTmp(String tmp) {
                    this.tmp = tmp;
                }
            }
        }
    }
}
