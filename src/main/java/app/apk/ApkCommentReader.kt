/*
 * Opens the file as a zip and closes it after reading the comment, even on failure.
 */
package app.apk

import java.io.File
import java.util.zip.ZipFile

/**
 * Reads the zip comment of a package file, where a channel tag is written; "" when it has none.
 */
object ApkCommentReader {
    fun readComment(file: File): String = ZipFile(file).use { it.comment ?: "" }
}
