/*
 * Binds Dispatchers.Default under ComputationDispatcher and Dispatchers.IO under IoDispatcher.
 * Injected classes choose a pool by qualifier: Default for CPU-bound work, IO for blocking calls.
 */
package com.braberix.api.di

import dagger.Module
import dagger.Provides

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
object DispatchersModule {
    @Provides
    @ComputationDispatcher
    fun provideComputationDispatcher(): CoroutineDispatcher = Dispatchers.Default

    @Provides
    @IoDispatcher
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO
}
