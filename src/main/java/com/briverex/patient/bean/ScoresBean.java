/*
 * Holds nine score values as public strings and implements Serializable; each score must be parsed
 * before any numeric comparison.
 */
package com.briverex.patient.bean;

import java.io.Serializable;

public class ScoresBean  implements Serializable {

    public String yic_score;
    public String bsiq_score;
    public String vedc_score;
    public String qdm_score;
    public String sde_score;
    public String gt_score;
    public String pwm_score;
    public String hahm_score;
    public String ydiq_score;
}
