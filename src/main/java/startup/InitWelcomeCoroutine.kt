package startup

import com.brirarix.reader.welcome.WelcomeActivity
import config.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** A start without an account: this install's id is made ready for registration, then the welcome runs. */
@Suppress("UNUSED_PARAMETER")
fun InitWelcomeCoroutine(activity: WelcomeActivity, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    withContext(Dispatchers.IO) { AppConfig.getUdid() }
    activity.initWelcome()
}
