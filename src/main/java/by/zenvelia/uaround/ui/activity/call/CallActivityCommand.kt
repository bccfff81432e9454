/*
 * Base class for every call-state command. Callers use runOn, which by default only delegates to
 * the protected run that each subclass supplies.
 */
package by.zenvelia.uaround.ui.activity.call

import by.zenvelia.uaround.db.profile.EmptyProfileException

abstract class CallActivityCommand protected constructor() {
    @Throws(EmptyProfileException::class)
    open fun runOn(callActivity: CallActivity) {
        run(callActivity)
    }

    @Throws(EmptyProfileException::class)
    protected abstract fun run(callActivity: CallActivity)
}
