// Stand-in for the Kotlin Android Extensions synthetic accessors of layout fragment_coins (a Gradle-only
// compiler plugin, since removed from Kotlin): one property per view id that FragmentCoins uses.
package kotlinx.android.synthetic.main.fragment_coins.view

import android.view.View
import by.zenvelia.uaround.R

val View.anket_up: View get() = findViewById(R.id.anket_up)
val View.get_to_relation_center: View get() = findViewById(R.id.get_to_relation_center)
val View.up_group: View get() = findViewById(R.id.up_group)
val View.coins_50: View get() = findViewById(R.id.coins_50)
val View.coins_150: View get() = findViewById(R.id.coins_150)
val View.coins_500: View get() = findViewById(R.id.coins_500)
val View.coins_2000: View get() = findViewById(R.id.coins_2000)
val View.coins_2500: View get() = findViewById(R.id.coins_2500)
