package report

import track.TrackEvent

/** A login step's outcome: method (phone, wechat), step result, code and message. */
object AuthReporter {
    fun report(loginMethod: String, stepResult: String, resultCode: Int, resultMsg: String) = TrackEvent.send(
        TrackEvent("login_auth", mapOf("method" to loginMethod, "result" to stepResult, "code" to resultCode.toString(), "msg" to resultMsg))
    )
}

object PaySuccessReport {
    fun report() = TrackEvent.send(TrackEvent("pay_success"))
}

/** A payment that did not go through: its order, way of paying and the pay SDK's status. */
object PayFailureReport {
    fun report(orderNumber: String?, payType: String?, resultStatus: String?) = TrackEvent.send(
        TrackEvent("pay_failure", mapOf("order_number" to orderNumber, "pay_type" to payType, "status" to resultStatus))
    )
}
