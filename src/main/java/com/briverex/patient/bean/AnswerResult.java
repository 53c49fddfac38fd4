/*
 * Holds per-item scores, a verdict text and a total score string; serializing it also needs
 * ScoresBean to be Serializable.
 */
package com.briverex.patient.bean;

import java.io.Serializable;

public class AnswerResult implements Serializable {
    /**
     * scores : {"1":39,"2":1,"3":4,"4":26,"5":38,"6":16,"7":7,"8":18}
     * verdict : 重度焦虑，得分：149，抑郁得分：150
     */

    public ScoresBean scores;
    public String verdict;
    public String score;
}
