/*
 * Province entry for the picker: getPickerViewText gives the text shown in the wheel, and
 * getCityList gives cities, each with its own list of area names.
 */
package com.share.share.model;

import com.lordara.lancelibrary.view.iospickerview.model.IPickerViewData;

import java.util.List;

/*省份，来自assets/province.json：省 → 市 → 区*/
public class JsonBean implements IPickerViewData {
    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        // Same value as getName, so the wheel shows only the province name.
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
