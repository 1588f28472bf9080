/*
 * Holds whiteboard settings and copies them into a parameter map via addConfigToMap, which
 * subclasses may override to add more keys. Both enums use single-bit values, and each ALL entry
 * (127) is the OR of its seven bits.
 */
package cn.briretix.upime

/**
 * UpimeConfig - 白板配置信息。
 */
open class UpimeConfig {

    companion object{
        const val OPEN_FILE_MODE_IMAGE = 0
        const val OPEN_FILE_MODE_WINDOW = 1
        const val OPEN_FILE_MODE_SELECTABLE = 2
        const val FILES = 1
    }

    enum class TeacherToolType(val value: Int){
        PureUpimeTeachToolTypeTRIANGLE(1),PureUpimeTeachToolTypeRECT(2),PureUpimeTeachToolTypeELLIPSE(4),PureUpimeTeachToolTypeLINE(8),
        PureUpimeTeachToolTypeDASHEDLINE(16),PureUpimeTeachToolTypeSQUARE(32),PureUpimeTeachToolTypeCIRCLE(64),
        PureUpimeTeachToolTypeAll(127)
    }
    enum class ToolBoxItem(val value: Int){
        CLASS_TEST(1),TIMER_COUNT(2),SMALL_BOARD(4),RED_PACKET(8),BROWSER(16),RESPONDER(32),DICE(64),ALL(127)
    }

    var files: Int = FILES
    var keyForColor: String? = null
    var openFileMode: Int? = null
    var teachToolTypes :Int = 0
    var supportUndo :Boolean = false
    var supportDraft :Boolean = true

    /**
     * Bit test on files: 3 and 1 = 1 > 0 gives true, while 2 and 1 = 0 gives false.
     */
    fun supportFiles() = (files and FILES) > 0

    open fun addConfigToMap(map: MutableMap<String, Any>){
        map["files"] = files
        keyForColor?.let{map["configKey"] = it}

        // teachToolTypes is written only when it is positive, so the default 0 leaves the key out,
        // just as a null keyForColor leaves out configKey.
        if(teachToolTypes > 0){
            map["teachToolTypes"] = teachToolTypes
        }
        map["supportDraft"] = supportDraft
        map["supportUndo"] = supportUndo
    }

}
