/*
 * Lazily builds the single ApiService and hands it out; the first getService call reads
 * server_url, so it must come after AppLike.onCreate.
 */
package com.briretix.student.lib.api

import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHelper {

    /** Built once, on the address of the server_url setting. Calls run on the thread that
     *  subscribes (the callers' io scheduler), so PublishTmMapper's user-info call ends first. */
    private val apiService: ApiService by lazy {
        // Retrofit's baseUrl rejects an address whose path does not end in a slash, so server_url
        // needs one for the relative endpoint paths to resolve.
        Retrofit.Builder()
            .baseUrl(AppLike.getAppLike().getString(R.string.server_url))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    @JvmStatic
    fun getService(): ApiService = apiService
}
