package com.dalralor.entrance.home.hotdoc

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalralor.entrance.home.HomeScrollListener
import com.google.android.material.appbar.AppBarLayout

/**
 * The home page's category tabs (hot documents, my collection): one title each, the one whose
 * page fills the pager shown in bold; a tap hands the tab's position to the click listener.
 */
class HotDocAdapter(
    private val context: Context,
    private val titles: List<String>,
    registerScrollListener: (HomeScrollListener) -> Unit
) : RecyclerView.Adapter<HotDocAdapter.TitleViewHolder>() {

    private var onItemClickListener: ((Int) -> Unit)? = null
    private var selectedPosition = 0

    init {
        registerScrollListener(object : HomeScrollListener {
            override fun onScrollProgress(scrollPosition: Int, scrollProgress: Float) {
                // Only the page index matters and the progress within a swipe is ignored; the
                // already selected page causes no rebind.
                if (scrollPosition != selectedPosition) {
                    selectedPosition = scrollPosition
                    // Every title is rebound so the old bold tab turns plain.
                    notifyDataSetChanged()
                }
            }

            // The app bar's offset does not affect the tabs.
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
            }
        })
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
        return TitleViewHolder(TextView(context))
    }

    override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
        holder.title.text = titles[position]
        holder.title.typeface = if (position == selectedPosition) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        // The position is read at tap time so it follows moves; it is NO_POSITION (-1) while the
        // holder is being removed.
        holder.title.setOnClickListener { onItemClickListener?.invoke(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = titles.size

    class TitleViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)
}
