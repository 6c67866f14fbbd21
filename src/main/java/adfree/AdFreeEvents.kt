package adfree

import androidx.lifecycle.MutableLiveData

/** Changes of the ad-free state (true: ads are off). */
object AdFreeEvents {
    val adFreeEvent = MutableLiveData<Boolean>()
}
