/*
 * Shows the files of one resource package in a RecyclerView and lets the user search them, sort
 * them by date, by name or in the order loaded, and switch between a grid and a list. The package
 * and folder ids come from the fragment arguments in onCreate, and onCreateView builds the views
 * and the adapter. The files are then loaded in onViewCreated from a PackageViewModel shared with
 * the host activity. setData keeps the unsorted list in normalData and hands the adapter a sorted
 * copy, and later sort or style changes re-sort whatever the adapter already holds. A tapped file
 * is published through the shared ResourceCenterViewModel for other screens to observe.
 */
package com.briretix.student.lib.fragment.pad.datacenter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.FileCommon
import com.briretix.student.lib.fragment.BaseFragment
import com.briretix.student.lib.fragment.pad.datacenter.logic.PackageViewModel
import com.briretix.student.lib.fragment.pad.datacenter.logic.ResourceCenterViewModel
import com.briretix.student.lib.util.ConstDef
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.util.ToastUtil
import com.briretix.student.lib.view.searchView

import info.hoang8f.android.segmented.SegmentedGroup

import java.text.Collator
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Also serves as its own click listener for the style switch and search icon views, routed through
 * onClick.
 */
class FileListFragment : BaseFragment(), View.OnClickListener {
    var recyclerView: RecyclerView? = null
    var mContext: Context? = null

    /**
     * 搜索View
     */
    var mSearchView: searchView? = null
    var mFileSearch: IFileSearch? = null
    var resId: String? = null
    var packageId: String? = null
    var packageName: String? = null
    var curFileName: String? = null
    var packageType: Int? = null //资源包的类型
    var dataList: List<FileCommon>? = null
    /**
     * The list exactly as last passed to setData, before sorting; it is what the default sort
     * order returns.
     */
    private var normalData: List<FileCommon>? = null
    var adapter: QuoteZyPadAdapter? = null

    /**
     * 上一次的搜索关键词
     */
    private var mLastSearch: String? = null
    var noDataRl /*无数据View*/: RelativeLayout? = null

    /**
     * 切换显示风格的入口按钮
     */
    var switchStyleIv: ImageView? = null
    interface OnClickLisener {
        fun itemClick(fc: FileCommon?)
    }

    var lisener: OnClickLisener? = null
    /**
     * Without an arguments Bundle every id stays null, and initData later returns without loading
     * anything.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = context
        val arguments = arguments
        if (arguments != null) {
            resId = arguments.getString(RES_ID)
            // getInt falls back to 0 when the key is absent, so packageType is non-null whenever
            // the Bundle exists.
            packageType = arguments.getInt(RES_FILE_TYPE, 0)
            packageId = arguments.getString(PACKAGE_ID)
            packageName = arguments.getString(PACKAGE_NAME)
            curFileName = arguments.getString(CUR_DIR_NAME)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_file_list, container, false)
        initView(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    private fun initData() {
        // The packageType!! below holds because packageType is read from the same Bundle as resId
        // and packageId.
        if(resId==null ||packageId==null){return}
        val files = mPackViewModel.queryFiles(resId!!,packageId!!,packageType!!)
        setData(files)
    }

    /**
     * Scoped to the activity, so every fragment in it shares one instance; first access needs an
     * attached fragment, since requireActivity throws otherwise.
     */
    val mPackViewModel by lazy {
        ViewModelProvider(requireActivity()).get(PackageViewModel::class.java)
    }
    val mResViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ResourceCenterViewModel::class.java)
    }

    private fun initView(view: View) {
        recyclerView = view.findViewById(R.id.recycleView)
        noDataRl = view.findViewById(R.id.no_data_rl)
        // The same id is looked up twice: once as a plain View for the click that opens the input,
        // once as the searchView for text events.
        val searchImageView: View = view.findViewById(R.id.search)
        searchImageView.setOnClickListener(this)
        mSearchView = view.findViewById(R.id.search)
        if (mSearchView!=null){
            // On the keyboard's search action the typed text is queried within this package; it
            // expects resId, packageId and packageType to have come from the arguments.
            mSearchView!!.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val value = v.text.toString()
                    val files = mPackViewModel.queryFile(
                            resId!!,
                            packageId!!,
                            packageType!!,
                            value
                    )
                    setData(files)
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }
        mSearchView?.setListener(object : searchView.Listener {
            override fun onTextChanged(key: String) {
               // Only an emptied box triggers a query here, run with the empty key; non-empty text
               // waits for the keyboard's search action.
               if(TextUtils.isEmpty(key)){
                   val files = mPackViewModel.queryFile(
                           resId!!,
                           packageId!!,
                           packageType!!,
                           key
                   )
                   setData(files)
               }
            }

        })

        switchStyleIv = view.findViewById(R.id.img_switch_style)
        val switchLayout: View = view.findViewById(R.id.layout_switch_style)
        switchLayout.setOnClickListener(this)

        segmentedGroup = view.findViewById<SegmentedGroup>(R.id.segmented)
        // mContext was captured in onCreate, which runs before onCreateView, so it is set by now.
        val inflater = LayoutInflater.from(mContext!!)
        var button: RadioButton
        var mInfoParams: RadioGroup.LayoutParams
        var isDefaultSort = true //为false时才显示默认排序按钮
        val arguments = arguments
        if (null != arguments) {
            // A true value (also the default) leaves out the default-order button and starts in
            // date order; false adds that button and starts in loaded order.
            isDefaultSort = arguments.getBoolean("sorttype", true)
        }
        sortType = sortTypeDefault
        // Built first, so when present it is child 0 of the group, the child showSort shows or
        // hides.
        if (!isDefaultSort) {
            mInfoParams = RadioGroup.LayoutParams(Res.dp2px(context, 134f), ViewGroup.LayoutParams.MATCH_PARENT)
            button = inflater.inflate(R.layout.radio_button_segmented, segmentedGroup, false) as RadioButton
            button.id = R.id.radio_button_default
            button.setText(R.string.sort_default)
            button.layoutParams = mInfoParams
            segmentedGroup?.addView(button)

        }
        button = inflater.inflate(R.layout.radio_button_segmented, segmentedGroup, false) as RadioButton
        button.id = R.id.radio_button_date
        button.setText(R.string.sort_date)
        mInfoParams = RadioGroup.LayoutParams(Res.dp2px(context, 134f), ViewGroup.LayoutParams.MATCH_PARENT)
        button.layoutParams = mInfoParams
        segmentedGroup?.addView(button)
        button = inflater.inflate(R.layout.radio_button_segmented, segmentedGroup, false) as RadioButton
        button.id = R.id.radio_button_name
        button.setText(R.string.sort_name)
        mInfoParams = RadioGroup.LayoutParams(Res.dp2px(context, 134f), ViewGroup.LayoutParams.MATCH_PARENT)
        button.layoutParams = mInfoParams
        segmentedGroup?.addView(button)
        // The initial choice is checked before the listener is attached below, so it does not
        // trigger a re-sort of the still empty adapter.
        sortType = if (isDefaultSort) sortTypeDate else sortTypeDefault
        segmentedGroup?.check(if (isDefaultSort) R.id.radio_button_date else R.id.radio_button_default)
        segmentedGroup?.updateBackground()
        // Each change updates sortType and re-sorts the list the adapter currently shows, which
        // keeps an active search result.
        segmentedGroup?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radio_button_default ->                         //默认排序
                    sortType = sortTypeDefault
                R.id.radio_button_date ->                         //时间排序
                    sortType = sortTypeDate
                R.id.radio_button_name ->                         //名称排序
                    sortType = sortTypeName
            }
            sortAndShowData(sortType)
        }
        // Starts as a four-column grid to match the GRID style given to the adapter;
        // switchShowStyleType swaps the two.
        val layoutManager = GridLayoutManager(context, 4)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView?.layoutManager = layoutManager
        adapter = QuoteZyPadAdapter(mContext, ConstDef.RecyclerViewShowStyleType.GRID)
        adapter!!.setListener(object : QuoteZyPadAdapter.ClickListener{
            override fun click(common: FileCommon?) {
                // Null items are ignored; otherwise the file goes into the activity-scoped
                // LiveData, where observers sharing the ViewModel receive it.
                if (common ==null) return
                mResViewModel.selectFileCommon.value = common
            }

        })
        recyclerView?.adapter = adapter

        view.findViewById<TextView>(R.id.tv_title).text = curFileName
        view.findViewById<TextView>(R.id.tv_fileName).text = packageName
        view.findViewById<View>(R.id.ll_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (activity==null) return
                // Back pops this screen off the navigation graph hosted in the activity, while
                // cancel below finishes the whole activity.
                Navigation.findNavController(this@FileListFragment.requireActivity(), R.id.nav_host_fragment).popBackStack()
            }

        })
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                activity?.finish()
            }

        })

    }

    fun setFileListen(fileListen: IFileSearch?) {
        mFileSearch = fileListen
    }

    /**
     * Ignored until onCreateView has created the adapter. Example with date order: data
     * [A(createTime 100), B(createTime 200)] shows [B, A] while normalData keeps [A, B].
     */
    fun setData(data: List<FileCommon>?) {
        if (adapter == null) {
            return
        }
        normalData = data
        adapter!!.setData(sortListByType(sortType, data))
    }

    /**
     * Declared without an initializer; the init block at the end assigns date order, and initView
     * sets it again from the arguments.
     */
    var sortType: Int //排序方式   0 默认排序  1名称降序  2时间降序
    var sortTypeDefault = 0
    var sortTypeName = 1
    var sortTypeDate = 2
    private var segmentedGroup: SegmentedGroup? = null

    /**
     * position为3时显示默认排序，否则显示时间排序
     */
    fun showSort(position: Int) {
        segmentedGroup!!.getChildAt(0).visibility = if (position == 3) View.VISIBLE else View.GONE
        segmentedGroup!!.check(if (position == 3) R.id.radio_button_default else R.id.radio_button_date)
    }

    /**
     * Expects an object whose "code" is 0 and whose "obj" holds a "list" array; any other code
     * shows a network error toast instead.
     */
    private fun responseXfileGroup(result: String?) {
        try {
            val jsonObject = JSONObject(result)
            if (jsonObject.getInt("code") == 0) {
                val files: MutableList<FileCommon> = mutableListOf()
                val jsonObject1 = jsonObject.getJSONObject("obj")
                val jsonArray = jsonObject1.getJSONArray("list")
                for (i in 0 until jsonArray.length()) {
                    // A missing key makes getString or getInt throw JSONException, so one
                    // incomplete entry drops the whole list and is only printed below.
                    val jo = jsonArray[i] as JSONObject
                    val file = FileCommon()
                    file.myid = jo.getString("myid")
                    file.name = jo.getString("name")
                    file.cover = jo.getString("img")
                    file.fileCount = jo.getInt("taskNum")
                    file.createTime = jo.getLong("bindDate")
                    file.updateTime = jo.getLong("updateAt")
                    files.add(file)
                }
                dataList = files
                sortAndShowData(sortType)
            } else {
                ToastUtil.showNetErrorShort(mContext)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sorts the adapter's current contents, not normalData, so a filtered search result stays
     * filtered; an empty adapter is left alone.
     */
    private fun sortAndShowData(sortType: Int) {
        val data = adapter?.dataList
        if (data == null || data.size == 0) {
            return
        }
        val afterSort = sortListByType(sortType, data)
        // Positions change after reordering, so the adapter's checked position is reset to -1.
        adapter!!.checkedPosition = -1
        adapter!!.setData(afterSort)
    }

    /**
     * Null or empty input gives a new empty list; the name and date branches sort a copy, so the
     * caller's list is never reordered.
     */
    private fun sortListByType(sortType: Int, data: List<FileCommon>?): List<FileCommon>? {
        if (data == null || data.size == 0) {
            return ArrayList()
        }
        var afterSort: ArrayList<FileCommon>?
        when (sortType) {
            sortTypeName -> {
                afterSort = ArrayList(data)
                //根据名称倒序
                Collections.sort(afterSort, object : Comparator<FileCommon> {
                    // Compares by Chinese-locale collation rules; passing target before object1
                    // reverses the order, so names "a" and "b" come out as "b", "a".
                    var collator: Collator = Collator.getInstance(Locale.CHINA)
                    override fun compare(object1: FileCommon?, target: FileCommon?): Int {
                        return if (object1 != null && target != null) {
                            collator.compare(target.name, object1.name)
                        } else {
                            -1
                        }
                    }
                })
            }
            sortTypeDate -> {
                afterSort = ArrayList(data)
                //根据时间排序
                Collections.sort(afterSort, object : Comparator<FileCommon?> {
                    override fun compare(object1: FileCommon?, target: FileCommon?): Int {
                        if (object1 != null && target != null) {
                            // Newest first: when both createTime values are non-zero they decide,
                            // otherwise createAt does. With createTime 100 and 200 the item with
                            // 200 goes first. Equal dates give 0, so those keep their order. Null items get -1.
                            return if (object1.createTime != 0L && target.createTime != 0L) target.createTime.compareTo(object1.createTime) else target.createAt.compareTo(object1.createAt)
                        }
                        return -1
                    }
                })
            }
            sortTypeDefault -> {
                // Returns the list last given to setData, ignoring the data argument, which
                // restores the loaded order after a name or date sort.
                afterSort = normalData as ArrayList<FileCommon>?
            }
            else -> {
                // Any other value keeps the incoming order in a fresh copy.
                afterSort = ArrayList(data)
            }
        }
        return afterSort
    }

    /**
     * 切换显示的风格 列表/网格
     */
    fun switchShowStyleType() {
        // Requires the views from onCreateView, since adapter and switchStyleIv are dereferenced
        // with !!.
        val layoutManager: RecyclerView.LayoutManager
        if (adapter!!.showType == ConstDef.RecyclerViewShowStyleType.GRID) { //网格切换列表
            adapter!!.showType = ConstDef.RecyclerViewShowStyleType.LIST
            // The icon shows the style the next tap switches to: the grid icon while the list is
            // shown.
            switchStyleIv!!.setImageResource(R.drawable.switch_grid)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        } else { //列表切换网格
            adapter!!.showType = ConstDef.RecyclerViewShowStyleType.GRID
            switchStyleIv!!.setImageResource(R.drawable.switch_list)
            layoutManager = GridLayoutManager(context, 4)
        }
        recyclerView!!.layoutManager = layoutManager
        // Re-sorting calls the adapter's setData, which rebinds the items under the new showType.
        sortAndShowData(sortType)
    }

    interface IFileSearch {
        fun searchFiles(pattern: String?)
        fun resetCurFiles()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_switch_style -> switchShowStyleType()
            // Tapping the search icon reveals the text input; the actual query runs from the
            // editor action set in initView.
            R.id.search -> {
                //活动搜索条件输入框
                mSearchView!!.showSearchEditText()
            }
            else -> {
            }
        }
    }

    fun resetSearch(){
        mSearchView?.clearText()
    }

    /**
     * Argument keys read in onCreate; the "sorttype" flag read in initView is a plain literal
     * instead.
     */
    companion object {
        const val RES_ID = "RES_ID"
        const val RES_FILE_TYPE = "RES_FILE_TYPE"
        const val PACKAGE_ID = "PACKAGE_ID"
        const val PACKAGE_NAME = "PACKAGE_NAME"
        const val CUR_DIR_NAME = "CUR_DIR_NAME"
    }

    /**
     * Runs after the property initializers declared above it, so sortTypeDate already holds 2
     * here.
     */
    init {
        sortType = sortTypeDate
    }


}
