package com.jalberix.wialon.presentation.map.base.cache

import java.io.File
import java.io.IOException

/**
 * A size-bounded cache of entries in a directory. Each entry holds valueCount byte arrays, one
 * file each (key.0, key.1, ...). Reads and writes mark an entry as recently used; once the total
 * size passes maxSize the least recently used entries are removed. A directory written with another
 * appVersion or valueCount is cleared when opened.
 */
class DiskLruCache private constructor(
    private val directory: File,
    private val valueCount: Int,
    private val maxSize: Long
) {
    private var size = 0L
    private var closed = false

    @Synchronized
    fun get(key: String): Array<ByteArray>? {
        checkOpen()
        val files = files(key)
        if (files.any { !it.exists() }) return null
        val now = System.currentTimeMillis()
        files.forEach { it.setLastModified(now) }
        return Array(valueCount) { files[it].readBytes() }
    }

    @Synchronized
    fun put(key: String, values: Array<ByteArray>) {
        checkOpen()
        require(values.size == valueCount) { "expected $valueCount values" }
        val files = files(key)
        size -= files.sumOf { it.length() }
        files.forEachIndexed { i, f -> f.writeBytes(values[i]) }
        size += files.sumOf { it.length() }
        trimToSize()
    }

    @Synchronized
    fun size(): Long = size

    @Synchronized
    fun close() {
        closed = true
    }

    /**
     * Closes the cache and removes its directory with everything in it.
     */
    fun delete() {
        close()
        directory.deleteRecursively()
    }

    private fun files(key: String): List<File> {
        require(KEY.matches(key)) { "keys must match $KEY: $key" }
        return (0 until valueCount).map { File(directory, "$key.$it") }
    }

    private fun trimToSize() {
        if (size <= maxSize) return
        val entries = entryFiles().groupBy { it.name.substringBeforeLast('.') }
            .values.sortedBy { group -> group.maxOf { it.lastModified() } }
        for (entry in entries) {
            if (size <= maxSize) break
            entry.forEach { size -= it.length(); it.delete() }
        }
    }

    private fun entryFiles() = directory.listFiles()?.filter { it.name != JOURNAL } ?: emptyList()

    private fun checkOpen() {
        if (closed) throw IllegalStateException("cache is closed")
    }

    companion object {
        private const val JOURNAL = "journal"
        private val KEY = Regex("[a-z0-9_-]{1,120}")

        @Throws(IOException::class)
        fun open(directory: File, appVersion: Int, valueCount: Int, maxSize: Long): DiskLruCache {
            require(maxSize > 0 && valueCount > 0)
            directory.mkdirs()
            val journal = File(directory, JOURNAL)
            val header = "$appVersion $valueCount"
            if (!journal.exists() || journal.readText() != header) {
                directory.listFiles()?.forEach { it.deleteRecursively() }
                journal.writeText(header)
            }
            if (!directory.isDirectory) throw IOException("can't create $directory")
            val cache = DiskLruCache(directory, valueCount, maxSize)
            cache.size = cache.entryFiles().sumOf { it.length() }
            cache.trimToSize()
            return cache
        }
    }
}
