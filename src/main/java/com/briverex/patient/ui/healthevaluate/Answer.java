/*
 * Holds one answer option of a question, with its checked state and identifiers.
 */
package com.briverex.patient.ui.healthevaluate;

public class Answer {
    public String answer;//title对应的每一个answer
    public boolean checked;

    public String serial_number;//题目编号（问题标识）

    public String tid;
    public int pos;//1-a,2-b,3-c
}
