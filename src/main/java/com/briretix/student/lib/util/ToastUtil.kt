/*
 * Shows the shared network-error toast; a null context shows nothing.
 */
package com.briretix.student.lib.util

import android.content.Context
import android.widget.Toast

import com.briretix.student.lib.R

object ToastUtil {
    fun showNetErrorShort(context: Context?) {
        context?.let { Toast.makeText(it, R.string.net_error, Toast.LENGTH_SHORT).show() }
    }
}
