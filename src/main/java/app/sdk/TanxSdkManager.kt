/*
 * Holds the SDK's global state and a set of static helpers. init2 does its work only until
 * initialized becomes true. It stores debug mode, the application and the config in sdkContext.
 * Unless the inner manager already reports done, it then sets up the monitor, device ID task,
 * remote configuration, activity lifecycle callbacks and cache, and only then marks the manager
 * ready and calls the callback. isSdkInitialized and getConfig read only sdkContext, so they
 * depend on init2 having run. The coroutine helpers choose a continuation wrapper by whether the
 * completion has a context, and the dialog helpers key fragments by class name.
 */
package app.sdk

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.brirarix.reader.ui.tts.dialog.TTSSoundSwitchDialogFragment
import app.device.DeviceIdGetter
import app.device.PrefsTaskRunner
import app.executor.AsyncTask
import java.io.File
import json.JsonUtil
import log.LogUtil
import monitor.UtEventReporter
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.functions.Function2

object TanxSdkManager {

    // 标记sdk是否初始化
    @JvmField
    var initialized = false

    // sdk全局Context
    @JvmField
    var sdkContext: u2.d? = null

    // android应用全局Context
    @JvmField
    var appContext: Application? = null

    @JvmField
    var settings: w4.f_2? = null

    // sdk开启debug模式
    @JvmField
    var debugMode = false

    /**
     * 检查sdk是否初始化
     */
    @JvmStatic
    fun isSdkInitialized(): Boolean {
        // Only sdkContext decides the result; the initialized flag is not read. If init2 throws
        // after assigning sdkContext, this still returns true.
        if (sdkContext == null) {
            if (debugMode) {
                // In debug mode a missing context throws instead of returning false, so getConfig
                // throws too rather than returning null.
                throw RuntimeException("TanxSdk Not initialized")
            } else {
                LogUtil.log("checkSdkInit", "TanxSdk Not initialized SdkDebug : $debugMode")
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun toReadOnlyClass(classDescriptor: zk.e): zk.e {
        // The result of bm.h.g is the key into yk.c_2.k. A missing entry throws
        // IllegalArgumentException; otherwise the mapped value is passed to j on
        // fm.b_2.e(classDescriptor).
        val className = bm.h.g(classDescriptor)
        val mappedName = yk.c_2.k[className]
            ?: throw IllegalArgumentException("Given class $classDescriptor is not a read-only collection")
        return fm.b_2.e(classDescriptor).j(mappedName)
    }

    @JvmStatic
    fun createCoroutine(
        receiver: Any?,
        completion: Continuation<Any?>,
        block: Function2<Any?, Continuation<Any?>, Any?>
    ): Continuation<Unit> {
        val continuation: Continuation<Unit>
        // A ck.BaseContinuationImpl block builds its own continuation. Other blocks are wrapped, and the wrapper is
        // chosen by an identity check against EmptyCoroutineContext.
        if (block is ck.BaseContinuationImpl) {
            continuation = block.create(receiver, completion)
        } else {
            val context = completion.context
            continuation = if (context === EmptyCoroutineContext) {
                // The two wrappers take their arguments in different orders: NoContextLambda gets
                // the receiver first, ContextLambda gets it last, after the context.
                NoContextLambda(receiver, completion, block)
            } else {
                ContextLambda(completion, context, block, receiver)
            }
        }
        return continuation
    }

    /**
     * 关闭音色切换弹窗
     */
    @JvmStatic
    fun dismissSoundSwitchDialog(manager: FragmentManager?) {
        // Returns early once state is saved, because a transaction then could be lost. The lookup
        // uses the class-name tag, the same scheme showDialogFragment uses.
        if (manager == null || manager.isStateSaved) return
        val fragment =
            manager.findFragmentByTag(TTSSoundSwitchDialogFragment::class.java.name)
        // A fragment under that tag that is not a DialogFragment is left untouched.
        if (fragment is DialogFragment) {
            fragment.dismissAllowingStateLoss()
        }
    }

    @JvmStatic
    fun zk.b_2.isBuiltInMember(): Boolean {
        // The name must be in il.j_2.d. A match in il.j_2.c with an empty f() qualifies at once;
        // otherwise A must hold and some element of d() must qualify by the same rules.
        if (!il.j_2.d.contains(name)) {
            return false
        }
        if (fm.b_2.c(this) in il.j_2.c && f().isEmpty()) {
            return true
        }
        if (!wk.k_2.A(this)) {
            return false
        }
        // 任一被覆盖的声明满足条件即可
        return d().any { (it as zk.b_2).isBuiltInMember() }
    }

    /**
     * 获取sdk config
     */
    @JvmStatic
    fun getConfig(): a4.a_2? =
        if (isSdkInitialized()) {
            // The cast returns the config that init2 stores in sdkContext.b. init2 calls this with
            // !! and relies on sdkContext having been assigned earlier in the same call.
            sdkContext!!.b as a4.a_2
        } else {
            null
        }

    @JvmStatic
    fun init2(
        application: Application?,
        config: a4.a_2,
        initParams: j5.c_2?,
        initCallback: j5.d
    ) {
        Log.d("TanxSdkBuildTime", "2023-11-06 17:24:05")
        // Once initialized is true, later calls only log and return, and initCallback is not
        // invoked again.
        if (!initialized) {
            debugMode = config.a
            appContext = application

            // An existing sdkContext is reused, and its fields are overwritten with this call's
            // application and config.
            if (sdkContext == null) {
                sdkContext = u2.d(0)
            }
            sdkContext!!.apply {
                a = application
                b = config
            }

            val manager = u2.b_2.a_2.a
            manager.c = initParams
            // When the manager is already done, the callback fires at once and all setup below is
            // skipped. initialized is still set true afterwards.
            if (manager.b) {
                initCallback.succ()
            } else {
                LogUtil.log("AdSdkManager", "init: appContext = $application, mHasInit = ${manager.b}, config = $config")
                // Throwing here leaves sdkContext filled but initialized false, so a later init2
                // call runs the setup again.
                if (application == null) throw RuntimeException("App should set a NonNull context when init().")
                // 初始化Application
                manager.a = application
                // initializeMonitor
                val monitorHelper = n3.d.a_2.a
                val appCtx: Context = manager.a
                val onSuccess = androidx.compose.ui.graphics.colorspace.a_2(monitorHelper, 4)
                val onFailure = androidx.compose.foundation.gestures.snapping.a_2(1)
                // The builder is configured inside run, and ii.a_2(this) becomes the value of run.
                val adMonitorConfig = ii.a_2.a_3(onSuccess, onFailure).run {
                    a = 2001
                    c = true
                    b = true
                    val mImei = pi.a_2.d(appCtx)
                    val mOaid = pi.a_2.a(appCtx)
                    g = mImei
                    h = mOaid
                    // Non-null because sdkContext was assigned earlier in this call.
                    i = getConfig()!!.a
                    ii.a_2(this)
                }
                val monitor = ii.b_2.a_2.a
                // A failure in monitor setup is printed and reported, but init continues.
                try {
                    monitor.c = appCtx.applicationContext
                    monitor.a = adMonitorConfig
                    monitor.b = ro.b_2()
                    qo.b_2.c_2.a.apply {
                        a = appCtx
                        b = monitor
                        g = 5
                        so.b_2.a(v.o_2(this, 3), 0L)
                        so.b_2.a(qo.c_2(this), 10000L)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    UtEventReporter.reportError(androidx.collection.AdErrorCodes.code(19), "adMonitorInitError", e.message, "")
                }
                val monitorListener = bn.w0_2()
                // The safe call skips the listener while monitor.b is still null, for example when
                // the try block failed before assigning it.
                monitor.b?.a = monitorListener

                // This must run before the request below, because that request reads n4.d.c to
                // build its URL.
                if (getConfig()!!.i) {
                    n4.d.a = "https://videoproxy.tanx.com"
                    n4.d.b = "https://videoproxy.tanx.com"
                    n4.d.c = "https://videoproxy.tanx.com"
                }

                val deviceApplication = manager.a
                if (DeviceIdGetter.instance == null) {
                    // Double-checked creation. The lock is the qi.c_2 class, so any other creator
                    // of DeviceIdGetter.instance must lock the same class.
                    synchronized(qi.c_2::class.java) {
                        if (DeviceIdGetter.instance == null) {
                            DeviceIdGetter.application = deviceApplication
                            DeviceIdGetter.instance = DeviceIdGetter()
                        }
                    }
                }
                // The device ID task runs on the shared executor. A failed submission is only
                // logged, and init continues.
                val deviceTask = t4.c_2(DeviceIdGetter.instance)
                try {
                    AsyncTask.DEFAULT_EXECUTOR.execute(deviceTask)
                } catch (e: Throwable) {
                    LogUtil.error("AdThreadPoolExecutor", "post exception", e)
                }

                LogUtil.info("AdSdkManager", "initOrange()")
                // Configuration is loaded in this order: JSON cached in prefs, then the JSON from
                // l4.c_2.c() only if the cache gave nothing, then a request sent through
                // d4.b_2.e().b with l4.b_2(this).
                l4.c_2.d().apply {
                    b = e5.a_2()
                    // 先读取本地缓存的orange配置
                    try {
                        val prefs = PrefsTaskRunner.getInstance()
                        // With an empty default, a missing key means nothing is parsed.
                        prefs.prefs.getString("KEY_ORANGE", "").let { s ->
                            if (!TextUtils.isEmpty(s)) {
                                a = JsonUtil.fromJson(m4.a_2::class.java, s) as m4.a_2
                                LogUtil.info("OrangeManager", "Orange本地版本为->0")
                                LogUtil.info("OrangeManager", "本地orange配置->${JsonUtil.toJson(a)}")
                            }
                        }
                    } catch (e: Exception) {
                        LogUtil.warn("OrangeManager", e)
                        UtEventReporter.reportError(
                            androidx.collection.AdErrorCodes.code(19),
                            "OrangeManager",
                            LogUtil.stackTraceOf(e), ""
                        )
                    }

                    // 没有缓存时使用初始配置
                    try {
                        // a is still null only if the cache was missing, empty or failed to parse,
                        // so the initial JSON acts as the fallback.
                        if (a == null) {
                            l4.c_2.c().let { s ->
                                if (!TextUtils.isEmpty(s)) {
                                    a = JsonUtil.fromJson(m4.a_2::class.java, s)
                                    LogUtil.info("OrangeManager", "本地初始orange配置->${s}")
                                }
                            }
                        }
                    } catch (e: Exception) {
                        LogUtil.warn("OrangeManager", e)
                        UtEventReporter.reportError(
                            androidx.collection.AdErrorCodes.code(19),
                            "OrangeManager",
                            LogUtil.stackTraceOf(e), ""
                        )
                    }
                    val request = e4.a_2().apply {
                        // The path is appended to n4.d.c, so it follows any override applied
                        // above.
                        a = n4.d.c + "/tsc?os=android"
                        d_3 = true
                        b = hashMapOf(
                            "Content-Type" to "application/json; charset=utf-8"
                        )
                    }
                    d4.b_2.e().b(request, l4.b_2(this))
                }

                LogUtil.info("AdSdkManager", "initUTSDK()")
                getConfig()
                q4.k_2.a()
                q4.k_2.b()
                // Double-checked creation locked on q4.d's class, not q4.e's, so any other creator
                // of q4.e.c must lock the same class.
                if (q4.e.c == null) {
                    synchronized(q4.d::class.java) {
                        if (q4.e.c == null) {
                            q4.e.c = q4.e()
                        }
                    }
                }
                // appContext cannot be null here: it was set to application at the start, and a
                // null application already threw.
                appContext!!.registerActivityLifecycleCallbacks(q4.e.c.a_2())

                if (e5.b_2.a == null) {
                    // Same double-checked pattern, this time locked on e5.b_2's own class.
                    synchronized(e5.b_2::class.java) {
                        if (e5.b_2.a == null) {
                            e5.b_2.a = e5.b_2()
                        }
                    }
                }
                val cacheApplication = manager.a
                i5.b_2.b_3.a.b()
                val builder = f5.c_2.a_2(cacheApplication)
                builder.a = File(cacheApplication.cacheDir, "cache_path_name")
                builder.b = File(cacheApplication.cacheDir, "dynamic_webview_cache")
                // Evaluates to 52,428,800 (50 × 1024 × 1024), computed as a Long.
                builder.c = 50 * 1024 * 1024L
                builder.d = 20L
                builder.e = 20L
                val filter = g5.a_2()
                "json".apply {
                    if (!TextUtils.isEmpty(this)) {
                        filter.a.add(
                            replace(
                                ".",
                                ""
                            ).lowercase().trim()
                        )
                    }
                }
                "swf".apply {
                    if (!TextUtils.isEmpty(this)) {
                        filter.a.remove(
                            replace(
                                ".",
                                ""
                            ).lowercase().trim()
                        )
                    }
                }
                builder.f = filter
                LogUtil.log("")
                e5.a_2()
                // The cache is built from builder and installed only after the filter is attached.
                f5.d.a().a = f5.c_2(builder)

                // This is set only when every step above completes. An exception that escapes
                // earlier leaves it false, so a later call repeats the setup.
                manager.b = true
                initCallback.succ()
            }
            initialized = true
        }
    }

    @JvmStatic
    fun Continuation<*>.intercepted(): Continuation<*> {
        // Only a ck.ContinuationImpl is intercepted; any other continuation, or a null result,
        // returns the receiver itself. ContinuationImpl's member intercepted takes precedence over
        // this extension, so the call does not recurse.
        var result: Continuation<*> = this
        (this as? ck.ContinuationImpl)?.intercepted()?.let { interceptedContinuation ->
            result = interceptedContinuation
        }
        return result
    }

    @JvmStatic
    fun TanxSdkManager.findBuiltInClass(className: yl.c_2, builtIns: wk.k_2): zk.e? {
        // Returns null when yk.c_2.f gives no id; otherwise builtIns.j is looked up with
        // classId.b().
        val classId = yk.c_2.f(className)
        return if (classId != null) builtIns.j(classId.b()) else null
    }

    @JvmStatic
    fun showDialogFragment(
        fragment: AppCompatDialogFragment,
        dialogClass: Class<*>,
        manager: FragmentManager?,
        commitNow: Boolean
    ) {
        if (manager == null || manager.isStateSaved) return
        // The class name is the tag, so repeated calls add at most one fragment per class to this
        // manager.
        if (manager.findFragmentByTag(dialogClass.name) != null) return
        manager.beginTransaction().apply {
            add(fragment, dialogClass.name)
            // commitNow picks the synchronous commit. Both variants allow state loss, and saved
            // state was already ruled out above.
            if (commitNow) commitNowAllowingStateLoss() else commitAllowingStateLoss()
        }
    }

    @JvmStatic
    fun invokeSuspendBlock(
        receiver: Any?,
        completion: Continuation<Any?>,
        block: Function2<Any?, Continuation<Any?>, Any?>
    ): Any? {
        val context = completion.context
        // Unlike createCoroutine, this calls block directly with a fresh wrapper around completion
        // and returns whatever block returns unchanged.
        val continuation: ck.BaseContinuationImpl =
            if (context === EmptyCoroutineContext) NoContextContinuation(completion) else ContextContinuation(completion, context)
        return block.invoke(receiver, continuation)
    }
}
