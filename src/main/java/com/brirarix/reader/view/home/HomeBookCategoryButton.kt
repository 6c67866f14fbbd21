/*
 * Home navigation button for the category tab: its init block puts a selector drawable into the
 * inherited icon view and a fixed label into the title view.
 */
package com.brirarix.reader.view.home

import android.content.Context
import android.util.AttributeSet
import navigation.HomeNavigationButton
import com.brirarix.quge.R

class HomeBookCategoryButton(context: Context, attrs: AttributeSet?) :
    HomeNavigationButton(context, attrs, 0) {


    init {
        binding.homeNavigationIcon.setImageResource(R.drawable.ic_home_navigation_book_category_selector)
        binding.homeNavigationTitle.text = "分类"
    }
}
