/*
 * Encodes BER-TLV data into a byte buffer. Each tag, length header and value is appended at a
 * moving write position, and nested TLVs are built by child builders whose finished bytes are
 * copied in. With a template tag, build moves the content right and puts the template tag and its
 * length in front. Additions must come before build, because build changes the write position and
 * buildArray calls it.
 */
package com.braberix.api.paymentsdk.tlv

import com.braberix.api.paymentsdk.utils.Utils
import java.math.BigDecimal
import java.nio.charset.StandardCharsets

class BraberixTlvBuilder @JvmOverloads constructor(private val theTemplate: BraberixTag? = null, private val theBuffer: ByteArray = ByteArray(DEFAULT_SIZE), aOffset: Int = 0) {

  /**
   * Next free index in theBuffer; every add advances it by the bytes written, and nothing checks
   * capacity, so writing past the buffer end makes System.arraycopy throw.
   */
  private var thePos: Int = aOffset
  private val theBufferOffset: Int = aOffset

  /**
   * Add BraberixTlvBuilder to the buffer
   */
  fun add(aBuilder: BraberixTlvBuilder?): BraberixTlvBuilder {
    // The child is built here, so the copied bytes already include its own template tag and
    // length.
    val data = aBuilder!!.buildArray()
    System.arraycopy(data, 0, theBuffer, thePos, data.size)
    thePos += data.size
    return this
  }

  /**
   * Add TLV object
   */
  fun addBerTlv(aTlv: BraberixTlv): BraberixTlvBuilder? {
    // An empty TLV returns null instead of this; from ignores these results, so empty children are
    // left out of the output.
    if (isTlvEmpty(aTlv)) {
      return null
    }
    // A constructed TLV is encoded by a child builder and then appended as one block.
    if (aTlv.isConstructed) {
      val builder = from(aTlv)
      return add(builder)
    }

    return addBytes(aTlv.tag, aTlv.bytesValue)

  }

  fun addBytes(aObject: BraberixTag?, aBytes: ByteArray?): BraberixTlvBuilder {
    return addBytes(aObject, aBytes!!, 0, aBytes.size)
  }

  /**
   * Builds correct buffer
   * @return position
   */
  fun build(): Int {
    if (theTemplate != null) {
      val templateBytesCount = theTemplate.bytes.size
      // Example: a one-byte template over 10 content bytes moves the content to offsets 2..11,
      // writes the tag at 0 and the length 0x0A at 1, and leaves thePos at 12.
      val contentLength = thePos - theBufferOffset
      val lengthBytesCount = calculateBytesCountForLength(contentLength)
      System.arraycopy(theBuffer, theBufferOffset, theBuffer, theBufferOffset + templateBytesCount + lengthBytesCount, contentLength)
      System.arraycopy(theTemplate.bytes, 0, theBuffer, theBufferOffset, theTemplate.bytes.size)
      fillLength(theBuffer, theBufferOffset + templateBytesCount, contentLength)
      thePos += templateBytesCount + lengthBytesCount
    }

    return thePos
  }

  /**
   * Returns the correct result buffer
   */
  fun buildArray(): ByteArray {
    val pos = build()
    val b = ByteArray(pos)
    System.arraycopy(theBuffer, 0, b, 0, pos)
    return b
  }

  /**
   * Copy byte array with a given tag
   */
  fun addBytes(aTag: BraberixTag?, aBytes: ByteArray?, aFrom: Int, aLength: Int): BraberixTlvBuilder {
    val tagBytesCount = aTag!!.bytes.size
    val lengthBytesCount = calculateBytesCountForLength(aLength)

    System.arraycopy(aTag.bytes, 0, theBuffer, thePos, tagBytesCount)
    thePos += tagBytesCount

    fillLength(theBuffer, thePos, aLength)
    thePos += lengthBytesCount

    System.arraycopy(aBytes!!, aFrom, theBuffer, thePos, aLength)
    thePos += aLength

    return this
  }

  /**
   * Below 0x80 the short form takes one byte; longer lengths take a 0x81 to 0x83 prefix plus one
   * to three big-endian bytes. This must agree with fillLength, which writes exactly this many
   * bytes.
   */
  private fun calculateBytesCountForLength(aLength: Int): Int {
    if (aLength < 0x80) {
      return 1
    } else if (aLength < 0x100) {
      return 2
    } else if (aLength < 0x10000) {
      return 3
    } else if (aLength < 0x1000000) {
      return 4
    } else {
      error("length [$aLength] out of range (0x1000000)")
    }
  }

  private fun fillLength(aBuffer: ByteArray, aOffset: Int, aLength: Int) {
    if (aLength < 0x80) {
      aBuffer[aOffset] = aLength.toByte()
    } else if (aLength < 0x100) {
      aBuffer[aOffset] = 0x81.toByte()
      aBuffer[aOffset + 1] = aLength.toByte()
    } else if (aLength < 0x10000) {
      // Example: a length of 300 is written as 0x82 0x01 0x2C.
      aBuffer[aOffset] = 0x82.toByte()
      aBuffer[aOffset + 1] = (aLength / 256).toByte()
      aBuffer[aOffset + 2] = (aLength % 256).toByte()
    } else if (aLength < 0x1000000) {
      aBuffer[aOffset] = 0x83.toByte()
      aBuffer[aOffset + 1] = (aLength / 65536).toByte()
      aBuffer[aOffset + 2] = (aLength / 256).toByte()
      aBuffer[aOffset + 3] = (aLength % 256).toByte()
    } else {
      error("length [$aLength] out of range (0x1000000)")
    }
  }

  /**
   * Check if a tlv value is empty
   *
   * @param aTlv TLV object
   * @return true if tlv or tag is null or field is blank
   */
  private fun isTlvEmpty(aTlv: BraberixTlv?): Boolean {
    return aTlv == null || aTlv.tag == null || Utils.isBlank(aTlv.bytesValue)
  }

  companion object {

    /**
     * Template method
     *
     * @param aTemplate EMV data tag
     * @return BraberixTlvBuilder
     */
    fun template(aTemplate: BraberixTag?): BraberixTlvBuilder {
      return BraberixTlvBuilder(aTemplate)
    }

    fun from(aTlv: BraberixTlv): BraberixTlvBuilder? {
      // For a constructed TLV, each child is added in list order, and nested constructed children
      // recurse through addBerTlv.
      return if (aTlv.isConstructed) {
        val builder = template(aTlv.tag)
        aTlv.theList!!.forEach { builder.addBerTlv(it) }
        builder
      } else {
        // For an empty primitive TLV this returns null.
        BraberixTlvBuilder().addBerTlv(aTlv)
      }
    }

    private const val DEFAULT_SIZE = 5 * 1024

    private val ASCII = StandardCharsets.US_ASCII
    private val HUNDRED = BigDecimal(100)
    const val DEFAULT_SIZE_2 = 2
  }

}
