/*
 * Unit and address helpers that fall back to the application's resources.
 */
package com.briretix.student.lib.util

import android.content.Context

import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R

object Res {
    /**
     * Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    fun dp2px(context: Context?, dp: Float): Int =
        (dp * (context ?: AppLike.getAppLike()).resources.displayMetrics.density + 0.5f).toInt()

    /** A path on the server becomes a full address on the server_url setting; a full one or null stays. */
    fun getRealImgUrl(url: String?): String? {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) return url
        // Trimming both sides leaves exactly one slash: "/img/a.png" becomes server_url without
        // its trailing slash, followed by "/img/a.png".
        return AppLike.getAppLike().getString(R.string.server_url).trimEnd('/') + "/" + url.trimStart('/')
    }
}
