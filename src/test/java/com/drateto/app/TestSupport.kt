package com.drateto.app

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.net.Uri
import org.robolectric.shadows.ShadowContentResolver
import stubs.StandInServer

/** Serves fixed rows as the system's call log, blocked numbers and contacts providers would. */
class RowsProvider(private val columns: Array<String>, private val rows: List<Array<Any?>>) : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(columns).apply { rows.forEach { addRow(it) } }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

fun provide(context: Context, authority: String, columns: Array<String>, vararg rows: Array<Any?>) {
    val info = ProviderInfo().apply { this.authority = authority }
    RowsProvider(columns, rows.toList()).also { it.attachInfo(context, info) }
        .let { ShadowContentResolver.registerProviderInternal(authority, it) }
}

/** Starts the stand-in server and points the app at it with the callguard.server property. */
fun startStandIn(build: Int = 1): StandInServer =
    StandInServer(build, "1.$build").start().also { System.setProperty("callguard.server", it.baseUrl()) }

fun StandInServer.stopStandIn() {
    stop()
    System.clearProperty("callguard.server")
}
