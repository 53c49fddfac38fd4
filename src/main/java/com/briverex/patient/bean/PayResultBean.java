/*
 * Holds a payment result with its service packs and passes between Android components as a
 * Parcelable. The Parcel constructor reads four strings and then the list, in exactly the order
 * writeToParcel writes them, and CREATOR simply calls that constructor.
 */
package com.briverex.patient.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PayResultBean implements Parcelable {
    public String pay_message;
    public String pay_type;
    public String pay_money;
    public String status;
    /**
     * Gson fills this field from either a fwb_data key or a list key in the JSON, so both response
     * shapes land here; Gson writes it back out as fwb_data.
     */
    @SerializedName(value = "fwb_data",alternate = {"list"})
    public ArrayList<ServicePackageBean> fwb_data;

    public PayResultBean() {
    }

    protected PayResultBean(Parcel in) {
        pay_message = in.readString();
        pay_type = in.readString();
        pay_money = in.readString();
        status = in.readString();
        // The list exists before readList fills it, so fwb_data holds a list after unparceling,
        // never null.
        fwb_data = new ArrayList<>();
        // Elements are rebuilt with ServicePackageBean's class loader so the framework can resolve
        // that type.
        in.readList(fwb_data, ServicePackageBean.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "PayResultBean{" +
                "pay_message='" + pay_message + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", pay_money='" + pay_money + '\'' +
                ", status='" + status + '\'' +
                ", fwb_data=" + fwb_data +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pay_message);
        dest.writeString(this.pay_type);
        dest.writeString(this.pay_money);
        dest.writeString(this.status);
        dest.writeList(this.fwb_data);
    }

    public static final Creator<PayResultBean> CREATOR = new Creator<PayResultBean>() {
        @Override
        public PayResultBean createFromParcel(Parcel source) {
            return new PayResultBean(source);
        }

        @Override
        public PayResultBean[] newArray(int size) {
            return new PayResultBean[size];
        }
    };
}
