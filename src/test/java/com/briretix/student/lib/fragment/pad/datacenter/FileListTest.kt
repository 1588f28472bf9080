/*
 * Walks to the first section's courseware in 古诗词鉴赏 and checks the file list: its order and name
 * sort, search, the grid and list switch, and that a tap returns the file as the activity result.
 */
package com.briretix.student.lib.fragment.pad.datacenter

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.FileCommon
import com.briretix.student.lib.view.searchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FileListTest : AppTestBase() {

    /**
     * Rows are bare TextViews, as QuoteZyPadAdapter binds them, so their text is read directly.
     */
    private fun files() = list(R.id.recycleView).let { rv -> (0 until rv.childCount).map { (rv.getChildAt(it) as TextView).text.toString() } }

    private fun openCourseware() {
        startApp()
        openPackage("古诗词鉴赏")
        openFiles(0, R.id.ll_courseware)
        // Section 0 holds three courseware files, the count PackageListTest checks as 共3项.
        waitFor("the files") { files().size == 3 }
    }

    @Test
    fun filesComeNewestFirstAndTheNameButtonSortsByName() {
        openCourseware()
        // A and C share a date, so they keep the order they came in.
        assertEquals(listOf("课件B 生字", "课件A 朗读", "课件C 背诵"), files())
        activity.findViewById<View>(R.id.radio_button_name).performClick()
        // The name button gives descending name order here: C, B, A.
        waitFor("sorted by name") { files() == listOf("课件C 背诵", "课件B 生字", "课件A 朗读") }
        activity.findViewById<View>(R.id.radio_button_date).performClick()
        // Sorting starts from the order shown, so the tie keeps the name order.
        waitFor("sorted by date") { files() == listOf("课件B 生字", "课件C 背诵", "课件A 朗读") }
    }

    @Test
    fun searchShowsMatchingFilesAndAnEmptyBoxAll() {
        openCourseware()
        search(R.id.search, "A")
        assertEquals(listOf("课件A 朗读"), files())
        (activity.findViewById<searchView>(R.id.search).getChildAt(0) as EditText).setText("")
        // The text was cleared with no search action, so the text change alone must bring back all
        // three files.
        waitFor("all files") { files().size == 3 }
    }

    @Test
    fun switchTogglesListAndGrid() {
        openCourseware()
        activity.findViewById<View>(R.id.layout_switch_style).performClick()
        waitFor("the list") { list(R.id.recycleView).layoutManager !is GridLayoutManager }
        // View type 1 is LIST's ordinal and the 0 below is GRID's; QuoteZyPadAdapter uses these to
        // pick the row layout.
        assertEquals(1, list(R.id.recycleView).findViewHolderForAdapterPosition(0)!!.itemViewType)
        activity.findViewById<View>(R.id.layout_switch_style).performClick()
        waitFor("the grid") { list(R.id.recycleView).layoutManager is GridLayoutManager }
        assertEquals(0, list(R.id.recycleView).findViewHolderForAdapterPosition(0)!!.itemViewType)
    }

    @Test
    fun pickingAFileReturnsItAsTheActivityResult() {
        openCourseware()
        assertFalse(activity.isFinishing)
        // Position 1 holds 课件A in the newest-first order B, A, C, so that file must come back.
        row(R.id.recycleView, 1).performClick()
        waitFor("the activity to finish") { activity.isFinishing }
        // The result is set by ResourceCenterActivity's selectFileCommon observer, which also
        // finishes the activity.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val file = shadowOf(activity).resultIntent.getSerializableExtra(ResourceCenterActivity.EXTRA_FILE) as FileCommon
        assertEquals("课件A 朗读", file.name)
        assertTrue(file.myid == "f1")
    }
}
