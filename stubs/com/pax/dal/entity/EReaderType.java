// Stand-in for the PAX NeptuneLite device layer (DAL): the vendor SDK is not served; it does no device work.
package com.pax.dal.entity;

/** Card readers to poll, alone or together; eReaderType is the reader bit mask. */
public enum EReaderType {
    DEFAULT((byte) 0x00),
    MAG((byte) 0x01),
    ICC((byte) 0x02),
    MAG_ICC((byte) 0x03),
    PICC((byte) 0x04),
    MAG_PICC((byte) 0x05),
    ICC_PICC((byte) 0x06),
    MAG_ICC_PICC((byte) 0x07);

    public final byte eReaderType;

    EReaderType(byte eReaderType) {
        this.eReaderType = eReaderType;
    }

    public byte getEReaderType() {
        return eReaderType;
    }
}
