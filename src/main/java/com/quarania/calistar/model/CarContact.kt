/*
 * Immutable pair of a contact's name and mobile number, the element type of CarBottom.contactList.
 */
package com.quarania.calistar.model

data class CarContact(val data_name: String,
                      val data_mobile: String)
