package com.drateto.app.ui

import com.drateto.app.stopStandIn
import com.drateto.app.startStandIn
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.drateto.app.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    private var server: StandInServer? = null

    @After
    fun stop() {
        // Skipped when no server was started, so a test that fails before the field is assigned
        // does not throw here as well.
        server?.stopStandIn()
    }

    /** Starts MainActivity (installed build 1) against an update service that reports [build]. */
    private fun startWithNewestBuild(build: Int): MainActivity {
        server = startStandIn(build)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The check runs on its own thread and posts the dialog back to the UI thread.
        for (i in 0 until 100) {
            // 100 rounds of 20 ms give the check about two seconds. sameBuildShowsNothing always
            // waits the full time, since no dialog ever ends the loop early.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowAlertDialog.getLatestAlertDialog() != null) break
        }
        return activity
    }

    @Test
    fun newerBuildOffersTheDownloadPage() {
        val activity = startWithNewestBuild(2)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("发现新版本 1.2", shadowOf(dialog).title)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work the click posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://updates.example/download"), opened.data)
    }

    @Test
    fun sameBuildShowsNothing() {
        startWithNewestBuild(1)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
