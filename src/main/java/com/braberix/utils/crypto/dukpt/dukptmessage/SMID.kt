/*
 * Pairs the IV and the KSN that SmidParser extracts from a header.
 */
package com.braberix.utils.crypto.dukpt.dukptmessage

class SMID(var iv: ByteArray, var ksn: ByteArray)
