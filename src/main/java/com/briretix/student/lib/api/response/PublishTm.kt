/*
 * Page reply of published packages; rs may be null, and the publisher fields stay null until
 * filled.
 */
package com.briretix.student.lib.api.response

class PublishTmRsp(val rs: List<PublishTm>?)

/** A published package; publisher and publishIcon are filled from the publisher's user info. */
class PublishTm(
    val id: String,
    val name: String,
    val publishUserId: String?,
    val sectionsLength: Int,
    val updateTime: Long
) {
    var publisher: String? = null
    var publishIcon: String? = null
}
