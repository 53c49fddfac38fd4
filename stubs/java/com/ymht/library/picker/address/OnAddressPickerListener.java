// Stand-in for ymht AddressPicker: asks the host for each level's names and reports the final choice.
package com.ymht.library.picker.address;

public interface OnAddressPickerListener {
    /** The picker needs the provinces; answer with provinceSuccess. */
    void onProvinceStart();

    /** A province was picked (its position); answer with citySuccess. */
    void onCityStart(int province);

    /** A city was picked; answer with districtSuccess. */
    void onDistrictStart(int city);

    /** A district was picked; answer with streetSuccess. */
    void onStreetStart(int district);

    /** A street was picked: its position and the four names. */
    void onEnsure(int street, String province, String city, String district, String streetName);
}
