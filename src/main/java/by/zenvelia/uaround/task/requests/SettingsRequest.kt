package by.zenvelia.uaround.task.requests

/**
 * Settings task request
 */
data class SettingsRequest(val viewInSearch : Int)
