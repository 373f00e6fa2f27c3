/*
 * Dagger module for the device connection. It provides a service-scoped IO coroutine scope,
 * concurrent ExtendedFrame queues, an EftEvent receiver built over a queue, a service-scoped
 * FrameEnqueuer, the device charset and a StateMachine in its starting state. Providers marked
 * ServiceScope yield one instance per scoped component, shared by every class that injects them
 * there.
 */
package com.braberix.api.di

import com.braberix.api.application.EftEventReceiver
import com.braberix.api.application.FrameEnqueuer
import com.braberix.api.domain.ChallengeSent
import com.braberix.api.domain.EftEvent
import com.braberix.api.domain.ExtendedFrame
import com.braberix.api.domain.ForceSSChallengue
import com.braberix.api.domain.FrameEnqueuerImpl
import com.braberix.api.domain.MaxFrameSize
import com.braberix.api.domain.RecoveredTransaction
import com.braberix.api.domain.SharedSecretRandomNumber
import com.braberix.api.domain.StateMachine
import com.braberix.api.domain.StoredTransactionResult
import com.braberix.api.domain.TransactionPending
import com.braberix.api.domain.TransactionStatusHandler
import com.braberix.api.shared.Device
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.TransactionResultFactory

import dagger.Module
import dagger.Provides
import javax.inject.Named

import java.nio.charset.Charset
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

@Module
internal class ConnectionModule {
    @Provides
    @ServiceScope
    fun provideCoroutinesScope(): CoroutineScope {
        // The scope has its own Job on the IO dispatcher and is service-scoped. Cancelling that
        // Job stops every coroutine launched through it by any class in the component.
        val exceptionHandler = ExceptionHandlerFactory.generateInstance()
        return CoroutineScope(
            Dispatchers.IO + Job() + exceptionHandler
        )
    }

    @Provides
    fun provideEftEvent(
        readingQueue: Queue<ExtendedFrame>
    ): EftEvent {
        return EftEventReceiver(readingQueue)
    }

    @Provides
    fun provideEncoding(device: Device): Charset {
        // Device.encoding is nullable. The assertion throws a NullPointerException when the
        // injected Device carries no encoding.
        return device.encoding!!
    }

    @Provides
    @ServiceScope
    fun provideFrameEnqueuer(
        @Named("writingQueue") writingQueue: Queue<ExtendedFrame>,
        transactionStatusHandler: TransactionStatusHandler
    ): FrameEnqueuer {
        // Being service-scoped, all users share one enqueuer, one writing queue and one
        // TransactionStatusHandler from the graph.
        return FrameEnqueuerImpl(
            writingQueue,
            transactionStatusHandler
        )
    }

    @Provides
    @ServiceScope
    fun provideReadingQueue(): Queue<ExtendedFrame> {
        // ConcurrentLinkedQueue is thread-safe and non-blocking, so threads can offer and poll
        // frames without locks. Poll returns null when the queue is empty rather than waiting.
        return ConcurrentLinkedQueue()
    }

    @Provides
    fun provideStateMachine(): StateMachine {
        // Unscoped, so each injection starts from these defaults: no challenge sent, no forced
        // challenge, a max frame size of 2048, no recovered or pending transaction, and the
        // invalidFinResponse result stored until a real one replaces it. Its
        // TransactionStatusHandler is built here directly, not taken from the graph.
        return StateMachine(
            challengeSent = ChallengeSent(false),
            forceSSChallengue = ForceSSChallengue(false),
            maxFrameSize = MaxFrameSize(2048),
            recoveredTransaction = RecoveredTransaction(false),
            sharedSecretRandomNumber = SharedSecretRandomNumber(),
            storedTransactionResult = StoredTransactionResult(TransactionResultFactory.invalidFinResponse()),
            transactionPending = TransactionPending(false),
            transactionStatusHandler = TransactionStatusHandler()
        )
    }

    @Provides
    @ServiceScope
    @Named("writingQueue")
    fun provideWritingQueue(): Queue<ExtendedFrame> {
        // Each provider call creates its own queue, so within a service scope this queue is a
        // separate instance from the reading one.
        return ConcurrentLinkedQueue()
    }
}
