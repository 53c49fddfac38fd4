/*
 * Holds one evaluation question as public strings plus two string lists, answers and options,
 * which stay null unless filled.
 */
package com.briverex.patient.bean;

import java.util.List;

public class HealthEvaluateQuesBean {
    public String question;
    public String tid;
    public String question_id;
    public String single_or_double;
    public String serial_number;
    public String category;
    public List<String> answers;
    public List<String> options;
}
