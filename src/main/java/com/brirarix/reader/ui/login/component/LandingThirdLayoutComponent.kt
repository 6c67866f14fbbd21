/*
 * Holds the listener given by the login screen and a button handler: a CallbackDispatcher bound to
 * this component with code 2.
 */
package com.brirarix.reader.ui.login.component

import app.ad.CallbackDispatcher
import com.brirarix.reader.databinding.IncludeLandingThirdLayoutBinding
import com.brirarix.reader.ui.base.BaseContract

/** The third-party login row (WeChat). */
class LandingThirdLayoutComponent(val listener: ThirdLayoutListener) :
    BaseContract.ComponentBinding<IncludeLandingThirdLayoutBinding>() {

    interface ThirdLayoutListener {
        fun onThirdLoginClick()
    }

    /**
     * Created along with the component, before any binding exists.
     */
    val onThirdLoginButtonClickListener = CallbackDispatcher(this, 2)
}
