/*
 * Callback that receives an integer loader id when something attaches.
 */
package by.zenvelia.uaround.interfaces;

public interface IAttachable {
    void onAttach(int loaderId);
}
