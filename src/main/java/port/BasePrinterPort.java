/*
 * Builds connect, queued sending, timed reads and close on top of four transport calls that
 * subclasses supply: connect, writeRaw, closeRaw and readPacket. In asynchronous mode (syncMode
 * false), sendCommand connects on PrinterManager.executor. A successful connect starts a SendLoop
 * thread that drains sendQueue through writeBytes, and listener callbacks are posted to
 * PrinterManager.mainExecutor. In sync mode, writes go straight to sendSync and callbacks run on
 * the calling thread. The isOpen flag is shared by callers, the executor and the SendLoop thread.
 * Codes reported here through dataListener.onResult are 0 connected, -1 connect failed, 3 not
 * connected or interrupted, and 4 transport failure followed by a close.
 */
package port;

import app.escpos.PrintLogger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import net.posprinter.result.PortStatus;
import port.result.PortResult;
import printer2.DataCallback;
import printer2.PrinterConnection;
import printer2.PrinterManager;
import printer2.response.ResponseHandler;
import callback.ResponseListener;

public abstract class BasePrinterPort implements PrinterConnection {
    public Thread readThread;
    public final LinkedBlockingQueue<byte[]> sendQueue = new LinkedBlockingQueue<>();
    public DataCallback dataListener;
    public ResponseHandler progressCallback;
    public ResponseListener readCallback;
    public boolean isOpen = false;
    /**
     * Device string passed with every result. sendCommand fills it only while it is empty, so a
     * later connect to another device still reports the first string.
     */
    public String address = "";

    public boolean useBuffer = false;
    public boolean syncMode = false;
    public final List<byte[]> pendingBuffer = new ArrayList<>();
    /**
     * Throttle timestamp shared by the "connect first" errors and the SendLoop progress reports,
     * so either one can hold back the other for 2000 ms.
     */
    public long lastErrorTime = 0L;
    public boolean readLoopActive = false;

    public abstract PortResult connect(String address);
    public abstract PortResult writeRaw(byte[] data, int offset, int length);
    public abstract void closeRaw();
    public abstract PortResult readPacket();

    /**
     * Forces async mode and closes any open port before storing the listener. It then runs connect
     * and handleConnectResult on PrinterManager.executor, so the caller returns before the outcome
     * is known.
     */
    @Override
    public void sendCommand(String dev, DataCallback listener) {
        PrintLogger.logInfo("PrinterPort", "connect IConnectListener：" + dev);
        syncMode = false;
        if (isOpen) close();
        if (address.isEmpty()) {
            address = dev;
        }
        dataListener = listener;
        PrinterManager.executor.execute(() -> this.connectAsync(dev));
    }

    private void connectAsync(String dev) {
        PortResult result = this.connect(dev);
        this.handleConnectResult(result);
    }

    @Override
    public void sendBatch(List<byte[]> datas) {
        if (useBuffer && !syncMode) {
            pendingBuffer.addAll(datas);
        } else {
            sendUnbuffered(datas);
        }
    }

    /**
     * Sends each array by sendSync in sync mode, or by enqueue otherwise. On a closed port it
     * drops anything still queued and reports code 3, throttled by lastErrorTime: if the last
     * report was at 0 ms, a call at 1500 ms stays silent and one at 2500 ms reports again.
     */
    public final void sendUnbuffered(List<byte[]> datas) {
        if (!isOpen) {
            sendQueue.clear();
            if (System.currentTimeMillis() - lastErrorTime > 2000L) {
                lastErrorTime = System.currentTimeMillis();
                this.notifyResult(3, "Please connect the device first");
            }
            return;
        }

        for (byte[] data : datas) {
            if (syncMode) {
                sendSync(data);
            } else {
                enqueue(data);
            }
        }
    }

    /**
     * Sync mode reads on the calling thread and hands the result to the listener directly. Async
     * mode reads on PrinterManager.executor and posts the result to PrinterManager.mainExecutor.
     * The listener gets null if the port closes during the wait, or an empty array when the
     * timeout runs out.
     */
    @Override
    public void readResponse(int timeout, ResponseListener listener) {
        if (readLoopActive) {
            PrintLogger.logInfo("PrinterPort", "When using the startReadLoop method, the readData method cannot be used");
            throw new IllegalArgumentException("When using the startReadLoop method, the readData method cannot be used");
        }
        if (syncMode) {
            listener.onResponse(readSync(timeout));
        } else {
            PrinterManager.executor.execute(() -> this.readAndNotify(timeout, listener));
        }
    }

    /**
     * Clears isOpen at once, so enqueue and sendUnbuffered refuse new data. The transport itself
     * is released by closeSync, directly in sync mode or on PrinterManager.executor otherwise;
     * data still queued is only logged and then discarded there.
     */
    @Override
    public void close() {
        PrintLogger.logInfo("PrinterPort", "close");
        isOpen = false;
        if (syncMode) {
            closeSync();
        } else {
            if (!sendQueue.isEmpty()) {
                PrintLogger.logInfo("PrinterPort", "DATA IS NOT EMPTY");
            }
            PrinterManager.executor.execute(this::closeAfterDelay);
        }
    }

    private void closeAfterDelay() {
        this.closeSync();

        try {
            Thread.sleep((long)(PrinterManager.getNullMessageSuffix().length() - 120));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void write(byte[] data) {
        if (useBuffer && !syncMode) {
            pendingBuffer.add(data);
        } else {
            enqueue(data);
        }
    }

    /**
     * If the port is open and in sync mode, the data is written at once through sendSync. If it is
     * open and async, the data is queued for SendLoop, and an interrupt while queueing reports
     * code 3 and closes the port. If it is closed, the call is logged every time but reported as
     * code 3 at most once per 2000 ms.
     */
    public final void enqueue(byte[] data) {
        if (isOpen) {
            if (syncMode) {
                sendSync(data);
            } else {
                try {
                    sendQueue.put(data);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    notifyResult(3, e.getMessage());
                    this.close();
                }
            }
        } else {
            PrintLogger.logInfo("PrinterPort", "startSend port is close");
            if (System.currentTimeMillis() - lastErrorTime > 2000L) {
                lastErrorTime = System.currentTimeMillis();
                this.notifyResult(3, "Please connect the device first");
            }
        }
    }

    /**
     * Success gives code 0 and, in async mode, starts the SendLoop thread before the report. Any
     * other failure gives -1. A pending permission request reports nothing, leaving UsbPort's
     * permissionReceiver to call this method again once the answer arrives.
     */
    public void handleConnectResult(PortResult result) {
        int state;
        String msg;
        if (result.getStatus() == PortStatus.OpenPortSuccess) {
            state = 0;
            PrintLogger.logInfo("PrinterPort", "connectResult CONNECT_SUCCESS");
            if (!syncMode) {
                this.readThread = new Thread(this.new SendLoop());
                this.readThread.start();
            }
            msg = result.getMessage();
        } else if (result.getStatus() == PortStatus.OpenPortRequestPermission) {
            return;
        } else {
            state = -1;
            PrintLogger.logInfo("PrinterPort", "connectResult CONNECT_FAIL");
            msg = result.getMessage();
        }
        this.notifyResult(state, msg);
    }

    /**
     * Polls readPacket until it reports ReadDataSuccess or timeout milliseconds pass, sleeping 200
     * ms between attempts, so at most five attempts fit into 1000 ms. It returns null if the port
     * closes during the wait and an empty array on timeout. A timeout of 0 or less returns an
     * empty array without reading, and an interrupted sleep only logs.
     */
    public byte[] readSync(int timeout) {
        if (readLoopActive) {
            PrintLogger.logInfo("PrinterPort", "ReadSync when using the startReadLoop method, the readSync method cannot be used");
            throw new IllegalArgumentException("When using the startReadLoop method, the readSync method cannot be used");
        } else {
            long startTime = System.currentTimeMillis();

            while(System.currentTimeMillis() - startTime < (long)timeout) {
                if (!this.isOpen) {
                    PrintLogger.logInfo("PrinterPort", "readSync: connect is close");
                    return null;
                }

                PortResult portResult = this.readPacket();
                if (portResult.getStatus() == PortStatus.ReadDataSuccess) {
                    return portResult.getBytes();
                }

                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return new byte[0];
        }
    }

    /**
     * Writes on the calling thread and returns data.length or -1. Only WriteDataFailed reports
     * code 4 and closes the port; any other non-success status just returns -1.
     */
    public int sendSync(byte[] data) {
        if (!this.isOpen) {
            PrintLogger.logInfo("PrinterPort", "sendSync port is close");
            return -1;
        } else {
            PortResult portResult = this.writeBytes(data);
            if (portResult.getStatus() == PortStatus.WriteDataFailed) {
                this.notifyResult(4, portResult.getMessage());
                this.close();
            }

            return portResult.getStatus() == PortStatus.WriteDataSuccess ? data.length : -1;
        }
    }

    /**
     * Sends arrays under 512 bytes in one writeRaw call and longer ones in 512-byte slices,
     * stopping at the first slice that fails and returning its result. For 1300 bytes the slices
     * are 512, 512 and 276 bytes, and success reports all 1300.
     */
    public final PortResult writeBytes(byte[] data) {
        int data_len = data.length;
        if (data_len < 512) {
            return this.writeRaw(data, 0, data.length);
        } else {
            int start = 0;

            while(start < data.length) {
                int to_send = Math.min(data.length - start, 512);
                PortResult result = this.writeRaw(data, start, to_send);
                if (result.getStatus() != PortStatus.WriteDataSuccess) {
                    return result;
                }

                start += to_send;
            }

            return new PortResult(PortStatus.WriteDataSuccess, "send " + data.length + " bytes.\n", data.length);
        }
    }

    private void readAndNotify(int timeout, ResponseListener listener) {
        byte[] data = this.readSync(timeout);
        PrinterManager.mainExecutor.execute(() -> listener.onResponse(data));
    }

    /**
     * Runs on the current thread. It drops readCallback and lets the subclass release the
     * transport. It then interrupts SendLoop, waking it from a blocking take so it exits, and
     * finally discards any unsent data.
     */
    public void closeSync() {
        isOpen = false;
        PrintLogger.logInfo("PrinterPort", "closeSync");
        this.readCallback = null;
        this.closeRaw();
        if (this.readThread != null) {
            this.readThread.interrupt();
            this.readThread = null;
        }

        this.sendQueue.clear();
    }

    public void reportCloseError(String msg) {
        if (syncMode) {
            if (dataListener != null) {
                dataListener.onResult(4, address, msg);
            }
            close();
        } else {
            PrinterManager.mainExecutor.execute(() -> {
                if (dataListener != null) {
                    dataListener.onResult(4, address, msg);
                }
                close();
            });
        }
    }

    public void notifyResult(int status, String info) {
        if (syncMode) {
            if (dataListener != null) {
                dataListener.onResult(status, address, info);
            }
        } else {
            PrinterManager.mainExecutor.execute(() -> {
                if (dataListener != null) {
                    dataListener.onResult(status, address, info);
                }
            });
        }
    }

    /**
     * Exits when isOpen is false at the top of a pass, or when an interrupt from closeSync breaks
     * a blocked take; while the queue is empty, isOpen is not rechecked.
     */
    public class SendLoop implements Runnable {
        public void run() {
            PrintLogger.logInfo("PrinterPort", "start thread：" + Thread.currentThread().getName());

            while(true) {
                try {
                    if (isOpen) {
                        byte[] data = sendQueue.take();
                        PortResult result = writeBytes(data);
                        // A failed write marks the port closed, drops the rest of the queue,
                        // reports code 4 plus a close through reportCloseError, and gives
                        // progressCallback -1.
                        if (result.getStatus() != PortStatus.WriteDataSuccess) {
                            isOpen = false;
                            sendQueue.clear();
                            reportCloseError(result.getMessage());
                            if (progressCallback != null) {
                                progressCallback.onProgress(-1);
                            }
                        } else if (progressCallback != null && System.currentTimeMillis() - lastErrorTime > 2000L) {
                            lastErrorTime = System.currentTimeMillis();
                            PrinterManager.mainExecutor.execute(() -> {
                                if (progressCallback != null) {
                                    progressCallback.onProgress(data.length);
                                }
                            });
                        }
                        continue;
                    }
                } catch (InterruptedException e) {
                    PrintLogger.logInfo("PrinterPort", "thread Interrupted:" + isOpen);
                }

                PrintLogger.logInfo("PrinterPort", "end thread：" + Thread.currentThread().getName());
                return;
            }
        }
    }
}
