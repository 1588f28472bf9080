/*
 * Builds the package grid and four filter grids over the activity-scoped ResourceCenterViewModel.
 * The filter adapters and chosen positions live on the fragment, so they outlast a view rebuilt
 * after coming back from a package. A filter tap sends all four positions to fliter, a search
 * action replaces the grid's list with findRes's current value, and a package tap navigates with
 * its id and name.
 */
package com.briretix.student.lib.fragment.pad.datacenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.GridView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briretix.student.lib.R
import com.briretix.student.lib.fragment.BaseFragment
import com.briretix.student.lib.fragment.pad.datacenter.adapter.NsAdapter
import com.briretix.student.lib.fragment.pad.datacenter.adapter.TeacherPackageAdapter
import com.briretix.student.lib.fragment.pad.datacenter.logic.ResourceCenterViewModel
import com.briretix.student.lib.view.searchView

/**
 * 资源中心首页：已发布的资源包，按教研组、学科、年级、学期筛选，按名称搜索，点开一个资源包。
 */
class ResourceCenterFragment : BaseFragment() {

    val mResViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ResourceCenterViewModel::class.java)
    }
    val mAdapter by lazy { TeacherPackageAdapter() }

    /** Group, subject, grade and semester; entry 0 of each is 全部, so a position is what fliter takes. */
    private val mFilterAdapters by lazy { Array(4) { NsAdapter(requireContext(), mutableListOf(getString(R.string.all))) } }
    /**
     * Chosen position per filter grid, all 0 (全部) at the start, in the order fliter takes them:
     * group, subject, grade, semester.
     */
    private val mFilters = IntArray(4)

    /**
     * Runs once per fragment instance, not once per view, so coming back from the package list
     * does not fetch again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mResViewModel.loadPublishList()
        mResViewModel.loadAllCategory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_resource_center, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvPublish = view.findViewById<RecyclerView>(R.id.rv_publish)
        rvPublish.layoutManager = GridLayoutManager(requireContext(), 3)
        rvPublish.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            val bundle = Bundle()
            // PackageListFragment loads the package by this id and shows the name as its title.
            bundle.putString(PackageListFragment.PACKAGE_ID, item.id)
            bundle.putString(PackageListFragment.PACKAGE_NAME, item.name)
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.fragment_package_list, bundle)
        }
        mResViewModel.publishList.observe(viewLifecycleOwner) { mAdapter.setList(it) }

        // Same order as the grid ids below and as mFilters, so index i ties one list, one grid and
        // one filter slot together.
        val names = listOf(mResViewModel.teachGroups, mResViewModel.subjectType, mResViewModel.gradeType, mResViewModel.semesterType)
        listOf(R.id.gv_group, R.id.gv_subject, R.id.gv_grade, R.id.gv_semester).forEachIndexed { i, id ->
            val grid = view.findViewById<GridView>(id)
            val adapter = mFilterAdapters[i]
            grid.adapter = adapter
            // LiveData hands its latest value to each new observer, for example when the view is
            // rebuilt; the count guard appends names only while the adapter holds just 全部, so a
            // redelivery adds no duplicates.
            names[i].observe(viewLifecycleOwner) {
                // NsAdapter drops data-set observers, so the grid takes the adapter again.
                if (adapter.count == 1) {
                    adapter.appendData(it)
                    grid.adapter = adapter
                }
            }
            grid.setOnItemClickListener { _, itemView, position, _ ->
                adapter.itemSelected(itemView.findViewById(R.id.tv_item), position)
                // Position 0 is 全部, so tapping it clears only this filter while the other three
                // stay.
                mFilters[i] = position
                mResViewModel.fliter(mFilters[0], mFilters[1], mFilters[2], mFilters[3])
            }
        }

        view.findViewById<searchView>(R.id.search).apply {
            // Only the keyboard's search action runs a search; returning false leaves other
            // actions to their default handling.
            setOnEditorActionListener { v, actionId, _ ->
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
                showPublish(v.text.toString())
                true
            }
            setListener(object : searchView.Listener {
                // The delete key shows what findRes gives for no query.
                override fun deleteKey() = showPublish(null)
            })
        }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { activity?.finish() }
    }

    private fun showPublish(query: String?) {
        // Reads the LiveData's value at once instead of observing it, so findRes must have set it
        // before returning; the result also bypasses publishList.
        mAdapter.setList(mResViewModel.findRes(query).value)
    }
}
