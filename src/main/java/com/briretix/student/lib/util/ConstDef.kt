/*
 * Shared constants; the enum's ordinals, GRID 0 and LIST 1, serve as view types.
 */
package com.briretix.student.lib.util

object ConstDef {
    enum class RecyclerViewShowStyleType { GRID, LIST }
}
