package util

import com.brirarix.reader.pay.data.PayInfo
import track.TrackEvent

/** Counts an opened payment screen, with what it was asked to pay and how. */
object PayTracker {
    fun track(payInfo: PayInfo?, payType: String?) = TrackEvent.send(
        TrackEvent("pay_open", mapOf("pay_type" to payType, "product_id" to payInfo?.productId, "order_type" to payInfo?.orderType))
    )
}
