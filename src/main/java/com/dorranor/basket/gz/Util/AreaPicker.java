/*
 * Shows a three-wheel province/city/district picker dialog backed by AreaDbHelper and reports the
 * chosen names to a listener. One lazily created instance loads all provinces once, plus the
 * cities of province 1 and the districts of city 1. Each wheel's selection reloads the lists below
 * it, and the confirm button fills any unpicked level with the first name in its current list. The
 * id lists and name lists must stay index-aligned, because wheel positions are mapped back to ids
 * through them.
 */
package com.dorranor.basket.gz.Util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dorranor.basket.gz.JavaBean.City;
import com.dorranor.basket.gz.JavaBean.District;
import com.dorranor.basket.gz.JavaBean.Province;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.WheelView;
import com.dorranor.basket.gz.UI.dialog.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class AreaPicker{

    public interface OnAreaSelectedListener{
        void onAreaSelected(String province, String city, String district);
    }

    /**
     * Source of the id/name records; every load method replaces its whole list from here.
     */
    private AreaDbHelper dataSource = new AreaDbHelper();
    private List<Province> provinces;
    private List<City> cities;
    private List<District> districts;

    private List<String> provinceNames;
    private List<String> cityNames;
    private List<String> districtNames;
    /**
     * Names picked in this dialog session: [0] province, [1] city, [2] district. A null entry
     * means "not picked", which the confirm button resolves to the first entry.
     */
    private String[] selectedArea;


    private static AreaPicker instance = null;

    /**
     * Preloads province 1's cities and city 1's districts, so the lower wheels have content before
     * the user touches the province wheel.
     */
    private AreaPicker(){
        loadProvinces();
        loadCities(1);
        loadDistricts(1);
    }

    /**
     * Double-checked lazy creation, so the area lists are loaded from the database at most once
     * per process.
     */
    public static AreaPicker getInstance(){
        if(instance == null){
            synchronized (AreaPicker.class){
                if(instance == null){
                    instance = new AreaPicker();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the cities with those of provinceId and rebuilds cityNames in the same order, so
     * cityNames.get(i) always names cities.get(i).
     */
    private void loadCities(int provinceId){
        if(cities == null){
            cities = new ArrayList<>();
        }
        if(cityNames == null){
            cityNames = new ArrayList<>();
        }
        cities = dataSource.getCities(provinceId);
        cityNames.clear();
        for(int i = 0; i < cities.size(); ++i){
            cityNames.add(cities.get(i).getCityName());
        }
    }

    /**
     * Called only from the constructor, so provinceNames is filled once and never cleared.
     */
    private void loadProvinces(){
        if(provinces == null){
            provinces = new ArrayList<>();
        }
        if(provinceNames == null){
            provinceNames = new ArrayList<>();
        }
        provinces = dataSource.getProvinces();
        for(int i = 0; i < provinces.size(); ++i){
            provinceNames.add(provinces.get(i).getProvinceName());
        }
    }

    /**
     * Same pattern as loadCities: districtNames is rebuilt to mirror districts index for index.
     */
    private void loadDistricts(int cityId){
        if(districts == null){
            districts = new ArrayList<>();
        }
        if(districtNames == null){
            districtNames = new ArrayList<>();
        }
        districts = dataSource.getDistricts(cityId);
        districtNames.clear();
        for(int i = 0; i < districts.size(); ++i){
            districtNames.add(districts.get(i).getDistrictName());
        }
    }

    public void showAreaPicker(final Context context, final OnAreaSelectedListener listener){
        // Resets the lower wheels to province 1 / city 1 each time the dialog opens, matching the
        // wheels' starting positions even if an earlier session left other lists loaded.
        loadCities(1);
        loadDistricts(1);
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(context.getString(R.string.personal_address_hint));
        View view = View.inflate(context, R.layout.activity_personal_area, null);
        builder.setContentView(view);
        final WheelView provinceWheel = view.findViewById(R.id.personal_wheelView1);
        final WheelView cityWheel = view.findViewById(R.id.personal_wheelView2);
        final WheelView districtWheel = view.findViewById(R.id.personal_wheelView3);
        provinceWheel.setItems(provinceNames);
        cityWheel.setItems(cityNames);
        districtWheel.setItems(districtNames);
        // A fresh array per showing, so picks from a previous dialog never leak into this one.
        selectedArea = new String[3];

        provinceWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                selectedArea[0] = item;
                // The wheel reports an index one above the list position; for example,
                // selectedIndex 1 maps to provinces.get(0).
                loadCities(provinces.get(selectedIndex-1).getProvinceId());
                // A new province invalidates the lower picks. Both wheels go back to the top, and
                // the districts reload for the new province's first city; nulling [1] and [2]
                // makes confirm fall back to those first entries.
                cityWheel.setSeletion(0);
                districtWheel.setSeletion(0);
                loadDistricts(cities.get(0).getCityId());
                selectedArea[1] = null;
                selectedArea[2] = null;
                cityWheel.setItems(cityNames);
                districtWheel.setItems(districtNames);
            }
        });

        cityWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener(){
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                selectedArea[1] = item;
                // Same one-based offset as the province wheel; only the district level is reset
                // here.
                loadDistricts(cities.get(selectedIndex-1).getCityId());
                districtWheel.setSeletion(0);
                selectedArea[2] = null;
                districtWheel.setItems(districtNames);
            }
        });

        districtWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener(){
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                selectedArea[2] = item;
            }
        });

        builder.setPositiveButton(context.getResources().getString(R.string.personal_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Unpicked levels take the first name of the currently loaded list. After only a
                // province pick, that gives the first city and first district of that province.
                if(selectedArea[0] == null){
                    selectedArea[0] = provinceNames.get(0);
                }
                if(selectedArea[1] == null){
                    selectedArea[1] = cityNames.get(0);
                }
                if(selectedArea[2] == null){
                    // Some cities have no districts, so an empty list yields "" instead of a
                    // lookup on an empty list.
                    if(districts.size() > 0) {
                        selectedArea[2] = districtNames.get(0);
                    }
                    else {
                        selectedArea[2] = "";
                    }
                }
                listener.onAreaSelected(selectedArea[0], selectedArea[1], selectedArea[2]);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.personal_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.create().show();

    }

}
