/*
 * Holds the ExpressPay application parameters as a plain, mutable record of public fields. The
 * record groups the terminal action codes, the floor limit and its check flag, acquirer and
 * version bytes, the two data object lists, a capability byte and reserved bytes. The no-argument
 * constructor leaves every array allocated at its fixed size, ready to be filled in place. The
 * full constructor replaces those arrays with the caller's own.
 */
package com.pax.jemv.amex.model;

/**
 * <em>AEAIDPARAM</em> Defines expresspay application.
 *
 */
public class CLSS_AEAIDPARAM {
    public byte[] TACDenial = new byte[6];	/**< Terminal Action Code -Denial */
    public byte[] TACOnline = new byte[6];	/**< Terminal Action Code -Online */
    public byte[] TACDefault = new byte[6];	/**< Terminal Action Code -Default */

    /**
     * \if ENGLISH
     * Floor limit.
     * \else
     * 终端最低限额
     * \endif
     */
    public long FloorLimit;

    /**
     * \if ENGLISH
     * Acquier identifier(interface device serial number). \n
     * \else
     * 收单行标示符(设备序列号)
     * \endif
     */
    public byte[] AcquierId = new byte[6];

    /**
     * \if ENGLISH
     * Dynamic Authentication Data Object List
     * \else
     * 动态认证数据对象列表
     * \endif
     */
    public byte[] dDOL = new byte[256];
    public byte[] tDOL = new byte[256];               /**< Transaction Certificate Data Object List (TDOL) */
    public byte[] Version =new byte[3];                /**< Card Application Version Number*/
    public byte FloorLimitCheck;            /**< Floor limit check flag THEN Check the floor limit ELSE Not check */
    public byte ucAETermCap;                /**< Terminal Capabilities*/
    public byte[] aucRFU = new byte[3];              /**< for extern 预留*/

    /**
     * Keeps the arrays allocated by the field initialisers, so callers can write into them
     * directly. FloorLimit, FloorLimitCheck and ucAETermCap start at zero until they are set.
     */
    public CLSS_AEAIDPARAM() {
        super();
    }

    /**
     * Stores each array reference exactly as given, with no copy and no length check. The object
     * therefore shares the caller's arrays, and later changes to them show here. A null or
     * differently sized array replaces the fixed-size one; for example, a 4-byte TACDenial stays 4
     * bytes.
     */
    public CLSS_AEAIDPARAM(byte FloorLimitCheck, long FloorLimit, byte[] TACDenial, byte[] TACOnline,
                                byte[] TACDefault, byte[] AcquierId, byte[] dDOL, byte[] tDOL,
                                byte[] Version, byte ucAETermCap, byte[] aucRFU) {
        super();
        this.FloorLimitCheck = FloorLimitCheck;
        this.FloorLimit = FloorLimit;
        this.TACDenial = TACDenial;
        this.TACOnline = TACOnline;
        this.TACDefault = TACDefault;
        this.AcquierId = AcquierId;
        this.dDOL = dDOL;
        this.tDOL = tDOL;
        this.Version = Version;
        this.ucAETermCap = ucAETermCap;
        this.aucRFU = aucRFU;
    }
}
