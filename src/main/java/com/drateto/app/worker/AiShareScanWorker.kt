package com.drateto.app.worker

import ai.share.repository.AiShareRepositoryImpl
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/** 后台 AI 共享：扫描通话记录与拦截号码，再批量上传待共享条目。 */
class AiShareScanWorker(
    appContext: Context,
    params: WorkerParameters,
    private val repository: AiShareRepositoryImpl,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result = try {
        repository.scanAndCollect()
        repository.uploadPending()
        Result.success()
    } catch (e: Exception) {
        Result.retry()
    }

    companion object {
        const val WORK_NAME = "ai_share_scan"
    }
}
