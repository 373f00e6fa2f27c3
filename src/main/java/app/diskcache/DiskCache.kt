/*
 * Wraps a DiskLruCache behind the Cache interface, naming entries by the SHA-256 hex of the
 * caller's key and giving each entry two files, metadata and data. Editors and snapshots are thin
 * adapters: committing an editor yields a snapshot, and a snapshot can be closed and turned back
 * into an editor.
 */
package app.diskcache

import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

internal class DiskCache(
  val maxSize: Long,
  val directory: Path,
  override val fileSystem: FileSystem,
  cleanupDispatcher: CoroutineDispatcher,
) : Cache {
  /**
   * valueCount 2 gives each entry two files, matching the indexes ENTRY_METADATA and ENTRY_DATA
   * below.
   */
  private val cache =
    DiskLruCache(
      fileSystem = fileSystem,
      directory = directory,
      cleanupDispatcher = cleanupDispatcher,
      maxSize = maxSize,
      appVersion = 1,
      valueCount = 2,
    )

  /**
   * Both edit and get hash the key the same way, so a key written through edit is found again by
   * get.
   */
  override fun edit(key: String): Cache.Editor? = cache.edit(hashKey(key))?.let(::Editor)

  override fun get(key: String): Cache.Snapshot? = cache.get(hashKey(key))?.let(::Snapshot)

  class Snapshot(private val snapshot: DiskLruCache.Snapshot) : Cache.Snapshot {
    override val metadata: Path get() = snapshot.file(ENTRY_METADATA)
    override val data: Path get() = snapshot.file(ENTRY_DATA)

    // A null from closeAndEdit passes through as null instead of an Editor.
    override fun edit(): Cache.Editor? = snapshot.closeAndEdit()?.let(::Editor)

    override fun close() = snapshot.close()
  }

  class Editor(private val editor: DiskLruCache.Editor) : Cache.Editor {
    override val metadata: Path get() = editor.file(ENTRY_METADATA)
    override val data: Path get() = editor.file(ENTRY_DATA)

    /**
     * A null from commitAndGet passes through, so the caller gets no snapshot.
     */
    override fun snapshot(): Cache.Snapshot? = editor.commitAndGet()?.let(::Snapshot)

    override fun abort() = editor.abort()
  }

  companion object {
    // Index of each file within a cache entry.
    private const val ENTRY_METADATA = 0
    private const val ENTRY_DATA = 1

    /**
     * Any string becomes a fixed 64-character lowercase hex name (32 hash bytes), so keys with
     * slashes or spaces still map to a valid entry key.
     */
    private fun hashKey(key: String) = key.encodeUtf8().sha256().hex()
  }
}
