/*
 * Class with an empty body, so it has no fields or methods.
 */
package com.quarania.calistar.event

class GroupEvent {
}
