/*
 * One section's id, name and per-type file counts, set by PackageViewModel.
 */
package com.briretix.student.lib.fragment.pad.datacenter.logic

data class PackageItem(val id:String, val name:String, var noteNum: Int = 0, var coursewareNum: Int = 0, var videoNum: Int = 0, var liveNum: Int = 0)
