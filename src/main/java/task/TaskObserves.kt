package task

import androidx.lifecycle.MutableLiveData

/** Welfare tasks finished in the app (the task id), for the welfare page to refresh. */
object TaskObserves {
    val taskCompleted = MutableLiveData<String>()
}
