/*
 * Drives a USB receipt printer as a process-wide singleton. init finds and opens the device and
 * wraps its endpoints in a PrinterPort, and every later command goes through sendMsg/readMsg on
 * that port. Print content builds up in a lazily created PrinterLayout. print checks preconditions
 * and then sends data packages on a disk-IO worker, judging a status reply after each one. Results
 * reach the PrinterStatusCallback as lists of integer codes. upgrade runs a separate firmware
 * handshake on the same port: version check, first frame, data packages, then end frame, each
 * answered by a single repeated reply byte.
 */
package com.pos.printerlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDeviceConnection;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.pos.printerlib.command.PrintCMD;
import com.pos.printerlib.helper.IPrinterPortListener;
import com.pos.printerlib.helper.PrinterFinder;
import com.pos.printerlib.helper.PrinterPort;
import com.pos.printerlib.helper.UsbEndpointData;
import com.pos.printerlib.printview.BitmapPrintLine;
import com.pos.printerlib.printview.MidTextPrintLine;
import com.pos.printerlib.printview.PrinterLayout;
import com.pos.printerlib.printview.TextPrintLine;
import com.pos.printerlib.status.PrinterStatusCallback;
import com.pos.printerlib.status.UpgradeStatusCallback;
import com.pos.printerlib.utils.AppExecutors;
import com.pos.printerlib.utils.DataUtils;
import com.pos.printerlib.utils.PrintUtil;
import com.pos.printerlib.utils.Subcontract;
import com.pos.printerlib.utils.UpgradeCon;

import java.util.ArrayList;
import java.util.List;

public class Printer {

    /**
     * Holder idiom: the JVM creates the single Printer when getInstance first touches this nested
     * class, so no locking is needed.
     */
    public static final class InstanceHolder {
        private static Printer instance = new Printer();

        private InstanceHolder() {
        }
    }

    private Printer() {
    }

    public static Printer getInstance() {
        return InstanceHolder.instance;
    }

    private static final String TAG = "Printer";
    Context mContext;

    private Subcontract subcontract;

    private PrinterPort mPrinterPort;
    private PrinterFinder mPrinterFinder;

    /**
     * Set to true only by initPost and never reset here. close leaves it true.
     */
    private boolean isInit = false;

    private UsbEndpointData usbEndpointData = null;
    private UsbDeviceConnection usbDeviceConnection = null;

    PrinterLayout viewGroup;
    /**
     * Raw list of Integer status codes shared by the caller thread and the disk-IO worker. judge
     * and clearPrinterStatus empty it in place, while init replaces it with a new list.
     */
    List mPrinterStatus;
    /**
     * print, printBlackPatch and judge call this without a null check, so setPrintListener must be
     * called before printing.
     */
    PrinterStatusCallback callback;
    boolean isPrinting;
    boolean isNoPaper;
    private boolean isCutterAbnormal;
    private boolean isPrinterOverHeat;
    private boolean isMadaOverHeat;
    private boolean isHatchCoverOpen;
    /**
     * Set by stopPrint() and read by stopPrint(byte[], ...), so a caller can end a running print
     * loop after its next status reply.
     */
    boolean isStopPrint;

    /**
     * init
     */
    public boolean init(Context context) {
        // Returns false before mContext, the status list or the finder are touched, so a null
        // context leaves earlier state unchanged.
        if (context == null) return false;
        this.mContext = context;

        // Each call resets the splitter, the status list and isPrinting; print calls init at the
        // start of every run.
        subcontract = new Subcontract();
        mPrinterStatus = new ArrayList();
        isPrinting = false;

        mPrinterFinder = new PrinterFinder(context, null);

        // If enumeration fails, the outcome depends on requestPermission: when it returns true the
        // port is opened now; otherwise listener.onChanged may open it later through initPost.
        if (!mPrinterFinder.enumerateDevices()) {
            return mPrinterFinder.requestPermission(listener) ? initPost() : false;
        } else {
            return initPost();
        }
    }

    private IPrinterPortListener listener = new IPrinterPortListener() {
        @Override
        public void onChanged() {
            initPost();
        }
    };

    /**
     * Always returns true. The finder calls run in this order, and the endpoints and connection
     * they return feed the new PrinterPort.
     */
    private boolean initPost() {
        mPrinterFinder.getDeviceInterface();
        usbEndpointData = mPrinterFinder.assignEndpoint();
        if (usbDeviceConnection != null) {
            usbDeviceConnection.close();
        }
        usbDeviceConnection = mPrinterFinder.openDevice();

        mPrinterPort = new PrinterPort(mContext, usbDeviceConnection, usbEndpointData.getIn(), usbEndpointData.getOut());
        Log.i(TAG, "init: Success");
        isInit = true;
        Log.i(TAG, "isInit = " + isInit);
        return true;
    }

    /**
     * Only closes the device through the finder; isInit and mPrinterPort keep their values.
     */
    public boolean close() {
        return mPrinterFinder.closeDevice();
    }

    /**
     * reset Printer
     * !!! need after init
     */
    public void reset() {
        sendMsg(PrintCMD.reset());
    }

    /**
     * print text
     */
    public void addText(TextPrintLine textPrintLine) {
        addText(textPrintLine, PaperInch.INCH_3);
    }

    /**
     * Both add overloads create the shared layout on first use. The one-argument forms default to
     * PaperInch.INCH_3, and lines accumulate until a run ends and clears the layout.
     */
    public void addText(TextPrintLine textPrintLine, PaperInch paperInch) {
        addPrinterLayout();
        viewGroup.addText(textPrintLine, paperInch);
    }

    /**
     * print Bitmap
     */
    public void addBitmap(BitmapPrintLine bitmapPrintLine) {
        addBitmap(bitmapPrintLine, PaperInch.INCH_3);
    }

    public void addBitmap(BitmapPrintLine bitmapPrintLine, PaperInch paperInch) {
        addPrinterLayout();
        viewGroup.addBitmap(bitmapPrintLine, paperInch);
    }

    public void addMidText(MidTextPrintLine midTextPrintLine) {
        addMidText(midTextPrintLine, PaperInch.INCH_3);
    }

    public void addMidText(MidTextPrintLine midTextPrintLine, PaperInch paperInch) {
        addPrinterLayout();
        viewGroup.addView(midTextPrintLine, paperInch);
    }

    /**
     * start print
     */
    public void print(final int autoCut) {
        // Failed checks each add a code (7 init failed, 8 already printing, 9 empty layout). If
        // any were added, 3 is appended and the callback fires at once, so no data is sent.
        isStopPrint = false;
        clearPrinterStatus();
        if (isPrinting) {
            mPrinterStatus.add(8);
            Log.e(TAG, "printer isPrinting， over");
        } else if (!init(mContext)) {
            Log.e(TAG, "init failed");
            mPrinterStatus.add(7);
        }
        // A null layout means nothing was ever added. Both cases count as empty.
        if (viewGroup == null || viewGroup.getChildCount() == 0) {
            Log.e(TAG, "empty layout");
            mPrinterStatus.add(9);
        }
        if (!mPrinterStatus.isEmpty()) {
            mPrinterStatus.add(3);
            callback.onStatus(mPrinterStatus);
            return;
        }
        isPrinting = true;
        // Sending happens only after the layout has been rendered, inside the bitmap callback. The
        // port I/O then moves to the disk-IO executor, so the calling thread is not blocked.
        viewGroup.viewToBitmap(new PrinterBitmapCallback() {
            @Override
            public void onStatus(Bitmap bitmap) {
                AppExecutors.getInstance().diskIO().execute(() -> {
                    // A status query comes before any data. A -1 from sendMsg skips sending
                    // entirely, and the run goes straight to cut handling and the final report.
                    if (sendMsg(PrintCMD.queryStatus()) != -1) {
                        if (!stopPrint(readMsg(), callback)) {
                            // Packages are built from DataUtils.generateBlackBlock(), split by a
                            // new local Subcontract rather than the field. After every package a
                            // status reply is read, so a fault or a stop request ends the loop
                            // early.
                            byte[] bytes = DataUtils.generateBlackBlock();
                            Subcontract subcontract = new Subcontract();
                            subcontract.goSubcontract(bytes);
                            for (int i = 0; i < subcontract.packageCount; i++) {
                                if (sendMsg(subcontract.getBytes()[i]) == -1) {
                                    Log.e(TAG, "send data error");
                                    break;
                                }
                                // judge reports [5] to the callback after every good reply, so the
                                // listener gets several calls per run before the final one that
                                // ends in 3.
                                if (stopPrint(readMsg(), callback)) {
                                    break;
                                }
                            }
                        }

                    } else {
                        Log.e(TAG, "query status error");
                    }
                    // Code 5 is present only if the last judged reply had a zero status byte. For
                    // example, a run that stopped on no paper ([2]) skips the cut.
                    if (mPrinterStatus.contains(5)) {
                        // 0 means no cut, 1 sends cutPaper(true) and 2 sends cutPaper(false). Any
                        // other value is treated like 0.
                        switch (autoCut) {
                            case 0:
                                break;
                            case 1:
                                sendMsg(PrintCMD.cutPaper(true));
                                break;
                            case 2:
                                sendMsg(PrintCMD.cutPaper(false));
                                break;
                        }
                    }
                    // The worker sleeps five seconds before clearing the layout and reporting.
                    // isPrinting stays true throughout, so cutPaper, getPrinterVersion and
                    // setPrintConcentration return early during that time.
                    try {
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (viewGroup != null && viewGroup.getChildCount() > 0)
                        viewGroup.removeAllViewsInLayout();
                    // 3 always ends the list passed in the final callback, whether the run
                    // finished, stopped or failed the status query.
                    mPrinterStatus.add(3);
                    isPrinting = false;
                    callback.onStatus(mPrinterStatus);
                });
            }
        });
    }

    /**
     * Follows print's checks and worker steps, but skips the empty-layout check and bitmap
     * rendering and starts the worker directly.
     */
    private void printBlackPatch(final int autoCut) {
        isStopPrint = false;
        clearPrinterStatus();
        if (isPrinting) {
            mPrinterStatus.add(8);
            Log.e(TAG, "printer isPrinting， over");
        } else if (!init(mContext)) {
            Log.e(TAG, "init failed");
            mPrinterStatus.add(7);
        }
        if (!mPrinterStatus.isEmpty()) {
            mPrinterStatus.add(3);
            callback.onStatus(mPrinterStatus);
            return;
        }
        isPrinting = true;
        AppExecutors.getInstance().diskIO().execute(() -> {
            if (sendMsg(PrintCMD.queryStatus()) != -1) {
                if (!stopPrint(readMsg(), callback)) {
                    byte[] bytes = DataUtils.generateBlackBlock();
                    Subcontract subcontract = new Subcontract();
                    subcontract.goSubcontract(bytes);
                    for (int i = 0; i < subcontract.packageCount; i++) {
                        if (sendMsg(subcontract.getBytes()[i]) == -1) {
                            Log.e(TAG, "send data error");
                            break;
                        }
                        if (stopPrint(readMsg(), callback)) {
                            break;
                        }
                    }
                }

            } else {
                Log.e(TAG, "query status error");
            }
            if (mPrinterStatus.contains(5)) {
                switch (autoCut) {
                    case 0:
                        break;
                    case 1:
                        sendMsg(PrintCMD.cutPaper(true));
                        break;
                    case 2:
                        sendMsg(PrintCMD.cutPaper(false));
                        break;
                }
            }
            try {
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (viewGroup != null && viewGroup.getChildCount() > 0)
                viewGroup.removeAllViewsInLayout();
            mPrinterStatus.add(3);
            isPrinting = false;
            callback.onStatus(mPrinterStatus);
        });
    }


    /**
     * 停止本次打印操作
     */
    public void stopPrint() {
        // Only raises the flag during a run, because isPrinting is true then. The stop command
        // itself is sent only when idle and initialised.
        isStopPrint = true;
        if (!isPrinting && isInit) {
            sendMsg(PrintCMD.stopPrint());
        }
    }

    /**
     * get printer version info
     * !!! need after init
     *
     * @return String
     */
    public String getPrinterVersion() {
        // Returns null when not initialised or while printing. Callers that dereference the result
        // must rule out both states.
        if (!isInit || isPrinting) return null;
        Log.i(TAG, "getPrinterVersion");
        byte[] readMsg;

        sendMsg(PrintCMD.getVersionInfo());
        readMsg = readMsg();
        // Hex dump of the whole reply, used only for logging.
        String s = "";
        for (int i = 0; i < readMsg.length; i++) {
            s += " "+String.format("%x", Byte.toUnsignedInt(readMsg[i]));
        }
        Log.i(TAG, "getPrinterVersion: " + s);
        if (PrintUtil.byteToHexStr(readMsg[0]).equals("42")) {
            // a reply starting with 0x42 is returned as read
            byte[] dest = new byte[4];
            System.arraycopy(readMsg, 0, dest, 0, 3);
        } else {
            // Any other reply drops its first byte and keeps the next five, so it needs at least
            // six bytes. For example, a reply of [0x00,'1','.','2','.','3'] becomes "1.2.3".
            byte[] dest = new byte[5];
            System.arraycopy(readMsg, 1, dest, 0, dest.length);
            readMsg = dest;
        }
        // Decodes with the platform default charset.
        return new String(readMsg);
    }

    /**
     * send command
     *
     * @return -1 if sending failed
     */
    public int sendMsg(byte[] echo) {
        // Returns the port's result unchanged. Callers here treat -1 as a send failure; other
        // values are only logged.
        final int sendMsg = mPrinterPort.sendMsg(echo);
        Log.e(TAG, "sendMsg " + sendMsg);
        return sendMsg;
    }

    /**
     * return data
     *
     * @return byte[]
     */
    public byte[] readMsg() {
        return mPrinterPort.readMsg();
    }

    /**
     * set print Concentration
     * !!! need after init
     * <values: 70-120>
     */
    public void setPrintConcentration(int concentration) {
        if (!isInit || isPrinting) return;
        Log.i(TAG, "setPrintConcentration: concentration = " + concentration);
        // The bounds are inclusive: 70 and 120 are accepted, 69 and 121 are rejected silently,
        // with only a log line.
        if (concentration < 70 || concentration > 120) {
            Log.e(TAG, "setPrintConcentration: over range!");
            return;
        }
        Log.i(TAG, "setPrintConcentration: START");
        // Goes to the port directly rather than through sendMsg, so the send result is neither
        // logged nor returned.
        mPrinterPort.sendMsg(PrintCMD.setConcentration(concentration));
        return;
    }

    /**
     * set listener for printer
     */
    public void setPrintListener(PrinterStatusCallback callback) {
        this.callback = callback;
    }

    /**
     * 切刀
     */
    Runnable cutPaperRunnable = new Runnable() {
        @Override
        public void run() {
            sendMsg(PrintCMD.cutPaper());
        }
    };

    public void cutPaper() {
        if (!isInit || isPrinting) return;
        // The cut command runs on the disk-IO executor. It is skipped when the printer is not
        // initialised or a print run is active.
        AppExecutors.getInstance().diskIO().execute(cutPaperRunnable);
    }

    /**
     * upgrade firmware
     * !!! init some parameters, Time consuming
     */

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void upgrade(byte[] bytes, UpgradeStatusCallback callback) {
        // All steps run on the disk-IO executor, and each stage runs only while go is still true.
        // Codes passed to the callback parameter: 1 no data, 6 init failed, 2 bad version, 4
        // inconsistent reply, 5 upgrade failed, 3 abnormal reply, 0 success.
        AppExecutors.getInstance().diskIO().execute(() -> {
            boolean go = true;
            if (bytes == null) {
                Log.d("Upgrade", "Read file failed");
                callback.onStatus(1);
                go = false;
            }
            if (go) {
                Log.d("Upgrade", "init");
                go = getInstance().init(mContext);
                if (go) {
                    // 1 means a dotted version: request firmware update mode, wait one second and
                    // re-initialise. 0 ends the upgrade. 2 ("BOOT") goes straight on to the first
                    // frame without a new request.
                    int isUpgrade = versionCheck(callback);
                    if (isUpgrade == 1){
                        Log.d(TAG, "Upgrade: requestUpdateFW");
                        if (go) {
                            getInstance().sendMsg(PrintCMD.requestUpdateFW());
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            go = getInstance().init(mContext);
                        }
                    } else if (isUpgrade == 0) {
                        Log.d(TAG, "isKeep" + false);
                        go = false;
                    }
                } else {
                    callback.onStatus(6);
                }
            }
            if (go) {
                try {
                    go = sendFirstFrame(callback);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // upgradeCon splits the image into the frames that sendPackage indexes by position.
            UpgradeCon upgradeCon = new UpgradeCon();
            if (go) {
                upgradeCon.go(bytes);
                try {
                    go = sendPackage(upgradeCon, go, 0, callback);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (go) {
                getInstance().sendMsg(PrintCMD.getEndFrame());
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                byte[] duplicate = getInstance().readMsg();
                Log.d(TAG, "Upgrade: End res: " + PrintUtil.byteToHexStr(duplicate[0]));
                if (bytesCheck(duplicate, callback)) {
                    // The end-frame reply decides the final code: 0x06 gives 0, 0x15 gives 5, and
                    // any other byte gives 3. A reply that fails bytesCheck has already reported
                    // 4.
                    if (PrintUtil.byteToHexStr(duplicate[0]).equals("06")) {
                        callback.onStatus(0);
                    } else if (PrintUtil.byteToHexStr(duplicate[0]).equals("15")){
                        Log.e(TAG, "Upgrade: End res: Upgrade Failed!");
                        callback.onStatus(5);
                    } else {
                        Log.e(TAG, "Upgrade: End res: Firmware status abnormal!");
                        callback.onStatus(3);
                    }
                }
            }
        });
    }

    /**
     * check printer version
     *
     * @return int 0:version not match
     * 1:update
     * 2:printer reports "BOOT"
     */
    private int versionCheck(UpgradeStatusCallback callback) {
        // Relies on getPrinterVersion returning at least four characters. Dots at index 1 and 3,
        // as in "1.2.3", give 1; a "BOOT" prefix gives 2.
        int i = 0;
        String version;
        version = getInstance().getPrinterVersion();
        Log.d(TAG, "Upgrade: version: " + version);
        char[] chars = version.toCharArray();
        if (chars[1] == '.' && chars[3] == '.') {
            i = 1;
        } else if (chars[0] == 'B' && chars[1] == 'O' && chars[2] == 'O' && chars[3] == 'T') {
            i = 2;
        } else {
            i = 0;
            Log.e(TAG, "Upgrade: version check: false");
            callback.onStatus(2);
        }
        return i;
    }

    /**
     * initialize firmware parameter
     *
     * @return boolean
     * @throws InterruptedException
     */
    private boolean sendFirstFrame(UpgradeStatusCallback callback) throws InterruptedException {
        // After a 100 ms wait, a consistent reply of 0x43 means success, and 0x15 resends the
        // first frame by recursion. 0x18 reports 5 and stops, and anything else reports 3 and
        // stops.
        getInstance().sendMsg(PrintCMD.getFirstFrame());
        Thread.sleep(100);
        byte[] res = getInstance().readMsg();
        Log.d("Upgrade", "First res: " + subcontract.bytesLog(res));
        boolean same = bytesCheck(res, callback);

        if (same) {
            if (PrintUtil.byteToHexStr(res[0]).equals("43")) {
                Log.d("Upgrade", "First res: Success!");
            } else if (PrintUtil.byteToHexStr(res[0]).equals("15")) {
                Log.i("Upgrade", "First res: Data reception error!");
                return sendFirstFrame(callback);
            } else if (PrintUtil.byteToHexStr(res[0]).equals("18")) {
                Log.e("Upgrade", "First res: Upgrade Failed!");
                callback.onStatus(5);
                return false;
            } else {
                Log.e("Upgrade", "First res: Firmware status abnormal!");
                callback.onStatus(3);
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * assign firmware for printer
     *
     * @throws InterruptedException
     */
    private boolean sendPackage(UpgradeCon upgradeCon, boolean go, int index,
                                UpgradeStatusCallback callback) throws InterruptedException {
        Log.d("Upgrade", "Upgrade: SEND SIZE " + upgradeCon.packages);
        // Sends frames from index through upgradeCon.packages inclusive, waiting 100 ms and
        // reading one reply per frame. 0x43 moves to the next index, 0x15 resends the same index
        // by recursion, and 0x18 or any other byte stops with 5 or 3.
        while (go && index <= upgradeCon.packages) {
            Log.d("Upgrade: Send Index", index + "");
            getInstance().sendMsg(upgradeCon.getBs()[index]);
            Thread.sleep(100);
            byte[] duplicate = getInstance().readMsg();
            Log.d("Upgrade", "upgradeCon.packages: " + subcontract.bytesLog(duplicate));
            go = bytesCheck(duplicate, callback);
            if (go) {
                if (PrintUtil.byteToHexStr(duplicate[0]).equals("43")) {
                    Log.d("Upgrade", "upgradeCon.packages: Success!");
                } else if (PrintUtil.byteToHexStr(duplicate[0]).equals("15")) {
                    Log.i("Upgrade", "upgradeCon.packages: Data reception error! ");
                    return sendPackage(upgradeCon, go, index, callback);
                } else if (PrintUtil.byteToHexStr(duplicate[0]).equals("18")) {
                    Log.e("Upgrade", "upgradeCon.packages: Upgrade Failed!");
                    callback.onStatus(5);
                    return false;
                } else {
                    Log.e("Upgrade", "upgradeCon.packages: Firmware status abnormal!");
                    callback.onStatus(3);
                    return false;
                }
            } else {
                return false;
            }
            index++;
        }
        return go;
    }

    /**
     * Determine if 60 data consistent
     *
     * @return boolean
     */
    private boolean bytesCheck(byte[] duplicate, UpgradeStatusCallback callback) {
        // Compares at most the first 60 bytes with byte 0. For a 100-byte reply, indices 1 to 59
        // are checked. Empty and one-byte replies pass without any comparison.
        int times = duplicate.length <= 60 ? duplicate.length : 60;
        for (int i = 1; i < times; i++) {
            if (duplicate[i] != duplicate[0]) {
                Log.e(TAG, "There are inconsistent bytes in the 60 bytes!");
                callback.onStatus(4);
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the layout on the first add call and keeps it across runs. print empties it instead
     * of replacing it.
     */
    private void addPrinterLayout() {
        if (viewGroup == null) {
            viewGroup = new PrinterLayout(mContext);
        }
    }

    /**
     * Does nothing before init, because mPrinterStatus is still null then.
     */
    private void clearPrinterStatus() {
        if (mPrinterStatus != null && !mPrinterStatus.isEmpty()) {
            mPrinterStatus.clear();
        }
    }

    /**
     * Returns true, and calls stopPrint(), when the reply shows any fault or a stop was requested.
     * print and printBlackPatch then leave their send loops.
     */
    final boolean stopPrint(byte[] buffer, PrinterStatusCallback callback) {
        if (!judge(buffer, callback) || isStopPrint) {
            stopPrint();
            return true;
        }
        return false;
    }

    /**
     * Empties the shared list first, so the list holds only the codes for this reply. The method
     * returns true only for a zero status byte; any nonzero byte returns false even if no known
     * bit is set.
     */
    private boolean judge(byte[] buffer, PrinterStatusCallback callback) {
        clearPrinterStatus();
        if (buffer[0] == 0) {
            mPrinterStatus.add(5);
            callback.onStatus(mPrinterStatus);
            return true;
        }
        // Bits are read from the end of the binary string, without leading zeros. For 0x05, "101"
        // gives overheat (0) from bit 2 and no paper (2) from bit 0, so the list is [0, 2].
        String binaryStr = Integer.toBinaryString((buffer[0] & 0xFF));
        char[] chars = binaryStr.toCharArray();
        // The length checks skip bits above the string's highest set bit. Bit 2 is printer
        // overheat, bit 3 motor, bit 1 hatch cover and bit 4 cutter.
        if ((chars.length - 3) >= 0 && chars[chars.length - 3] == '1') {
            //printer over heat
            Log.e("readMsg", "printer over heat");
            mPrinterStatus.add(0);
        }
        if ((chars.length - 4) >= 0 && chars[chars.length - 4] == '1') {
            //motor over heat
            Log.e("readMsg", "motor over heat");
            mPrinterStatus.add(1);
        }
        if ((chars.length - 2) >= 0 && chars[chars.length - 2] == '1') {
            //hatch cover is open
            Log.d("readMsg", "hatch cover is open");
            mPrinterStatus.add(4);
        }
        // No length check is needed here: buffer[0] is nonzero, so the string has at least one
        // digit.
        if (chars[chars.length - 1] == '1') {
            //no paper
            Log.e("readMsg", "no paper");
            mPrinterStatus.add(2);
        }
        if ((chars.length - 5) >= 0 && chars[chars.length - 5] == '1') {
            //cutter abnormal
            Log.e("readMsg", "Cutter Abnormally");
            mPrinterStatus.add(6);
        }
        return false;
    }
}
