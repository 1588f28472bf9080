/*
 * One category choice: an id paired with its display name.
 */
package com.briretix.student.lib.api.response

class PreServiceCatagroy(val cateId: String, val name: String)
