package app.tts

import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.brirarix.reader.KMApplication
import model.SoundType
import model.SpeedType
import model.TimerType
import pe.TtsOptionType
import qe.TtsStatusListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Reads a chapter aloud with Android's TextToSpeech, a paragraph at a time, in the chosen voice (pitch) and
 * speed, until the sleep timer (if any) stops it. Times are estimated from the text: CHARS_PER_SECOND at 1.0x.
 */
object BookTtsManager {
    /** sendCommand's command that moves reading to the second given (the seek bar's progress). */
    const val COMMAND_SEEK = 15
    private const val CHARS_PER_SECOND = 4f

    private val listeners = CopyOnWriteArrayList<TtsStatusListener>()
    private val main = Handler(Looper.getMainLooper())
    private var tts: TextToSpeech? = null
    private var ready = false
    private var paragraphs: List<String> = emptyList()
    private var paragraph = 0
    private var sound = SoundType.DU_XIAO_YAO
    private var speed = SpeedType.SPEED_1P0X
    private var timer = TimerType.DISABLE
    private val timerStop = Runnable {
        timer = TimerType.DISABLE
        pause()
    }

    var isSpeaking = false
        private set

    /** Told when the last paragraph of a chapter was read. */
    var onChapterEnd: (() -> Unit)? = null

    val playbackDurationSeconds: Int get() = secondsOf(paragraphs.size)

    private fun secondsOf(count: Int) = (paragraphs.take(count).sumOf { it.length } / (CHARS_PER_SECOND * speed.rate)).toInt()

    fun addStatusChangeListener(listener: TtsStatusListener) = listeners.addIfAbsent(listener)

    fun removeStatusListener(listener: TtsStatusListener) = listeners.remove(listener)

    fun currentSoundType(): SoundType = sound

    fun currentSpeed(): SpeedType = speed

    fun currentTimer(): TimerType = timer

    /** Reads text (a chapter) from its paragraph fromParagraph on. */
    fun play(text: String, fromParagraph: Int = 0) {
        paragraphs = text.split('\n').map { it.trim() }.filter { it.isNotEmpty() }
        paragraph = fromParagraph.coerceIn(0, paragraphs.size)
        listeners.forEach { it.onDurationChanged(playbackDurationSeconds) }
        resume()
    }

    fun resume() {
        if (paragraph >= paragraphs.size) return
        isSpeaking = true
        speakCurrent()
        notifyState()
    }

    fun pause() {
        isSpeaking = false
        tts?.stop()
        notifyState()
    }

    /** Stops reading and forgets the chapter (reason: why, for the log). */
    fun stop(reason: String) {
        pause()
        paragraphs = emptyList()
        paragraph = 0
    }

    /** Stops and lets the engine go (a new one starts with the next chapter). */
    fun shutdown() {
        stop("shutdown")
        tts?.shutdown()
        tts = null
        ready = false
    }

    fun setSoundType(type: SoundType) {
        sound = type
        if (isSpeaking) speakCurrent()
    }

    fun setSpeed(type: SpeedType) {
        speed = type
        listeners.forEach {
            it.onSpeedChanged(type.ordinal)
            it.onDurationChanged(playbackDurationSeconds)
        }
        if (isSpeaking) speakCurrent()
    }

    /** Stops reading type.minutes from now (DISABLE: cancels a running timer). */
    fun setTimer(type: TimerType) {
        timer = type
        main.removeCallbacks(timerStop)
        if (type.minutes > 0) main.postDelayed(timerStop, type.minutes * 60_000L)
    }

    fun sendCommand(command: Int, value: Int) {
        if (command == COMMAND_SEEK) seekTo(value)
    }

    /** Moves reading by seconds from second progress. */
    fun seekBy(seconds: Int, progress: Int) = seekTo(progress + seconds)

    private fun seekTo(second: Int) {
        if (paragraphs.isEmpty()) return
        paragraph = (0 until paragraphs.size).lastOrNull { secondsOf(it) <= second } ?: 0
        notifyProgress()
        if (isSpeaking) speakCurrent()
    }

    private fun engine(): TextToSpeech = tts ?: TextToSpeech(KMApplication.appContext()) { status ->
        ready = status == TextToSpeech.SUCCESS
        if (ready && isSpeaking) speakCurrent()
    }.also {
        it.setOnUtteranceProgressListener(progress)
        tts = it
    }

    private fun speakCurrent() {
        val engine = engine()
        if (!ready) return
        engine.setPitch(sound.pitch)
        engine.setSpeechRate(speed.rate)
        engine.speak(paragraphs[paragraph], TextToSpeech.QUEUE_FLUSH, null, "p$paragraph")
        notifyProgress()
    }

    private fun notifyProgress() = listeners.forEach { it.onPlaybackProgress(playbackDurationSeconds, secondsOf(paragraph)) }

    private fun notifyState() = listeners.forEach {
        it.onSpeakingStatusChanged()
        it.onPlayStateChanged(if (isSpeaking) TtsOptionType.PLAYING else TtsOptionType.PAUSED)
    }

    private val progress = object : UtteranceProgressListener() {
        override fun onStart(utteranceId: String?) = Unit

        override fun onError(utteranceId: String?) = Unit

        override fun onDone(utteranceId: String?) {
            main.post {
                if (!isSpeaking || utteranceId != "p$paragraph") return@post
                paragraph++
                if (paragraph < paragraphs.size) {
                    speakCurrent()
                } else {
                    isSpeaking = false
                    notifyState()
                    onChapterEnd?.invoke()
                }
            }
        }
    }
}
