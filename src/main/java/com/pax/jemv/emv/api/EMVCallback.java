/*
 * Implements the kernel callbacks as one shared instance that forwards each of them to an
 * EmvCallbackListener. The interactive callbacks first preset a default result, create a fresh
 * ConditionVariable and notify the listener. They then block the kernel's thread until
 * setCallBackResult stores the answer and opens the variable, and return that stored result. The
 * remaining callbacks call the listener directly and return at once. The listener therefore has to
 * answer from another thread, with one setCallBackResult per blocking callback.
 */
package com.pax.jemv.emv.api;

import android.os.ConditionVariable;

import com.pax.jemv.clcommon.ByteArray;
import com.pax.jemv.clcommon.EMV_APPLIST;

/**
 * This class, EMVCallback, is an internal interaction class for the callback
 * of emv transaction procedure. It provides the
 * listener for users, which are used to obtain application level data and
 * return the operation results.
 * 
 */

public class EMVCallback extends EMVApi {

    private static EMVCallback instance;
    private ConditionVariable cv = null;
    private EmvCallbackListener listener;
    /**
     * Shared between a blocking callback and setCallBackResult; each callback first writes its
     * default, which is returned when no listener is set.
     */
    private int result = -9999;

    private EMVCallback(){
        super();
    }

    /**
     * The constructor is private, so this lazy getter is the only way to obtain the instance.
     */
    public static EMVCallback getInstance() {
        if (instance == null)
            instance = new EMVCallback();
        return instance;
    }
    
    @Override
    public int cCertVerify() {
        result = -1;
        if (listener != null) {
            cv = new ConditionVariable();
            listener.certVerify();
            // Waits until setCallBackResult opens this variable; if the listener never answers,
            // this thread stays blocked.
            cv.block();
        }

        return result;
    }

    @Override
    public void cEMVAdviceProc() {
        if (listener != null)
            listener.emvAdviceProc();
    }

    @Override
    public int cEMVUnknowTLVData(short sTag, ByteArray ucDataBuf) {
        result = -1;
        if (listener != null)
            return listener.emvUnknowTLVData(sTag, ucDataBuf);

        return -1;
    }
    
    @Override
	public int cEMVGetHolderPwd(int iTryFlag, int iRemainCounts,	byte[] psPeziKey) {
        // With no listener, PIN entry ends with -14 and no waiting.
        result = -14;
        if (listener != null) {
            cv = new ConditionVariable();
    		listener.emvGetHolderPwd(iTryFlag, iRemainCounts, psPeziKey);
            cv.block();
        }

        return result;
	}

    @Override
    public int cEMVVerifyPINfailed(byte[] info) {
        // With no listener, a PIN failure callback returns 0.
        result = 0;
        if (listener != null) {
            cv = new ConditionVariable();
            listener.emvVerifyPINfailed(info);
            cv.block();
        }
        return result;
    }

    @Override
    public void cEMVVerifyPINOK() {
    	if(listener != null){
    		listener.emvVerifyPINOK();
    	}
	}
    
    @Override
    public int cEMVSetParam() {
        result = -9999;
        if (listener != null)
            return listener.emvSetParam();

        return -9999;
    }

	@Override
	public int cEMVInputAmount(long[] plAmount) {
		// A null holder returns -30 at once, before any default is stored or the listener is told.
		if(plAmount == null)
			return -30;
        // -7 is the no-listener outcome here and in cEMVWaitAppSel.
        result = -7;
        if (listener != null) {
            cv = new ConditionVariable();
    		listener.emvInputAmount(plAmount);
            cv.block();
        }

        return result;
	}

	@Override
	public int cRFU2() {
		result = 0;
		if(listener != null)
			return listener.cRFU2();
		
        return 0;
	}

	@Override
	public int cEMVWaitAppSel(int iTryCnt, EMV_APPLIST[] psCandList, int lCandNum) {
		result = -7;
        if (listener != null) {
            cv = new ConditionVariable();
    		listener.emvWaitAppSel(iTryCnt, psCandList, lCandNum);
            cv.block();
        }

        return result;
	}

	/**
	 * Stores the answer before opening cv, because the woken thread reads result immediately. This
	 * must only be called once a blocking callback has created cv, since cv is null before then.
	 */
	public void setCallBackResult(int result) {
        this.result = result;
        cv.open();
    }

    /**
     * Takes effect from the next callback onward; with null, every callback returns its default
     * without blocking.
     */
    public void setCallbackListener(EmvCallbackListener l) {
        listener = l;
    }

    /**
     * emvVerifyPINfailed returns an int, but cEMVVerifyPINfailed ignores it and waits, so the
     * listener must still call setCallBackResult for that callback.
     */
    public interface EmvCallbackListener {
    	void emvWaitAppSel(int iTryCnt, EMV_APPLIST[] psCandList, int lCandNum);
    	void emvInputAmount(long[] plAmount);
    	int  emvUnknowTLVData(short sTag, ByteArray ucDataBuf);
    	void emvGetHolderPwd(int iTryFlag, int iRemainCounts,	byte[] psPeziKey);
        int cRFU2();
    	void emvVerifyPINOK();
        int emvVerifyPINfailed(byte[] info);
        void emvAdviceProc();
        void certVerify();
        int emvSetParam();
    }
}
