/*
 * Turns the configured CA public key records into the EMV_CAPK list used by the PAX EMV kernel.
 * genCapks parses each CapkData record into an EmvTestCAPK through the inherited setters, then
 * converts it with toCapk.
 */
package com.braberix.api.paymentsdk.emv.pax.chip;

import com.braberix.api.paymentsdk.InstancesManager;
import com.braberix.api.shared.config.domain.CapkData;
import com.pax.jemv.clcommon.EMV_CAPK;

import java.util.ArrayList;
import java.util.List;

public class EmvTestCAPK extends EmvCapk {
    /**
     * Private, so instances are only created inside genCapks as a step before conversion.
     */
    private EmvTestCAPK(String rid, int key, int hash, int arith, String modul, String exp, String expDate, String checksum) {
        setRID(rid);
        setKeyID(key);
        setHashInd(hash);
        setArithInd(arith);
        setModule(modul);
        setExponent(exp);
        setExpDate(expDate);
        setCheckSum(checksum);
    }

    public static List<EMV_CAPK> genCapks() {
        List<CapkData> capkDataList = InstancesManager.getConfigManager().capkData();

        List<EMV_CAPK> capkList = new ArrayList<>();
        for (CapkData capk : capkDataList) {
            // The key id is parsed as hex through long and then narrowed to int, so "0A" gives 10.
            // Hash and arithmetic indicators are parsed as decimal, and a malformed field throws
            // NumberFormatException out of genCapks.
            capkList.add(toCapk(new EmvTestCAPK(
                    capk.getRId(),
                    (int) Long.parseLong(capk.getKeyId(), 16),
                    Integer.valueOf(capk.getHashInd()),
                    Integer.valueOf(capk.getArithInd()),
                    capk.getModul(),
                    capk.getExponent(),
                    capk.getExpDate(),
                    capk.getChecksum()
            )));
        }
        return capkList;
    }
}
