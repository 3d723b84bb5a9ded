/*
 * Base class for the Compose UI tests. Constructing it starts the server and clears the DataStore
 * that all tests share, after which the rule launches MainActivity; the server is stopped after
 * each test. Its helpers select tabs and scroll to a text. They also advance the main looper's
 * clock and wait up to five seconds for a text or a condition.
 */
package com.drateto.app.ui

import com.drateto.app.stopStandIn
import com.drateto.app.startStandIn
import android.content.Context
import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.drateto.app.AppComponentImpl
import com.drateto.app.CallGuardApp
import com.drateto.app.MainActivity
import java.time.Duration
import org.junit.After
import org.junit.Rule
import org.robolectric.Shadows.shadowOf

/** Launches MainActivity, the app's own start, against the stand-in server. */
abstract class AppUiTest {
    /**
     * Started during construction, before the rule launches the activity.
     */
    protected val server = startStandIn()

    init {
        // The DataStore outlives one test's application in this JVM; each test starts from a fresh install.
        runBlocking { ApplicationProvider.getApplicationContext<Context>().callGuardDataStore.edit { it.clear() } }
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Getters, because the activity exists only once the rule has launched it.
     */
    protected val app get() = compose.activity.application as CallGuardApp
    protected val component get() = app.generatedComponent() as AppComponentImpl

    @After
    fun stopServer() {
        server.stopStandIn()
    }

    protected fun scrollTo(text: String) {
        // Scrolls only the first node that supports scroll-to-node, and throws when the text is
        // not found; waitForRow relies on that throw.
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text))
    }

    protected fun tab(label: String) = compose.onNodeWithText(label).performClick()

    /** Runs what the main looper has due within [ms], as time passing would. */
    protected fun advance(ms: Long) {
        // Runs due main-looper tasks on the paused clock, so the 700 ms waits in the AI detect
        // test pass without real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        compose.waitForIdle()
    }

    /**
     * With substring false the text must match exactly.
     */
    protected fun waitForText(text: String, substring: Boolean = false) = compose.waitUntil(5_000) {
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    /** True once the node exists, for waitUntil. */
    protected fun SemanticsNodeInteraction.exists() = runCatching { fetchSemanticsNode() }.isSuccess

    protected fun waitUntil(condition: () -> Boolean) = compose.waitUntil(5_000, condition)
}
