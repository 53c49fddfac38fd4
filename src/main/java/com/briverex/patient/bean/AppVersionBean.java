package com.briverex.patient.bean;

public class AppVersionBean {
    public String release_notes;//release_notes是版本描述,
    /**
     * The version code arrives as a string. Parse it before comparing, since "10" sorts before "9"
     * as text.
     */
    public String version_big;//version_big是版本码,
    public String download_type;//    download_type 是更新类型五种值  1 wifei, 2 currency 任何网路都需要升级1 仅仅wifei的时候或者用手机流量的时候更新 ，2 任何网路都需要升级 3 无网路升级（且上次未提
    public String download_url;//是下载的地址,
    public String version;
    public String version_type;//版本类型,
    public String version_name;
    public String patch_url;//修复提示URL
}
