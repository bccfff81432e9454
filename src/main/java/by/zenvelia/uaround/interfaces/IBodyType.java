/*
 * Callback with one method for each message body type: video or file.
 */
package by.zenvelia.uaround.interfaces;

import by.zenvelia.uaround.entity.message.BodyFile;
import by.zenvelia.uaround.entity.message.BodyVideo;

public interface IBodyType {

    void video(BodyVideo video);

    void file(BodyFile file);
}
