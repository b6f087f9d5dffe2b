/*
 * Holds the parts of a car detail view (media, title, shop and bottom section) plus a list of
 * configuration rows, and fills those rows from either a CarDetailShow or a GroupCarDetail. The
 * two parseConfig overloads run the same logic over the same seven fields, appending one labelled
 * row per field in a fixed order. An empty field still gets its row, with an empty value, so each
 * call adds exactly seven rows whatever the data holds.
 */
package com.quarania.calistar.model

import com.quarania.calistar.ui.source.adapter.CarConfigInfo

class CarInfo {

    var media: CarMedia? = null

    var title: CarTitle? = null

    /**
     * These are label/value rows. parseConfig only appends to this list, so a second call on the
     * same instance leaves fourteen rows.
     */
    var configList = mutableListOf<CarConfigInfo>()

    var shop: CarShop? = null

    var bottom: CarBottom? = null

    fun parseConfig(car: CarDetailShow) {
        // The colour row joins the external and interior colours with a slash. The value is empty
        // only when both are empty, so external "Black" with an empty interior gives "Black/".
        if (car.data_external_color.isEmpty() && car.data_interior_color.isEmpty()) {
            configList.add(CarConfigInfo("颜　　色", ""))
        } else {
            configList.add(CarConfigInfo("颜　　色", "${car.data_external_color}/${car.data_interior_color}"))
        }

        if (car.data_source_region.isNotEmpty()) {
            configList.add(CarConfigInfo("规　　格", car.data_source_region))
        } else {
            configList.add(CarConfigInfo("规　　格", ""))
        }

        if (car.data_emission_standard.isNotEmpty()) {
            configList.add(CarConfigInfo("排放标准", car.data_emission_standard))
        } else {
            configList.add(CarConfigInfo("排放标准", ""))
        }

        if (car.data_car_amount.isNotEmpty()) {
            // The stock amount gets a vehicle-count unit appended, so "3" becomes "3" followed by
            // that unit.
            configList.add(CarConfigInfo("库　　存", "${car.data_car_amount}辆"))
        } else {
            configList.add(CarConfigInfo("库　　存", ""))
        }

        if (car.data_sales_status.isNotEmpty()) {
            configList.add(CarConfigInfo("售卖状态", car.data_sales_status))
        } else {
            configList.add(CarConfigInfo("售卖状态", ""))
        }

        if (car.data_date_in_production.isNotEmpty()) {
            configList.add(CarConfigInfo("生产日期", car.data_date_in_production))
        } else {
            configList.add(CarConfigInfo("生产日期", ""))
        }

        if (car.data_model_param_item.isNotEmpty()) {
            // Only this final row passes true as the third CarConfigInfo argument, in both the
            // filled and the empty case.
            configList.add(CarConfigInfo("配置信息", car.data_model_param_item, true))
        } else {
            configList.add(CarConfigInfo("配置信息", "", true))
        }
    }

    /**
     * This overload builds the same rows, in the same order and with the same empty handling as
     * the CarDetailShow overload, reading the group detail's identically named fields.
     */
    fun parseConfig(car: GroupCarDetail) {
        if (car.data_external_color.isEmpty() && car.data_interior_color.isEmpty()) {
            configList.add(CarConfigInfo("颜　　色", ""))
        } else {
            configList.add(CarConfigInfo("颜　　色", "${car.data_external_color}/${car.data_interior_color}"))
        }

        if (car.data_source_region.isNotEmpty()) {
            configList.add(CarConfigInfo("规　　格", car.data_source_region))
        } else {
            configList.add(CarConfigInfo("规　　格", ""))
        }

        if (car.data_emission_standard.isNotEmpty()) {
            configList.add(CarConfigInfo("排放标准", car.data_emission_standard))
        } else {
            configList.add(CarConfigInfo("排放标准", ""))
        }

        if (car.data_car_amount.isNotEmpty()) {
            configList.add(CarConfigInfo("库　　存", "${car.data_car_amount}辆"))
        } else {
            configList.add(CarConfigInfo("库　　存", ""))
        }

        if (car.data_sales_status.isNotEmpty()) {
            configList.add(CarConfigInfo("售卖状态", car.data_sales_status))
        } else {
            configList.add(CarConfigInfo("售卖状态", ""))
        }

        if (car.data_date_in_production.isNotEmpty()) {
            configList.add(CarConfigInfo("生产日期", car.data_date_in_production))
        } else {
            configList.add(CarConfigInfo("生产日期", ""))
        }

        if (car.data_model_param_item.isNotEmpty()) {
            configList.add(CarConfigInfo("配置信息", car.data_model_param_item, true))
        } else {
            configList.add(CarConfigInfo("配置信息", "", true))
        }
    }
}
