/*
 * Shows a swipeable gallery of items passed in the intent and keeps a caption in step with the
 * current page and view mode. startActivity packs the list, starting index and ownership flag as
 * extras that onCreate reads back to fill GalleryPagerView. onCreateOptionsMenu joins the pager's
 * mode and page streams to switch between layouts with and without the caption. For owned
 * galleries the menu's dialog either opens the editor for the current item or deletes it, and both
 * paths also update the group cached in ProfileHelper.
 */
package by.zenvelia.uaround.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.GalleryItemEntity
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelected
import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.responses.BaseResponse
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity
import by.zenvelia.uaround.ui.dialog.confirm.DeleteGalleryItemDialog
import by.zenvelia.uaround.utils.Constants
import by.zenvelia.uaround.utils.Enums
import by.zenvelia.uaround.utils.animateLayout
import by.zenvelia.uaround.view.GalleryPagerView

import dagger.android.AndroidInjection

import io.reactivex.rxkotlin.Observables

import javax.inject.Inject

class GalleryPagerActivity : BaseActivity() {

    companion object {
        const val EXTRA_PHOTO_ENTITY = "photo_item"
        const val EXTRA_PHOTO_POSITION = "current_photo_item"
        const val EXTRA_IS_MINE = "is_mine_tag"
        /**
         * Entities travel as a parcelable list, so GalleryItemEntity must be Parcelable, and
         * selectedPos should be a valid index into that list.
         */
        fun startActivity(
            ctx: Context,
            entities: ArrayList<GalleryItemEntity>,
            selectedPos: Int,
            isMine: Boolean
        ) {
            ctx.startActivity(Intent(ctx, GalleryPagerActivity::class.java).apply {
                putParcelableArrayListExtra(EXTRA_PHOTO_ENTITY, entities)
                putExtra(EXTRA_PHOTO_POSITION, selectedPos)
                putExtra(EXTRA_IS_MINE, isMine)
            })
        }
    }

    /**
     * Holds the last mode and item pair let through the state stream. A new pair equal to it in
     * both parts is dropped, so the same state is not animated twice.
     */
    private var cachedOnePlus1Hax: GalleryStateContainer? = null

    private lateinit var mGalleryPagerView: GalleryPagerView

    @Inject
    lateinit var profileHelper: ProfileHelper

    /**
     * Set only from the intent in onCreate. It decides whether the menu is inflated and whether
     * description edits are written back to the cached group.
     */
    private var isMine = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so profileHelper is set before any later callback
        // reads it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_pager)
        val list = intent?.getParcelableArrayListExtra<GalleryItemEntity>(EXTRA_PHOTO_ENTITY)

        mGalleryPagerView = findViewById(R.id.gallery_view)

        // If the list extra is missing, the pager is never initialised and isMine stays false, so
        // no menu items appear.
        list?.let {
            mGalleryPagerView.init(
                supportFragmentManager,
                list,
                R.drawable.attachment_dialog_background
            )
            val startingPosition = intent.getIntExtra(EXTRA_PHOTO_POSITION, 0)
            isMine = intent.getBooleanExtra(EXTRA_IS_MINE, false)
            mGalleryPagerView.setPage(startingPosition)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        if (isMine) {
            menuInflater.inflate(R.menu.activity_photo_pager_menu, menu)
        }
        val constraintSet = findViewById<ConstraintLayout>(uaround.german.R.id.root)
        val desc = findViewById<TextView>(R.id.photo_description)
        // combineLatest emits nothing until both streams have emitted once, then emits a pair on
        // every change of either. Example: on page B in normal mode, switching to zoomable yields
        // (ZOOMABLE, B) and hides the caption, and swiping to A yields A's pair.
        Observables.combineLatest(
            mGalleryPagerView.modeChangeObservable,
            mGalleryPagerView.pageChangeObservable
        )
            .map { (mode, entity) -> GalleryStateContainer(mode, entity) }
            // skip states equal to the last one handled
            .filter { nWrapper ->
                if (cachedOnePlus1Hax != null
                    && cachedOnePlus1Hax!!.mode == nWrapper.mode
                    && cachedOnePlus1Hax!!.galleryItem == nWrapper.galleryItem
                ) {
                    return@filter false
                }
                cachedOnePlus1Hax = nWrapper
                return@filter true
            }
            .subscribe({ container ->
                val entity1 = container.galleryItem
                // Zoomable mode always hides the caption. Otherwise the caption shows only when
                // miniDescription is neither null nor empty.
                when {
                    container.mode == Enums.USER_GALLERY_VIEW_MODE.ZOOMABLE -> animateLayout(
                        constraintSet,
                        R.layout.activity_photo_pager_no_desc
                    )
                    entity1.miniDescription.isNullOrEmpty() -> animateLayout(
                        constraintSet,
                        R.layout.activity_photo_pager_no_desc
                    )
                    else -> {
                        animateLayout(constraintSet, R.layout.activity_photo_pager)
                        desc.text = entity1.miniDescription
                    }
                }
            }) {
                // An error ends the subscription after this toast, so later page or mode changes
                // no longer update the layout.
                Toast.makeText(context, getString(R.string.error), Toast.LENGTH_LONG).show()
            }

        return true
    }

    /**
     * Every menu item opens the same dialog, because the selected item is never checked.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        DeleteGalleryItemDialog(context, object : ConfirmDialogOptionSelected {
            override fun onConfirm(vararg obj: Any) {
                // Confirm opens the editor for the page shown at that moment, and its result
                // returns under GALLERY_ITEM_DESCRIPTION_CHANGED_CODE.
                val galleryItemEntity =
                    mGalleryPagerView.getPhotoEntities()[mGalleryPagerView.viewPager.currentItem]
                startActivityForResult(
                    Intent(
                        this@GalleryPagerActivity,
                        EditGalleryItemActivity::class.java
                    ).apply {
                        putExtra(
                            "gallery item extra",
                            galleryItemEntity
                        )
                    },
                    Constants.GALLERY_ITEM_DESCRIPTION_CHANGED_CODE
                )
            }

            override fun onCancel() {
                // Cancel deletes the page shown at that moment on the server.
                val galleryItemEntity =
                    mGalleryPagerView.getPhotoEntities()[mGalleryPagerView.viewPager.currentItem]
                profileHelper.deletePhotoFromGroupGallery(
                    galleryItemEntity.id,
                    object : Callback<BaseResponse> {
                        override fun onSuccess(result: BaseResponse) {
                            // The group is read, changed and assigned back, so the helper's setter
                            // receives the gallery without this item.
                            val myGroup = profileHelper.myGroup
                            myGroup?.gallery?.remove(galleryItemEntity)
                            profileHelper.myGroup = myGroup
                            (mGalleryPagerView.getPhotoEntities() as MutableList).remove(galleryItemEntity)
                            mGalleryPagerView.pagerAdapter.notifyDataSetChanged()
                            // The pager list was changed in place before the adapter was notified.
                            // Removing the last item closes the screen, and otherwise the page
                            // lines are rebuilt.
                            if (mGalleryPagerView.getPhotoEntities().isEmpty()) finish() else mGalleryPagerView.reInitLines()
                        }

                        override fun onError(throwable: ExceptionWrapper) {
                            Toast.makeText(this@GalleryPagerActivity, getString(R.string.error), Toast.LENGTH_LONG).show()
                        }
                    })
            }
        }).show()

        return super.onOptionsItemSelected(item)
    }

    /**
     * Copies only the new description onto the current page's entity. When owned, the group entry
     * is found by indexOf, which uses equals, and is replaced by the incoming photo before the
     * group is assigned back.
     */
    override fun handleGroupGalleryItemChange(photo: GalleryItemEntity) {
        val entityList = mGalleryPagerView.getPhotoEntities()
        val currentEntity = entityList[mGalleryPagerView.viewPager.currentItem]
        currentEntity.miniDescription = photo.miniDescription
        mGalleryPagerView.pagerAdapter.notifyDataSetChanged()
        mGalleryPagerView.pagerAdapter.getItemPosition(photo)
        if (isMine) {
            val myGroup = profileHelper.myGroup
            val index = myGroup?.gallery?.indexOf(photo) ?: -1
            if (index != -1) {
                myGroup!!.gallery[index] = photo
                profileHelper.myGroup = myGroup
            }
        }
    }


}
