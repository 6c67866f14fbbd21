import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.brirarix.quge.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testsupport.StubBackend
import testsupport.launchApp
import testsupport.nextStarted
import testsupport.showActivity
import testsupport.waitUntil
import java.io.File

/**
 * Starts the app as a phone does (README: `mvn -q test -Dtest=AppRun`): the manifest's launcher activity, with
 * the stub server on this machine and the base-URL setting pointing at it. A user's taps (agreeing to the
 * consent) take it on; each screen it shows is saved as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppRun {
    private val screens = File("target/screens").apply { mkdirs() }

    @Test
    fun start() {
        val server = StubBackend.use()
        println("AppRun: stub server at ${server.baseUrl}")
        val welcome = launchApp()
        waitUntil { welcome.findViewById<View>(R.id.agree_button) != null }
        save(welcome, "1-consent")

        welcome.findViewById<View>(R.id.agree_button).performClick()
        save(showActivity(nextStarted(welcome)), "2-home")
    }

    private fun save(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(screens, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("AppRun: ${activity.javaClass.simpleName} saved to ${file.absolutePath}")
    }
}
