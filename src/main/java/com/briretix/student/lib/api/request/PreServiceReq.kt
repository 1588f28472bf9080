package com.briretix.student.lib.api.request

/** Asks for the categories of one kind: 0 subject, 1 grade, 2 semester. */
data class PreServiceReq(val type: Int)
