/*
 * Carries the results of online authorisation: a response code, an authorisation code, issuer
 * authentication data and a script, the last three each paired with a length count. Both
 * constructors allocate fixed buffers of 6, 16 and 300 bytes for those three. The full constructor
 * copies only the stated number of bytes into those buffers, while the response code is kept by
 * reference.
 */
package com.pax.jemv.amex.model;

/**
 * <em>ONLINE_PARAM</em>.
 * 
 *
 */
public class ONLINE_PARAM {

    public byte[] aucRspCode;

    /**
     * \if ENGLISH
     * The length of authorisation code
     * \else
     * 授权码
     * \endif
     */
    public int nAuthCodeLen;
    public byte[] aucAuthCode;

    /**
     * \if ENGLISH
     * The length of Issuer authentication data
     * \else
     * 发卡行认证数据
     * \endif
     */
    public int nIAuthDataLen;
    public byte[] aucIAuthData;

    /**
     * \if ENGLISH
     * The length of script
     * \else
     * 脚本长度
     * \endif
     */
    public int nScriptLen;
    public byte[] aucScript;

    public ONLINE_PARAM() {
        this.aucRspCode = new byte[2];
        this.aucAuthCode = new byte[6];
        this.aucIAuthData = new byte[16];
        this.aucScript = new byte[300];
    }

    public ONLINE_PARAM (byte[] aucRspCode, byte[] aucAuthCode, int nAuthCodeLen,
                         byte[] aucIAuthData, int nIAuthDataLen, byte[] aucScript, int nScriptLen) {
        this.aucAuthCode = new byte[6];
        this.aucIAuthData = new byte[16];
        this.aucScript = new byte[300];

        // Unlike the other three arrays, the response code is stored by reference, not copied, so
        // it can be null or of any length.
        this.aucRspCode = aucRspCode;

        this.nAuthCodeLen = nAuthCodeLen;
        // The length is recorded even when nothing is copied, so a null source with length 4
        // leaves four zero bytes counted. A length larger than the buffer (such as 7 for the
        // 6-byte authorisation code), larger than the source, or negative makes System.arraycopy
        // throw IndexOutOfBoundsException.
        if(aucAuthCode != null && nAuthCodeLen != 0)
            System.arraycopy(aucAuthCode,0, this.aucAuthCode, 0, nAuthCodeLen);

        this.nIAuthDataLen = nIAuthDataLen;
        if(aucIAuthData != null && nIAuthDataLen != 0)
            System.arraycopy(aucIAuthData,0, this.aucIAuthData, 0, nIAuthDataLen);

        this.nScriptLen = nScriptLen;
        if(aucScript != null && nScriptLen != 0)
            System.arraycopy(aucScript,0, this.aucScript, 0, nScriptLen);
    }
}
