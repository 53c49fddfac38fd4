package com.briverex.patient.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

public class ParcelableUtil {
    /**
     * 将对象转为String
     *
     * @param parcelable 要转化的对象
     * @return base64数据
     */
    public static String object2String(Parcelable parcelable) {
        // The parcel is recycled right after marshall; only the returned byte array is kept.
        Parcel parcel = Parcel.obtain();
        //这里调用writeToParcel方法
        parcelable.writeToParcel(parcel, 0);

        byte[] bytes = parcel.marshall();
        parcel.recycle();
        // Base64.DEFAULT wraps lines; string2Object decodes with the same flag.
        return Base64.encodeToString(bytes, Base64.DEFAULT);//base64 编码
    }

    /**
     * 从字节数组中返回包含序列化数据的Parcel对象
     *
     * @param bytes 序列化数据
     * @return Parcel
     */
    private static Parcel unmarshall(byte[] bytes) {
        //首先得到一个 Parcel 对象
        Parcel parcel = Parcel.obtain();
        // 将字节数组数据写入Parcel对象
        parcel.unmarshall(bytes, 0, bytes.length);
        // Rewinds after unmarshall so createFromParcel reads from the start, not the end.
        parcel.setDataPosition(0);
        return parcel;
    }

    /**
     * 从反序列化的String中得到对象
     *
     * @param base64 序列化数据
     * @param creator parcelableCreator
     * @param <T> Parcelable
     */
    public static <T> T string2Object(String base64, Parcelable.Creator<T> creator) {
        Parcel parcel = unmarshall(Base64.decode(base64, Base64.DEFAULT));
        T result = creator.createFromParcel(parcel);
        parcel.recycle();
        return result;
    }
}
