/*
 * Checks the resource-centre start screen: packages with their publishers, section counts and
 * dates, the four filters, name search, opening a package, and the toast when the server cannot be
 * reached.
 */
package com.briretix.student.lib.fragment.pad.datacenter

import android.view.View
import android.widget.GridView
import com.briretix.student.lib.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class ResourceCenterTest : AppTestBase() {

    private fun names() = texts(R.id.rv_publish, R.id.tv_package_name)

    @Test
    fun startShowsPackagesWithTheirPublishers() {
        startApp()
        // Waits for a publisher name, not just the rows, so the publisher texts asserted below are
        // present.
        waitFor("the packages with publishers") { texts(R.id.rv_publish, R.id.tv_name).contains("李老师") }
        assertEquals(listOf("古诗词鉴赏", "分数的认识", "英语自然拼读", "数学思维训练"), names())
        assertEquals(listOf("李老师", "我", "王老师", "李老师"), texts(R.id.rv_publish, R.id.tv_name))
        // A sectionsLength of 2 shows as 共2讲.
        assertEquals("共2讲", texts(R.id.rv_publish, R.id.tv_num)[0])
        assertEquals("12-16更新", texts(R.id.rv_publish, R.id.tv_date)[0])
    }

    @Test
    fun filtersNarrowTheListAndAllRestoresIt() {
        startApp()
        val subjects = activity.findViewById<GridView>(R.id.gv_subject)
        val groups = activity.findViewById<GridView>(R.id.gv_group)
        // Counts of four subjects and three groups mean 全部 plus three subjects and two groups,
        // after the categories load.
        waitFor("the filters") { subjects.adapter.count == 4 && groups.adapter.count == 3 && names().size == 4 }
        assertEquals("数学", subjects.adapter.getItem(2))
        // performItemClick with the on-screen cell drives the fragment's item listener just like a
        // tap.
        subjects.performItemClick(subjects.getChildAt(2), 2, 2)
        waitFor("math only") { names() == listOf("分数的认识", "数学思维训练") }
        groups.performItemClick(groups.getChildAt(1), 1, 1)
        // Group 1 together with 数学 matches nothing, so the filters combine rather than replace
        // each other.
        waitFor("no match") { names().isEmpty() }
        // Group 0 is 全部, which clears only the group filter; 数学 still applies.
        groups.performItemClick(groups.getChildAt(0), 0, 0)
        waitFor("math again") { names().size == 2 }
        subjects.performItemClick(subjects.getChildAt(1), 1, 1)
        waitFor("Chinese only") { names() == listOf("古诗词鉴赏") }
        // Only the last choice shows as selected, also after the filter lists are laid out again.
        subjects.requestLayout()
        waitFor("a layout") { !subjects.isLayoutRequested }
        assertEquals(listOf(false, true, false, false), (0 until 4).map { subjects.getChildAt(it).findViewById<View>(R.id.tv_item).isSelected })
        subjects.performItemClick(subjects.getChildAt(0), 0, 0)
        waitFor("all again") { names().size == 4 }
    }

    @Test
    fun searchShowsMatchingNamesAndEmptyShowsAll() {
        startApp()
        waitFor("the packages") { names().size == 4 }
        search(R.id.search, "数学")
        // Matching is by name only: 分数的认识 passes the math filter, but its name lacks 数学.
        assertEquals(listOf("数学思维训练"), names())
        // An empty search restores all four packages through the same search action.
        search(R.id.search, "")
        assertEquals(4, names().size)
    }

    @Test
    fun tappingAPackageOpensItsSections() {
        startApp()
        openPackage("古诗词鉴赏")
        // The title shows the name passed as PACKAGE_NAME.
        assertEquals("古诗词鉴赏", activity.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun failedLoadShowsItsError() {
        startApp(withBackend = false)
        // With no server listening, the load fails and its error text becomes a toast.
        waitFor("an error toast") { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("127.0.0.1"))
    }
}
