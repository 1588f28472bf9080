/*
 * Application subclass that stores itself in a static field during onCreate, so code without a
 * Context, such as RetrofitHelper and Res, can still reach resources and settings.
 */
package com.briretix.student.lib

import android.app.Application

import com.briretix.student.lib.api.response.NcUserInfo

/**
 * Sign-in is not in this code: the signed-in user and their token come from the settings
 * user_id and encode_token, a plain stand-in for the sign-in service.
 */
class AppLike : Application() {

    val encodeToken: String by lazy { getString(R.string.encode_token) }
    val user: NcUserInfo by lazy { NcUserInfo(getString(R.string.user_id), null, null) }

    override fun onCreate() {
        super.onCreate()
        appLike = this
    }

    companion object {
        /**
         * Unset until onCreate runs, so a getAppLike call before that throws instead of returning
         * null.
         */
        private lateinit var appLike: AppLike

        @JvmStatic
        fun getAppLike(): AppLike = appLike
    }
}
