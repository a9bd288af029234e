/*
 * Shows a PDF as a zoomable, vertically scrolling list of pages, driven by DocReaderViewModel
 * through LiveData observers. initViews builds the immersive window, the toolbar (exam or
 * book-type variant), the scale layout and the RecyclerView with its listeners. initListeners
 * wires observers that update the loading view, page list, scroll position and collect icon.
 * prepare creates the file chooser that sends a locally picked PDF to the view model. Toolbar
 * visibility is shared state: taps show it, scrolling hides it, and handler message 1000 performs
 * a delayed hide.
 */
package com.dalralor.entrance.document

import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.apm.trace.fps.FpsTracer
import com.bytedance.common.utility.collection.WeakHandler
import com.ss.android.agilelogger.ALog
import com.dalralor.entrance.R
import com.dalralor.entrance.document.searchdetail.DocumentCatalogDialog
import com.dalralor.entrance.util.ShareUtils
import com.dalralor.foundation.utils.FileChooseCallback
import com.dalralor.foundation.utils.FileChooser
import com.dalralor.foundation.utils.NavigationBarUtils
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.foundation.utils.SpacingItemDecoration
import com.dalralor.foundation.utils.StatusBarUtil
import com.dalralor.foundation.utils.UriFileUtils
import com.dalralor.foundation.utils.setVisible
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.base.arch.ImmersiveController
import com.dalralor.platform.ui.widget.CommonToolbar
import com.dalralor.platform.utils.LogDurationHelper
import com.dalralor.reader.scale.OnTapListener
import com.dalralor.reader.scale.ScaleParentLayout
import com.dalralor.reader.scrollbar.CustomIndicator
import com.dalralor.reader.scrollbar.DragScrollBar
import com.dalralor.xxy.model.nano.Catalogue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 文档阅读页面。
 */
class DocReaderFragment : BaseVMFragment<DocReaderViewModel>(), WeakHandler.IHandler {

    companion object {
        private const val TAG = "DocReaderFragment"
    }

    /**
     * Assigned in initFpsTracer, which runs at the end of initViews.
     */
    private lateinit var fpsTracer: FpsTracer

    /**
     * Stays null until prepare runs with an attached activity; while null, the test button click
     * does nothing.
     */
    private var filePicker: FileChooser? = null

    private var recyclerView: RecyclerView? = null

    private var scaleLayout: ScaleParentLayout? = null

    private var adapter: DocListAdapter? = null

    /**
     * Assigned in initViews before any adapter or RecyclerView call uses it.
     */
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Created in setupWindow; hideSystemBars does nothing while it is null.
     */
    private var insetsController: WindowInsetsControllerCompat? = null

    /**
     * Tracks whether the toolbar sits at translationY 0, so showToolbar and hideToolbar skip
     * restarting an animation already in that state.
     */
    private var toolbarVisible = true

    /**
     * True only until the first onScrolled call, which sets it false for the rest of the
     * fragment's life.
     */
    private var autoHideEnabled = true

    /**
     * Passes this fragment as the IHandler, so message what 1000 reaches handleMsg and hides the
     * toolbar.
     */
    private val handler = WeakHandler(this)

    override fun createViewModel(): DocReaderViewModel {
        return DocReaderViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.entrance_document_reader_fragment
    }

    /**
     * The window is set up first so the scroll bar margins are applied before the list is built.
     * An exam id of -1 means there is no exam, so the book-type toolbar is used.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        setupWindow()
        if (viewModel.getExamId() != -1L) {
            initToolbarForExam()
        } else {
            initToolbarByBookType(viewModel.getBookType())
        }

        // Always reports horizontal scrolling as possible on top of the default vertical
        // orientation, so horizontal scroll gestures are not refused by the layout manager.
        layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollHorizontally(): Boolean {
                return true
            }
        }
        scaleLayout = view?.findViewById<ScaleParentLayout>(R.id.scaleRecyclerViewLayout)
        scaleLayout?.setEnableScale(true)

        // Taps on the scale layout only ever show the toolbar; hiding comes from scrolling.
        scaleLayout?.setOnTapListener(object : OnTapListener {
            override fun onTap() {
                showToolbar()
            }
        })

        // Children are recycled when the RecyclerView is detached from the window.
        layoutManager.setRecycleChildrenOnDetach(true)
        recyclerView = view?.findViewById(R.id.zoomRv)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.apply {
            // Places 4 dp between pages, with 8 dp above the first page and below the last.
            addItemDecoration(SpacingItemDecoration(4.toPx()).apply {
                setIncludeTopEdge(true)
                setIncludeBottomEdge(true)
                setFirstTopSpacing(8.toPx())
                setLastBottomSpacing(8.toPx())
            })
        }
        // Keeps three off-screen page views cached before they go back to the shared pool.
        recyclerView?.setItemViewCacheSize(3)
        // Starts with no data; pages arrive through the page list observer.
        adapter = DocListAdapter(null, scaleLayout)
        adapter?.setRecyclerView(recyclerView)
        adapter?.setLayoutManager(layoutManager)

        adapter?.setViewModel(viewModel)
        recyclerView?.adapter = adapter
        // The adapter's own scroll listener, when it has one, is registered before the toolbar
        // listener below.
        adapter?.let {
            it.getScrollListener()?.let { listener ->
                recyclerView?.addOnScrollListener(listener)
            }
        }
        // RecyclerView also calls onScrolled after a layout pass with dx and dy of 0, so the first
        // call may come from the initial layout. That first call schedules a hide 3000 ms later.
        // Every later call hides at once, and hideToolbar also cancels the pending message.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                ALog.d(TAG, "onScrolled , dy = $dy")
                if (autoHideEnabled) {
                    autoHideEnabled = false
                    handler.sendEmptyMessageDelayed(1000, 3000)
                } else {
                    hideToolbar()
                }
            }
        })

        // 初始化拉动条
        val dragScrollBar = view?.findViewById<DragScrollBar>(R.id.dragScrollBar)
        if (dragScrollBar != null) {
            val customIndicator = CustomIndicator(context)
            customIndicator.setTextTypeface(Typeface.DEFAULT_BOLD) // 设置使用加粗的字体
            dragScrollBar.setIndicator(customIndicator, true)
        }

        // 单独加载pdf的按钮
        val testBtn = view?.findViewById<TextView>(R.id.testPdfBtn)
        // Opens the chooser for application/pdf only; the chosen Uri comes back through the
        // callback set up in prepare and goes to loadFromUri.
        testBtn?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                filePicker?.openChooser("application/pdf")
            }
        })

        initFpsTracer()
    }

    /**
     * All observers use the fragment as lifecycle owner.
     */
    override fun initListeners(rootView: View) {
        viewModel.getBookTypeData().observe(this) {
            initToolbarByBookType(it)
        }
        viewModel.getCollectData().observe(this) {
            val res =
                if (it) R.drawable.entrance_ic_document_pdf_catalog_collected else R.drawable.entrance_ic_document_pdf_catalog_uncollect
            // Only the toolbar item at index 5 is updated, and only when it is an ImageView.
            view?.findViewById<CommonToolbar>(R.id.toolBar)?.getToolbarView(5)?.let { itemView ->
                (itemView as? ImageView)?.setImageResource(res)
            }
        }
        // Switch values are handed straight back to the view model.
        viewModel.getSwitchData().observe(this) {
            viewModel.onSwitchChanged(it)
        }
        // Rebuilds the exam toolbar so the title reflects the new exam info.
        viewModel.getExamInfoData().observe(this) {
            initToolbarForExam()
        }
        // 获取到pdf文件之后，加载pdf文件
        viewModel.getExamPdfFileData().observe(this) {
            ALog.d(TAG, "onGetExamPdfFile ---")
            view?.findViewById<DocPdfLoadingView>(R.id.pdfLoadingView)?.setVisible(visible = false)
            // Exam files go through loadExamPdf, while other files use loadPdf in the next
            // observer.
            viewModel.loadExamPdf(it)
        }
        // 获取到pdf文件之后，加载pdf文件
        viewModel.getPdfFileData().observe(this) {
            ALog.d(TAG, "onGetPdfFile ---")
            view?.findViewById<DocPdfLoadingView>(R.id.pdfLoadingView)?.setVisible(visible = false)
            viewModel.loadPdf(it)
        }
        // 开始加载pdf文件
        viewModel.getStartLoadData().observe(this) {
            // Resets the loading view with the book title, progress 0 and loading state, then
            // shows it.
            initLoadingView(viewModel.getBookTitle())
            view?.findViewById<DocPdfLoadingView>(R.id.pdfLoadingView)?.setVisible(visible = true)
            view?.findViewById<DocPdfLoadingView>(R.id.pdfLoadingView)?.setLoadingState(true)
        }
        // 加载pdf文件进度回调
        viewModel.getLoadProgressData().observe(this) {
            view?.findViewById<DocPdfLoadingView>(R.id.pdfLoadingView)
                ?.setVisible(visible = true)
            view?.findViewById<DocPdfLoadingView>(R.id.pdfLoadingView)?.setProgress(it)
        }

        // 加载pdf文件状态回调
        viewModel.getLoadStateData().observe(this) {
            // A true state shows the loading view and false hides it; a null value makes the !!
            // throw.
            view?.findViewById<DocPdfLoadingView>(R.id.pdfLoadingView)?.setLoadingState(it)
            view?.findViewById<DocPdfLoadingView>(R.id.pdfLoadingView)
                ?.setVisible(visible = !it!!)
        }

        // The 200 ms delay lets the RecyclerView lay out the new data before the adapter refreshes
        // its visible cells.
        viewModel.getPageListData().observe(this) {
            adapter?.setNewData(it)
            viewModel.onPageListUpdated()
            recyclerView?.postDelayed({
                adapter?.updateVisibleCells()
            }, 200)
        }
        // getOrNull ignores indexes outside the current data: with 10 pages, index 12 or -1 does
        // nothing.
        viewModel.getScrollIndexData().observe(this) { index ->
            adapter?.getData()?.getOrNull(index)?.let {
                recyclerView?.scrollToPosition(index)
                recyclerView?.postDelayed({
                    adapter?.updateVisibleCells()
                }, 200)
            }
        }
        // 初始化加载界面
        initLoadingView("")
    }


    /**
     * The duration helper is bound to this fragment's lifecycle. The host activity must be a
     * ComponentActivity, or the cast throws.
     */
    override fun prepare() {
        viewModel.setDurationHelper(LogDurationHelper(lifecycleOwner = this@DocReaderFragment))

        activity?.let { act ->
            filePicker = FileChooser(act as ComponentActivity, object : FileChooseCallback {
                override fun onFileChosen(uri: Uri?) {
                    loadFromUri(uri)
                }
            })
        }
    }

    /**
     * Slides the toolbar back to translationY 0 over 300 ms.
     */
    fun showToolbar() {
        if (toolbarVisible) return
        toolbarVisible = true
        // 显示工具栏
        view?.findViewById<CommonToolbar>(R.id.toolBar)?.animate()?.translationY(0f)
            ?.setDuration(300)?.start()
    }

    /**
     * Only the navigation bar is hidden, and a swipe brings it back for a short time. LOW_PROFILE
     * is OR-ed into the existing decor flags so the other flags are kept.
     */
    private fun hideSystemBars() {
        insetsController?.apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            // 仅隐藏导航栏
            hide(WindowInsetsCompat.Type.navigationBars())
        }

        activity?.window?.decorView?.apply {
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LOW_PROFILE
        }
    }

    /**
     * Immersive mode is requested only when the activity implements ImmersiveController.
     */
    private fun setupWindow() {
        activity?.let {
            (it as? ImmersiveController)?.setImmersive(true)
            insetsController = WindowInsetsControllerCompat(it.window, it.window.decorView)
            hideSystemBars()
            updateScrollBarMargins()
        }
    }

    /**
     * The top margin equals the status bar height and the bottom margin equals the navigation bar
     * height, so the drag bar clears both. The params are reassigned and a layout is requested so
     * the new margins take effect.
     */
    private fun updateScrollBarMargins() {
        val dragScrollBar = view?.findViewById<DragScrollBar>(R.id.dragScrollBar)
        (dragScrollBar?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = StatusBarUtil.getStatusBarHeight(context)
            bottomMargin =
                NavigationBarUtils.getNavigationBarHeight(context)
            view?.findViewById<DragScrollBar>(R.id.dragScrollBar)?.layoutParams = this
            view?.findViewById<DragScrollBar>(R.id.dragScrollBar)?.requestLayout()
        }
    }


    private fun initFpsTracer() {
        // The tracer is named after this fragment's class and bound to the RecyclerView when one
        // was found.
        fpsTracer = FpsTracer(this@DocReaderFragment.javaClass.name)
        recyclerView?.let {
            if (this@DocReaderFragment::fpsTracer.isInitialized) {
                fpsTracer.a(it)
            }
        }
    }

    /**
     * The exam toolbar has only the exam title and a back button, which logs the click and
     * finishes the activity.
     */
    private fun initToolbarForExam() {
        val toolbarBuilder = CommonToolbar.Builder()
            .setMiddleTitle(viewModel.getExamTitle())
            .setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black) {
                viewModel.logBackClick()
                activity?.finish()
            }
            .setFirstMargin(16.toPx())
            .setSecondMargin(16.toPx())
        view?.findViewById<CommonToolbar>(R.id.toolBar)?.applyBuilder(toolbarBuilder)

    }

    /**
     * Pending message 1000 is removed before the visibility check, so a scheduled auto-hide cannot
     * fire later even when the toolbar is already hidden. The toolbar then slides up by its own
     * height, or by 0 if the toolbar is not found, over 300 ms.
     */
    fun hideToolbar() {
        handler.removeMessages(1000)
        if (!toolbarVisible) return
        toolbarVisible = false
        // 隐藏工具栏
        view?.findViewById<CommonToolbar>(R.id.toolBar)?.animate()
            ?.translationY(-(view?.findViewById<CommonToolbar>(R.id.toolBar)?.height?.toFloat()
                ?: 0f))?.setDuration(300)?.start()
    }

    /**
     * Only what 1000 is handled; a null message or any other code is ignored.
     */
    override fun handleMsg(msg: Message?) {
        when (msg?.what) {
            1000 -> {
                hideToolbar()
            }
        }
    }

    /**
     * Nothing happens without an activity, a Uri or a resolvable file. The file is resolved and
     * loadPdf is called on the IO dispatcher, inside a coroutine tied to the fragment's lifecycle.
     */
    private fun loadFromUri(uri: Uri?) {
        activity?.let { act ->
            uri?.let {
                lifecycleScope.launch(Dispatchers.IO) {
                    UriFileUtils.getFileFromUri(act, uri)?.let { file ->
                        viewModel.loadPdf(file)
                    }
                }
            }
        }
    }


    /**
     * 初始化工具栏
     */
    private fun initToolbarByBookType(bookType: Int) {
        // Book type 1 adds a catalogue icon, while type 2 adds collect and share icons plus a 12
        // dp right margin. Any other type gets only the back button.
        val toolbarBuilder = CommonToolbar.Builder()
            .setMiddleTitle(viewModel.getBookTitle())
            .setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black) {
                // 返回
                viewModel.logBackClick()
                // On back, type 2 also logs the collect event and type 1 logs the catalogue event,
                // in addition to the plain back click.
                if (bookType == 2) {
                    viewModel.logBackWithCollect()
                }
                if (bookType == 1) {
                    viewModel.logBackWithCatalog()
                }
                activity?.finish()
            }
            .setFirstMargin(16.toPx())
            .setSecondMargin(16.toPx())
        // Each tap builds a new dialog from the view model's chapters. Choosing a chapter jumps to
        // it and closes the dialog, and the catalogue show is logged after the dialog is shown.
        if (bookType == 1) {
            toolbarBuilder.setRightFirstIcon(R.drawable.entrance_ic_document_pdf_catalogue) {
                val ctx = context
                ctx?.let {
                    val dialog = DocumentCatalogDialog(ctx)
                    dialog.setChapters(viewModel.getChapters())
                    dialog.setChapterListener(object : DocumentCatalogDialog.ChapterListener {
                        override fun onChapterClick(chapter: Catalogue.Chapter) {
                            viewModel.jumpToChapter(chapter.id)
                            dialog.dismiss()
                        }
                    })
                    dialog.show()
                    viewModel.logCatalogShow()
                }
            }
        } else if (bookType == 2) {
            // 收藏事件回调
            toolbarBuilder.setRightFirstIcon(R.drawable.entrance_ic_document_pdf_catalog_uncollect) {
                // 收藏
                viewModel.updateCollect(viewModel.getBookId(), !(viewModel.getCollectData().value ?: false))
            }
            // 分享事件回调
            toolbarBuilder.setRightSecondIcon(R.drawable.entrance_ic_document_share_icon) {
                // The share dialog appears only when an activity and the book detail's share data
                // exist. The page name, search id and book id are sent as extra data, and
                // logShareClick runs even when no dialog is shown.
                activity?.let { act ->
                    val extraJson = JSONObject()
                    extraJson.put("page_name", "document_content")
                    extraJson.put("search_id", viewModel.getSearchId())
                    extraJson.put("book_id", viewModel.getBookId())

                    viewModel.getBookDetail()?.share?.let {
                        ShareUtils.showShareDialog(
                            act, it.schema, it.title, it.content, it.iconUrl, extraJson
                        )
                    }
                }
                viewModel.logShareClick()
            }

            // The right margin is added only for book type 2.
            toolbarBuilder.setRightMargin(12.toPx())
        }
        view?.findViewById<CommonToolbar>(R.id.toolBar)?.applyBuilder(toolbarBuilder)

    }

    /**
     * Built once with the fragment and reused each time initLoadingView runs.
     */
    private val retryClickListener = View.OnClickListener {
        viewModel.retry()
    }

    /**
     * 初始化加载界面
     */
    private fun initLoadingView(title: String?) {
        // Called with an empty title when the listeners are set up and again with the book title
        // when loading starts; each call resets progress to 0 and the loading state.
        view?.findViewById<DocPdfLoadingView>(R.id.pdfLoadingView)?.setTitle(title)
        view?.findViewById<DocPdfLoadingView>(R.id.pdfLoadingView)?.setProgress(0)
        view?.findViewById<DocPdfLoadingView>(R.id.pdfLoadingView)?.setLoadingState(true)
        view?.findViewById<DocPdfLoadingView>(R.id.pdfLoadingView)
            ?.setRetryListener(retryClickListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears every pending callback and message, so the delayed hide cannot run after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        // Adds nothing beyond the base class.
        super.onDestroyView()
    }
}
