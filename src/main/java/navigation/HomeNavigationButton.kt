package navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.brirarix.reader.databinding.ViewHomeNavigationButtonBinding

/** A button of the home's bottom bar: an icon over a title, both showing the selected state. */
open class HomeNavigationButton(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    val binding = ViewHomeNavigationButtonBinding.inflate(LayoutInflater.from(context), this, true)
}
