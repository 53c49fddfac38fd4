/*
 * One schedule slot for a sectioned list: a header row carries only the header text, and item rows
 * fill the public slot fields after construction.
 */
package com.briverex.patient.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.io.Serializable;

public class AppointmentDetailBean  extends SectionEntity implements Serializable{
    public String place;
    public String residue;
    public String id;
    public String hospId;
    public String timeFrame;
    public String scheduleTime;
    /**
     * isHeader and header go to SectionEntity, and every slot field starts null.
     */
    public AppointmentDetailBean(boolean isHeader, String header) {
        super(isHeader, header);
    }
}
