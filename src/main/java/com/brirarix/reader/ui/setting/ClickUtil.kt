/*
 * Asks for runtime permissions through a short-lived fragment with no view. requestPermissions
 * adds a PermissionRequester to the given manager. When the fragment starts, it finds the
 * permissions still denied, shows an explanation dialog, and launches the system request through
 * its registered launcher. Any refusal or dismissal calls the cancel callback, and the fragment
 * then removes itself.
 */
package com.brirarix.reader.ui.setting

import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit

object ClickUtil {
    /**
     * Explains, then asks for the permissions not yet granted. Declining the explanation or the
     * system prompt calls mPermissionCancelCallback.
     */
    fun requestPermissions(
        fm: FragmentManager,
        requiredPermissionList: Array<String>,
        isTest: Boolean,
        requestExplain: String,
        mPermissionCancelCallback: () -> Unit,
    ) {
        // commit would throw once state is saved, so the request is dropped without calling
        // mPermissionCancelCallback.
        if (fm.isStateSaved) return
        // Added with a null tag and no container, so it never gets a view.
        fm.commit { add(PermissionRequester(requiredPermissionList, requestExplain, mPermissionCancelCallback), null) }
    }

    /** A fragment without a view that shows the explanation, asks, and takes itself away. */
    class PermissionRequester(
        private val permissions: Array<String> = emptyArray(),
        private val explain: String = "",
        private val onCancel: () -> Unit = {},
    ) : Fragment() {

        // Registration has to happen before the fragment is created, hence the property
        // initializer. One denied permission among several is enough to call onCancel.
        private val request = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            if (results.values.any { !it }) onCancel()
            finish()
        }

        private var asked = false

        override fun onStart() {
            super.onStart()
            if (asked) return
            asked = true
            // Only still-denied permissions are asked for: of camera and storage with camera
            // granted, only storage is launched. A fragment recreated by the system gets the empty
            // defaults and just removes itself here.
            val missing = permissions.filter {
                ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED
            }
            // Nothing is missing, so the fragment goes away without calling onCancel.
            if (missing.isEmpty()) return finish()
            AlertDialog.Builder(requireContext())
                .setMessage(explain)
                .setPositiveButton("去开启") { _, _ -> request.launch(missing.toTypedArray()) }
                .setNegativeButton("取消") { _, _ -> onCancel(); finish() }
                .setOnCancelListener { onCancel(); finish() }
                .show()
        }

        private fun finish() {
            // Removal is skipped when the fragment is detached or state is saved; in that case it
            // stays added.
            if (isAdded && !parentFragmentManager.isStateSaved) parentFragmentManager.commit { remove(this@PermissionRequester) }
        }
    }
}
