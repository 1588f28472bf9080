/*
 * Checks the section list of 古诗词鉴赏: the counts per kind, search and the delete key, back and
 * cancel navigation, and the toast for an unknown package id.
 */
package com.briretix.student.lib.fragment.pad.datacenter

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.briretix.student.lib.R
import com.briretix.student.lib.fragment.pad.datacenter.logic.PackageViewModel
import com.briretix.student.lib.view.searchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class PackageListTest : AppTestBase() {

    private fun sections() = texts(R.id.rv_package, R.id.tv_package_name)

    @Test
    fun sectionsShowTheirCountPerKind() {
        startApp()
        openPackage("古诗词鉴赏")
        assertEquals(listOf("第一讲 静夜思", "第二讲 春晓"), sections())
        // Each cell shows 共N项 for N files of that kind and 无内容 when there are none; section 0 has
        // one note and section 1 has none.
        assertEquals(listOf("共1项", "无内容"), texts(R.id.rv_package, R.id.tv_noteNum))
        assertEquals(listOf("共3项", "无内容"), texts(R.id.rv_package, R.id.tv_courseware))
        assertEquals(listOf("无内容", "共1项"), texts(R.id.rv_package, R.id.tv_video_num))
        assertEquals(listOf("无内容", "无内容"), texts(R.id.rv_package, R.id.tv_live_num))
    }

    @Test
    fun searchShowsMatchingSectionsAndDeleteKeyRestoresThem() {
        startApp()
        openPackage("古诗词鉴赏")
        search(R.id.ll_search, "春晓")
        assertEquals(listOf("第二讲 春晓"), sections())
        // Child 1 of searchView is the delete key, which clears the text and then calls deleteKey.
        activity.findViewById<searchView>(R.id.ll_search).getChildAt(1).performClick()
        waitFor("all sections") { sections().size == 2 }
        val viewModel = ViewModelProvider(activity).get(PackageViewModel::class.java)
        // Calls findPackage directly with package id p1 to check matching on part of a section
        // name.
        assertEquals(listOf("第一讲 静夜思"), viewModel.findPackage("p1", "静夜思").value!!.map { it.name })
    }

    @Test
    fun backPopsOneScreenAndCancelClosesTheActivity() {
        startApp()
        openPackage("古诗词鉴赏")
        openFiles(0, R.id.ll_note)
        // Each back tap pops one screen: from files to sections, then from sections to the
        // resource centre.
        activity.findViewById<View>(R.id.ll_back).performClick()
        waitFor("the package") { currentDestination() == R.id.fragment_package_list }
        activity.findViewById<View>(R.id.ll_back).performClick()
        waitFor("the resource centre") { currentDestination() == R.id.fragment_resource_center }
        openPackage("英语自然拼读")
        // Cancel closes the whole activity, not just one screen.
        activity.findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unknownPackageShowsTheServersError() {
        startApp()
        // Navigating directly skips the grid, so the server gets an id it does not know.
        val args = Bundle().apply { putString(PackageListFragment.PACKAGE_ID, "no-such-package") }
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.fragment_package_list, args)
        // The 404 reaches the user as a toast, through the model's mErrorHandler that
        // ResourceCenterActivity observes.
        waitFor("the error toast") { ShadowToast.getTextOfLatestToast()?.contains("404") == true }
    }
}
