/*
 * Shows the items of one package in a two-column grid and lets the user search them or open their
 * files. onCreate reads the package name and id from the arguments. onViewCreated wires the views,
 * then asks a PackageViewModel shared with the activity for the items, which replace the adapter's
 * list. Tapping one of four areas on an item navigates to the file list with a type code. The
 * search box passes the adapter's dataList and key through parseItems and shows the result.
 */
package com.briretix.student.lib.fragment.pad.datacenter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briretix.student.lib.R
import com.briretix.student.lib.fragment.BaseFragment
import com.briretix.student.lib.fragment.pad.datacenter.adapter.PackageListAdapter
import com.briretix.student.lib.fragment.pad.datacenter.logic.PackageItem
import com.briretix.student.lib.fragment.pad.datacenter.logic.PackageViewModel
import com.briretix.student.lib.view.searchView

class PackageListFragment: BaseFragment() {

    var mRvPackage: RecyclerView? = null

    /**
     * Scoped to the activity, so fragments of the same activity share one instance; lazy delays
     * creation until the first access, after the fragment is attached.
     */
    val mPackageViewModel: PackageViewModel by lazy {
        ViewModelProvider(requireActivity()).get(PackageViewModel::class.java)
    }

    var mPackageName: String? = null
    var mPackageId: String? = null

    companion object{
        const val PACKAGE_NAME = "PACKAGE_NAME"
        const val PACKAGE_ID = "PACKAGE_ID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key gives an empty string, so the ids stay null only when there are no
            // arguments at all.
            mPackageName = it.getString(PACKAGE_NAME, "")
            mPackageId = it.getString(PACKAGE_ID, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_package_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // initView runs first so the adapter is attached to the RecyclerView before loadData fills
        // it.
        loadData()
    }

    private fun initView(view: View){
        view.findViewById<TextView>(R.id.tv_title).text = mPackageName

        mRvPackage = view.findViewById(R.id.rv_package)
        mRvPackage?.layoutManager = GridLayoutManager(requireContext(), 2)
        // mAdapter is a lazy property declared further down, and this first access creates it.
        mRvPackage?.adapter = mAdapter

        mAdapter.addChildClickViewIds(
            R.id.ll_note,
            R.id.ll_courseware,
            R.id.ll_video,
            R.id.ll_live
        )
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (activity == null) {
                return@setOnItemChildClickListener
            }

            val item = mAdapter.getItem(position)
            // Type code by tapped area: courseware 1, video 2, live 3, while ll_note or any other
            // id keeps 0.
            var resFileType = 0
            when (view?.id) {
                R.id.ll_courseware -> { // 课件
                    resFileType = 1
                }
                R.id.ll_video -> { // 视频
                    resFileType = 2
                }
                R.id.ll_live -> { // 直播课
                    resFileType = 3
                }
            }

            val packageId = item?.id
            val bundle = Bundle()
            // The fragment's own package id goes under RES_ID, and the tapped item's id goes under
            // PACKAGE_ID.
            bundle.putString(FileListFragment.RES_ID, mPackageId)
            bundle.putString(FileListFragment.PACKAGE_ID, packageId)
            bundle.putString(FileListFragment.PACKAGE_NAME, mPackageName)
            bundle.putString(FileListFragment.CUR_DIR_NAME, item?.name)
            bundle.putInt(FileListFragment.RES_FILE_TYPE, resFileType)
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.fragment_file_list, bundle)
        }

        // Cancel finishes the whole activity, whereas ll_back only pops the current destination.
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            activity?.finish()
        }

        view.findViewById<View>(R.id.ll_back).setOnClickListener {
            if (activity == null) {
                return@setOnClickListener
            }
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).popBackStack()
        }

        view.findViewById<searchView>(R.id.ll_search).apply {
            setOnEditorActionListener(editorActionListener)
            setListener(searchListener)
        }
    }

    private fun loadData(){
        // Guards only the no-arguments case, because an empty id still reaches the ViewModel.
        if (mPackageId == null) {
            return
        }

        // Observing with viewLifecycleOwner stops updates when the view is destroyed; a recreated
        // view subscribes again from onViewCreated.
        mPackageViewModel.getTeachingMaterialById(mPackageId!!).observe(viewLifecycleOwner,
            Observer<List<PackageItem>> { t -> mAdapter.setList(t) })
    }

    val mAdapter: PackageListAdapter by lazy {
        PackageListAdapter()
    }

    /**
     * A getter, so every read builds a new listener; initView reads it once per view.
     */
    private val editorActionListener: TextView.OnEditorActionListener?
        get() = TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty query clears the key, so parseItems receives null and the list is
                // rebuilt without a search term.
                val searchKey = v.text.toString()

                if (searchKey.isEmpty()) {   //空
                    mAdapter.setSearchKey(null)
                } else {
                    mAdapter.setSearchKey(searchKey)
                }
                val data = mAdapter.parseItems(mAdapter.dataList, mAdapter.searchKey)
                resetData(data)
                // The keyboard is hidden only when the input service is available.
                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.windowToken, 0)

                    return@OnEditorActionListener true
                }
            }
            // Every editor action, search or not, is reported as handled.
            true
        }

    /**
     * 重置数据
     */
    private fun resetData(data: ArrayList<PackageItem>) {
        // Skips setList once isDestroy() reports true.
        if (isDestroy()) {
            return
        }
        mAdapter.setList(data)
    }

    /**
     * Also a getter building a fresh object on each read; click is deliberately a no-op.
     */
    private val searchListener: searchView.Listener
        get() = object : searchView.Listener {
            override fun click() {}

            override fun deleteKey() {
                mAdapter.setSearchKey(null)
                // Clearing the key re-shows dataList as is, and a null dataList returns early
                // without touching the list.
                resetData(mAdapter.dataList ?: return)
            }
        }
}
