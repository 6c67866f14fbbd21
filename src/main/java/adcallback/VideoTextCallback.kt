package adcallback

import app.ad.AdReporter

/** What came of a text-link video ad request: it is logged to the ad log. */
class VideoTextCallback {
    fun onAd(type: String, param: Any?, ad: Map<*, *>) = AdReporter.report(type, "fill", listOfNotNull(param, ad["title"]).joinToString(" "))

    fun onNoAd(type: String, param: Any?) = AdReporter.report(type, "no_fill", param?.toString())
}
