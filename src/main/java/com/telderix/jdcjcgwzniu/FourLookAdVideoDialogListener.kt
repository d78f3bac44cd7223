/*
 * Dialog callback that dismisses the dialog it receives, then runs the supplied ad-showing action.
 */
package com.telderix.jdcjcgwzniu

import android.app.Dialog

class FourLookAdVideoDialogListener(
    private val showAd: () -> Unit
) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
        showAd.invoke()
    }
}
