/*
 * Immutable login snapshot; initial() sets every field to null.
 */
package com.quarania.calistar.ui.login

data class LoginState(
    val phone: String?,
    @Deprecated("sendState") val sendAuthSuccess: Boolean?,
    val loginSuccess: Boolean?
) {
    companion object {
        fun initial() = LoginState(null, null, null)
    }
}
