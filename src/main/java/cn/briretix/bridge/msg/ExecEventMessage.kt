/*
 * Execution-event message: parse() first runs the base parse, then reads the event code, and reads
 * lesson info only for recording events.
 */
package cn.briretix.bridge.msg

/**
 * 一些执行事件。
 * eventCode为具体执行事件
 */
class ExecEventMessage(method: String, params: Any?): CTMessage(method, params) {
    companion object{
        const val CLASS_LEAVE = 3
        const val MEMBERS = 5
        const val CLOUD_FILE = 6
        const val LOCAL_FILE = 7
        const val CAMETA = 8
        const val ALBUM = 9
        const val BUG_REPORT = 10
        const val CLASS_TEST = 11
        const val SHOT_PIC = 12
        const val RED_PACKET_RAIN = 13
        const val SAVEDRAFT_RECORD = 16
        const val FINISH_RECORD = 17
        const val QUIT_RECORD = 18
    }

    var eventCode: Int? = null
    var lessonInfo: Map<String, Any>? = null

    override fun parse() {
        super.parse()
        // Index 1 holds the code, and a non-Int, non-null value there throws ClassCastException.
        eventCode = params[1] as Int?

        if(eventCode == SAVEDRAFT_RECORD || eventCode == FINISH_RECORD || eventCode == QUIT_RECORD){
            // Only save-draft, finish and quit record events (16, 17, 18) read a map from index 2;
            // for other codes lessonInfo stays null.
            lessonInfo = params[2] as Map<String, Any>?
        }
    }
}
