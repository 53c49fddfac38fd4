/*
 * Holds one tool entry as string fields that can travel both through Java serialization and as an
 * Android Parcelable. Getters and setters read and replace fields with no checks, so any field may
 * be null. writeToParcel and CREATOR.createFromParcel must agree on order: the writer emits eleven
 * strings and the reader takes them back in the same sequence into a fresh instance. tools_choice
 * and tools_select are not in that sequence and not in toString. No serialVersionUID is declared,
 * so Java derives one from the class shape, and changing the fields breaks reading older
 * serialized copies.
 */
package com.briverex.patient.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HealthData implements Parcelable,Serializable {
        //"健康监测"模块的item

    private String tools_tid;
    private String tools_code;
    private String tools_name;
    private String img_address;
    private String tools_url;
    private String health_value;
    private String health_status;
    private String tools_orders;
    private String isremove;
    private String autonym_state;
    private String selected;


    /**
     * These two fields are never written to or read from the Parcel, so an instance rebuilt by
     * CREATOR has both null; in this class only the setters and Java serialization carry them.
     */
    private String tools_choice;
    private String tools_select;

    public String getTools_select() {
        return tools_select;
    }

    public void setTools_select(String tools_select) {
        this.tools_select = tools_select;
    }

    public String getTools_choice() {
        return tools_choice;
    }

    public void setTools_choice(String tools_choice) {
        this.tools_choice = tools_choice;
    }

    public String getTools_tid() {
        return tools_tid;
    }

    public void setTools_tid(String tools_tid) {
        this.tools_tid = tools_tid;
    }

    public String getTools_code() {
        return tools_code;
    }

    public void setTools_code(String tools_code) {
        this.tools_code = tools_code;
    }

    public String getTools_name() {
        return tools_name;
    }

    public void setTools_name(String tools_name) {
        this.tools_name = tools_name;
    }

    public String getImg_address() {
        return img_address;
    }

    public void setImg_address(String img_address) {
        this.img_address = img_address;
    }

    public String getTools_url() {
        return tools_url;
    }

    public void setTools_url(String tools_url) {
        this.tools_url = tools_url;
    }

    public String getHealth_value() {
        return health_value;
    }

    public void setHealth_value(String health_value) {
        this.health_value = health_value;
    }

    public String getHealth_status() {
        return health_status;
    }

    public void setHealth_status(String health_status) {
        this.health_status = health_status;
    }

    public String getTools_orders() {
        return tools_orders;
    }

    public void setTools_orders(String tools_orders) {
        this.tools_orders = tools_orders;
    }

    public String getIsremove() {
        return isremove;
    }

    public void setIsremove(String isremove) {
        this.isremove = isremove;
    }

    public String getAutonym_state() {
        return autonym_state;
    }

    public void setAutonym_state(String autonym_state) {
        this.autonym_state = autonym_state;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    /**
     * Lists the eleven parcelled fields in declaration order, each in single quotes, so a null
     * field prints as 'null'; tools_choice and tools_select are left out.
     */
    @Override
    public String toString() {
        return "HealthData{" +
                "tools_tid='" + tools_tid + '\'' +
                ", tools_code='" + tools_code + '\'' +
                ", tools_name='" + tools_name + '\'' +
                ", img_address='" + img_address + '\'' +
                ", tools_url='" + tools_url + '\'' +
                ", health_value='" + health_value + '\'' +
                ", health_status='" + health_status + '\'' +
                ", tools_orders='" + tools_orders + '\'' +
                ", isremove='" + isremove + '\'' +
                ", autonym_state='" + autonym_state + '\'' +
                ", selected='" + selected + '\'' +
                '}';
    }

    /**
     * Zero tells Android the parcel holds no file descriptors, which fits here since only strings
     * are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field as a string in a fixed order and ignores flags. A field added here must be
     * read at the same position in createFromParcel, or later fields shift: writing a new string
     * just before health_value without reading it would put that string into health_value and push
     * every later value down by one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tools_tid);
        dest.writeString(this.tools_code);
        dest.writeString(this.tools_name);
        dest.writeString(this.img_address);
        dest.writeString(this.tools_url);
        dest.writeString(this.health_value);
        dest.writeString(this.health_status);
        dest.writeString(this.tools_orders);
        dest.writeString(this.isremove);
        dest.writeString(this.autonym_state);
        dest.writeString(this.selected);
    }

    /**
     * Android uses this static Creator to rebuild instances; it calls the implicit no-argument
     * constructor and assigns the fields directly rather than going through the setters.
     */
    public static final Parcelable.Creator<HealthData> CREATOR = new Parcelable.Creator<HealthData>() {
        @Override
        public HealthData createFromParcel(Parcel source) {
            HealthData bean=new HealthData();
            bean.tools_tid = source.readString();
            bean.tools_code = source.readString();
            bean.tools_name = source.readString();
            bean.img_address = source.readString();
            bean.tools_url = source.readString();
            bean.health_value = source.readString();
            bean.health_status = source.readString();
            bean.tools_orders =  source.readString();
            bean.isremove =  source.readString();
            bean.autonym_state =  source.readString();
            bean.selected =  source.readString();
            return bean;
        }
        @Override
        public HealthData[] newArray(int size) {
            return new HealthData[size];
        }
    };
}
