/*
 * Carries four public String fields, read and written directly, and is Java-serializable.
 */
package com.briverex.patient.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {

    public String roomId;
    public String secretKey;
    public String doctorName;
    public String doctorImgUrl;
}
