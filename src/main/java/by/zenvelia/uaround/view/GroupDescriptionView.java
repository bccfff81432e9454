/*
 * Header block for a group screen. The constructor inflates the group header layout into this view
 * and caches its image and text children. init then fills those cached views from one GroupEntity,
 * so it must come after construction.
 */
package by.zenvelia.uaround.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.entity.GroupEntity;
import by.zenvelia.uaround.entity.WebImage;
import by.zenvelia.uaround.ui.adapter.chat.ChatHoldersKt;

import com.bumptech.glide.Glide;

public class GroupDescriptionView extends LinearLayout{
    private AppCompatImageView groupImg;
    private TextView id;
    private TextView description;
    private TextView site;
    private TextView phone;
    private TextView tags;

    public GroupDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.activity_group_head, this);
        description = findViewById(R.id.tv_group_description);
        site = findViewById(R.id.tv_group_site);
        phone = findViewById(R.id.tv_group_phone);
        id = findViewById(R.id.tv_group_id);
        tags = findViewById(R.id.tv_tags);
        groupImg = findViewById(R.id.img_group);
    }

    public void init(GroupEntity groupEntity) {
        // The 200-size variant of the group image is fetched, scaled to 100 dp and circle-cropped.
        Glide.with(groupImg)
                .load(groupEntity.getGroupImage().getUrl(WebImage.RESIZE_VALUE.VALUE200))
                .override(ChatHoldersKt.dpToPx(100))
                .optionalCircleCrop()
                .into(groupImg);
        description.setText(groupEntity.getDescription());
        site.setText(groupEntity.getWebsite());
        phone.setText(groupEntity.getPhone());
        // The id is turned into text first, because an int handed to setText is read as a string
        // resource id.
        id.setText(String.valueOf(groupEntity.getID()));
        tags.setText(groupEntity.getTagsAsText());
    }
}
