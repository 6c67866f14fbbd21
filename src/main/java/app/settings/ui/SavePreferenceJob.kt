package app.settings.ui

import com.brirarix.network.core.HttpResult
import com.brirarix.reader.ui.setting.PreferenceGuideActivity
import kotlinx.coroutines.CoroutineScope
import repository.RepositoryProvider
import toast.ToastUtil
import kotlin.coroutines.Continuation

/** Keeps the preference guide's choice (first option: boys' books, second: girls') on the server and closes the guide. */
@Suppress("UNUSED_PARAMETER")
fun SavePreferenceJob(activity: PreferenceGuideActivity, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    val gender = if (activity.binding().optionSecond.isActivated) "female" else "male"
    when (val result = RepositoryProvider.userApi().savePreferences(hashMapOf("gender" to gender))) {
        is HttpResult.Success -> activity.finish()
        is HttpResult.Failure -> ToastUtil.show(result.message)
    }
}
