/*
 * Checks window display helpers under Robolectric: the edge-to-edge defaults set light or dark bar
 * icons and bar colours, applyNavBarAlpha tints the navigation bar from its inset height,
 * ScreenMetrics reports the display width, and LazyStateData survives a parcel round trip.
 */
package display

import android.graphics.Color
import android.os.Parcel
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.brirarix.reader.view.padingloader.LazyStateData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import utils.DensityUtils

@RunWith(RobolectricTestRunner::class)
class DisplayTest {

    @Test
    fun edgeToEdgeBarsFollowTheLightFlagAndTheNavBarIsTintedOnlyWhenTall() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val window = activity.window
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        // The default makes the status bar transparent and, with lightBars true, sets both bars'
        // icons to the light-bar appearance.
        window.setEdgeToEdgeBarsDefault(lightBars = true)
        assertTrue(controller.isAppearanceLightStatusBars && controller.isAppearanceLightNavigationBars)
        assertEquals(Color.TRANSPARENT, window.statusBarColor)
        // The explicit variant sets the navigation colour as given and clears both light flags.
        window.setEdgeToEdgeBars(navBarColor = Color.RED, lightBars = false)
        assertFalse(controller.isAppearanceLightStatusBars || controller.isAppearanceLightNavigationBars)
        assertEquals(Color.RED, window.navigationBarColor)

        // Insets with only a navigation bar of the given height at the bottom.
        fun bars(bottom: Int) = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, bottom)).build()
        // A 48 dp bar counts as tall: alpha 0.5 × 255 = 127.5 ends up as 127, and the light flag
        // is set as asked.
        applyNavBarAlpha(window, bars(DensityUtils.dp(48)), true, 0.5f)
        assertEquals(127, Color.alpha(window.navigationBarColor))
        assertTrue(controller.isAppearanceLightNavigationBars)
        // A 16 dp bar is not tinted, so the navigation bar stays transparent whatever alpha is
        // asked.
        applyNavBarAlpha(window, bars(DensityUtils.dp(16)), false, 0.5f)
        assertEquals(Color.TRANSPARENT, window.navigationBarColor)
        assertEquals(activity.resources.displayMetrics.widthPixels, ScreenMetrics(activity).getScreenWidth())
    }

    @Test
    fun lazyStateSurvivesAParcel() {
        val parcel = Parcel.obtain()
        LazyStateData(isLazyFetch = false, noResult = true).writeToParcel(parcel, 0)
        // Rewinds the parcel so reading starts where writing began.
        parcel.setDataPosition(0)
        // The object read back through CREATOR equals the one written, with both flags kept.
        assertEquals(LazyStateData(isLazyFetch = false, noResult = true), LazyStateData.CREATOR.createFromParcel(parcel))
    }
}
