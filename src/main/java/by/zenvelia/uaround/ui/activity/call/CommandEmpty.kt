/*
 * A command that does nothing when run.
 */
package by.zenvelia.uaround.ui.activity.call

internal class CommandEmpty : CallActivityCommand() {
    protected override fun run(callActivity: CallActivity) {}
}
