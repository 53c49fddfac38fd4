/*
 * Maps a signed-crowd code string to its label. Each of the codes "1" through "12" has a label.
 * Any other string, such as "" or "01", gives an empty string, and a null code throws
 * NullPointerException at the first equals.
 */
package com.briverex.patient.utils;

/**
 * 签约数据
 */
public class SignCrowdTitle {
    /**
     * A static method that shares the class name; it is not a constructor, because it declares a
     * return type.
     */
    public static String SignCrowdTitle(String crowdCode) {
        String crowdTitle = "";
        if (crowdCode.equals("1")) {
            crowdTitle = "0-6岁儿童";
        } else if (crowdCode.equals("2")) {
            crowdTitle = "孕产妇";
        } else if (crowdCode.equals("3")) {
            crowdTitle = "肺结核";
        } else if (crowdCode.equals("4")) {
            crowdTitle = "65岁以上老年人";
        } else if (crowdCode.equals("5")) {
            crowdTitle = "高血压患者";
        } else if (crowdCode.equals("6")) {
            crowdTitle = "Ⅱ型糖尿病";
        } else if (crowdCode.equals("7")) {
            crowdTitle = "严重精神障碍";
        } else if (crowdCode.equals("8")) {
            crowdTitle = "残疾人";
        } else if (crowdCode.equals("9")) {
            crowdTitle = "建档立卡贫困人口";
        } else if (crowdCode.equals("10")) {
            crowdTitle = "五保户";
        } else if (crowdCode.equals("11")) {
            crowdTitle = "计生户";
        } else if (crowdCode.equals("12")) {
            crowdTitle = "纳入计划生育家庭特别扶助制度的独生子女伤残或死亡家庭的夫妻";
        }
        return crowdTitle;
    }
}
