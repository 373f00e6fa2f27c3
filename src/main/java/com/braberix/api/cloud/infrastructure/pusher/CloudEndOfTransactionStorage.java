/*
 * Keeps end-of-transaction results that could not be delivered in a repository and retries them on
 * a timer until they are delivered or are older than two days. Each timer run takes the first
 * stored record and uploads its receipts. A record with a callback URL is then sent by HTTP POST;
 * otherwise the code asks over the channel for a listening web client, pushes the result on a
 * per-web-UUID event once the WebListening answer arrives, and waits eight seconds for an ACK.
 * Success deletes the record and restarts the loop at five seconds, and failure backs the delay
 * off. currentId, transactionInProgress and eotAckReceived carry the push handshake between these
 * callbacks.
 */
package com.braberix.api.cloud.infrastructure.pusher;

import com.braberix.api.cloud.infrastructure.pusher.db.CloudEotEntity;
import com.braberix.api.cloud.infrastructure.pusher.db.CloudEotRepo;
import com.braberix.api.cloud.infrastructure.pusher.exceptions.CloudChannelException;
import com.braberix.api.shared.ConverterUtil;
import com.braberix.api.shared.Device;
import com.braberix.api.shared.Logger;
import com.braberix.api.shared.TransactionResult;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.pusher.client.channel.PrivateChannel;
import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.channel.PusherEvent;

/**
 * Use the shared instance from getInstance; serial, type, sharedSecret and device are read by
 * later sends, so set them before a channel starts the loop.
 */
public class CloudEndOfTransactionStorage {

    public static final String ERROR_SENDING_RESULT_TO = "CLOUD-STORAGE - Error sending REST-API result to -> ";
    public static final String ERROR = " - ERROR -> ";
    /**
     * Guards the repository, the channel and the handshake fields; the synchronized methods lock
     * on the instance instead, so holding one lock does not hold the other.
     */
    private final Object lock = new Object();
    /**
     * How long triggerEot waits for an EotAck before treating the push as failed: 8000 ms.
     */
    private static final int EOT_ACK_DELAY = 8 * 1000;
    /**
     * Cap for the back-off delay: 900000 ms.
     */
    private static final int FIFTEEN_MINS = 15 * 60 * 1000;
    private static final long TWO_DAYS_IN_MS = 2L * 24L * 60L * 60L * 1000L;
    private static final int SECONDS = 1000;
    /**
     * Delay for the first 21 retries and after every reset: 5000 ms.
     */
    private static final int INITIAL_DELAY = 5 * SECONDS;
    /**
     * Start value of the exponent; the first exponential step raises it to 2, giving 4000 ms.
     */
    private static final int INITIAL_EXP_LOOP_POWER = 1;
    private static CloudEndOfTransactionStorage instance;
    /**
     * Counts retries spent at the fixed 5 s delay; updateEotAndLoop switches to exponential delays
     * once it passes 20.
     */
    private int initialTriesCounter = 0;
    private PrivateChannelEventListener webListeningEventListener;
    private PrivateChannel channel;
    /**
     * Id of the record offered through client-event-AnyWebListening, looked up again when the
     * WebListening answer arrives; null means no push is pending.
     */
    private Integer currentId = null;
    private CloudEotRepo cloudRepo;
    private Device device;
    private String serial;
    private String sharedSecret;
    private String type;

    private Timer pendingEotChecker;
    /**
     * Retry period in ms; it is read only when executeExponentialRetryLoop schedules the timer, so
     * a change takes effect on the next reschedule.
     */
    private long exponentialDelay;
    private double power;
    /**
     * Written by the EotAck listener and read by the ACK timeout task, both under lock, so only
     * one of them finishes a given push.
     */
    private boolean eotAckReceived;
    /**
     * Set from a WebListening answer until the push ends; while it is set, timer runs do not ask
     * for a new web listener.
     */
    private boolean transactionInProgress;

    private CloudEndOfTransactionStorage() {
        cloudRepo = CloudEotRepo.getInstance();
        exponentialDelay = INITIAL_DELAY;
        power = INITIAL_EXP_LOOP_POWER;
    }

    /**
     * Passes the event name and listener to channel.bind; any failure, a null channel included, is
     * only logged.
     */
    private void bindToEvent(String event, PrivateChannelEventListener eventListener) {
        synchronized (lock) {
            try {
                channel.bind(event, eventListener);
            } catch (Exception e) {
                Logger.INSTANCE.info("CLOUD-STORAGE - Binding to event [" + event + "] e -> " + e);
            }
        }
    }

    /**
     * Unbinds and rebinds the one cached listener instance, so every call works on the very same
     * object.
     */
    private void bindToWebListeningEvent() {
        unbindFromEvent("client-event-WebListening", getWebListeningEventListener());
        bindToEvent("client-event-WebListening", getWebListeningEventListener());
    }

    /**
     * Replaces any previous checker timer and schedules tryToSendPendingEot first after
     * exponentialDelay, then every exponentialDelay ms; the period keeps firing even on paths that
     * do not reschedule.
     */
    private synchronized void executeExponentialRetryLoop() {
        pendingEotChecker = getPendingEotChecker();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                tryToSendPendingEot();
            }
        };
        pendingEotChecker.schedule(timerTask, exponentialDelay, exponentialDelay);
    }

    public static CloudEndOfTransactionStorage getInstance() {
        if (instance == null) instance = new CloudEndOfTransactionStorage();
        return instance;
    }

    /**
     * Creates the WebListening listener once and caches it, so bind and unbind calls receive the
     * same object.
     */
    private PrivateChannelEventListener getWebListeningEventListener() {
        if (webListeningEventListener == null) {
            webListeningEventListener = new PrivateChannelEventListener() {
                @Override
                public void onEvent(PusherEvent event) {
                    // Marks the push as running before anything else, so timer runs stop sending
                    // AnyWebListening requests; it also resets the back-off to 5 s.
                    transactionInProgress = true;
                    reinitLoopParameters();
                    CloudWebListeningResponse response = ConverterUtil.getModelObjectFromJSON(event.getData(), CloudWebListeningResponse.class);
                    // When conversion yields null, no push starts and transactionInProgress stays
                    // set.
                    if (response != null) sendPendingEot(response.getWebUuid());
                }

                @Override
                public void onSubscriptionSucceeded(String channelName) {

                }

                @Override
                public void onAuthenticationFailure(String s, Exception e) {

                }

                @Override
                public void onError(String s, Exception e) {
                    PrivateChannelEventListener.super.onError(s, e);
                }
            };
        }
        return webListeningEventListener;
    }

    /**
     * Runs the POST synchronously while holding lock, with a new client per call. A 2xx response
     * deletes the record and restarts the loop at 5 s; any other code, or an exception, keeps the
     * record and backs off.
     */
    private void sendEotUsingHttpClient(CloudEotEntity cloudEotEntity) {
        synchronized (lock) {
            Request request;
            try {
                request = CloudApiUtils.buildRequest(cloudEotEntity.getCallback_url(), cloudEotEntity.getToken(), cloudEotEntity.getTransactionResult(), serial, type, sharedSecret);
                OkHttpClient client = CloudApiUtils.getHttpClient();
                Logger.INSTANCE.info("CLOUD-STORAGE - Trying to send REST-API PENDING trx (" + cloudEotEntity.getId() + ") result to -> " + cloudEotEntity.getCallback_url() + " token = *** -> EOT = " + cloudEotEntity.getTransactionResult());
                try (Response response = client.newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        Logger.INSTANCE.info("CLOUD-STORAGE - PENDING result successfully sent to -> " + cloudEotEntity.getCallback_url());
                        cloudRepo.delete(cloudEotEntity);
                        reinitLoopParameters();
                        executeExponentialRetryLoop();
                    } else {
                        Logger.INSTANCE.info(ERROR_SENDING_RESULT_TO + cloudEotEntity.getCallback_url() + ERROR + response.code() + " - " + response.message());
                        updateEotAndLoop(cloudEotEntity);
                    }
                }
            } catch (Exception e) {
                Logger.INSTANCE.info(ERROR_SENDING_RESULT_TO + cloudEotEntity.getCallback_url() + ERROR + e);
                updateEotAndLoop(cloudEotEntity);
            }
        }
    }

    /**
     * Answers a WebListening event. If currentId still names a stored record, that record is
     * tagged with the web UUID and pushed; otherwise the flag is cleared and the next record is
     * tried at once.
     */
    private void sendPendingEot(String webUuid) {
        synchronized (lock) {
            if (currentId != null) {
                CloudEotEntity cloudEotEntity = cloudRepo.getById(currentId);
                if (cloudEotEntity != null) {
                    cloudEotEntity.setWebUuid(webUuid);
                    triggerEot(cloudEotEntity, webUuid);
                } else {
                    // wrong currentId value or already removed from db
                    transactionInProgress = false;
                    tryToSendPendingEot();
                }
            } else {
                transactionInProgress = false;
                tryToSendPendingEot();
            }
        }
    }

    /**
     * Binds an ACK listener on client-event-EotAck-<webUuid>, pushes the result JSON on
     * client-event-pendingEOT-<webUuid>, then starts an 8 s timer. An ACK deletes the record and
     * restarts the loop at 5 s; a timeout without an ACK unbinds the listener and backs off.
     */
    private void triggerEot(CloudEotEntity cloudEotEntity, String webUuid) {
        try {
            synchronized (lock) {
                eotAckReceived = false;
                PrivateChannelEventListener eventEotAckListener = new PrivateChannelEventListener() {
                    @Override
                    public void onEvent(PusherEvent event) {
                        synchronized (lock) {
                            Logger.INSTANCE.info("CLOUD-STORAGE  - Eot ACK reveived - " + event.getEventName());
                            eotAckReceived = true;
                            unbindFromEvent("client-event-EotAck-" + webUuid, this);
                            cloudRepo.delete(cloudEotEntity);
                            currentId = null;
                            transactionInProgress = false;
                            reinitLoopParameters();
                            executeExponentialRetryLoop();
                        }
                    }

                    @Override
                    public void onSubscriptionSucceeded(String channelName) {

                    }

                    @Override
                    public void onAuthenticationFailure(String s, Exception e) {

                    }

                    @Override
                    public void onError(String s, Exception e) {
                        PrivateChannelEventListener.super.onError(s, e);
                    }
                };
                bindToEvent("client-event-EotAck-" + webUuid, eventEotAckListener);
                Logger.INSTANCE.info("CLOUD-STORAGE - Delivering pending Eot - [" + cloudEotEntity.getId() + "] -> " + cloudEotEntity.getTransactionResult());
                // If this throws, triggerEvent has already set channel to null and the exception
                // is swallowed below; no ACK timer starts, and later timer runs take the
                // channel-down branch.
                triggerEvent("client-event-pendingEOT-" + webUuid, cloudEotEntity.getTransactionResult());

                // Timer to check if ACK is received.
                Timer eotTimer = new Timer("StorageEotAck");
                eotTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            if (!eotAckReceived) {
                                Logger.INSTANCE.error("CLOUD-STORAGE - Update/Delete eot due to timeout on ACK");
                                unbindFromEvent("client-event-EotAck-" + webUuid, eventEotAckListener);
                                currentId = null;
                                transactionInProgress = false;
                                updateEotAndLoop(cloudEotEntity);
                            }
                            // The timer cancels itself whether or not the ACK came, so each push
                            // leaves no timer thread running.
                            eotTimer.cancel();
                            eotTimer.purge();
                        }
                    }
                }, EOT_ACK_DELAY);
            }
        } catch (CloudChannelException e) {

        }
    }

    /**
     * Passes event and message to channel.trigger. On any failure it sets channel to null and rethrows
     * as CloudChannelException, so callers treat the push as failed.
     */
    private void triggerEvent(String event, String message) throws CloudChannelException {
        synchronized (lock) {
            try {
                Logger.INSTANCE.info("CLOUD-STORAGE - Triggering event [" + event + "]");
                channel.trigger(event, message);
            } catch (Exception e) {
                Logger.INSTANCE.info("CLOUD-STORAGE - Triggering event [" + event + "] e -> " + e);
                channel = null;
                throw new CloudChannelException(e);
            }
        }
    }

    /**
     * One retry step, which handles only the first record returned by getAll.
     */
    private void tryToSendPendingEot() {
        synchronized (lock) {
            List<CloudEotEntity> cloudEots = cloudRepo.getAll();
            if (!cloudEots.isEmpty()) {
                Logger.INSTANCE.debug("CLOUD-STORAGE - CloudEndOfTransactionStorage.tryToSendPendingEot[" + cloudEots.size() + "] - exponentialDelay:" + exponentialDelay);
                CloudEotEntity cloudEotEntity = cloudEots.get(0);

                TransactionResult transactionResult = ConverterUtil.getModelObjectFromJSON(cloudEotEntity.getTransactionResult(), TransactionResult.class);
                // Receipts are uploaded and the record saved before sending, so receipts that are
                // already URLs are not uploaded again on a later retry.
                transactionResult = CloudReceiptHelper.uploadReceiptsIfRequired(transactionResult, device);

                cloudEotEntity.setTransactionResult(transactionResult.toJSON());
                cloudRepo.update(cloudEotEntity);

                // A non-empty callback URL selects HTTP; an empty one selects the push path.
                if (!cloudEotEntity.getCallback_url().isEmpty()) {
                    //HTTP SEND
                    sendEotUsingHttpClient(cloudEotEntity);
                } else {
                    //PUSH SEND
                    if (channel != null && channel.isSubscribed()) {
                        try {
                            // While a handshake runs nothing is sent here; the periodic timer
                            // calls again.
                            if (!transactionInProgress) {
                                // Remembers the record for the WebListening answer and asks for a
                                // listener, then backs off anyway; a later ACK resets the delay.
                                currentId = cloudEotEntity.getId();
                                triggerEvent("client-event-AnyWebListening", "");
                                updateEotAndLoop(cloudEotEntity);
                            }
                        } catch (CloudChannelException e) {

                        }
                    } else {
                        updateEotAndLoop(cloudEotEntity);
                    }
                }
            } else {
                // Nothing stored: reset to 5 s and reschedule, so the repository keeps being
                // polled.
                reinitLoopParameters();
                executeExponentialRetryLoop();
            }
        }
    }

    /**
     * Mirrors bindToEvent through channel.unbind; failures are only logged.
     */
    private void unbindFromEvent(String event, PrivateChannelEventListener eventListener) {
        synchronized (lock) {
            try {
                channel.unbind(event, eventListener);
            } catch (Exception e) {
                Logger.INSTANCE.info("CLOUD-STORAGE - Unbinding from event [" + event + "] e -> " + e);
            }
        }
    }

    /**
     * Deletes the record once its age, measured from its timestamp, exceeds 172800000 ms (two
     * days). For example, a record stored 49 hours ago is 176400000 ms old and is removed.
     */
    public void deleteEotIfStorageTimeExceeded(CloudEotEntity cloudEotEntity) {
        synchronized (lock) {
            double timeStored = new Date().getTime() - cloudEotEntity.getTimestamp().getTime();
            Logger.INSTANCE.debug("CLOUD-STORAGE - Storage time [" + timeStored + "ms] for PENDING result (" + cloudEotEntity.getId() + ")");
            if (timeStored > TWO_DAYS_IN_MS) {
                Logger.INSTANCE.info("CLOUD-STORAGE - Exceeded storage time for PENDING result (" + cloudEotEntity.getId() + ") - [" + timeStored + "ms] - Deleting record => " + cloudEotEntity.getTransactionResult());
                cloudRepo.delete(cloudEotEntity);
            }
        }
    }

    public long getExponentialDelay() {
        return exponentialDelay;
    }

    public int getInitialTriesCounter() {
        return this.initialTriesCounter;
    }

    /**
     * Cancels and purges the current checker, if any, and returns a new unscheduled Timer; the
     * caller stores and schedules it.
     */
    public synchronized Timer getPendingEotChecker() {
        if (pendingEotChecker != null) {
            pendingEotChecker.cancel();
            pendingEotChecker.purge();
        }
        return new Timer("PendingEotChecker");
    }

    public double getPower() {
        return power;
    }

    /**
     * Back to 5 s, exponent 1 and zero fixed-delay tries; it does not reschedule by itself.
     */
    public synchronized void reinitLoopParameters() {
        power = INITIAL_EXP_LOOP_POWER;
        exponentialDelay = INITIAL_DELAY;
        initialTriesCounter = 0;
    }

    /**
     * Resets the back-off and runs one retry step at once on the calling thread.
     */
    public void resetRecoveryLoop() {
        synchronized (lock) {
            Logger.INSTANCE.info("CLOUD-STORAGE - Cloud Storage Reset");
            reinitLoopParameters();
            tryToSendPendingEot();
        }
    }

    /**
     * A new channel clears transactionInProgress. A non-null channel also rebinds the WebListening
     * listener and restarts the loop at 5 s; a null one leaves any running timer as it is.
     */
    public void setChannel(PrivateChannel channel) {
        this.channel = channel;
        transactionInProgress = false;
        if (channel != null){
            bindToWebListeningEvent();
            reinitLoopParameters();
            executeExponentialRetryLoop();
        }
    }

    public void setCloudRepo(CloudEotRepo cloudRepo) {
        this.cloudRepo = cloudRepo;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setInitialTriesCounter(int counter) {
        this.initialTriesCounter = counter;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setSharedSecret(String sharedSecret) {
        this.sharedSecret = sharedSecret;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Stores a result for push delivery: it is marked recovered, serialised and inserted with the
     * current time, and the next timer run picks it up.
     */
    public void storeEndOfTransaction(TransactionResult tr) {
        synchronized (lock) {
            Logger.INSTANCE.error("CLOUD-STORAGE - Storing cloud pendingEot for trx: " + tr.getTransactionID());
            tr.setRecoveredTransaction(true);
            CloudEotEntity entity = new CloudEotEntity(tr.toJSON(), new Date());
            entity.setTimestamp(new Date());
            cloudRepo.insert(entity);
        }
    }

    /**
     * Chooses the next delay, then checks the record's age and reschedules. The first 21 calls
     * (counter 0 to 20) use 5000 ms. After that the exponent grows by one per call: 4000 ms, 8000
     * ms and so on up to 512000 ms, then 1024000 ms, after which the delay is held at 900000 ms.
     */
    public synchronized void updateEotAndLoop(CloudEotEntity cloudEotEntity) {
        if (initialTriesCounter <= 20) {
            exponentialDelay = 5000;
            initialTriesCounter++;
        } else {
            if (exponentialDelay < FIFTEEN_MINS) {
                exponentialDelay = ((Double) Math.pow(2, ++power)).longValue() * SECONDS;
            } else {
                exponentialDelay = FIFTEEN_MINS;
            }
        }
        deleteEotIfStorageTimeExceeded(cloudEotEntity);
        executeExponentialRetryLoop();
    }

    /**
     * Like the push overload, but it stores callbackUrl and token, which send the record down the
     * HTTP path.
     */
    public void storeEndOfTransaction(TransactionResult tr, String callbackUrl, String token) {
        synchronized (lock) {
            Logger.INSTANCE.error("CLOUD-STORAGE - Storing REST-API pendingEot for trx: " + tr.getTransactionID() + " callbackUrl= " + callbackUrl + " token= ***");
            tr.setRecoveredTransaction(true);
            CloudEotEntity entity = new CloudEotEntity(tr.toJSON(), callbackUrl, token, new Date());
            cloudRepo.insert(entity);
        }
    }
}
