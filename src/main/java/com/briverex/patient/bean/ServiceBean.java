/*
 * Pairs a MySignBean with the list of SignServiceTitle entries that belong to it, as public
 * fields.
 */
package com.briverex.patient.bean;

import com.briverex.patient.ui.familyDoctor.sign.SignServiceTitle;

import java.util.List;

public class ServiceBean {

   public MySignBean information;
   public List<SignServiceTitle> detailed;
}
