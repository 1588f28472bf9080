/*
 * Builds a new formatter on each call, so no formatter is shared between threads.
 */
package com.briretix.student.lib.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {
    fun dateToStrLong(time: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
}
