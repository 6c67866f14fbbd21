package app.settings.ui

import android.view.View
import com.brirarix.reader.ui.setting.AboutFragment
import config.AppConfig
import toast.ToastUtil

/** A long press on About's version shows the install's channel and id (for support). */
class VersionLongClickListener(private val fragment: AboutFragment) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        ToastUtil.show("渠道：${AppConfig.channel}\n设备：${AppConfig.getUdid()}")
        return fragment.isAdded
    }
}
