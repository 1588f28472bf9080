package com.briretix.student.lib.api.request

/** Asks for the sections of one teaching package. */
data class PreServiceMaterialReq(val id: String)
