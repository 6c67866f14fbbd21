/*
 * Handles the welcome screen's events: GoHome starts the home screen and finishes the welcome
 * activity, so it is left off the back stack.
 */
package com.brirarix.reader.welcome

import android.content.Intent
import com.brirarix.reader.ui.home.HomeContainerActivity
import kotlinx.coroutines.flow.FlowCollector

class WelcomeEventCollector(private val activity: WelcomeActivity) : FlowCollector<WelcomeEvent> {
    override suspend fun emit(value: WelcomeEvent) {
        when (value) {
            WelcomeEvent.GoHome -> {
                activity.startActivity(Intent(activity, HomeContainerActivity::class.java))
                activity.finish()
            }
        }
    }
}
