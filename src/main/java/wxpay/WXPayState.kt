package wxpay

import com.tencent.mm.opensdk.openapi.IWXAPI

/** The WeChat API of a payment screen, and whether it was registered (WeChat installed). */
class WXPayState {
    var api: IWXAPI? = null
    var isRegistered = false
}
