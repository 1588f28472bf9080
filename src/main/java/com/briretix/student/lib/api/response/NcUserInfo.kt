/*
 * One user's info; name and avatarUrl may be null.
 */
package com.briretix.student.lib.api.response

class NcUserInfo(val id: String, val name: String?, val avatarUrl: String?)
