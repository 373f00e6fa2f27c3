/*
 * Declares the phone, cell and SIM operations offered by a device layer. Every method can throw
 * PhoneDevException. Methods are addressed either by a SIM slot index or by a subscription id, and
 * getSubId takes a slot and returns an int array of ids.
 */
package com.pax.dal;

import android.telephony.PhoneStateListener;

import com.pax.dal.entity.OperatorInfo;
import com.pax.dal.exceptions.PhoneDevException;

import java.util.List;

/**
 * This interface contain several functions relative to phone, cell, sim...
 */
public interface IPhoneManager {

    List<OperatorInfo> getCellNetworkScanResults(int slot) throws PhoneDevException;

    /**
     * Unlike the automatic variant, which takes a slot, this takes a subscription id plus an
     * OperatorInfo, the same type that getCellNetworkScanResults returns.
     */
    boolean setNetworkSelectionModeManual(int subId, OperatorInfo operator) throws PhoneDevException;

    void setNetworkSelectionModeAutomatic(int slot) throws PhoneDevException;

    boolean setPreferredNetworkType(int networkType) throws PhoneDevException;

    boolean getDataRoamingEnabled(int subId) throws PhoneDevException;

    void setDataRoamingEnabled(int subId, boolean enabled) throws PhoneDevException;

    /**
     * Returns an array rather than a single int, so a caller must handle zero or several ids for
     * one slot.
     */
    int[] getSubId(int slot) throws PhoneDevException;

    int getDefaultDataSubscriptionId() throws PhoneDevException;

    void setDefaultDataSubId(int subId) throws PhoneDevException;

    void updatePlmn(int subId, String plmn, String spn) throws PhoneDevException;

    int getPreferredNetworkType() throws PhoneDevException;

    String getSubscriberId(int subId) throws PhoneDevException;

    void updateShareProfile(String data) throws PhoneDevException;

    void enableVoLteMode(boolean enable) throws PhoneDevException;

    void enableAirplaneMode(boolean enable) throws PhoneDevException;

    boolean isAirplaneModeEnable() throws PhoneDevException;

    /**
     * The listener is a standard platform PhoneStateListener, and the subscription and event type
     * are passed beside it as separate ints.
     */
    void listenPhoneState(PhoneStateListener psl, int subId, int type) throws PhoneDevException;

    boolean isDualSim() throws PhoneDevException;

    boolean isSimCardLock(int slot) throws PhoneDevException;

    boolean isSimPresent(int slot) throws PhoneDevException;

    String[] getSIMInfo() throws PhoneDevException;

    /**
     * Slot-scoped counterpart of getSIMInfo; both return a String array.
     */
    String[] getSIMInfoWithSlotId(int slotID) throws PhoneDevException;

    void setUiccMode(String mode) throws PhoneDevException;

    String getUiccMode() throws PhoneDevException;

    /**
     * This and the next two VSim data methods are deprecated.
     */
    @Deprecated
    void turnOnVSimData() throws PhoneDevException;

    @Deprecated
    void turnOffVSimData() throws PhoneDevException;

    @Deprecated
    boolean isVSimDataInUse() throws PhoneDevException;

    /**
     * Callback for the VSim and eSim service methods, which return void and report back only
     * through the int passed to onResult.
     */
    interface IVSimAndESimListener {
        void onResult(int resultCode);
    }

    void turnOnVSimAndESimService(IVSimAndESimListener listener) throws PhoneDevException;

    void turnOffVSimAndESimService(IVSimAndESimListener listener) throws PhoneDevException;

    /**
     * Even this state query returns void, so its answer arrives only as the resultCode in the
     * listener.
     */
    void getVSimAndESimServiceState(IVSimAndESimListener listener) throws PhoneDevException;

}
