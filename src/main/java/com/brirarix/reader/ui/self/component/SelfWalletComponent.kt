/*
 * Shows the wallet's two balances, ball and gold, and exposes a listener for wallet taps.
 */
package com.brirarix.reader.ui.self.component

import com.brirarix.reader.databinding.IncludeSelfWalletLayoutBinding
import com.brirarix.reader.model.profile.UserAccountInfo
import com.brirarix.reader.ui.base.BaseContract

class SelfWalletComponent(
    val listener: WalletListener
) : BaseContract.ComponentBinding<IncludeSelfWalletLayoutBinding>() {

    interface WalletListener {
        fun onWalletClick()
    }

    /**
     * A null account shows 0 for both balances; the binding must be set, or the !! calls throw.
     */
    fun bindAccountInfo(userAccountInfo: UserAccountInfo?) {
        if (userAccountInfo == null) {
            binding!!.ballNum.text = "0"
            binding!!.goldNum.text = "0"
        } else {
            binding!!.ballNum.text = userAccountInfo.ballNum
            binding!!.goldNum.text = userAccountInfo.goldNum
        }
    }
}
