/*
 * Stateless class whose instances carry no data and compare by identity.
 */
package com.quarania.calistar.event

class EventAddMinCar
