package theme

import android.content.res.Configuration
import android.content.res.Resources

/** Whether the night theme is on. */
val Resources.isDarkMode: Boolean
    get() = (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
