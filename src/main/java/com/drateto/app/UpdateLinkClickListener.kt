/*
 * Dialog button listener that, whichever button was pressed, asks the given activity to open a
 * fixed download URL through an ACTION_VIEW intent.
 */
package com.drateto.app

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

/**
 * 更新对话框按钮：在浏览器中打开下载页。
 */
class UpdateLinkClickListener(private val activity: MainActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://updates.example/download")))
    }
}
