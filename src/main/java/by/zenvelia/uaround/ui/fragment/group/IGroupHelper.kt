/*
 * Callbacks for a paging request from a start position and for a ready signal.
 */
package by.zenvelia.uaround.ui.fragment.group

interface IGroupHelper {
    fun onPaginated(from: Int)

    fun onReady()
}
