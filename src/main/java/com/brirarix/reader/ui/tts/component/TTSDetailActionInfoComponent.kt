/*
 * Binds the listening controls to BookTtsManager and a Listener. bind wires the play toggle to the
 * manager and the option views to the Listener. The back view and the end of a seek drag go to
 * dispatchers, and bind then shows the current speed and play state. The update methods work on
 * the nullable binding, so they do nothing while none is held.
 */
package com.brirarix.reader.ui.tts.component

import android.widget.SeekBar
import androidx.lifecycle.LifecycleOwner
import app.ad.ClickDispatcher2
import app.ad.ViewClickListener
import app.tts.BookTtsManager
import com.brirarix.reader.databinding.IncludeTtsDetailActionBinding
import com.brirarix.reader.ui.base.BaseContract
import model.SpeedType
import pe.TtsOptionType

/** The listening controls: play/pause, the seek bar with its times, and the row opening the option sheets. */
class TTSDetailActionInfoComponent(val listener: Listener) : BaseContract.ComponentBinding<IncludeTtsDetailActionBinding>() {

    interface Listener {
        fun showTimerDialog()
        fun showSoundDialog()
        fun showSpeedDialog()
        fun showChapterDialog()
        fun showDownloadDialog()

        /** The action button besides the sheets (none by default). */
        fun onActionClick() = Unit
    }

    override fun bind(binding: IncludeTtsDetailActionBinding, owner: LifecycleOwner) {
        super.bind(binding, owner)
        binding.backView.setOnClickListener(ViewClickListener(this, 25))
        // Reads isSpeaking at tap time; the button's look changes only through updatePlayState.
        binding.playView.setOnClickListener { if (BookTtsManager.isSpeaking) BookTtsManager.pause() else BookTtsManager.resume() }
        binding.timerView.setOnClickListener { listener.showTimerDialog() }
        binding.soundView.setOnClickListener { listener.showSoundDialog() }
        binding.speedView.setOnClickListener { listener.showSpeedDialog() }
        binding.chapterView.setOnClickListener { listener.showChapterDialog() }
        binding.downloadView.setOnClickListener { listener.showDownloadDialog() }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Dragging itself is ignored; only the release is forwarded, once per drag.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = Unit
            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
            override fun onStopTrackingTouch(seekBar: SeekBar) = ClickDispatcher2(this@TTSDetailActionInfoComponent, 24).onClick(seekBar)
        })
        // The enum ordinal is the index updateSpeed looks up in SpeedType.values().
        updateSpeed(BookTtsManager.currentSpeed().ordinal)
        updatePlayState(BookTtsManager.isSpeaking)
    }

    fun updateDuration(seconds: Int) {
        // max is in seconds, the same unit updateSeekBar uses for progress.
        binding?.seekBar?.max = seconds
        binding?.durationView?.text = clock(seconds)
    }

    fun updatePlayState(speaking: Boolean) {
        binding?.playView?.isActivated = speaking
        updateOptionText(if (speaking) TtsOptionType.PLAYING else TtsOptionType.PAUSED)
    }

    fun updateSeekBar(duration: Int, elapsed: Int) {
        val binding = binding ?: return
        // max goes first because SeekBar clamps progress to the current max.
        binding.seekBar.max = duration
        binding.seekBar.progress = elapsed
        binding.elapsedView.text = clock(elapsed)
        binding.durationView.text = clock(duration)
    }

    /** Shows the speed of index (a SpeedType ordinal). */
    fun updateSpeed(index: Int) {
        // An out-of-range index gives null, which clears the text.
        binding?.speedView?.text = SpeedType.values().getOrNull(index)?.title
    }

    fun updateOptionText(status: TtsOptionType) {
        binding?.playView?.text = status.text
    }

    /**
     * 125 gives "02:05" and 3725 gives "62:05"; minutes are never folded into hours.
     */
    private fun clock(seconds: Int) = "%02d:%02d".format(seconds / 60, seconds % 60)
}
