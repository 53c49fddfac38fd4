/*
 * Shows a bottom-sheet picker that walks through province, city, district and street levels,
 * seeded from a JSON argument parsed into AddressBean. Levels already fixed in the bean's country
 * list are answered locally with a single name. Missing levels are requested from the host through
 * OnAddressSelectListener.getData, and the host replies by calling setAddressData, which fills the
 * matching cached list and pushes its names to the picker. The four lists hold the entries whose
 * positions the picker reports back, so each must match what was last shown at its level. On
 * confirm, the chosen street's id and the joined names go to the listener.
 */
package com.briverex.patient.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.briverex.management.javascript.AddressBean;
import com.briverex.patient.R;
import com.ymht.library.picker.address.AddressPicker;
import com.ymht.library.picker.address.OnAddressPickerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomAddressPickerDialog extends BottomSheetDialogFragment {
    private AddressPicker addressPicker;

    private OnAddressSelectListener onAddressSelectListener;

    /**
     * Entries currently shown at each level, in display order. Picker callbacks index into these
     * by position, so each list is replaced whole rather than merged.
     */
    private List<AddressBean.CountryBean> provinceData = new ArrayList<>();
    private List<AddressBean.CountryBean> cityData = new ArrayList<>();
    private List<AddressBean.CountryBean> districtData = new ArrayList<>();
    private List<AddressBean.CountryBean> streetData = new ArrayList<>();

    /**
     * Parsed argument. country is the preset chain of levels already chosen. countryData is the
     * candidate list used for provinces when no chain exists, and for streets when three or more
     * levels are preset.
     */
    private AddressBean addressBean;

    /**
     * onSelectAddress receives the street id and the full joined name. getData asks for the
     * children of id at level "2", "3" or "4" and is expected to be answered with setAddressData
     * using the same level.
     */
    public interface OnAddressSelectListener {
        void onSelectAddress(String id, String Address);

        void getData(String level, String id);
    }

    /**
     * The raw JSON travels in the fragment arguments so it survives recreation of the fragment;
     * parsing waits until onCreateView.
     */
    public static CustomAddressPickerDialog newInstance(String data) {
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        CustomAddressPickerDialog dialogFragment = new CustomAddressPickerDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_addresspicker, null);
        view.findViewById(R.id.address_close_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        addressPicker = new AddressPicker(getContext());


        // Malformed JSON falls back to an empty bean with no preset chain, so the picker starts
        // from countryData, which is then empty as well.
        try {
            addressBean = JSON.parseObject(getArguments().getString("data"), AddressBean.class);
        } catch (JSONException e) {
            addressBean = new AddressBean();
            addressBean.setOrgLevel("");
            addressBean.setCountry(new ArrayList<AddressBean.CountryBean>());
            addressBean.setCountryData(new ArrayList<AddressBean.CountryBean>());
        }

        int selectLevel = 0;
        String orgLevel = addressBean.getOrgLevel();
        try {
            // orgLevel is one-based, so "3" gives selectLevel 2. Null or non-numeric values end at
            // 0, as does "1", and 0 means no default selection below.
            selectLevel = Integer.valueOf(orgLevel) - 1;
        } catch (NumberFormatException e) {
            selectLevel = 0;
        }

        String[] select = null;

        if (addressBean.getCountry() != null && addressBean.getCountry().size() != 0) {
            select = new String[addressBean.getCountry().size()];
            // Sorts the preset chain by id length, shortest first; for example, ids "3301" and
            // "33" become "33", "3301". Position then stands for level: 0 province, 1 city, 2
            // district.
            Collections.sort(addressBean.getCountry(), new Comparator<AddressBean.CountryBean>() {
                @Override
                public int compare(AddressBean.CountryBean o1, AddressBean.CountryBean o2) {
                    return o1.getId().length() - o2.getId().length();
                }
            });

            for (int i = 0; i < addressBean.getCountry().size(); i++) {
                select[i] = addressBean.getCountry().get(i).getName();

                // Only the first three entries seed the level lists; a fourth or later entry adds
                // its name to select only.
                switch (i) {
                    case 0:
                        provinceData.add(addressBean.getCountry().get(i));
                        break;
                    case 1:
                        cityData.add(addressBean.getCountry().get(i));
                        break;
                    case 2:
                        districtData.add(addressBean.getCountry().get(i));
                        break;
                }
            }
        }

        addressPicker.setOnAddressPickerListener(new OnAddressPickerListener() {
            @Override
            public void onEnsure(int selectedStreet, String s, String s1, String s2, String s3) {
                if (onAddressSelectListener != null) {
                    onAddressSelectListener.onSelectAddress(streetData.get(selectedStreet).getId(), s + s1 + s2 + s3);
                }
                dismiss();
            }

            @Override
            public void onProvinceStart() {
                // With a preset chain, the province level offers only the chain's first name.
                // Otherwise countryData becomes both the cache and the displayed list.
                final ArrayList<String> data = new ArrayList<>();
                if (addressBean.getCountry() != null && addressBean.getCountry().size() > 0) {
                    data.add(addressBean.getCountry().get(0).getName());
                } else {
                    provinceData.clear();
                    provinceData.addAll(addressBean.getCountryData());
                    for (AddressBean.CountryBean item : addressBean.getCountryData()) {
                        data.add(item.getName());
                    }
                }

                // runOnUiThread runs the update at once when already on the UI thread, and
                // otherwise queues it there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addressPicker.provinceSuccess(data);
                    }
                });
            }

            @Override
            public void onCityStart(int selectedProvince) {
                final ArrayList<String> cityList = new ArrayList<>();
                // A preset city exists only when the chain has two or more entries. Otherwise the
                // host is asked for the cities of the province at the picked position and must
                // reply with setAddressData("2", ...).
                if (addressBean.getCountry() != null && addressBean.getCountry().size() > 1) {
                    cityList.add(addressBean.getCountry().get(1).getName());

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addressPicker.citySuccess(cityList);
                        }
                    });
                } else {
                    onAddressSelectListener.getData("2", provinceData.get(selectedProvince).getId());
                }
            }

            @Override
            public void onDistrictStart(int selectedCity) {
                final ArrayList<String> districtList = new ArrayList<>();
                // Same pattern one level down: three or more chain entries give a single fixed
                // district; otherwise the host is asked for the districts of the picked city.
                if (addressBean.getCountry() != null && addressBean.getCountry().size() > 2) {
                    districtList.add(addressBean.getCountry().get(2).getName());

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addressPicker.districtSuccess(districtList);
                        }
                    });
                } else {
                    onAddressSelectListener.getData("3", cityData.get(selectedCity).getId());
                }
            }

            @Override
            public void onStreetStart(int selectedDistrict) {
                // With a three-level chain, streets come straight from countryData through
                // setAddressData, which also fills streetData for onEnsure. Otherwise the host is
                // asked for the streets of the picked district.
                if (addressBean.getCountry() != null && addressBean.getCountry().size() > 2) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setAddressData("4", addressBean.getCountryData());
                        }
                    });

                } else {
                    onAddressSelectListener.getData("4", districtData.get(selectedDistrict).getId());
                }
            }
        });

        // A default selection happens only when orgLevel is above 1, passing selectLevel and the
        // sorted chain names; select stays null when the chain is empty.
        if (selectLevel != 0) {
            addressPicker.defaultSelect(selectLevel, select);
        }
        return view;
    }

    /**
     * Takes the host's reply to getData. The level string picks which cache is replaced and which
     * picker method receives the names, in the same order as data. Levels other than 2, 3 and 4
     * change nothing, and a non-numeric level makes Integer.parseInt throw NumberFormatException.
     * The picker is called directly here, not posted to the UI thread.
     */
    public void setAddressData(String level, List<AddressBean.CountryBean> data) {
        ArrayList<String> list = new ArrayList<>();
        switch (Integer.parseInt(level)) {
            case 2:
                cityData.clear();
                cityData.addAll(data);
                for (AddressBean.CountryBean item : data) {
                    list.add(item.getName());
                }

                addressPicker.citySuccess(list);
                break;
            case 3:
                districtData.clear();
                districtData.addAll(data);
                for (AddressBean.CountryBean item : data) {
                    list.add(item.getName());
                }

                addressPicker.districtSuccess(list);
                break;
            case 4:
                streetData.clear();
                streetData.addAll(data);
                for (AddressBean.CountryBean item : data) {
                    list.add(item.getName());
                }
                addressPicker.streetSuccess(list);
                break;
        }
    }

    public void setOnAddressSelectListener(OnAddressSelectListener onAddressSelectListener) {
        this.onAddressSelectListener = onAddressSelectListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing is skipped when the manager is null or destroyed. Any exception from super.show
        // is printed and swallowed, so callers get no signal that the sheet did not appear.
        if (manager != null && !manager.isDestroyed()) {
            try {
                super.show(manager, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
