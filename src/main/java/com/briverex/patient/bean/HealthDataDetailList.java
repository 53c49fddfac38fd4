/*
 * Groups HealthData entries into two lists, tools_choice and tools_select, each null until its
 * setter is called.
 */
package com.briverex.patient.bean;

import java.util.List;

public class HealthDataDetailList {
  private List<HealthData> tools_choice;
  private List<HealthData> tools_select;

  public List<HealthData> getTools_choice() {
    return tools_choice;
  }

  public void setTools_choice(List<HealthData> tools_choice) {
    this.tools_choice = tools_choice;
  }

  public List<HealthData> getTools_select() {
    return tools_select;
  }

  public void setTools_select(List<HealthData> tools_select) {
    this.tools_select = tools_select;
  }

  /**
   * The label reads HealthDataDetail, not the class name, and each list prints through
   * HealthData.toString.
   */
  @Override
  public String toString() {
    return "HealthDataDetail{" +
        "tools_choice=" + tools_choice +
        ", tools_select=" + tools_select +
        '}';
  }
}
