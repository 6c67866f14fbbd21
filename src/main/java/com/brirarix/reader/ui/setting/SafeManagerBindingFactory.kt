/*
 * Builds the view binding for the fragment_safe_manager layout from its inflated root by finding
 * the recycler view and then the toolbar, and throws a NullPointerException naming the first one
 * not found.
 */
package com.brirarix.reader.ui.setting

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentSafeManagerBinding

// 从 fragment_safe_manager 布局的根视图创建视图绑定
object SafeManagerBindingFactory : (View) -> FragmentSafeManagerBinding {
    /**
     * id always holds the id being looked up, so the error names the right view: if recycler_view
     * is found but toolbar is not, id is R.id.toolbar when the exception is built.
     */
    override fun invoke(view: View): FragmentSafeManagerBinding {
        val recyclerView: RecyclerView?
        val toolbar: MaterialToolbar?
        var id = R.id.recycler_view
        recyclerView = ViewBindings.findChildViewById(view, id)
        if (recyclerView != null) {
            id = R.id.toolbar
            toolbar = ViewBindings.findChildViewById(view, id)
            if (toolbar != null) {
                return FragmentSafeManagerBinding(
                    view as LinearLayout,
                    recyclerView,
                    toolbar
                )
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
