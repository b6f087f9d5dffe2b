package com.mx.draberex.app

import retrofit2.Retrofit

/**
 * The Retrofit instance and base urls of the app's API, set by the Application before any request.
 */
object RetrofitConfig {
    var retrofit: Retrofit? = null
    var baseUrl: String = "http://api.test.example/"
    /**
     * Computed once from the initial baseUrl; later changes to baseUrl do not update it.
     */
    var baseLiveUrl: String = "${baseUrl}h5/live/"
}
