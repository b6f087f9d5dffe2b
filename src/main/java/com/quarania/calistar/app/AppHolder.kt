package com.quarania.calistar.app

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.quarania.calistar.model.LoginBean
import com.quarania.calistar.model.User
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseHttp
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.UUID

/**
 * The login state and the current user, kept across starts in SharedPreferences. token, user and
 * isLogin are read both as properties and in the getter form (`AppHolder.token`, `AppHolder.getToken()`).
 */
object AppHolder {
    /**
     * Looked up on each access rather than held in a field.
     */
    private val sp get() = SPUtils.getInstance("app_holder")
    private val userSubject = BehaviorSubject.create<User>()

    var token: String get() = sp.getString("token"); set(value) = sp.put("token", value)
    var userId: String get() = sp.getString("userId"); set(value) = sp.put("userId", value)
    var phone: String get() = sp.getString("phone"); set(value) = sp.put("phone", value)
    /**
     * Login is judged by the token alone. JvmName keeps this getter apart from isLogin(), which
     * has the same JVM signature.
     */
    val isLogin @JvmName("loggedIn") get() = token.isNotEmpty()
    /** One instance while the app runs, so a field set on it (imSign) is seen by later readers. */
    var user: User? = Gson().fromJson(sp.getString("user"), User::class.java)
        /**
         * Only this object changes user. Each change is written through as JSON, and null is
         * stored as an empty string, which Gson reads back as null.
         */
        private set(value) {
            field = value
            sp.put("user", if (value == null) "" else Gson().toJson(value))
        }
    /** The live page address the server gives at start; null until then. */
    var shareLiveUrl: String? = null
    /** The setting for starting videos by themselves on Wi-Fi; on unless set off. */
    val isWifiAutoPlay get() = sp.getBoolean("isWifiAutoPlay", true)

    /**
     * JvmName keeps these apart from the property getters getToken and getUser, which have the
     * same JVM signatures.
     */
    @JvmName("token") fun getToken() = token
    @JvmName("user") fun getUser() = user
    fun isLogin() = isLogin
    fun getVersionCode() = AppUtils.getAppVersionCode().toString()

    /** A random id made on the first start and kept, sent as the device id. */
    fun getAppGuid(): String = sp.getString("guid").ifEmpty { UUID.randomUUID().toString().also { sp.put("guid", it) } }

    /**
     * Runs after user is read from storage, because user is declared above it. Observers that
     * subscribe before the first refresh still get the stored user.
     */
    init {
        user?.let { userSubject.onNext(it) }
    }

    /** The current user, the stored one first, then each refreshed one. */
    fun observeUserInfo(): Observable<User> = userSubject.hide()

    /** Fetches the user and a fresh IM signature for it, then stores and emits the user. */
    fun refreshUserInfo() {
        // A failed signature fetch keeps the user with its previous imSign. A failed user fetch is
        // only logged. user is assigned before the emit, so observers reading AppHolder.user see
        // the new one.
        Api.getUserInfo().parseHttp()
            .flatMap { u -> Api.getUserSign(userId).parseHttp().map { u.imSign = it.data_user_sig; u }.onErrorReturnItem(u) }
            .subscribeOn(Schedulers.io())
            .subscribe({ user = it; userSubject.onNext(it) }, { it.printStackTrace() })
    }

    /**
     * Only the login fields change here. user stays as it was until refreshUserInfo runs.
     */
    fun refreshLoginInfo(login: LoginBean) {
        token = login.data_access_token
        userId = login.data_user_id
        phone = login.data_dealer_contact_phone
    }

    /**
     * user is cleared, but nothing is emitted, so observers keep the last user they got.
     */
    fun clearLoginInfo() {
        token = ""
        userId = ""
        phone = ""
        user = null
    }
}
