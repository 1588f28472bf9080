/*
 * Request body with mutable filters; Gson leaves a null filter out of the JSON.
 */
package com.briretix.student.lib.api.request

/** One page of the published packages; each filter that is set narrows it. */
class PublishTMReq(val pageSize: Int, val page: Int) {
    var groupId: Int? = null
    var subject: String? = null
    var grade: String? = null
    var semester: String? = null
}
