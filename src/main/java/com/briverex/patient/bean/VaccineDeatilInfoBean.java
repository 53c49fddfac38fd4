/*
 * Holds vaccine detail text twice: once as lowercase fields on the outer object, alongside a
 * result string, and once in a nested DataBean whose matching fields use camel case. The two
 * copies are independent; nothing here moves values from data into the outer fields or back. All
 * fields are strings passed through unchanged by their accessors.
 */
package com.briverex.patient.bean;

public class VaccineDeatilInfoBean {

    /**
     * Null until setData is called, so reading the camel-case fields needs a null check on this
     * first.
     */
    private DataBean data;
    /**
     * Only the outer object has result; DataBean has no counterpart.
     */
    private String result;
    private String introduce;
    /**
     * Lowercase spelling gives getSuitablecrowd here, while DataBean's suitableCrowd gives
     * getSuitableCrowd; the same split holds for untowardeffect and bodyparts.
     */
    private String suitablecrowd;
    private String taboos;
    private String announcements;
    private String effect;
    private String bodyparts;
    private String untowardeffect;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getSuitablecrowd() {
        return suitablecrowd;
    }

    public void setSuitablecrowd(String suitablecrowd) {
        this.suitablecrowd = suitablecrowd;
    }

    public String getTaboos() {
        return taboos;
    }

    public void setTaboos(String taboos) {
        this.taboos = taboos;
    }

    public String getAnnouncements() {
        return announcements;
    }

    public void setAnnouncements(String announcements) {
        this.announcements = announcements;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getBodyparts() {
        return bodyparts;
    }

    public void setBodyparts(String bodyparts) {
        this.bodyparts = bodyparts;
    }

    public String getUntowardeffect() {
        return untowardeffect;
    }

    public void setUntowardeffect(String untowardeffect) {
        this.untowardeffect = untowardeffect;
    }

    /**
     * Seven text fields matching the outer ones except result, declared in a different order, with
     * untowardEffect before effect.
     */
    public static class DataBean {

        /**
         * Shares its name and accessor names with the outer introduce field, so callers must pick
         * which object they call them on.
         */
        private String introduce;
        private String suitableCrowd;
        private String taboos;
        private String announcements;
        /**
         * Set only through setUntowardEffect; calling the outer setUntowardeffect leaves this
         * value untouched.
         */
        private String untowardEffect;
        private String effect;
        private String bodyParts;

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getSuitableCrowd() {
            return suitableCrowd;
        }

        public void setSuitableCrowd(String suitableCrowd) {
            this.suitableCrowd = suitableCrowd;
        }

        public String getTaboos() {
            return taboos;
        }

        public void setTaboos(String taboos) {
            this.taboos = taboos;
        }

        public String getAnnouncements() {
            return announcements;
        }

        public void setAnnouncements(String announcements) {
            this.announcements = announcements;
        }

        public String getUntowardEffect() {
            return untowardEffect;
        }

        public void setUntowardEffect(String untowardEffect) {
            this.untowardEffect = untowardEffect;
        }

        public String getEffect() {
            return effect;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        public String getBodyParts() {
            return bodyParts;
        }

        public void setBodyParts(String bodyParts) {
            this.bodyParts = bodyParts;
        }
    }
}
