package com.drateto.app.ui.home

class PermissionGuideFixAction(
    private val row: PermRow
) : () -> Unit {
    override fun invoke() {
        // Granted rows do nothing, so tapping them never reopens the fix flow.
        if (!row.granted) row.fix()
    }

}
