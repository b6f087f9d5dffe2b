/*
 * Holds the string keys under which source-screen filters are passed around; each value is the
 * literal key text, and some differ from the constant name, such as KEY_SHOP_ID holding
 * "dealerId".
 */
package com.quarania.calistar.ui.source

const val KEY_PORT_TYPE = "shopCategoryId"
const val KEY_PORT_ID = "portId"
const val KEY_SALES_STATUS = "salesStatus"
const val KEY_REGION_TYPE = "sourceRegionType"
const val KEY_SOURCE_REGION = "sourceRegion"
const val KEY_SHOP_ID = "dealerId"
const val KEY_SERIESID = "seriesId"
const val KEY_BRANDID = "brandId"
const val KEY_EMISSION_STANDARD = "emissionStandard"
const val KEY_LESS_PRICE = "lessPrice"
const val KEY_GREATER_PRICE = "greaterPrice"
const val KEY_KEYWORDS = "keywords"
const val KEY_VEHICLE_YEAR = "vehicleYear"
const val KEY_SPECIAL_CAR_TYPE = "specialCarTypeS"
const val KEY_INTERIOR_COLOR = "interiorColor"
const val KEY_EXTERNAL_COLOR = "externalColor"
