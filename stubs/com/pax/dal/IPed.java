// Stand-in for the PAX NeptuneLite device layer (DAL): the vendor SDK is not served; it does no device work.
package com.pax.dal;

import com.pax.dal.entity.DUKPTResult;
import com.pax.dal.entity.ECheckMode;
import com.pax.dal.entity.EDUKPTDesMode;
import com.pax.dal.entity.EDUKPTPinMode;
import com.pax.dal.entity.EKeyCode;
import com.pax.dal.entity.RSAPinKey;
import com.pax.dal.exceptions.PedDevException;

/** PIN entry device: DUKPT keys, PIN blocks and the PIN prompt. */
public interface IPed {
    byte[] getDUKPTKsn(byte groupIndex) throws PedDevException;
    void incDUKPTKsn(byte groupIndex) throws PedDevException;
    void eraseKey(byte keyType, byte keyIndex) throws PedDevException;
    void writeTIK(byte groupIndex, byte keyIndex, byte[] key, byte[] ksn, ECheckMode checkMode, byte[] checkBuffer)
            throws PedDevException;
    DUKPTResult calcDUKPTDes(byte groupIndex, byte keyVariant, byte[] iv, byte[] data, EDUKPTDesMode mode)
            throws PedDevException;
    DUKPTResult getDUKPTPin(byte groupIndex, String expectedPinLength, byte[] panBlock, EDUKPTPinMode mode, int timeoutMs)
            throws PedDevException;
    byte[] verifyCipherPin(byte iccSlot, String expectedPinLength, RSAPinKey key, byte mode, int timeoutMs)
            throws PedDevException;
    byte[] verifyPlainPin(byte iccSlot, String expectedPinLength, byte mode, int timeoutMs) throws PedDevException;
    void setInputPinListener(IPedInputPinListener listener) throws PedDevException;
    void setIntervalTime(int takIntervalMs, int tpkIntervalMs) throws PedDevException;
    void setKeyboardLayoutLandscape(boolean landscape) throws PedDevException;
    void setKeyboardRandom(boolean random) throws PedDevException;
    void showInputBox(boolean show, String title) throws PedDevException;

    /** Told of each key pressed while a PIN is entered. */
    interface IPedInputPinListener {
        void onKeyEvent(EKeyCode keyCode);
    }
}
