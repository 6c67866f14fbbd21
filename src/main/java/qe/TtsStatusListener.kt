package qe

import pe.TtsOptionType

/** What the listening engine reports: times are in seconds, the speed as its SpeedType index. */
interface TtsStatusListener {
    fun onDurationChanged(duration: Int)

    fun onSpeakingStatusChanged()

    fun onPlaybackProgress(duration: Int, elapsed: Int)

    fun onSpeedChanged(index: Int)

    fun onPlayStateChanged(status: TtsOptionType)
}
