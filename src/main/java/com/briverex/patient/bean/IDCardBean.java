/*
 * Holds a person's identity card details as thirty-four private fields reached only through plain
 * getters and setters. Each setter stores its argument as given, with no checks, so null passes
 * straight through and any format rules belong to the caller. Dates such as id_card_start_date are
 * plain strings, while birthdate and create_date are typed Object. Only the implicit constructor
 * exists, so a new instance has every field null.
 */
package com.briverex.patient.bean;

/**
 * Overrides no equals, hashCode or toString, so two instances with identical fields compare
 * unequal and print as the class name with a hash.
 */
public class IDCardBean {
    private String mobile;
    private String name;
    private String nationality;
    private String autonym_head_url;
    private String relation_household;
    private String org_name;
    private String id_number;
    private String p_type_id;
    private String org_id;
    private String sex;
    private String id_card_domicile;
    private String create_username;
    private String update_username;
    private String person_id;
    private String present_address;
    private String family_id;
    /**
     * The start and end dates are strings with no parsing here, so comparing them as strings
     * orders them correctly only when both use the same fixed-width format.
     */
    private String id_card_start_date;
    private String id_card_end_date;
    private String id_card_front_url;
    private String id_card_reverse_url;
    /**
     * Declared as Object, so the stored value keeps whatever runtime type it had; callers must
     * check that type before casting, since a wrong cast throws ClassCastException.
     */
    private Object birthdate;
    private String if_card;
    private String medical_card_no;
    private String medical_card_type;
    /**
     * Also Object, unlike the string dates elsewhere in this class, so the check-before-cast rule
     * for birthdate applies here too.
     */
    private Object create_date;
    private String update_userid;
    private String domicile_org_id;
    private String domicile_org_name;
    private String p_type_mc;
    private String create_userid;
    private String binding_state;
    private String domicile_address;
    private String person_attribute;
    private String current_state;

    public String getAutonym_head_url() {
        return autonym_head_url;
    }

    public void setAutonym_head_url(String autonym_head_url) {
        this.autonym_head_url = autonym_head_url;
    }

    public String getBinding_state() {
        return binding_state;
    }

    public void setBinding_state(String binding_state) {
        this.binding_state = binding_state;
    }

    /**
     * Returns the stored reference unchanged, with no conversion to a date type.
     */
    public Object getBirthdate() {
        return birthdate;
    }

    /**
     * Accepts any object, so a String, a number or null can all be stored here.
     */
    public void setBirthdate(Object birthdate) {
        this.birthdate = birthdate;
    }

    /**
     * Returns create_date as stored; parsing and formatting are left to the caller.
     */
    public Object getCreate_date() {
        return create_date;
    }

    public void setCreate_date(Object create_date) {
        this.create_date = create_date;
    }

    public String getCreate_userid() {
        return create_userid;
    }

    public void setCreate_userid(String create_userid) {
        this.create_userid = create_userid;
    }

    public String getCreate_username() {
        return create_username;
    }

    public void setCreate_username(String create_username) {
        this.create_username = create_username;
    }

    public String getCurrent_state() {
        return current_state;
    }

    public void setCurrent_state(String current_state) {
        this.current_state = current_state;
    }

    public String getDomicile_address() {
        return domicile_address;
    }

    public void setDomicile_address(String domicile_address) {
        this.domicile_address = domicile_address;
    }

    public String getDomicile_org_id() {
        return domicile_org_id;
    }

    public void setDomicile_org_id(String domicile_org_id) {
        this.domicile_org_id = domicile_org_id;
    }

    public String getDomicile_org_name() {
        return domicile_org_name;
    }

    public void setDomicile_org_name(String domicile_org_name) {
        this.domicile_org_name = domicile_org_name;
    }

    public String getFamily_id() {
        return family_id;
    }

    public void setFamily_id(String family_id) {
        this.family_id = family_id;
    }

    public String getId_card_domicile() {
        return id_card_domicile;
    }

    public void setId_card_domicile(String id_card_domicile) {
        this.id_card_domicile = id_card_domicile;
    }

    public String getId_card_end_date() {
        return id_card_end_date;
    }

    public void setId_card_end_date(String id_card_end_date) {
        this.id_card_end_date = id_card_end_date;
    }

    public String getId_card_front_url() {
        return id_card_front_url;
    }

    public void setId_card_front_url(String id_card_front_url) {
        this.id_card_front_url = id_card_front_url;
    }

    public String getId_card_reverse_url() {
        return id_card_reverse_url;
    }

    public void setId_card_reverse_url(String id_card_reverse_url) {
        this.id_card_reverse_url = id_card_reverse_url;
    }

    public String getId_card_start_date() {
        return id_card_start_date;
    }

    public void setId_card_start_date(String id_card_start_date) {
        this.id_card_start_date = id_card_start_date;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getIf_card() {
        return if_card;
    }

    public void setIf_card(String if_card) {
        this.if_card = if_card;
    }

    public String getMedical_card_no() {
        return medical_card_no;
    }

    public void setMedical_card_no(String medical_card_no) {
        this.medical_card_no = medical_card_no;
    }

    public String getMedical_card_type() {
        return medical_card_type;
    }

    public void setMedical_card_type(String medical_card_type) {
        this.medical_card_type = medical_card_type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getP_type_id() {
        return p_type_id;
    }

    public void setP_type_id(String p_type_id) {
        this.p_type_id = p_type_id;
    }

    public String getP_type_mc() {
        return p_type_mc;
    }

    public void setP_type_mc(String p_type_mc) {
        this.p_type_mc = p_type_mc;
    }

    public String getPerson_attribute() {
        return person_attribute;
    }

    public void setPerson_attribute(String person_attribute) {
        this.person_attribute = person_attribute;
    }

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public String getPresent_address() {
        return present_address;
    }

    public void setPresent_address(String present_address) {
        this.present_address = present_address;
    }

    public String getRelation_household() {
        return relation_household;
    }

    public void setRelation_household(String relation_household) {
        this.relation_household = relation_household;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUpdate_userid() {
        return update_userid;
    }

    public void setUpdate_userid(String update_userid) {
        this.update_userid = update_userid;
    }

    public String getUpdate_username() {
        return update_username;
    }

    public void setUpdate_username(String update_username) {
        this.update_username = update_username;
    }
}
