package vip

/** The VIP expiry this app knows (epoch ms; -1 until read), and whether it still runs. */
object VipStatusChecker {
    var vipExpireTime: Long = -1L

    fun isVip(): Boolean = vipExpireTime > System.currentTimeMillis()

    /** A VIP whose plan renews by itself (vip type 1). */
    fun isAutoRenewVip(): Boolean = isVip() && VipInfoHolder.vipInfo.value?.vipType == 1
}
