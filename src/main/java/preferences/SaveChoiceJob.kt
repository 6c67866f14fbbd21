package preferences

import com.brirarix.reader.ui.self.dialog.PreferenceSettingDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The preference sheet's OK: the choice is saved on the server, the pages told, the sheet closed. */
@Suppress("UNUSED_PARAMETER")
fun SaveChoiceJob(fragment: PreferenceSettingDialogFragment, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    fragment.saveChoice()
}
