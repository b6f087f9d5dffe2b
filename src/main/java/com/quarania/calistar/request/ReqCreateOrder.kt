/*
 * Carries order-creation request fields, all mutable nullable strings that default to null, so an
 * instance can be built empty and filled field by field.
 */
package com.quarania.calistar.request

/**
 * Count and price fields are strings here, so nothing parses or range-checks them.
 */
data class ReqCreateOrder(
    var data_pay_contact_name: String? = null,
    var data_pay_contact_phone: String? = null,
    var data_id: String? = null,
    var data_count: String? = null,
    var data_price: String? = null,
    var data_pay_type: String? = null,
    var data_spbill_create_ip: String? = null,
    var data_is_warranty_inspection: String? = null,
    var data_deliver_method: String? = null,
    var data_security_payment_price: String? = null,
    var data_collection_account: String? = null,
    var data_collection_bank: String? = null,
    var data_collection_company: String? = null,
    var data_deliver_warehouse_name: String? = null,
    var data_deliver_contact_name: String? = null,
    var data_deliver_contact_phone: String? = null,
    var data_deliver_type: String? = null
)
