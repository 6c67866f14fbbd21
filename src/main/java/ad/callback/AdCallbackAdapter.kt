/*
 * Routes callbacks from several listener interfaces to whatever object is held in source, casting
 * it differently per method: video state callbacks go to a RewardVideoAd2 or a VideoAdPlayer,
 * neighborsOf to a ClassDescriptorResolver, onDismiss to a WeakReference of a ViewGroup, and the
 * log helpers treat it as a String tag. An instance therefore serves only the callbacks that match
 * the type it was built with, and any other call fails its cast with ClassCastException. Both
 * completion callbacks follow one order: log, report "finished", then notify the ad listener.
 */
package ad.callback

import android.view.View
import android.view.ViewGroup
import com.baidu.mobads.sdk.api.IFeedPortraitListener
import com.baidu.mobads.sdk.api.NativeResponse
import com.hailiang.advlib.core.IMultiAdObject
import log.LogUtil
import player.VideoAdPlayer
import graph.GraphSearch.ClassifierMapper
import resolver.ClassDescriptorResolver
import rewardvideo.RewardVideoAd2
import descriptors.ClassDescriptor
import ids.ClassId
import java.lang.ref.WeakReference

class AdCallbackAdapter(@JvmField var source: Any? = null) : NativeResponse.AdShakeViewListener,
    IFeedPortraitListener, ClassifierMapper, IMultiAdObject.MediaStateListener {

    /**
     * adListener may be null, in which case the "finished" report is still sent but no listener is
     * told.
     */
    override fun onVideoCompleted() {
        (source as RewardVideoAd2).log("onVideoCompleted:")
        (source as RewardVideoAd2).apply {
            log("onVideoComplete")
            // 上报
            onReportVideo("finished")
            adListener?.onVideoComplete()
        }
    }

    override fun onVideoPause() {
        (source as RewardVideoAd2).log("onVideoPause:")
    }

    override fun onVideoReady() {
        (source as RewardVideoAd2).log("onVideoReady:")
    }

    override fun onVideoResume() {
        (source as RewardVideoAd2).log("onVideoResume:")
    }

    override fun onVideoStart() {
        (source as RewardVideoAd2).log("onVideoStart:")
    }

    override fun playResume() {
        (source as VideoAdPlayer).log("playResume")
    }

    override fun playRenderingStart() {
        (source as VideoAdPlayer).log("playRenderingStart")
    }

    override fun pauseBtnClick() {
        (source as VideoAdPlayer).log("pauseBtnClick")
    }

    override fun playError() {
        (source as VideoAdPlayer).log("playError")
    }

    /**
     * Same completion sequence as onVideoCompleted, but source must be a VideoAdPlayer here rather
     * than a RewardVideoAd2.
     */
    override fun playCompletion() {
        (source as VideoAdPlayer).log("playCompletion")
        (source as VideoAdPlayer).apply {
            log("onVideoComplete")
            // 上报
            onReportVideo("finished")
            adListener?.onVideoComplete()
        }
    }

    override fun playPause() {
        (source as VideoAdPlayer).log("playPause")
    }

    override fun onVideoStop() {
        (source as RewardVideoAd2).log("onVideoStop:")
    }

    // 取各父类型对应的类描述，并解析出能得到的结果
    override fun neighborsOf(descriptor: Any?): Iterable<ClassId> {
        // run makes the resolver the receiver, so resolveClassId uses it; descriptor must be a
        // ClassDescriptor. Each supertype's declaration is unwrapped to its original, and those
        // that are not ClassDescriptors or whose id does not resolve are dropped, so three
        // supertypes with one unresolvable yield two ids.
        return (source as ClassDescriptorResolver).run {
            val classDescriptor = descriptor as ClassDescriptor
            classDescriptor.typeConstructor.supertypes
                .map { it.constructor.declarationDescriptor?.original as? ClassDescriptor }
                .mapNotNull { it?.resolveClassId() }
        }
    }

    override fun onDismiss() {
        // If the referenced view has been collected, get() returns null and nothing is hidden.
        val viewReference = source as WeakReference<*>
        (viewReference.get() as ViewGroup?)?.apply {
            source?.let {
                visibility = View.GONE
            }
        }
    }

    fun logMessages(vararg messages: String) {
        // source is the log tag here; a null tag is passed straight to LogUtil.
        LogUtil.log(source as String?, *messages)
    }

    fun logError(message: String?, throwable: Throwable?) {
        LogUtil.error(source as String?, message, throwable)
    }

    fun logInfo(vararg messages: String) {
        // The level check comes first, so no message is built when level "i" is not loggable.
        val tag = source as String?
        if (LogUtil.isLoggable(tag, "i")) {
            LogUtil.print(LogUtil.buildMessage(tag, *messages), "i")
        }
    }

    fun logWarning(vararg messages: String) {
        // Same check as logInfo but at level "w".
        val tag = source as String?
        if (LogUtil.isLoggable(tag, "w")) {
            LogUtil.print(LogUtil.buildMessage(tag, *messages), "w")
        }
    }

}
