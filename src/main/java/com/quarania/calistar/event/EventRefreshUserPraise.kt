/*
 * Stateless class with no fields, so any two instances are never equal.
 */
package com.quarania.calistar.event

class EventRefreshUserPraise
