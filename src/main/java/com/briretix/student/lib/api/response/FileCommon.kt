/*
 * Mutable fields with defaults that Gson fills; being Serializable lets Intent.putExtra carry it
 * whole.
 */
package com.briretix.student.lib.api.response

import java.io.Serializable

/** One file of a section; travels in an Intent as the picked file. */
class FileCommon : Serializable {
    var myid: String? = null
    var name: String? = null
    var cover: String? = null
    var fileCount: Int = 0
    var createTime: Long = 0
    var updateTime: Long = 0
    var createAt: Long = 0
}
