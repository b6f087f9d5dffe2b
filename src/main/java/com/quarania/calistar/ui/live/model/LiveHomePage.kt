/*
 * Holds a live home page for one city and port with its navigation tabs; equals and hashCode use
 * only city, portId and navbar.
 */
package com.quarania.calistar.ui.live.model

data class LiveHomePage(
    val city: String,
    val portId: String,
    val localDealerCount: String?,
    val viewCount: String?,
    val navbar: List<LiveNav>
) {
    // Equality ignores localDealerCount and viewCount
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LiveHomePage

        if (city != other.city) return false
        if (portId != other.portId) return false
        if (navbar != other.navbar) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes exactly the fields equals compares, so equal pages share a hash; keep both in
        // step.
        var result = city.hashCode()
        result = 31 * result + portId.hashCode()
        result = 31 * result + navbar.hashCode()
        return result
    }
}
