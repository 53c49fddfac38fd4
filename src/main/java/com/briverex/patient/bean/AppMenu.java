/*
 * Describes one app feature menu entry with its name, route, image address and flags. All values
 * are strings behind plain getters and setters that do no checks. Only menu_type has a default,
 * "1"; every other field is null until set. Serializable, so a whole entry can be stored or passed
 * as one object.
 */
package com.briverex.patient.bean;

import java.io.Serializable;

/**
 * 功能模块
 */
public class AppMenu implements Serializable {
    /**
     * 模块类型 1 默认模块
     */
    private String menu_type = "1";
    //启用禁用标准1 禁用 0启用
    private String isdisable;
    private String type;
    private String menu_tid;
    //	"菜单名称"
    private String menu_name;
    //	 路径地址
    private String menu_url;
    //		 自定义编码
    private String menu_code;
    //	图片地址
    private String img_address;
    //	删除标志位
    private String isremove;
    //	是否需要认证(1是 、0否)
    private String autonym_state;
    //	"禁用提示语"
    private String disable_prompt_word;


    /**
     * This field is separate from isdisable. A getter-based mapper would see its property as
     * setIs_disable, because the accessor names repeat the field name literally.
     */
    private String setIs_disable;


    public String getSetIs_disable() {
        return setIs_disable;
    }

    public void setSetIs_disable(String setIs_disable) {
        this.setIs_disable = setIs_disable;
    }

    /**
     * Returns "1" unless setMenu_type was called.
     */
    public String getMenu_type() {
        return menu_type;
    }

    /**
     * Any value, null included, replaces the "1" default; nothing restores it.
     */
    public void setMenu_type(String menu_type) {
        this.menu_type = menu_type;
    }


    public String getAutonym_state() {
        return autonym_state;
    }

    public void setAutonym_state(String autonym_state) {
        this.autonym_state = autonym_state;
    }


    /**
     * Stored only as text; nothing here checks isdisable before the prompt word is read.
     */
    public String getDisable_prompt_word() {
        return disable_prompt_word;
    }

    public void setDisable_prompt_word(String disable_prompt_word) {
        this.disable_prompt_word = disable_prompt_word;
    }

    public String getImg_address() {
        return img_address;
    }

    public void setImg_address(String img_address) {
        this.img_address = img_address;
    }

    public String getIsdisable() {
        return isdisable;
    }

    /**
     * Stores the flag as given, so values other than "1" or "0" are kept unchanged.
     */
    public void setIsdisable(String isdisable) {
        this.isdisable = isdisable;
    }


    public String getIsremove() {
        return isremove;
    }

    public void setIsremove(String isremove) {
        this.isremove = isremove;
    }

    public String getMenu_code() {
        return menu_code;
    }

    public void setMenu_code(String menu_code) {
        this.menu_code = menu_code;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getMenu_tid() {
        return menu_tid;
    }

    public void setMenu_tid(String menu_tid) {
        this.menu_tid = menu_tid;
    }

    public String getMenu_url() {
        return menu_url;
    }

    public void setMenu_url(String menu_url) {
        this.menu_url = menu_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
