/*
 * Fills a row for a group the user follows with a circular avatar, a greyscale background with
 * rounded corners, and text for the id, name, follower count and description. Views such as
 * swipeLayout, the image and text views and context are inherited from ExistingGroupHolder. The
 * init block makes this holder the click listener for both the swipe surface and the unsubscribe
 * icon, so both taps reach the same onClick.
 */
package by.zenvelia.uaround.ui.adapter.groups

import android.view.View
import android.widget.ImageView
import by.zenvelia.uaround.R
import by.zenvelia.uaround.entity.GroupEntity
import by.zenvelia.uaround.entity.WebImage
import by.zenvelia.uaround.interfaces.IGroupClickListener
import by.zenvelia.uaround.ui.adapter.chat.dpToPx
import by.zenvelia.uaround.utils.fresco_post_proc.GreyScaleTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class SubscribedGroupHolder(view: View, groupClickListener: IGroupClickListener) : ExistingGroupHolder(view, groupClickListener){

    var unsubscribe:ImageView

    init {
        unsubscribe=itemView.findViewById(R.id.unsubscribe)
        // The surface tap and the unsubscribe tap share one handler, which has to tell them apart
        // by the view it receives.
        swipeLayout.surfaceView.setOnClickListener(this)
        unsubscribe.setOnClickListener(this)
    }

    override fun bindGroup(groupEntity: GroupEntity) {
        // The avatar uses the 180 size variant, is decoded at no more than 80 dp and is cut into a
        // circle.
        Glide.with(groupAvatarImageView)
            .load(groupEntity.groupImage.getUrl(WebImage.RESIZE_VALUE.VALUE180))
            .override(80.dpToPx())
            .apply(RequestOptions.bitmapTransform(MultiTransformation(CircleCrop())))
            .into(groupAvatarImageView)

        // The background uses the 270 size variant. MultiTransformation applies its steps in
        // order, so the greyscale is applied before the center crop and the 20 dp corner rounding.
        // The texture drawable shows until the image loads.
        Glide.with(itemGroupBackground)
            .load(groupEntity.backgroundImage.getUrl(WebImage.RESIZE_VALUE.VALUE270))
            .optionalCenterCrop()
            .apply(
                RequestOptions.bitmapTransform(
                    MultiTransformation(
                        GreyScaleTransformation(),
                        CenterCrop(),
                        RoundedCorners(20.dpToPx())
                    )
                )
            )
            .placeholder(R.drawable.back_texture_gr)
            .into(itemGroupBackground)
        // The id is joined straight onto the group_id string, and nothing here adds a separator
        // between them.
        tvGroupId.text = context.resources.getString(R.string.group_id)+groupEntity.id
        tvGroupName.text = groupEntity.name
        tvPeopleInGroupCount.text = groupEntity.followers.toString()
        tvDescription.text = groupEntity.description
    }
}
