/*
 * Holds a list of age groups in data, each DateBean carrying an ageGroup label and a datas list of
 * vaccine entries, and a single PlanBean in plan with diffdays, treatmenttime, week, vaccinename
 * and vaccinetype. DataBean has no fields of its own; it only scopes a second DateBean, DatasBean
 * and PlanBean that mirror the outer ones, with fewer entry fields. The outer fields use the outer
 * types, so the DataBean variants must be built and read by qualified name. All values are strings
 * passed through unchanged, and unset fields read null.
 */
package com.briverex.patient.bean;

import java.util.List;

public class VaccinePlanChildBean {

    /**
     * Typed as the outer DateBean, not DataBean.DateBean; the two are unrelated classes, so a list
     * of one can't be assigned here.
     */
    private List<DateBean> data;
    /**
     * The outer PlanBean, separate from DataBean.PlanBean despite identical fields.
     */
    private PlanBean plan;

    public List<DateBean> getData() {
        return data;
    }

    public void setData(List<DateBean> data) {
        this.data = data;
    }

    public PlanBean getPlan() {
        return plan;
    }

    public void setPlan(PlanBean plan) {
        this.plan = plan;
    }

    /**
     * One age group: the label in ageGroup and its entries in datas, kept in the order the list
     * was set with.
     */
    public static class DateBean {

        private List<DatasBean> datas;
        private String ageGroup;

        public List<DatasBean> getDatas() {
            return datas;
        }

        public void setDatas(List<DatasBean> datas) {
            this.datas = datas;
        }

        public String getAgeGroup() {
            return ageGroup;
        }

        public void setAgeGroup(String ageGroup) {
            this.ageGroup = ageGroup;
        }

        /**
         * Eight-field entry type; DataBean.DateBean.DatasBean has the same names minus sortval,
         * type and treatmentTime, so copying down drops those three.
         */
        public static class DatasBean {

            private String vaccineId;
            /**
             * A String, so if sorted as text "10" comes before "9"; numeric order needs
             * Integer.parseInt, which throws NumberFormatException on non-digit text.
             */
            private String sortval;
            private String vaccineName;
            /**
             * dose and allDose are both text; showing dose "2" of allDose "3" needs no parsing,
             * but comparing them as numbers requires converting each first.
             */
            private String dose;
            private String allDose;
            private String type;
            /**
             * Camel case gives getTreatmentTime here, while PlanBean's lowercase treatmenttime
             * gives getTreatmenttime.
             */
            private String treatmentTime;
            /**
             * Stored as a String like the rest, so the class enforces no true/false form for it.
             */
            private String isSubs;

            public String getVaccineId() {
                return vaccineId;
            }

            public void setVaccineId(String vaccineId) {
                this.vaccineId = vaccineId;
            }

            public String getSortval() {
                return sortval;
            }

            public void setSortval(String sortval) {
                this.sortval = sortval;
            }

            public String getVaccineName() {
                return vaccineName;
            }

            public void setVaccineName(String vaccineName) {
                this.vaccineName = vaccineName;
            }

            public String getDose() {
                return dose;
            }

            public void setDose(String dose) {
                this.dose = dose;
            }

            public String getAllDose() {
                return allDose;
            }

            public void setAllDose(String allDose) {
                this.allDose = allDose;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTreatmentTime() {
                return treatmentTime;
            }

            public void setTreatmentTime(String treatmentTime) {
                this.treatmentTime = treatmentTime;
            }

            public String getIsSubs() {
                return isSubs;
            }

            public void setIsSubs(String isSubs) {
                this.isSubs = isSubs;
            }
        }
    }

    /**
     * A single record, not a list; each getter returns its string as set, or null.
     */
    public static class PlanBean {

        /**
         * Held as text, so arithmetic needs Integer.parseInt first; "7" parses to 7, while
         * non-numeric text throws NumberFormatException.
         */
        private String diffdays;
        private String treatmenttime;
        /**
         * Plain string; the class ties it to neither treatmenttime nor diffdays, so all three are
         * set independently.
         */
        private String week;
        private String vaccinename;
        private String vaccinetype;

        public String getDiffdays() {
            return diffdays;
        }

        public void setDiffdays(String diffdays) {
            this.diffdays = diffdays;
        }

        public String getTreatmenttime() {
            return treatmenttime;
        }

        public void setTreatmenttime(String treatmenttime) {
            this.treatmenttime = treatmenttime;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getVaccinename() {
            return vaccinename;
        }

        public void setVaccinename(String vaccinename) {
            this.vaccinename = vaccinename;
        }

        public String getVaccinetype() {
            return vaccinetype;
        }

        public void setVaccinetype(String vaccinetype) {
            this.vaccinetype = vaccinetype;
        }
    }

    /**
     * Has no fields or accessors; instances carry nothing, and the class serves only as the
     * enclosing scope of its nested types.
     */
    public static class DataBean {

        public static class DateBean {

            /**
             * Resolves to DataBean.DateBean.DatasBean, the five-field entry, not the outer
             * DateBean.DatasBean.
             */
            private List<DatasBean> datas;
            private String ageGroup;

            public List<DatasBean> getDatas() {
                return datas;
            }

            public void setDatas(List<DatasBean> datas) {
                this.datas = datas;
            }

            public String getAgeGroup() {
                return ageGroup;
            }

            public void setAgeGroup(String ageGroup) {
                this.ageGroup = ageGroup;
            }

            /**
             * Keeps vaccineId, vaccineName, dose, allDose and isSubs with the same accessor names
             * as the outer entry.
             */
            public static class DatasBean {

                private String vaccineId;
                private String vaccineName;
                private String dose;
                private String allDose;
                private String isSubs;

                public String getVaccineId() {
                    return vaccineId;
                }

                public void setVaccineId(String vaccineId) {
                    this.vaccineId = vaccineId;
                }

                public String getVaccineName() {
                    return vaccineName;
                }

                public void setVaccineName(String vaccineName) {
                    this.vaccineName = vaccineName;
                }

                public String getDose() {
                    return dose;
                }

                public void setDose(String dose) {
                    this.dose = dose;
                }

                public String getAllDose() {
                    return allDose;
                }

                public void setAllDose(String allDose) {
                    this.allDose = allDose;
                }

                public String getIsSubs() {
                    return isSubs;
                }

                public void setIsSubs(String isSubs) {
                    this.isSubs = isSubs;
                }
            }
        }

        /**
         * Same five string fields and accessor names as the outer PlanBean, but a distinct type,
         * so values cross between them only by copying each field.
         */
        public static class PlanBean {

            private String diffdays;
            private String treatmenttime;
            private String week;
            private String vaccinename;
            private String vaccinetype;

            public String getDiffdays() {
                return diffdays;
            }

            public void setDiffdays(String diffdays) {
                this.diffdays = diffdays;
            }

            public String getTreatmenttime() {
                return treatmenttime;
            }

            public void setTreatmenttime(String treatmenttime) {
                this.treatmenttime = treatmenttime;
            }

            public String getWeek() {
                return week;
            }

            public void setWeek(String week) {
                this.week = week;
            }

            public String getVaccinename() {
                return vaccinename;
            }

            public void setVaccinename(String vaccinename) {
                this.vaccinename = vaccinename;
            }

            public String getVaccinetype() {
                return vaccinetype;
            }

            public void setVaccinetype(String vaccinetype) {
                this.vaccinetype = vaccinetype;
            }
        }
    }
}
