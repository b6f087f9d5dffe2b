/*
 * Drives a RecyclerView of pictures, with one add row at the end when asked for, and keeps each
 * item's upload state and progress in a side map rather than on the item. Callers push progress
 * through setUpdatePercent and state changes through setState. Binding reads that map to show or
 * hide the retry and percent views, and links each status to its row's percent view so progress
 * can redraw without a rebind. Subclasses supply the holders, image loading and percent drawing.
 * Rows report remove, retry and click events with the item, its bind-time index and its current
 * state.
 */
package com.mx.draberex.upload

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import java.util.WeakHashMap

abstract class BaseUploadImageAdapter(
    protected val context: Context,
    protected val pictures: ArrayList<out PostItem>,
    protected val showAdd: Boolean,
    protected val addCallback: () -> Unit,
    protected val removeCallback: (item: PostItem, index: Int, uploadState: Int) -> Unit,
    protected val retryCallback: (item: PostItem, index: Int, uploadState: Int) -> Unit,
    protected val itemClickCallback: ((item: PostItem, index: Int, uploadState: Int) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    /**
     * The map is weak-keyed, so an item's status goes away once nothing else holds the item. Keys
     * match by the item's equals and hashCode, so equal items share one status.
     */
    private val statusMap: MutableMap<PostItem, UploadCompanionStatus> = WeakHashMap()

    /**
     * This sets UPLOADING directly, skipping setState's change check, so no row is rebound. Only
     * the linked percent view, if any, is redrawn.
     */
    open fun setUpdatePercent(item: PostItem, percent: Double) {
        getStatus(item).apply {
            this.state = UploadItemState.UPLOADING
            this.percent = percent
            percentView?.apply { showPercent(this, percent) }
        }
    }

    /**
     * A row is only rebound when the state really changes. indexOf finds the first equal item; an
     * item not in pictures (index -1) still gets its state stored.
     */
    open fun setState(item: PostItem, @UploadItemState state: Int) {
        getStatus(item).apply {
            if (this.state != state) {
                this.state = state
                pictures.indexOf(item).apply {
                    if (this >= 0) notifyItemChanged(this)
                }
            }
        }
    }

    /**
     * An item with no entry yet gets a new status, which starts as NORMAL with a percent of 0.
     */
    private fun getStatus(item: PostItem): UploadCompanionStatus {
        var status = statusMap[item]
        if (status == null) {
            status = UploadCompanionStatus()
            statusMap[item] = status
        }
        return status
    }

    override fun getItemViewType(position: Int): Int {
        // Any position past the pictures is the add row. For example, with 3 pictures and showAdd
        // set, the count is 4 and position 3 gives ADD.
        return if (position >= pictures.size) UploadItemType.ADD else pictures[position].getType()
    }

    override fun getItemCount(): Int {
        return if (showAdd) pictures.size + 1 else pictures.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            UploadItemType.NEW -> onCreateNewViewHolder(inflater, parent, viewType)
            UploadItemType.OLD -> onCreateOldViewHolder(inflater, parent, viewType)
            UploadItemType.ADD -> onCreateAddViewHolder(inflater, parent, viewType)
            else -> onCreateNewViewHolder(inflater, parent, viewType)
        }
    }

    /**
     * The click lambdas capture the position at bind time, so callbacks get that index even if the
     * list has shifted since. The state, however, is read fresh at click time.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddViewHolder) {
            holder.itemView.setOnClickListener { addCallback.invoke() }
        } else if (holder is OldViewHolder) {
            val picture = pictures[position]
            holder.removeView.setOnClickListener {
                removeCallback.invoke(picture, position, getStatus(picture).state)
            }
            itemClickCallback?.apply {
                holder.itemView.setOnClickListener {
                    invoke(picture, position, getStatus(picture).state)
                }
            }
            displayImage(picture, holder.imageView)
        } else if (holder is NewViewHolder) {

            val picture = pictures[position]
            holder.removeView.setVisibility(View.VISIBLE)
            val status = getStatus(picture)
            // Links the status to this row's percent view so setUpdatePercent can refresh it in
            // place; an item this row showed before lets go of the view.
            statusMap.values.forEach { if (it.percentView == holder.percentView) it.percentView = null }
            status.percentView = holder.percentView
            when (status.state) {
                // The retry view hides, and the percent view shows this item's own progress.
                UploadItemState.UPLOADING -> {
                    holder.retryView.visibility = View.GONE
                    showPercent(holder.percentView, status.percent)
                }
                // A failed item shows retry and hides the progress.
                UploadItemState.FAILED -> {
                    holder.retryView.visibility = View.VISIBLE
                    holder.percentView.visibility = View.GONE
                }
                else -> {
                    holder.retryView.visibility = View.GONE
                    holder.percentView.visibility = View.GONE
                }
            }
            holder.removeView.setOnClickListener {
                removeCallback.invoke(picture, position, getStatus(picture).state)
            }
            holder.retryView.setOnClickListener {
                retryCallback.invoke(picture, position, getStatus(picture).state)
            }
            displayImage(picture, holder.imageView)
            itemClickCallback?.apply { holder.itemView.setOnClickListener { invoke(picture, position, getStatus(picture).state) } }

            // onBind runs last, so a subclass can override the visibility and listeners set above.
            holder.onBind(position, picture)
        }
    }

    abstract fun displayImage(item: PostItem, imageView: ImageView)

    abstract fun onCreateAddViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): AddViewHolder

    abstract fun onCreateNewViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): NewViewHolder

    abstract fun onCreateOldViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): OldViewHolder

    /**
     * Called while binding an UPLOADING row, and again from setUpdatePercent whenever a percent
     * view is linked.
     */
    abstract fun showPercent(view: View, percent: Double)

    /**
     * Subclasses override the getters; the properties read them.
     */
    abstract class NewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun getImageView(): ImageView
        abstract fun getPercentView(): View
        abstract fun getRetryView(): View
        abstract fun getRemoveView(): View
        // The JvmName on each getter avoids a clash with the abstract getter of the same JVM
        // signature.
        val imageView @JvmName("imageViewOf") get() = getImageView()
        val percentView @JvmName("percentViewOf") get() = getPercentView()
        val retryView @JvmName("retryViewOf") get() = getRetryView()
        val removeView @JvmName("removeViewOf") get() = getRemoveView()

        abstract fun onBind(position: Int, postItem: PostItem)
    }

    abstract class OldViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun getImageView(): ImageView
        abstract fun getRemoveView(): View
        val imageView @JvmName("imageViewOf") get() = getImageView()
        val removeView @JvmName("removeViewOf") get() = getRemoveView()
    }

    /**
     * Has no members: binding only adds a click listener that calls addCallback.
     */
    abstract class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
