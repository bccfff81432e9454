/*
 * Defines a runtime-retained qualifier annotation for telling injected bindings apart.
 */
package by.zenvelia.uaround.db.prefs

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PreferenceInfo
