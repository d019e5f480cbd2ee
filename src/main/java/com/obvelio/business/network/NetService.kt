/*
 * Holds one ApiService, created from RetrofitManager's instance when NetService is first accessed.
 */
package com.obvelio.business.network

import com.obvelio.lib_core.network.RetrofitManager

object NetService {
    val apiService: ApiService = RetrofitManager.getInstance()
        .create(ApiService::class.java)
}
