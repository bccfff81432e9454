/*
 * Exposes a string tag that identifies the object.
 */
package by.zenvelia.uaround.view.mitsekbar;

public interface ITaggable {
    String getTag();
}
