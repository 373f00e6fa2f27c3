/*
 * Adapts a DiskLruCache to the Cache interface. It hashes every caller key with keyOf and wraps
 * the returned editors and snapshots, so each entry exposes two paths: index 0 as metadata and
 * index 1 as data. Because edit and get both hash the key first, callers never handle the stored
 * names. Snapshots can open editors and editors can yield snapshots, so callers can switch between
 * reading and writing one entry.
 */
package diskcache

import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

class DiskCache(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    dispatcher: CoroutineDispatcher,
) : Cache {

    private val lruCache = DiskLruCache(fileSystem, directory, dispatcher, maxSize, 1, 2)

    override fun edit(key: String): CacheEditor? {
        // A null from lruCache.edit passes through as null, so callers must handle a missing
        // editor.
        return lruCache.edit(keyOf(key))?.let { EditorWrapper(it) }
    }

    // Entries are stored under the SHA-256 hex digest of the key.
    internal fun keyOf(key: String): String = key.encodeUtf8().sha256().hex()

    override fun get(key: String): CacheSnapshot? {
        return lruCache.get(keyOf(key))?.let { SnapshotWrapper(it) }
    }

    private class EditorWrapper(private val editor: DiskLruCache.Editor) : CacheEditor {
        override fun abort() = editor.abort()
        override fun snapshot(): SnapshotWrapper? = editor.snapshot()?.let { SnapshotWrapper(it) }
        override val metadata: Path
            get() = editor.path(0)
        override val data: Path
            get() = editor.path(1)
    }

    private class SnapshotWrapper(private val snapshot: DiskLruCache.Snapshot) : CacheSnapshot {
        override fun edit(): EditorWrapper? = snapshot.edit()?.let { EditorWrapper(it) }
        override fun close() = snapshot.close()
        override val metadata: Path
            get() = snapshot.file(0)
        override val data: Path
            get() = snapshot.file(1)
    }

    companion object {

    }
}
