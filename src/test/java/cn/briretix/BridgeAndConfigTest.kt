/*
 * Unit checks for two plain classes: ExecEventMessage must read the event code from its second
 * argument and keep the lesson map only for record events, and UpimeConfig must write its defaults
 * and any set keys into a map and test one bit of files.
 */
package cn.briretix

import cn.briretix.bridge.msg.ExecEventMessage
import cn.briretix.upime.UpimeConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class BridgeAndConfigTest {

    /**
     * Builds the message as a bridge call would deliver it, and runs parse() before any field is
     * read.
     */
    private fun parse(vararg params: Any?) = ExecEventMessage("exec", listOf(*params)).apply { parse() }

    @Test
    fun execEventMessageReadsCodeAndLessonInfoOfRecordEventsOnly() {
        val lesson = mapOf("lessonId" to "l1")
        for (code in listOf(ExecEventMessage.SAVEDRAFT_RECORD, ExecEventMessage.FINISH_RECORD, ExecEventMessage.QUIT_RECORD)) {
            val message = parse("id", code, lesson)
            assertEquals(code, message.eventCode)
            assertEquals(lesson, message.lessonInfo)
        }
        val other = parse("id", ExecEventMessage.SHOT_PIC, lesson)
        assertEquals(ExecEventMessage.SHOT_PIC, other.eventCode)
        assertNull(other.lessonInfo)
        // A null code gives a null eventCode rather than failing.
        assertNull(parse("id", null, lesson).eventCode)
    }

    @Test
    fun upimeConfigWritesItsKeysAndTestsBitOneOfFiles() {
        val plain = mutableMapOf<String, Any>()
        UpimeConfig().addConfigToMap(plain)
        // Left at defaults, only files, supportDraft and supportUndo are written; configKey and
        // teachToolTypes appear only once set.
        assertEquals(mapOf("files" to 1, "supportDraft" to true, "supportUndo" to false), plain)

        val full = mutableMapOf<String, Any>()
        UpimeConfig().apply {
            files = 3
            keyForColor = "k"
            teachToolTypes = UpimeConfig.TeacherToolType.PureUpimeTeachToolTypeAll.value
            supportUndo = true
        }.addConfigToMap(full)
        assertEquals(mapOf("files" to 3, "configKey" to "k", "teachToolTypes" to 127, "supportDraft" to true, "supportUndo" to true), full)

        // supportFiles reads the bit of value 1: 3 is 0b11 and has it, 2 is 0b10 and does not.
        assertTrue(UpimeConfig().apply { files = 3 }.supportFiles())
        assertFalse(UpimeConfig().apply { files = 2 }.supportFiles())
    }
}
