/*
 * Shows a bottom sheet in which the user picks preference labels from two three-column grids. The
 * label list from LabelRepository is split by genderFlag into a male grid and a female grid. A tap
 * in the female grid toggles the label in selectedLeftItems, and a tap in the male grid toggles it
 * in selectedRightItems. Each toggle refreshes the clear and OK buttons and the two count badges.
 * saveChoice passes copies of both selections to the repository, signals the home and book library
 * view models, and closes the sheet.
 */
package com.brirarix.reader.ui.self.dialog

import android.os.Bundle
import app.ad.ClickDispatcher2
import app.ad.ViewClickListener
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentPreferenceSettingBinding
import com.brirarix.reader.recycler.GridSpace2ItemDecoration
import com.brirarix.reader.recycler.layoutmanager.GridLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseBottomSheetDialogFragment
import com.brirarix.reader.ui.booklibrary.BookLibraryLabel
import com.brirarix.reader.ui.booklibrary.BookLibraryViewModel
import com.brirarix.reader.ui.home.HomeViewModel
import com.brirarix.reader.ui.self.adapter.PreferenceSettingDialogAdapter
import display.viewBinding
import kotlinx.coroutines.launch
import labels.LabelRepository
import utils.dp

class PreferenceSettingDialogFragment : BaseBottomSheetDialogFragment(R.layout.fragment_preference_setting) {

    val binding by viewBinding(FragmentPreferenceSettingBinding::bind)
    private val homeViewModel by activityViewModels<HomeViewModel>()
    private val bookLibraryViewModel by activityViewModels<BookLibraryViewModel>()

    private val maleCandidates = ArrayList<BookLibraryLabel>()
    private val femaleCandidates = ArrayList<BookLibraryLabel>()
    val selectedLeftItems = ArrayList<BookLibraryLabel>()
    val selectedRightItems = ArrayList<BookLibraryLabel>()

    @get:JvmName("maleAdapterValue")
    private val maleAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PreferenceSettingDialogAdapter { position, item, view ->
            if (!maleCandidates.getOrElse(position) {
                    return@PreferenceSettingDialogAdapter
                }.visible) {
                return@PreferenceSettingDialogAdapter
            }
            if (selectedRightItems.contains(item)) {
                selectedRightItems.remove(item)
            } else {
                selectedRightItems.add(item)
            }
            updateConfirmButtons()
            updateCountViews()
            // The view's activated state follows list membership after the toggle, so a second tap
            // on a selected label removes it and deactivates the view.
            view.isActivated = selectedRightItems.contains(item)
        }
    }

    @get:JvmName("femaleAdapterValue")
    private val femaleAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PreferenceSettingDialogAdapter { position, item, view ->
            if (!femaleCandidates.getOrElse(position) {
                    return@PreferenceSettingDialogAdapter
                }.visible) {
                return@PreferenceSettingDialogAdapter
            }
            if (selectedLeftItems.contains(item)) {
                selectedLeftItems.remove(item)
            } else {
                selectedLeftItems.add(item)
            }
            updateConfirmButtons()
            updateCountViews()
            view.isActivated = selectedLeftItems.contains(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener {
            dismiss()
        }
        binding.leftTabLayout.setOnClickListener {
            binding.recyclerFemaleView.smoothScrollToPosition(0)
        }
        binding.rightTabLayout.setOnClickListener {
            binding.recyclerMaleView.smoothScrollToPosition(0)
        }
        binding.clearView.setOnClickListener(ViewClickListener(this, 14))
        binding.ok.setOnClickListener(ClickDispatcher2(this, 10))
        binding.recyclerMaleView.adapter = maleAdapter
        // Both grids use three columns with 12dp horizontal and 6dp vertical spacing.
        binding.recyclerMaleView.layoutManager = GridLayoutManagerFixed(binding.recyclerMaleView.context, 3)
        binding.recyclerMaleView.addItemDecoration(GridSpace2ItemDecoration(0).apply {
            horizontalSpacing = 12.dp
            verticalSpacing = 6.dp
        })
        binding.recyclerFemaleView.adapter = femaleAdapter
        binding.recyclerFemaleView.layoutManager = GridLayoutManagerFixed(binding.recyclerFemaleView.context, 3)
        binding.recyclerFemaleView.addItemDecoration(GridSpace2ItemDecoration(0).apply {
            horizontalSpacing = 12.dp
            verticalSpacing = 6.dp
        })
        // The lists are emptied on every view creation, so a recreated view starts with no
        // selection and does not append the labels a second time.
        maleCandidates.clear()
        femaleCandidates.clear()
        selectedLeftItems.clear()
        selectedRightItems.clear()
        // Each adapter gets its matching selection list: female goes with left and male goes with
        // right.
        femaleAdapter.setSelectedItems(selectedLeftItems)
        maleAdapter.setSelectedItems(selectedRightItems)
        updateConfirmButtons()
        // Loading starts only when the repository already returns labels; otherwise both grids
        // stay empty.
        if (LabelRepository.getInstance().getLabels() != null) {
            viewLifecycleOwner.lifecycleScope.launch {
                // The labels are read again inside the coroutine, which stops if they are null by
                // then.
                val allItems = LabelRepository.getInstance().getLabels() ?: return@launch
                for (item in allItems) {
                    // Only a genderFlag of 1 puts a label in the male grid; any other value, 0
                    // included, puts it in the female grid.
                    if (item.genderFlag == 1) {
                        maleCandidates.add(item)
                    } else {
                        femaleCandidates.add(item)
                    }
                }
                femaleAdapter.submitList(femaleCandidates)
                maleAdapter.submitList(maleCandidates)
                // The badge refresh is posted to the female grid's view, so it runs after the
                // lists have been submitted.
                binding.recyclerFemaleView.post {
                    updateCountViews()
                }
            }
        }
    }

    /** OK: the choice is saved on the server, both change events posted, the sheet closed. */
    suspend fun saveChoice() {
        // Copies are passed, so later changes to the selection lists do not alter what was handed
        // to save. Left (female) comes first, then right (male).
        LabelRepository.getInstance().save(ArrayList(selectedLeftItems), ArrayList(selectedRightItems))
        // A current timestamp is posted, so every save sets a new value even when the selection is
        // unchanged.
        homeViewModel.genderChangeEvent.setValue(System.currentTimeMillis())
        bookLibraryViewModel.onPrefLabelsChange.setValue(Unit)
        dismiss()
    }

    override fun setupBottomSheet(dialog: BottomSheetDialog) {
        // If either the coordinator or the sheet view cannot be found, no layout listener is added
        // and the default peek height stays.
        val coordinatorLayout = dialog.delegate.findViewById<ViewGroup>(R.id.coordinator)
            ?: return
        val bottomSheet = dialog.delegate.findViewById<ViewGroup>(R.id.design_bottom_sheet)
            ?: return
        // Keep the sheet fully expanded to its measured height after each layout pass
        coordinatorLayout.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            dialog.behavior.peekHeight = bottomSheet.height
        }
    }

    /**
     * Calling this builds the lazy adapter if onViewCreated has not already done so.
     */
    fun getFemaleAdapter(): PreferenceSettingDialogAdapter = femaleAdapter

    fun getMaleAdapter(): PreferenceSettingDialogAdapter = maleAdapter

    fun updateConfirmButtons() {
        // Both buttons share one rule: they are enabled as long as at least one label is selected
        // in either grid.
        binding.clearView.isEnabled = selectedLeftItems.isNotEmpty() || selectedRightItems.isNotEmpty()
        binding.ok.isEnabled = selectedLeftItems.isNotEmpty() || selectedRightItems.isNotEmpty()
    }

    fun updateCountViews() {
        // Badges are hidden at zero. With two female picks and none male, the left badge shows "2"
        // and the right badge is hidden.
        binding.leftCountView.isVisible = selectedLeftItems.size > 0
        binding.rightCountView.isVisible = selectedRightItems.size > 0
        binding.leftCountView.text = selectedLeftItems.size.toString()
        binding.rightCountView.text = selectedRightItems.size.toString()
    }
}
