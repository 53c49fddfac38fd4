/*
 * Holds examination results in four slots: ladyPreExamineFirst as one ShortTimeBean,
 * ladyPreExamineOther and LadyAftExamine as lists of itemBean, and ladyAftExamine42Day as one
 * LongTimeBean. The nested types are plain string holders. itemBean and LongTimeBean have the same
 * two fields, types and typesbug, but they are separate classes, so a value of one cannot be
 * assigned to the other. All fields are null until set.
 */
package com.briverex.patient.bean;

import java.io.Serializable;
import java.util.List;

public class PregnancyResultBean {

    private ShortTimeBean ladyPreExamineFirst;
    private List<itemBean> ladyPreExamineOther;
    /**
     * This field starts with a capital L while its accessors are getLadyAftExamine and
     * setLadyAftExamine, so anything that maps by field name sees the capitalised spelling.
     */
    private List<itemBean> LadyAftExamine;
    private LongTimeBean ladyAftExamine42Day;

    public ShortTimeBean getLadyPreExamineFirst() {
        return ladyPreExamineFirst;
    }

    public void setLadyPreExamineFirst(ShortTimeBean ladyPreExamineFirst) {
        this.ladyPreExamineFirst = ladyPreExamineFirst;
    }

    public List<itemBean> getLadyPreExamineOther() {
        return ladyPreExamineOther;
    }

    public void setLadyPreExamineOther(List<itemBean> ladyPreExamineOther) {
        this.ladyPreExamineOther = ladyPreExamineOther;
    }

    public List<itemBean> getLadyAftExamine() {
        return LadyAftExamine;
    }

    public void setLadyAftExamine(List<itemBean> LadyAftExamine) {
        this.LadyAftExamine = LadyAftExamine;
    }

    public LongTimeBean getLadyAftExamine42Day() {
        return ladyAftExamine42Day;
    }

    public void setLadyAftExamine42Day(LongTimeBean ladyAftExamine42Day) {
        this.ladyAftExamine42Day = ladyAftExamine42Day;
    }

    /**
     * Carries evaluate, evaluatebug and id as strings; it is the only nested type with an id.
     */
    public static class ShortTimeBean {
        private String evaluate;
        private String evaluatebug;
        private String id;

        public String getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public String getEvaluatebug() {
            return evaluatebug;
        }

        public void setEvaluatebug(String evaluatebug) {
            this.evaluatebug = evaluatebug;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * The only nested type here that implements Serializable, so these items can go through Java
     * serialization while ShortTimeBean and LongTimeBean cannot.
     */
    public static class itemBean implements Serializable{
        private String types;
        private String typesbug;

        public String getTypes() {
            return types;
        }

        public void setTypes(String types) {
            this.types = types;
        }

        public String getTypesbug() {
            return typesbug;
        }

        public void setTypesbug(String typesbug) {
            this.typesbug = typesbug;
        }
    }

    public static class LongTimeBean {
        private String types;
        private String typesbug;

        public String getTypes() {
            return types;
        }

        public void setTypes(String types) {
            this.types = types;
        }

        public String getTypesbug() {
            return typesbug;
        }

        public void setTypesbug(String typesbug) {
            this.typesbug = typesbug;
        }
    }
}
