/*
 * Click callback that receives the integer position of a gallery item.
 */
package by.zenvelia.uaround.interfaces;

public interface IGalleryClickListener {

    void onItemClick(int position);

}
