/*
 * Ends the call through AbstractCallDrop, passing the connection_not_possible string resource.
 */
package by.zenvelia.uaround.ui.activity.call

import by.zenvelia.uaround.R

internal class PeerConnectionTimeout : AbstractCallDrop(R.string.connection_not_possible)
