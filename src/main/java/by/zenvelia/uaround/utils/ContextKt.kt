/*
 * Context helpers that open system settings screens, animate a ConstraintLayout to the constraints
 * of another layout resource, read a dimension in pixels, and register a notification channel.
 * goPushSettings builds a different intent depending on the SDK level and then launches it.
 */
@file:JvmName("ContextKt")

package by.zenvelia.uaround.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.transition.TransitionManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

fun Context.goTimeSettings() = startActivity(Intent(Settings.ACTION_DATE_SETTINGS))

fun Context.goPushSettings() {
    val intent = Intent()
    when {
        // API 26 and above take the package through EXTRA_APP_PACKAGE. API 21 to 25 use the
        // "app_package" and "app_uid" extras. Older versions fall back to the app details screen,
        // opened through a package: URI.
        Build.VERSION.SDK_INT > 25 -> {
            intent.apply {
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            }
        }
        Build.VERSION.SDK_INT >= 21 -> {
            intent.apply {
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                putExtra("app_package", packageName)
                putExtra("app_uid", applicationInfo.uid)
            }
        }
        else -> {
            intent.apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                addCategory(Intent.CATEGORY_DEFAULT)
                data = Uri.parse("package:$packageName")
            }
        }
    }
    startActivity(intent)
}

fun Context.animateLayout(layout: ConstraintLayout, to: Int) {
    with(ConstraintSet()) {
        // clone copies the constraints of layout resource `to`. beginDelayedTransition must run
        // before applyTo, or the change is not animated.
        clone(this@animateLayout, to)
        if (Build.VERSION.SDK_INT > 18)
            TransitionManager.beginDelayedTransition(layout)
        applyTo(layout)
    }
}

/**
 * getDimension returns the value already scaled to pixels. toInt truncates, so 10.7 becomes 10.
 */
fun Context.fromDPToPX(res: Int) = this.resources.getDimension(res).toInt()

@Synchronized
fun createNotificationChannel(context: Context, level: Boolean, name: String): String {
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    val channel = NotificationChannel(
        name,
        "Uaround",
        if (level) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_LOW
    ).apply {
        description = "Notification settings Uaround"
        lightColor = Color.RED
        enableLights(true)
        enableVibration(true)
    }
    notificationManager?.createNotificationChannel(channel)
    return name
}
