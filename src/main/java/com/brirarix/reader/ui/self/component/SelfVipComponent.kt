/*
 * Updates the profile VIP section from the VIP state. For members it hides both banners, shows
 * vipLayout and writes the time left. For non-members it hides vipLayout and shows either the VIP
 * banner or the no-VIP layout, chosen by AdConfig2.IS_CHARGEABLE. It needs a bound binding, or the
 * !! calls throw.
 */
package com.brirarix.reader.ui.self.component

import android.view.View
import com.brirarix.reader.databinding.IncludeSelfVipLayoutBinding
import com.brirarix.reader.ui.base.BaseContract
import com.brirarix.reader.vip.data.UserVipInfo
import vip.VipInfoHolder
import storage.KvStore
import vip.VipStatusChecker
import config.AdConfig2
import java.util.concurrent.TimeUnit

class SelfVipComponent : BaseContract.ComponentBinding<IncludeSelfVipLayoutBinding>() {

    fun updateVipView() {
        if (VipStatusChecker.isVip()) {
            updateBanners(false)
            binding!!.vipLayout.visibility = View.VISIBLE
            // Auto-renew members take the expiry from the live VIP info, which may be null; the
            // others take the cached value, loaded from storage the first time.
            val expireTime: Long?
            if (VipStatusChecker.isAutoRenewVip()) {
                val vipInfo: UserVipInfo? = VipInfoHolder.vipInfo.value
                expireTime = vipInfo?.expireTime
            } else {
                // -1 means the stored expire time has not been loaded yet
                if (VipStatusChecker.vipExpireTime == -1L) {
                    VipStatusChecker.vipExpireTime = KvStore.mmkv.getLong("vip_expire_time", 0L)
                }
                expireTime = VipStatusChecker.vipExpireTime
            }
            val now = System.currentTimeMillis()
            // A missing or past expiry returns early, so the text shown earlier stays as it was.
            if (expireTime == null || expireTime < now) {
                return
            }
            val duration: Long = expireTime - now
            // Days are rounded up with +1, so 1.5 days shows 2 days. Under a full day, days is 1,
            // so hours decide: 5 hours shows 5 hours, while 1.5 hours (hours equals 1) shows 90
            // minutes.
            val remainingDays = TimeUnit.MILLISECONDS.toDays(duration) + 1
            val remainingHours = TimeUnit.MILLISECONDS.toHours(duration)
            val remainingMinutes = TimeUnit.MILLISECONDS.toMinutes(duration)

            if (remainingDays > 1) {
                binding!!.expiredTimeVipView.text = "会员有效期：剩余${remainingDays}天"
            } else if (remainingHours > 1) {
                binding!!.expiredTimeVipView.text = "会员有效期：剩余${remainingHours}小时"
            } else {
                binding!!.expiredTimeVipView.text = "会员有效期：剩余${remainingMinutes}分钟"
            }
        } else {
            updateBanners(true)
            binding!!.vipLayout.visibility = View.GONE
        }
    }

    /**
     * When showVip is false, both banners are hidden.
     */
    private fun updateBanners(showVip: Boolean) {
        if (showVip) {
            val isChargeable: Boolean = AdConfig2.IS_CHARGEABLE
            if (isChargeable) {
                binding!!.vipBanner.visibility = View.VISIBLE
                binding!!.noVipLayout.visibility = View.GONE
            } else {
                binding!!.vipBanner.visibility = View.GONE
                binding!!.noVipLayout.visibility = View.VISIBLE
            }
        } else {
            binding!!.vipBanner.visibility = View.GONE
            binding!!.noVipLayout.visibility = View.GONE
        }
    }
}
