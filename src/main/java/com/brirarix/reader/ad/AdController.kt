package com.brirarix.reader.ad

import app.ad.AdRequester
import adcallback.VideoTextCallback

/** Handles a tap the page engine reports on the page's ad area: the page's video ad is asked for. */
class AdController(private val model: PageViewAdModel) {
    fun handleClick() = AdRequester.request("VIDEOTEXT", model, VideoTextCallback(), 10)
}
