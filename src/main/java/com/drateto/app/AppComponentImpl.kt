/*
 * Builds the application's dependency graph by hand. Each field wraps a numbered
 * SwitchingProvider, and SwitchingProvider.get() constructs the object for that number, pulling
 * its dependencies from the other fields. DoubleCheck wrappers make each binding a lazily created
 * singleton, so the first get() can cascade: asking for the API builds Retrofit, which builds
 * Moshi and OkHttp. injectWorkerFactory registers the worker bindings with the app by worker class
 * name. All DAOs come from one Room database instance.
 */
package com.drateto.app

import detect.AiDetectClient
import android.content.Context
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory
import androidx.hilt.work.WorkerAssistedFactory
import androidx.room.Room
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import builders.ComponentBuilderImpl
import com.drateto.app.data.local.CallGuardDatabase
import com.drateto.app.data.remote.CallGuardApi
import com.drateto.app.screening.ScreeningPerformanceMonitor
import com.drateto.app.ui.UserPrefs
import com.drateto.app.worker.AiShareScanWorker
import com.drateto.app.worker.DatabaseSyncWorker
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.SingleCheck
import app.data.dao.AiShareDao
import app.data.dao.SharedEntityLookup
import app.screening2.InterceptLogger
import okhttp3.OkHttpClient
import ai.share.repository.AiShareRepositoryImpl
import ai.share.repository.BlacklistRepositoryImpl
import ai.share.repository.CallLogRepositoryImpl
import ai.share.repository.OfflineDbRepositoryImpl
import ai.share.repository.CloudQueryRepositoryImpl
import ai.share.repository.WhitelistRepositoryImpl
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import app.screening.AiShareScanner
import app.screening.ContactLookup
import app.screening.ContactsScanner
import java.util.Collections
import javax.inject.Provider

class AppComponentImpl(
  val applicationContextModule : ApplicationContextModule,
) : ApplicationComponentBase() {
  /**
   * Self reference handed to every SwitchingProvider. Provider fields are read only when get()
   * runs, so a binding may depend on a field declared after it, as long as nothing calls get()
   * while this constructor is still running.
   */
  val appComponentImpl: AppComponentImpl = this

  /**
   * DoubleCheck caches the first result under a lock, so every get() on this and the other
   * DoubleCheck fields returns the same instance for the component's lifetime. The number selects
   * the branch in SwitchingProvider.get().
   */
  val aiDetectClientProvider: Provider<AiDetectClient> = DoubleCheck.provider(SwitchingProvider<AiDetectClient>(appComponentImpl, 3))

  /**
   * The single Room database behind every DAO lookup: ids 12, 13, 14 and 17 and both companion
   * helpers take their DAOs from it.
   */
  val callGuardDatabaseProvider: Provider<CallGuardDatabase> = DoubleCheck.provider(SwitchingProvider<CallGuardDatabase>(appComponentImpl, 4))

  val aiShareScannerProvider: Provider<AiShareScanner> = DoubleCheck.provider(SwitchingProvider<AiShareScanner>(appComponentImpl, 2))

  val contactsScannerProvider: Provider<ContactsScanner> = DoubleCheck.provider(SwitchingProvider<ContactsScanner>(appComponentImpl, 5))

  val moshiProvider: Provider<Moshi> = DoubleCheck.provider(SwitchingProvider<Moshi>(appComponentImpl, 8))

  val provideOkHttpProvider: Provider<OkHttpClient> = DoubleCheck.provider(SwitchingProvider<OkHttpClient>(appComponentImpl, 9))

  val provideRetrofitProvider: Provider<Retrofit> = DoubleCheck.provider(SwitchingProvider<Retrofit>(appComponentImpl, 7))

  /**
   * Resolving this runs id 7, which resolves ids 8 and 9, so one Moshi and one OkHttp client back
   * the single API instance.
   */
  val provideCallGuardApiProvider: Provider<CallGuardApi> = DoubleCheck.provider(SwitchingProvider<CallGuardApi>(appComponentImpl, 6))

  val userPrefsProvider: Provider<UserPrefs> = DoubleCheck.provider(SwitchingProvider<UserPrefs>(appComponentImpl, 10))

  val aiShareRepositoryImplProvider: Provider<AiShareRepositoryImpl> = DoubleCheck.provider(SwitchingProvider<AiShareRepositoryImpl>(appComponentImpl, 1))

  /**
   * SingleCheck also caches, but without locking, so racing first calls may build the factory
   * twice. Each copy still takes its repository from the shared DoubleCheck at id 1.
   */
  val providerOfWorkerProvider: Provider<Any> = SingleCheck.provider(SwitchingProvider<Any>(appComponentImpl, 0))

  val databaseSyncRepositoryImplProvider: Provider<OfflineDbRepositoryImpl> = DoubleCheck.provider(SwitchingProvider<OfflineDbRepositoryImpl>(appComponentImpl, 12))

  val providerOfWorkerProvider1: Provider<Any> = SingleCheck.provider(SwitchingProvider<Any>(appComponentImpl, 11))

  val callLogRepositoryImplProvider: Provider<CallLogRepositoryImpl> = DoubleCheck.provider(SwitchingProvider<CallLogRepositoryImpl>(appComponentImpl, 13))

  val blacklistRepositoryImplProvider: Provider<BlacklistRepositoryImpl> = DoubleCheck.provider(SwitchingProvider<BlacklistRepositoryImpl>(appComponentImpl, 14))

  val whitelistRepositoryImplProvider: Provider<WhitelistRepositoryImpl> = DoubleCheck.provider(SwitchingProvider<WhitelistRepositoryImpl>(appComponentImpl, 15))

  val remoteCallGuardRepositoryImplProvider: Provider<CloudQueryRepositoryImpl> = DoubleCheck.provider(SwitchingProvider<CloudQueryRepositoryImpl>(appComponentImpl, 16))

  /**
   * Both this and CallLogRepositoryImpl (id 13) wrap the call log DAO of the same database
   * instance.
   */
  val interceptLoggerProvider: Provider<InterceptLogger> = DoubleCheck.provider(SwitchingProvider<InterceptLogger>(appComponentImpl, 17))

  val screeningPerformanceMonitorProvider: Provider<ScreeningPerformanceMonitor> = DoubleCheck.provider(SwitchingProvider<ScreeningPerformanceMonitor>(appComponentImpl, 18))

  val contactLookupProvider: Provider<ContactLookup> = DoubleCheck.provider(SwitchingProvider<ContactLookup>(appComponentImpl, 19))

  /**
   * The worker factory looks entries up by the class name WorkManager passes in, so these keys
   * must match the workers' real fully qualified names.
   */
  @Suppress("UNCHECKED_CAST")
  override
  fun injectWorkerFactory(app: CallGuardApp) {
    val workerFactories = LinkedHashMap<String, Provider<Any>>()
    workerFactories["com.drateto.app.worker.AiShareScanWorker"] = providerOfWorkerProvider
    workerFactories["com.drateto.app.worker.DatabaseSyncWorker"] = providerOfWorkerProvider1
    val map: Map<String, Provider<Any>> =
        if (workerFactories.isEmpty()) Collections.emptyMap() else Collections.unmodifiableMap(workerFactories)
    // The unchecked cast holds at runtime because ids 0 and 11 return WorkerAssistedFactory
    // objects, and erased generics leave the map itself unchanged.
    app.workerFactory = WorkerFactoryModule_ProvideFactoryFactory.provideFactory(map as Map<String, Provider<WorkerAssistedFactory<out ListenableWorker>>>)
  }

  override
  fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

  override
  /**
   * Each call returns a new builder bound to this component.
   */
  fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = ComponentBuilderImpl(appComponentImpl)

  override
  fun serviceComponentBuilder(): ServiceComponentBuilder = ComponentBuilderImpl(appComponentImpl)

  /**
   * Creating one runs no construction code; only get() does, so the wrapping DoubleCheck or
   * SingleCheck decides how often each branch executes.
   */
  class SwitchingProvider<T>(
    val appComponentImpl: AppComponentImpl,
    id: Int,
  ) : Provider<T> {
    val id: Int = id

    @Suppress("UNCHECKED_CAST")
    override
    fun `get`(): T  {
      // Every branch builds a new object per call, so caching comes only from the wrapper.
      // Dependencies go through the component's fields; for example, id 1 reuses the scanner,
      // contacts scanner, API and prefs singletons.
      return when (id) {
        // Each create() makes a new worker from WorkManager's context and parameters, while the
        // repository comes from id 1's DoubleCheck, so all these workers share one
        // AiShareRepositoryImpl.
        0 -> object : WorkerAssistedFactory<ListenableWorker> {
                              override
                              fun create(
                                appContext: Context,
                                workerParams: WorkerParameters,
                              ): ListenableWorker = AiShareScanWorker(appContext, workerParams, appComponentImpl.aiShareRepositoryImplProvider.`get`())}
               as T
        1 -> AiShareRepositoryImpl(appComponentImpl.aiShareScannerProvider.`get`()
          , appComponentImpl.contactsScannerProvider.`get`(),
            provideAiShareDao(appComponentImpl),
            appComponentImpl.provideCallGuardApiProvider.`get`(),
            appComponentImpl.userPrefsProvider.`get`()) as T
        2 -> AiShareScanner(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule),
            appComponentImpl.aiDetectClientProvider.`get`(),
            provideAiShareDao(appComponentImpl), provideWhitelistDao(appComponentImpl)) as T
        3 -> AiDetectClient() as T
        4 -> {
          val context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule)
          // Room chains the listed migrations toward the schema version, so a version-1 file runs
          // MIGRATION_1_2 and then MIGRATION_2_3. A stored version with no path is dropped and
          // recreated instead of failing to open, and its rows are lost.
          Room.databaseBuilder(context, CallGuardDatabase::class.java, "callguard.db")
              .addMigrations(CallGuardDatabase.MIGRATION_1_2, CallGuardDatabase.MIGRATION_2_3)
              .fallbackToDestructiveMigration()
              .build() as T
        }
        5 -> ContactsScanner(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule)
            , provideAiShareDao(appComponentImpl), provideWhitelistDao(appComponentImpl)) as T
        6 -> appComponentImpl.provideRetrofitProvider.`get`().create(CallGuardApi::class.java) as T
        7 -> {
          val moshi = appComponentImpl.moshiProvider.`get`()
          val okHttp = appComponentImpl.provideOkHttpProvider.`get`()
          // Retrofit.Builder.baseUrl throws IllegalArgumentException unless the URL path ends in
          // '/', so the value returned by CallGuardApiProvider.baseUrl must keep its trailing
          // slash.
          Retrofit.Builder().baseUrl(CallGuardApiProvider.baseUrl("https://callguard.example/")).client(okHttp)
              .addConverterFactory(MoshiConverterFactory.create(moshi)).build() as T
        }
        8 -> Moshi.Builder().add(KotlinJsonAdapterFactory()).build() as T
        9 -> CallGuardApiProvider.provideOkHttp() as T
        10 -> UserPrefs(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule)) as T
        11 -> object : WorkerAssistedFactory<ListenableWorker> {
                              override
                              fun create(
                                appContext: Context,
                                workerParams: WorkerParameters,
                              ): ListenableWorker = DatabaseSyncWorker(appContext, workerParams, appComponentImpl.databaseSyncRepositoryImplProvider.`get`())}
               as T
        // checkNotNullFromProvides throws NullPointerException if the database returns a null DAO,
        // rather than passing null into the repository.
        12 -> {
          val database = appComponentImpl.callGuardDatabaseProvider.`get`()
          val dao = database.offlineNumberDao()
          Preconditions.checkNotNullFromProvides(dao)
          OfflineDbRepositoryImpl(dao, appComponentImpl.provideCallGuardApiProvider.`get`()) as T
        }
        13 -> {
          val database = appComponentImpl.callGuardDatabaseProvider.`get`()
          val dao = database.callLogDao()
          Preconditions.checkNotNullFromProvides(dao)
          CallLogRepositoryImpl(dao) as T
        }
        14 -> {
          val database = appComponentImpl.callGuardDatabaseProvider.`get`()
          val dao = database.blacklistDao()
          Preconditions.checkNotNullFromProvides(dao)
          BlacklistRepositoryImpl(dao) as T
        }
        15 -> WhitelistRepositoryImpl(provideWhitelistDao(appComponentImpl)) as T
        16 -> CloudQueryRepositoryImpl(appComponentImpl.provideCallGuardApiProvider.`get`()) as T
        17 -> {
          val database = appComponentImpl.callGuardDatabaseProvider.`get`()
          val dao = database.callLogDao()
          Preconditions.checkNotNullFromProvides(dao)
          InterceptLogger(dao) as T
        }
        18 -> ScreeningPerformanceMonitor() as T
        19 -> ContactLookup(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule)) as T
        else -> throw AssertionError(id)
      }
    }
  }

  /**
   * Each call goes back to the cached database and asks it for the DAO again, failing with
   * NullPointerException on a null result.
   */
  companion object {
    @JvmStatic
    fun provideAiShareDao(appComponentImpl: AppComponentImpl): AiShareDao {
      val cgDb = appComponentImpl.callGuardDatabaseProvider.`get`()
      val dao = cgDb.aiShareDao()
      return Preconditions.checkNotNullFromProvides(dao)
    }

    @JvmStatic
    fun provideWhitelistDao(appComponentImpl: AppComponentImpl): SharedEntityLookup {
      val cgDb = appComponentImpl.callGuardDatabaseProvider.`get`()
      val dao = cgDb.whitelistDao()
      return Preconditions.checkNotNullFromProvides(dao)
    }
  }
}
