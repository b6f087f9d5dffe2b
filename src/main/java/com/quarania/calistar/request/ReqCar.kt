package com.quarania.calistar.request

/**
 * 添加车辆
 */
data class ReqCar(
    var drivingLicenseUrl: String? = null,
    var licensePlateNumber: String? = null,
    var brandId: String? = null,
    var brandName: String? = null,
    var seriesId: String? = null,
    var seriesName: String? = null,
    var modelId: String? = null,
    var modelName: String? = null,
    var vinNumber: String? = null,
    var engineNumber: String? = null,
    var id: String? = null
)
