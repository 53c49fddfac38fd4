/*
 * Plain data for one question: its id, title text, display position and serial number.
 */
package com.briverex.patient.ui.healthevaluate;

/**
 * 问题标题
 */
public class Title {
    public String tid;
    public String title;
    public int pos;
    public String serial_number;  //题目序号

}
