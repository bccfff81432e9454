/*
 * Row holder for groups of type MINE. It adds settings and delete buttons whose ids the base class
 * maps to edit and delete calls, and it draws the background blurred rather than grey. Its
 * bindGroup replaces the parent's outright instead of calling super, so the text binding is
 * repeated here and changes made in one class do not reach the other.
 */
package by.zenvelia.uaround.ui.adapter.groups

import android.view.View
import android.widget.ImageView

import by.zenvelia.uaround.R
import by.zenvelia.uaround.entity.GroupEntity
import by.zenvelia.uaround.entity.WebImage
import by.zenvelia.uaround.interfaces.IGroupClickListener
import by.zenvelia.uaround.ui.adapter.chat.dpToPx
import by.zenvelia.uaround.utils.fresco_post_proc.BlurTransformation

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class MineGroupHolder(view: View, groupClickListener: IGroupClickListener) :
        ExistingGroupHolder(view, groupClickListener) {

    var settings: ImageView = itemView.findViewById(R.id.settings)
    var delete: ImageView = itemView.findViewById(R.id.delete)

    init {
        // Registers the parent's surface view again and then the two buttons, and all of them
        // route to the inherited onClick.
        swipeLayout.surfaceView.setOnClickListener(this)
        settings.setOnClickListener(this)
        delete.setOnClickListener(this)
    }

    override fun bindGroup(groupEntity: GroupEntity) {

        Glide.with(groupAvatarImageView)
                .load(groupEntity.groupImage.getUrl(WebImage.RESIZE_VALUE.VALUE180))
                .override(80.dpToPx())
                .apply(RequestOptions.bitmapTransform(MultiTransformation(CircleCrop())))
                .into(groupAvatarImageView)

        // The background is blurred with BlurTransformation(4), center-cropped and given 20dp
        // corners, double the parent's 10dp.
        Glide.with(itemGroupBackground)
                .load(groupEntity.backgroundImage.getUrl(WebImage.RESIZE_VALUE.VALUE270))
                .optionalCenterCrop()
                .apply(RequestOptions.bitmapTransform(MultiTransformation(
                        BlurTransformation(4),
                        CenterCrop(),
                        RoundedCorners(20.dpToPx()))))
                .placeholder(R.drawable.back_texture_gr)
                .into(itemGroupBackground)

        // The id label, name, follower count and description are bound exactly as in the parent
        // class.
        tvGroupId.text = context.resources.getString(R.string.group_id) + groupEntity.id
        tvGroupName.text = groupEntity.name
        tvPeopleInGroupCount.text = groupEntity.followers.toString()
        tvDescription.text = groupEntity.description
    }
}
