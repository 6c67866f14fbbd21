package com.brirarix.reader.ui.home

import com.brirarix.quge.R
import com.brirarix.reader.ui.base.BaseActivity

/** Home: the tab host with its five tabs (activity_home_container holds HomeTabHostFragment). */
class HomeContainerActivity : BaseActivity(R.layout.activity_home_container)
