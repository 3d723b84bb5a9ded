/*
 * On invoke, asks the system to open the fixed portal web address in an app that handles the
 * standard VIEW action for it.
 */
package com.drateto.app.ui.profile

import android.content.Context
import android.content.Intent
import android.net.Uri

class OpenPortalAction(private val context: Context) : Function0<kotlin.Unit> {
    override fun invoke() {
        context.startActivity(
            Intent(
                "android.intent.action.VIEW",
                Uri.parse("https://app.example/portal/"),
            )
        )
    }
}
