/*
 * Date-pattern constants for SimpleDateFormat callers.
 */
package com.briretix.util

object TimeUtil {
    /** 月-日 */
    const val formatStringMD = "MM-dd"
}
