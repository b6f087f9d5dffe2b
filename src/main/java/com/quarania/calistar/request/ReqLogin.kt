/*
 * Holds mobile and authCode as a plain class, so equality is by reference.
 */
package com.quarania.calistar.request

class ReqLogin(val mobile: String, val authCode: String)
