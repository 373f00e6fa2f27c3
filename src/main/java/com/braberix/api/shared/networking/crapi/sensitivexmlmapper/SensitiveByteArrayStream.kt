/*
 * Collects written bytes in a chain of fixed-size blocks instead of one growing array, so no data
 * is copied while the buffer grows. Writes fill currentBlock, and when it is full, _allocMore
 * moves it to filledBlocks and starts a larger one. toByteArray joins the retired blocks and the
 * live bytes into one array. reset and release hand every block to obliviate and empty the chain.
 * close and flush do nothing, so a caller must call release itself once done.
 */
package com.braberix.api.shared.networking.crapi.sensitivexmlmapper

import com.braberix.api.shared.tlv.obliviate
import java.io.OutputStream
import java.util.LinkedList

class SensitiveByteArrayStream(firstBlockSize: Int = INITIAL_BLOCK_SIZE): OutputStream() {

    /**
     * Sum of the sizes of retired blocks. A block is only retired once it is full, so this equals
     * the bytes those blocks hold.
     */
    private var filledBlocksLen: Int = 0
    private val filledBlocks: LinkedList<ByteArray?> = LinkedList()
    var currentBlock: ByteArray? = null
        private set
    var currentBlockLength: Int = 0

    private fun _allocMore() {
        // Example with the default size: retiring the first 500-byte block gives lstLen 500 and a
        // new block of max(250, 1000) = 1000. At lstLen 2500 the new block is 1250, and growth
        // stops at MAX_BLOCK_SIZE. An int overflow shows up here as a negative sum.
        val lstLen: Int = this.filledBlocksLen + this.currentBlock!!.size
        if (lstLen < 0) {
            throw IllegalStateException("Maximum Java array size (2GB) exceeded by `SensitiveByteArrayStream`")
        }
        this.filledBlocksLen = lstLen
        var newBlockSize = Math.max(lstLen shr 1, INITIAL_BLOCK_SIZE shl 1)
        if (newBlockSize > MAX_BLOCK_SIZE) {
            newBlockSize = MAX_BLOCK_SIZE
        }
        this.filledBlocks.add(this.currentBlock)
        this.currentBlock = ByteArray(newBlockSize)
        this.currentBlockLength = 0
    }

    fun append(b: Int) {
        if (this.currentBlockLength >= this.currentBlock!!.size) {
            _allocMore()
        }
        this.currentBlock!![this.currentBlockLength] = b.toByte()
        this.currentBlockLength++
    }

    override fun close() {

    }

    override fun flush() {

    }

    fun release() {
        // After release the block is null, so any later write or toByteArray fails on its !!
        // check.
        this.reset()
        currentBlock = null
    }

    fun reset() {
        this.filledBlocksLen = 0
        this.currentBlockLength = 0
        if (this.currentBlock != null) {
            this.currentBlock!!.obliviate()
        }
        if (!this.filledBlocks.isEmpty()) {
            for (obb in this.filledBlocks) {
                if (obb != null) {
                    obb.obliviate()
                }
            }
            this.filledBlocks.clear()
        }
    }

    fun size(): Int {
        return this.filledBlocksLen + this.currentBlockLength
    }

    fun toByteArray(): ByteArray {
        val totalLen: Int = this.filledBlocksLen + this.currentBlockLength
        if (totalLen == 0) {
            return ByteArray(0)
        }
        val res = ByteArray(totalLen)
        var copyStart = 0

        for (src in this.filledBlocks) {
            // Whole blocks are copied because every retired block is full.
            val blkLength: Int = src!!.size
            System.arraycopy(src, 0, res, copyStart, blkLength)
            copyStart += blkLength
        }
        System.arraycopy(this.currentBlock!!, 0, res, copyStart, this.currentBlockLength)
        copyStart += this.currentBlockLength
        if (this.currentBlock != null) {
            this.currentBlock!!.obliviate()
        }
        this.currentBlockLength = 0
        if (copyStart != totalLen) {
            this.reset()
            throw RuntimeException("SensitiveByteArrayStream: total len assumed to be ${totalLen}, copied ${copyStart} bytes")
        }
        if (!this.filledBlocks.isEmpty()) {
            this.reset()
        }
        return res
    }

    override fun write(b: ByteArray) {
        this.write(b, 0, b.size)
    }

    override fun write(b: ByteArray, off: Int, len: Int) {
        var offset = off
        var rest = len
        // A do-while so one pass always runs; with len 0 nothing is copied and no block is added.
        do {
            var blkRoom: Int = this.currentBlock!!.size - this.currentBlockLength
            blkRoom = Math.min(blkRoom, rest)
            if (blkRoom > 0) {
                System.arraycopy(b, offset, this.currentBlock, this.currentBlockLength, blkRoom)
                offset += blkRoom
                this.currentBlockLength += blkRoom
                rest -= blkRoom
            }
            if (rest > 0) {
                this._allocMore()
            }
        } while (rest > 0)
    }

    override fun write(b: Int) {
        this.append(b)
    }

    companion object {
        private const val INITIAL_BLOCK_SIZE = 500
        private const val MAX_BLOCK_SIZE = 0x20000
    }

    init {
        // A firstBlockSize above MAX_BLOCK_SIZE is capped, and a negative one makes the allocation
        // throw.
        val blockSize = if (firstBlockSize > MAX_BLOCK_SIZE) MAX_BLOCK_SIZE else firstBlockSize
        this.currentBlock = ByteArray(blockSize)
    }
}
