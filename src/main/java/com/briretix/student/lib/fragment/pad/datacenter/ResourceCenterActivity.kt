/*
 * Hosts the resource-centre screens and wires both activity-scoped view models to them: a picked
 * file becomes the activity's result and closes it, and every handle from either model sets the
 * spinner and may show a toast.
 */
package com.briretix.student.lib.fragment.pad.datacenter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.briretix.student.lib.R
import com.briretix.student.lib.base.LoadingHandle
import com.briretix.student.lib.fragment.pad.datacenter.logic.PackageViewModel
import com.briretix.student.lib.fragment.pad.datacenter.logic.ResourceCenterViewModel

/**
 * 资源中心：选中的文件（EXTRA_FILE）作为结果交回打开它的界面。
 */
class ResourceCenterActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resource_center)
        // Fragments that fetch these models with requireActivity get these same instances, so
        // their events land in these observers.
        val resViewModel = ViewModelProvider(this).get(ResourceCenterViewModel::class.java)
        resViewModel.selectFileCommon.observe(this) {
            setResult(RESULT_OK, Intent().putExtra(EXTRA_FILE, it))
            finish()
        }
        val loading = findViewById<View>(R.id.pb_loading)
        for (viewModel in listOf(resViewModel, ViewModelProvider(this).get(PackageViewModel::class.java))) {
            // Both models share one spinner, so whichever handle arrives last decides whether it
            // shows; for example, a ContentHandle from one hides it while the other still loads.
            viewModel.mErrorHandler.observe(this) { handle ->
                loading.visibility = if (handle is LoadingHandle) View.VISIBLE else View.GONE
                handle.msg?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
            }
        }
    }

    companion object {
        const val EXTRA_FILE = "EXTRA_FILE"
    }
}
