/*
 * One teaching group: its numeric id with its display name.
 */
package com.briretix.student.lib.api.response

class TeacherGroupResp(val groupId: Int, val groupName: String)
