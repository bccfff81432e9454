/*
 * Row holder for an existing group that fills in an avatar, a background, the id, name, follower
 * count and description, and reports a tap on the swipe layout's surface as selecting the group.
 * Taps on views whose ids the base class handles still reach the listener through super.onClick,
 * so a subclass only needs to register those views for clicks.
 */
package by.zenvelia.uaround.ui.adapter.groups

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import by.zenvelia.uaround.R
import by.zenvelia.uaround.entity.GroupEntity
import by.zenvelia.uaround.entity.WebImage
import by.zenvelia.uaround.interfaces.IGroupClickListener
import by.zenvelia.uaround.ui.adapter.chat.dpToPx
import by.zenvelia.uaround.utils.fresco_post_proc.GreyScaleTransformation
import by.zenvelia.uaround.view.swipe.SwipeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

open class ExistingGroupHolder internal constructor(view: View, groupClickListener: IGroupClickListener) :
        AbstractGroupHolder(view, groupClickListener) {

        var swipeLayout: SwipeLayout = itemView.findViewById(R.id.swipe)
        var groupAvatarImageView: AppCompatImageView = view.findViewById(R.id.img_group)
        var tvGroupName: TextView = view.findViewById(R.id.tv_group_name)
        var tvPeopleInGroupCount: TextView = view.findViewById(R.id.tv_count)
        var tvDescription: TextView = view.findViewById(R.id.tv_description)
        var tvGroupId: TextView = itemView.findViewById(R.id.tv_group_id)
        var itemGroupBackground: AppCompatImageView = view.findViewById(R.id.item_group_background)

    /**
     * Only the surface view is registered here, so the swipe layout's other children get no
     * listener from this class.
     */
    init {
        swipeLayout.surfaceView.setOnClickListener(this)
    }

    override fun bind(groupEntity: GroupEntity) {
        super.bind(groupEntity)
        // Rows are recycled, so a layout left swiped open by its previous group is closed before
        // this one is shown.
        swipeLayout.close()
    }

    override fun bindGroup(groupEntity: GroupEntity) {

        // The avatar uses the VALUE180 image size, is scaled to 80dp and is cut to a circle.
        Glide.with(groupAvatarImageView)
                .load(groupEntity.groupImage.getUrl(WebImage.RESIZE_VALUE.VALUE180))
                .override(80.dpToPx())
                .apply(RequestOptions.bitmapTransform(MultiTransformation(CircleCrop())))
                .into(groupAvatarImageView)

        // The background uses the VALUE270 size, turned grey, center-cropped and given 10dp
        // rounded corners, with a texture shown until it loads.
        Glide.with(itemGroupBackground)
                .load(groupEntity.backgroundImage.getUrl(WebImage.RESIZE_VALUE.VALUE270))
                .optionalCenterCrop()
                .apply(RequestOptions.bitmapTransform(MultiTransformation(
                        GreyScaleTransformation(),
                        CenterCrop(),
                        RoundedCorners(10.dpToPx()))))
                .placeholder(R.drawable.back_texture_gr)
                .into(itemGroupBackground)

        // The id is appended to the localized label text.
        tvGroupId.text = context.resources.getString(R.string.group_id) + groupEntity.id
        tvGroupName.text = groupEntity.name
        tvPeopleInGroupCount.text = groupEntity.followers.toString()
        tvDescription.text = groupEntity.description

    }

    override fun onClick(view: View) {
        super.onClick(view)
        // This check runs after the id dispatch, so only a tap on the surface itself selects the
        // group.
        if (view == swipeLayout.surfaceView) {
            groupClickListener.onGroupSelectedEvent(groupEntity)
        }
    }
}
