/*
 * Shows the signed-in user's nickname, signature, birthday and sex, and lets each be changed. The
 * nickname row opens ProfileNameInputFragment. The birthday and sex come back as fragment results
 * under KEY_BIRTHDAY and KEY_SEX, and save sends them to the server through updateProfile. A
 * successful save and every onResume call reload, which fetches the profile with loadProfile and
 * rewrites the fields, so coming back from the name page also refreshes them.
 */
package com.brirarix.reader.ui.profile

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ad.ClickDispatcher
import app.ad.ClickDispatcher2
import app.ad.ViewClickListener
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentProfileEditBinding
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.base.BaseFragment
import display.viewBinding
import fragmentlaunch.FragmentLauncher
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date

/** Edits the profile: nickname and signature on their own pages, birthday and sex in dialogs. */
class ProfileEditFragment : BaseFragment(R.layout.fragment_profile_edit) {

    private val binding by viewBinding(FragmentProfileEditBinding::bind)
    /**
     * Last values loaded by reload; birthday stays null until a profile has loaded.
     */
    var birthday: String? = null
    var sign: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { requireActivity().finish() }
        binding.nameLayout.setOnClickListener {
            FragmentLauncher.startFragment(requireContext(), ProfileNameInputFragment::class.java.name, BaseActivity.emptyArgs(), null)
        }
        binding.signLayout.setOnClickListener(ClickDispatcher(this, 8))
        binding.birthdayLayout.setOnClickListener(ClickDispatcher2(this, 5))
        binding.genderLayout.setOnClickListener(ViewClickListener(this, 9))
        // The timestamp is formatted in the device's time zone, so a result at local midnight of
        // the chosen day is saved as that day in yyyy-MM-dd form.
        parentFragmentManager.setFragmentResultListener(KEY_BIRTHDAY, viewLifecycleOwner) { _, result ->
            save(birthday = SimpleDateFormat("yyyy-MM-dd").format(Date(result.getLong("bundle_timestamp"))))
        }
        parentFragmentManager.setFragmentResultListener(KEY_SEX, viewLifecycleOwner) { _, result -> save(sex = result.getInt("bundle_sex")) }
    }

    override fun onResume() {
        super.onResume()
        reload()
    }

    /**
     * Each caller names one field and leaves the other null, so updateProfile changes only that
     * field; on failure the screen is left as it was.
     */
    private fun save(birthday: String? = null, sex: Int? = null) = viewLifecycleOwner.lifecycleScope.launch {
        if (updateProfile(birthday = birthday, sex = sex)) reload()
    }

    /**
     * A null profile, from no account or a failed request, leaves every field as it was.
     */
    private fun reload() = viewLifecycleOwner.lifecycleScope.launch {
        val user = loadProfile() ?: return@launch
        birthday = user.birthday
        sign = user.signature
        binding.nameView.text = user.nickname
        binding.signView.text = user.signature
        binding.birthdayView.text = user.birthday
        binding.genderView.text = when (user.sex) { 1 -> "男"; 2 -> "女"; else -> "未设置" }
    }

    companion object {
        const val KEY_BIRTHDAY = "KMDateDialog.key"
        const val KEY_SEX = "ProfileGenderDialogFragment.key"
    }
}
