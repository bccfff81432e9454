/*
 * Horizontal photo pager with a row of thin position lines, which reports the selected item and a
 * toggled view mode through two BehaviorSubjects. init must run before anything else: it stores
 * the list, builds the lines, attaches an adapter that receives this view, and selects page 0.
 * Page changes from the ViewPager arrive in onPageSelected, which recolors the lines and emits the
 * item. Clicking the view flips the mode, refreshes the adapter, and notifies both the optional
 * listener and the mode subject.
 */
package by.zenvelia.uaround.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import by.zenvelia.uaround.R
import by.zenvelia.uaround.entity.GalleryItemEntity
import by.zenvelia.uaround.entity.WebImage
import by.zenvelia.uaround.interfaces.IGalleryModeListener
import by.zenvelia.uaround.ui.adapter.MyFragmentPagerAdapter
import by.zenvelia.uaround.utils.Enums

import io.reactivex.subjects.BehaviorSubject

class GalleryPagerView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), View.OnClickListener, ViewPager.OnPageChangeListener {
    var currentMode = Enums.USER_GALLERY_VIEW_MODE.ORDINAL
        private set
    /**
     * Set only by init; because it is lateinit, any method that reads it earlier throws.
     */
    private lateinit var photoEntities: List<GalleryItemEntity>
    lateinit var pagerAdapter: MyFragmentPagerAdapter
        private set
    var emptyImageRes = 0
        private set
    /**
     * BehaviorSubjects replay their latest value, so a subscriber that joins late still gets the
     * current mode and page.
     */
    val modeChangeObservable = BehaviorSubject.create<Enums.USER_GALLERY_VIEW_MODE>()
    val pageChangeObservable = BehaviorSubject.create<GalleryItemEntity>()
    var iProfileGalleryViewResized: IGalleryModeListener? = null
    val viewPager: GalleryViewPager
    private val linearLayout: LinearLayout

    /**
     * ViewPager fires onPageSelected only when the item changes, so an unchanged index is emitted
     * here by hand; otherwise the change comes through the listener.
     */
    fun setPage(index: Int) {
        val alreadyCurrent = viewPager.currentItem == index
        viewPager.currentItem = index
        if (alreadyCurrent) pageChangeObservable.onNext(photoEntities[index])
    }

    fun init(fragmentManager: FragmentManager, photos: List<GalleryItemEntity>, emptyImageRes: Int) {
        photoEntities = photos
        this.emptyImageRes = emptyImageRes

        // Guarantees at least one page, so the caller's list must accept add.
        if (photoEntities.isEmpty()) {
            // the given list itself gets a placeholder item
            (photoEntities as MutableList<GalleryItemEntity>).add(GalleryItemEntity(WebImage()))
        }
        reInitLines()

        pagerAdapter = MyFragmentPagerAdapter(fragmentManager,this)

        viewPager.adapter = pagerAdapter

        viewPager.addOnPageChangeListener(this)

        pagerAdapter.notifyDataSetChanged()

        setCurrentItem(0)
    }

    fun reInitLines() {
        linearLayout.removeAllViews()
        // one indicator line per page, shown only for 2 to 20 pages
        if (photoEntities.size in 2..20) {
            for (i in 1..photoEntities.size) {
                val view = View(context)
                // Zero width with weight 1 splits the row evenly among the lines, each 2 px tall
                // with 10 px side margins; five pages give five equal segments.
                val lp = LinearLayout.LayoutParams(0, 2)
                lp.weight = 1f
                lp.leftMargin = 10
                lp.rightMargin = 10
                view.layoutParams = lp
                linearLayout.addView(view)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        val childCount = linearLayout.childCount
        for (i in 0 until childCount) {
            val childAt = linearLayout.getChildAt(i)
            if (i == position) {
                childAt.setBackgroundColor(Color.WHITE)
            } else {
                childAt.setBackgroundColor(Color.RED)
            }
        }
        pageChangeObservable.onNext(photoEntities[position])
    }

    fun switchMode() {
        currentMode = when (currentMode) {
            Enums.USER_GALLERY_VIEW_MODE.ORDINAL -> Enums.USER_GALLERY_VIEW_MODE.ZOOMABLE
            else -> Enums.USER_GALLERY_VIEW_MODE.ORDINAL
        }
        pagerAdapter.notifyDataSetChanged()
        iProfileGalleryViewResized?.onGalleryModeChange(currentMode)
        modeChangeObservable.onNext(currentMode)
    }

    /**
     * Calls onPageSelected directly so the lines are colored and the item is emitted even when the
     * pager does not report the selection, as on the first call from init.
     */
    fun setCurrentItem(pos: Int) {
        viewPager.currentItem = pos
        onPageSelected(pos)
    }

    override fun onClick(v: View) {
        switchMode()
    }

    init {
        inflate(context, R.layout.view_arrow_pager, this)

        viewPager = findViewById(R.id.pager)
        linearLayout = findViewById(R.id.positions)

        modeChangeObservable.onNext(currentMode)
        setOnClickListener(this)
    }

    fun getCount() = photoEntities.size

    fun getPhotoEntities() = photoEntities
}
