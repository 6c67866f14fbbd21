package com.brirarix.reader.ui.home

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.brirarix.quge.R
import com.brirarix.reader.ui.base.BaseActivity
import config.AppConfigManager
import pay.PayActivitiesManager

/** Home: the tab host with its five tabs (activity_home_container holds HomeTabHostFragment); it fetches the app and pay-activity configs. */
class HomeContainerActivity : BaseActivity(R.layout.activity_home_container) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppConfigManager.requestConfigIfNeed()
        PayActivitiesManager.requestConfigIfNeed(lifecycleScope)
    }
}
