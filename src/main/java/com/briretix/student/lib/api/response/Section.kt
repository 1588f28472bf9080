/*
 * Reply nesting: sections hold files grouped by kind, each item wrapping one FileCommon; any list
 * may be null.
 */
package com.briretix.student.lib.api.response

class SectionResp(val sections: List<Section>?)

class Section(val myId: String, val name: String, val sectionFiles: List<SectionFile>?)

/** The files of one kind in a section: type 0 note, 1 courseware, 2 video, 3 live. */
class SectionFile(val type: Int, val files: List<SectionFileItem>?)

class SectionFileItem(val commonFile: FileCommon)
