package com.briverex.patient.utils;

/**
 * 签约数据
 */
public class SignCrowdTitle {
    /**
     * Maps codes "1" to "12" to crowd labels by exact string match; anything else, such as "01" or
     * " 1", gives "". A null input throws.
     */
    public static String SignCrowdTitle(String inremarks) {
        String crowdid = "";
        if (inremarks.equals("1")) {
            crowdid = "0-6岁儿童";
        } else if (inremarks.equals("2")) {
            crowdid = "孕产妇";
        } else if (inremarks.equals("3")) {
            crowdid = "肺结核";
        } else if (inremarks.equals("4")) {
            crowdid = "65岁以上老年人";
        } else if (inremarks.equals("5")) {
            crowdid = "高血压患者";
        } else if (inremarks.equals("6")) {
            crowdid = "Ⅱ型糖尿病";
        } else if (inremarks.equals("7")) {
            crowdid = "严重精神障碍";
        } else if (inremarks.equals("8")) {
            crowdid = "残疾人";
        } else if (inremarks.equals("9")) {
            crowdid = "建档立卡贫困人口";
        } else if (inremarks.equals("10")) {
            crowdid = "五保户";
        } else if (inremarks.equals("11")) {
            crowdid = "计生户";
        } else if (inremarks.equals("12")) {
            crowdid = "纳入计划生育家庭特别扶助制度的独生子女伤残或死亡家庭的夫妻";
        }
        return crowdid;
    }
}
