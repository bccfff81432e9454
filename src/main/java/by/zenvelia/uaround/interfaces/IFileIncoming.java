/*
 * Handler interface for incoming content: six methods take a path string (photo, video, file,
 * wallpaper, group background, group gallery photo), and the remaining four take a UAContact,
 * GroupEntity, Sticker or GalleryItemEntity.
 */
package by.zenvelia.uaround.interfaces;

import by.zenvelia.uaround.entity.GalleryItemEntity;
import by.zenvelia.uaround.entity.GroupEntity;
import by.zenvelia.uaround.entity.Sticker;
import by.zenvelia.uaround.entity.contacts.UAContact;

public interface IFileIncoming {

	void handlePhoto(String photoPath);

	void handleVideo(String videoPath);

	void handleFile(String filePath);

	void handleWallpaper(String path);

	void handleGroupBackgroundUpload(String filePath);

	void handleGetContactCode(UAContact contact);

	void handleGroupEditCode(GroupEntity group);

	void handleSticker(Sticker sticker);

	void handleGroupGalleryPhoto(String file);

	void handleGroupGalleryItemChange(GalleryItemEntity item);
}
