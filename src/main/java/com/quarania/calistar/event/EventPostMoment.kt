/*
 * Stateless class with no fields, so instances compare only by identity.
 */
package com.quarania.calistar.event

class EventPostMoment
