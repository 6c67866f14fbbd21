package com.brirarix.reader.ui.login.component

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

/** A link in a line of text (the agreement line, the deletion notice): coloured, not underlined. */
abstract class AgreementSpan(@ColorInt private val color: Int) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}

class PrivacyPolicySpan(private val component: LoginLayoutComponent, @ColorInt color: Int) : AgreementSpan(color) {
    override fun onClick(widget: View) = component.listener.onPrivacyPolicyClick()
}

class UserAgreementSpan(private val component: LoginLayoutComponent, @ColorInt color: Int) : AgreementSpan(color) {
    override fun onClick(widget: View) = component.listener.onUserAgreementClick()
}
