/*
 * Two string callbacks: one for changed text, one for a selected place name.
 */
package by.zenvelia.uaround.interfaces;

public interface IGoogleAction {
    void onTextChanged(String s);

    void onPlaceSelected(String name);
}
