package display

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A fragment's view binding, made on first use from its view and dropped with that view. */
class ViewBindingProperty<F : Fragment, T : ViewBinding>(
    private val factory: (View) -> T,
) : ReadOnlyProperty<F, T> {
    var tag: String? = null
    var binding: T? = null

    override fun getValue(thisRef: F, property: KProperty<*>): T {
        binding?.let { return it }
        if (tag == null) {
            tag = thisRef.javaClass.simpleName
            // Heard while the page is stopped on the back stack too, where its view is destroyed.
            thisRef.viewLifecycleOwnerLiveData.observeForever(ObserverDispatcher(this, 0))
        }
        return factory(thisRef.requireView()).also { binding = it }
    }
}

fun <F : Fragment, T : ViewBinding> F.viewBinding(factory: (View) -> T): ViewBindingProperty<F, T> =
    ViewBindingProperty(factory)

/** An activity's view binding, made on first use from the content's first child (set by the layout constructor). */
fun <T : ViewBinding> ComponentActivity.viewBinding(factory: (View) -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    factory(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
}
