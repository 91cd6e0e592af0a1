/*
 * Helpers for files on shared storage: formatting byte counts, measuring the external volume,
 * copying a file, asking the media scanner to index a path, and reading MediaStore. Most query
 * methods follow one pattern: getQuery turns a category key into an OR chain of `_data LIKE`
 * suffix patterns, the selection runs against an external content URI, and the cursor is either
 * mapped row by row into model objects or reduced to a sum of its SIZE column. The nested
 * FolderPath resolves the public media directories once and creates private folders beside the
 * app's files directory whenever they are asked for. Extension lists live in FileConfig and drive
 * both the document-type checks and the extension filters.
 */
package com.wellelor.modul.safebox.util

import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import com.wellelor.modul.safebox.modek.AudioStoreManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigDecimal
import java.util.Date
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.apache.commons.io.FilenameUtils

/**
 * Holds no fields of its own; each helper works only from its parameters, the platform services
 * and FileConfig, so calls need no set-up and can be made in any order.
 */
object FileUtils {
    fun getFileLength(bytes: Long): String {
        // All three quotients are computed up front, and the thresholds below pick one. For
        // example, 1536 bytes gives d1 = 1.5 and returns "1.50 KB", while 1048576 gives d1 =
        // 1024.0, which fails the KB test, so d2 = 1.0 and the result is "1.00 MB".
        val d1 = bytes / 1024.0
        val d2 = d1 / 1024.0
        val d3 = d2 / 1024.0
        // Anything under 1024 is printed as a raw integer with no decimals, negative counts
        // included, so -5 gives "-5 B".
        if (bytes < 1024) {
            return "$bytes B"
        }
        // d1 < 1024 holds exactly when bytes < 1048576. BigDecimal(double) keeps the exact binary
        // value and setScale rounds half up to two places, so the text always carries two
        // decimals.
        if (d1 < 1024) {
            val bigDecimal = BigDecimal(d1)
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + " KB"
        }
        if (d2 < 1024) {
            val bigDecimal = BigDecimal(d2)
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + " MB"
        }
        // There is no unit above GB, so very large values stay in GB, for example "2048.00 GB".
        val bigDecimal = BigDecimal(d3)
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + " GB"
    }


    /**
     * Free space reported for the volume that holds the external storage directory, in bytes.
     */
    fun getMemoryStorageAvailable(): Long {
        val iPath = Environment.getExternalStorageDirectory()

        val stat = StatFs(iPath.path)
        // Both factors are widened to Long before multiplying. 4096-byte blocks times 1,000,000
        // free blocks is 4,096,000,000, which is past the Int range.
        val blockSize = stat.blockSize.toLong()
        val availableBlocks = stat.availableBlocks.toLong()
        return availableBlocks * blockSize
    }

    /**
     * Total capacity of the same volume as getMemoryStorageAvailable: block size times block
     * count, both as Long for the same overflow reason.
     */
    fun getTotalMemoryStorage(): Long {
        val iPath = Environment.getExternalStorageDirectory()
        val stat = StatFs(iPath.path)

        val blockSize = stat.blockSize.toLong()
        val totalBlocks = stat.blockCount.toLong()
        return blockSize * totalBlocks
    }

    /**
     * Copies the file at sourceDir into tempFile, but only when tempFile does not exist yet. A
     * destination that already exists is left untouched and the method returns quietly, so callers
     * cannot tell a skipped copy from a finished one.
     */
    fun copyFile(sourceDir: String?, tempFile: File) {

        val file = File(sourceDir)
        try {
            // This guard and the createNewFile result together mean an existing file is never
            // overwritten.
            if (tempFile.exists()) return
            val result: Boolean = tempFile.createNewFile()
            if (!result) return

            // The nested `use` blocks close the output stream first and then the input stream, on
            // success and on exception alike.
            FileInputStream(file).use { inputStream ->
            FileOutputStream(tempFile).use { outputStream ->
            val data = ByteArray(2 * 1024) // 2 Kb buffer

            // read returns the number of bytes filled, at most 2048, and -1 at end of stream. The
            // loop writes only the filled prefix of the buffer, so the last short chunk is copied
            // exactly.
            var count: Int = inputStream.read(data)
            while (count > 0) {
                outputStream.write(data, 0, count)
                count = inputStream.read(data)
            }
            }
            }
        } catch (e: IOException) {
            // Any IOException, including a missing source during FileInputStream construction,
            // removes the just-created destination. A failed call therefore leaves no empty or
            // partial file behind to block the next attempt at the existence check.
            tempFile.delete()
            e.printStackTrace()
        }
    }

    /**
     * Requests indexing of one path in two ways, a broadcast and a MediaScannerConnection request.
     * The optional callback fires when the connection reports completion; the scanned path and the
     * resulting content Uri are dropped, so callers only learn that the scan finished.
     */
    @JvmStatic
    fun scanFile(context: Context, pathFile: String, result: ((Unit) -> Unit)? = null) {
        val scanFileIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
            data = Uri.fromFile(File(pathFile))
        }
        // The broadcast goes out before the connection request, and nothing waits for its outcome.
        context.sendBroadcast(scanFileIntent)
        MediaScannerConnection.scanFile(
            context,
            arrayOf(pathFile),
            null
        ) { path: String?, uri: Uri? ->
            if (result != null) {
                result.invoke(Unit)
            }
        }
    }

    /**
     * Suspending form of scanFile: the coroutine resumes with true when the scanner reports
     * completion, and no code path resumes with false or null despite the nullable type. If the
     * caller is cancelled first, the suspension ends with CancellationException, and the scanner's
     * later resume has no effect on a cancelled continuation.
     */
    @JvmStatic
    suspend fun scanFile2(context: Context, pathFile: String) =
        suspendCancellableCoroutine<Boolean?> { cont ->
            val scanFileIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                data = Uri.fromFile(File(pathFile))
            }
            context.sendBroadcast(scanFileIntent)
            MediaScannerConnection.scanFile(
                context,
                arrayOf(pathFile),
                null
            ) { path: String?, uri: Uri? ->
                cont.resume(true)
            }
        }

    /**
     * Returns the embedded cover image bytes for a media source, or null when the source has no
     * picture or cannot be opened. path goes through Uri.parse, so it is read as a URI string, and
     * a scheme such as file: or content: decides how the retriever opens it.
     */
    @JvmStatic
    fun getAlbumArt(path: String, context: Context): ByteArray? {
        var bytes: ByteArray? = null

        val mmr = MediaMetadataRetriever()
        try {
            mmr.setDataSource(context, Uri.parse(path))
            // embeddedPicture is null when the file carries no artwork, and that null is returned
            // as is.
            bytes = mmr.embeddedPicture
        } catch (ex: Exception) {
            // unreadable source: no artwork
        } finally {
            // Runs on both the success and the exception path, so the retriever's native resources
            // are freed even when setDataSource throws.
            mmr.release()
        }
        return bytes
    }

    /**
     * The five public directory paths are read once, when FolderPath is first touched, and then
     * stay fixed for the process.
     */
    object FolderPath {
        /**
         * Root of shared external storage. isPrimaryFolder does not count this path as a primary
         * folder.
         */
        val externalStoragePath = Environment.getExternalStorageDirectory().path
        val documentPath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).path
        val downloadPath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
        val picturePath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path
        val videoPath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).path
        val audioPath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).path
        /**
         * Builds a folder under the parent of filesDir, which is the app's private data directory.
         * mkdir creates only that last level, and the path is returned whether or not creation
         * worked, so callers must not assume the folder exists.
         */
        val backupApkFolder: (Context) -> String = {
            val file = File(it.filesDir.parent + File.separator + "Backup_Apk")
            if (!file.exists()) {
                file.mkdir()
            }
            file.path
        }
        /**
         * Lambda form of the trash folder; it builds and creates the same path as the trashFolder
         * function below.
         */
        val trashFolder: (Context) -> String = {
            val file = File(it.filesDir.parent + File.separator + "Trash")
            if (!file.exists()) {
                file.mkdir()
            }
            file.path
        }

        /**
         * Function form of the trash-folder lookup; the result matches the lambda property of the
         * same name.
         */
        fun trashFolder(context: Context): String {
            val file = File(context.filesDir.parent + File.separator + "Trash")
            if (!file.exists()) {
                file.mkdir()
            }
            return file.path
        }

        /**
         * Private folder for safe-box content beside filesDir, created on first request. As with
         * the other folders here, the path is returned even if mkdir fails.
         */
        fun safeBoxFolder(context: Context): String {
            val file = File(context.filesDir.parent + File.separator + "Safe_box")
            if (!file.exists()) {
                file.mkdir()
            }
            return file.path
        }

        /**
         * Plain string equality against the five public directories, so a trailing separator or a
         * subfolder does not match. It is a var, so other code can swap in a different rule at
         * runtime.
         */
        var isPrimaryFolder: (String) -> Boolean = {
            it == documentPath || it == downloadPath || it == picturePath || it == audioPath || it == videoPath
        }
    }

    /**
     * Returns a fresh mutable copy of the configured extensions, so callers can edit the result
     * without touching FileConfig.
     */
    @JvmStatic
    fun fetchFileExtension(): List<String> {
        val simple = FileConfig.fileExtension.toMutableList()
        return simple
    }

    /**
     * @return the known extensions that are not in [list]
     */
    @JvmStatic
    fun filterFileExtension(list: List<String>): List<String> {
        // Keeps the order of FileConfig.fileExtension. Each check is a linear contains over list,
        // so the cost grows with the product of both sizes.
        val simple = FileConfig.fileExtension.filter {
            !list.contains(it)
        }
        return simple
    }

    /**
     * Classifies a file name by its extension against the FileConfig groups; a null or empty name
     * returns ANY before any parsing.
     */
    @JvmStatic
    fun getDocumentType(fileName: String?): DocumentType {
        if (TextUtils.isEmpty(fileName)) {
            return DocumentType.ANY
        }
        // FilenameUtils.getExtension returns the text after the last dot without the dot, so a dot
        // is prefixed to match the form the FileConfig lists are checked in. For example,
        // "report.v2.xlsx" gives ".xlsx".
        val ext = "." + FilenameUtils.getExtension(fileName)
        // Checks run in a fixed order, Excel, Word, TXT, PowerPoint, PDF, and the first group
        // containing the extension wins. Matching is exact, so letter case must match the lists.
        return if (FileConfig.excelFileExtension.contains(ext))
            DocumentType.EXCEL
        else if (FileConfig.wordlFileExtension.contains(ext))
            DocumentType.WORD
        else if (FileConfig.txtFileExtension.contains(ext))
            DocumentType.TXT
        else if (FileConfig.powerpointFileExtension.contains(ext))
            DocumentType.POWERPOINT
        else if (FileConfig.pdfFileExtension.contains(ext))
            DocumentType.PDF
        else DocumentType.ANY
    }

    /**
     * Same ordered lookup as getDocumentType, but the extension is used exactly as passed, so
     * callers must supply the dotted form, such as ".pdf", that getDocumentType builds.
     */
    @JvmStatic
    fun getDocumentTypeWithExtention(ext: String): DocumentType {
        return if (FileConfig.excelFileExtension.contains(ext))
            DocumentType.EXCEL
        else if (FileConfig.wordlFileExtension.contains(ext))
            DocumentType.WORD
        else if (FileConfig.txtFileExtension.contains(ext))
            DocumentType.TXT
        else if (FileConfig.powerpointFileExtension.contains(ext))
            DocumentType.POWERPOINT
        else if (FileConfig.pdfFileExtension.contains(ext))
            DocumentType.PDF
        else DocumentType.ANY
    }


    /**
     * ANY is the fallback for empty names and for extensions found in none of the groups.
     */
    enum class DocumentType {
        EXCEL, WORD, PDF, POWERPOINT, TXT, ANY
    }

    /**
     * Builds a SQL WHERE clause over MediaStore's `_data` column, the file path, as OR-joined
     * `LIKE '%.ext'` suffix patterns. Named keys return fixed chains; any other key falls through
     * to a single pattern built from the key itself.
     */
    @JvmStatic
    fun getQuery(type: String): String {
        // "all document" is the union of the excel, powerpoint, word, pdf and text chains below.
        if (type == "all document") {
            return "_data LIKE '%.csv' OR " +
                    " _data LIKE '%.xlsx' OR " +
                    " _data LIKE '%.xls' OR " +
                    " _data LIKE '%.xlt' OR " +
                    " _data LIKE '%.xlsm' OR " +
                    " _data LIKE '%.xltm' OR " +
                    "_data LIKE '%.xltx'  OR " +
                    "_data LIKE '%.pot' OR " +
                    " _data LIKE '%.pptm' OR " +
                    " _data LIKE '%.potx' OR " +
                    " _data LIKE '%.potm' OR " +
                    " _data LIKE '%.ppt' OR " +
                    "_data LIKE '%.pptx' OR " +
                    "_data LIKE '%.doc' OR " +
                    " _data LIKE '%.docx' OR " +
                    " _data LIKE '%.dot' OR " +
                    " _data LIKE '%.dotx' OR " +
                    " _data LIKE '%.pdf' OR " +
                    " _data LIKE '%.txt' OR " +
                    "_data LIKE '%.dotm'"
        }
        // "all" extends the document chain with the image, video, audio, apk, compressed and html
        // patterns. Callers that combine the result with another condition must wrap it in
        // parentheses, because AND binds tighter than OR.
        if (type == "all") {
            return  /* Document */ "_data LIKE '%.csv' OR " +
                        " _data LIKE '%.xlsx' OR " +
                        " _data LIKE '%.xls' OR " +
                        " _data LIKE '%.xlt' OR " +
                        " _data LIKE '%.xlsm' OR " +
                        " _data LIKE '%.xltm' OR " +
                        "_data LIKE '%.xltx'  OR " +
                        "_data LIKE '%.pot' OR " +
                        " _data LIKE '%.pptm' OR " +
                        " _data LIKE '%.potx' OR " +
                        " _data LIKE '%.potm' OR " +
                        " _data LIKE '%.ppt' OR " +
                        "_data LIKE '%.pptx' OR " +
                        "_data LIKE '%.doc' OR " +
                        " _data LIKE '%.docx' OR " +
                        " _data LIKE '%.dot' OR " +
                        " _data LIKE '%.dotx' OR " +
                        " _data LIKE '%.pdf' OR " +
                        " _data LIKE '%.txt' OR " +
                        "_data LIKE '%.dotm' OR " +

                        /* Image */
                        "_data LIKE '%.jpg' OR " +
                        " _data LIKE '%.png' OR " +
                        " _data LIKE '%.webp' OR " +
                        " _data LIKE '%.tiff' OR " +

                        /* Video */
                        "_data LIKE '%.webm' OR " +
                        " _data LIKE '%.mkv' OR " +
                        " _data LIKE '%.flv' OR " +
                        " _data LIKE '%.vob' OR " +
                        " _data LIKE '%.drc' OR " +
                        " _data LIKE '%.gif' OR " +
                        " _data LIKE '%.gifv' OR " +
                        " _data LIKE '%.mng' OR " +
                        " _data LIKE '%.avi' OR " +
                        " _data LIKE '%.mov' OR " +
                        " _data LIKE '%.qt' OR " +
                        " _data LIKE '%.yuv' OR " +
                        " _data LIKE '%.wmv' OR " +
                        " _data LIKE '%.rm' OR " +
                        " _data LIKE '%.rmvb' OR " +
                        " _data LIKE '%.viv' OR " +
                        " _data LIKE '%.asf' OR " +
                        " _data LIKE '%.amv' OR " +
                        " _data LIKE '%.m4v' OR " +
                        " _data LIKE '%.mp4' OR " +
                        " _data LIKE '%.svi' OR " +
                        " _data LIKE '%.3gp' OR " +
                        " _data LIKE '%.3g2' OR " +
                        " _data LIKE '%.mxf' OR " +
                        " _data LIKE '%.roq' OR " +
                        " _data LIKE '%.nsv' OR " +
                        " _data LIKE '%.flv' OR " +
                        " _data LIKE '%.f4v' OR " +
                        " _data LIKE '%.f4p' OR " +
                        " _data LIKE '%.f4a' OR " +
                        " _data LIKE '%.f4b' OR " +
                        " _data LIKE '%.mpg' OR " +
                        " _data LIKE '%.mpeg' OR " +
                        " _data LIKE '%.m2v' OR " +
                        " _data LIKE '%.mp2' OR " +
                        " _data LIKE '%.mpeg' OR " +
                        " _data LIKE '%.mpe' OR " +
                        " _data LIKE '%.mpv' OR " +

                        /* Music */
                        "_data LIKE '%.3gp' OR " +
                        "_data LIKE '%.aa' OR " +
                        "_data LIKE '%.aac' OR " +
                        "_data LIKE '%.aax' OR " +
                        "_data LIKE '%.act' OR " +
                        "_data LIKE '%.aiff' OR " +
                        "_data LIKE '%.alac' OR " +
                        "_data LIKE '%.amr' OR " +
                        "_data LIKE '%.ape' OR " +
                        "_data LIKE '%.au' OR " +
                        "_data LIKE '%.awb' OR " +
                        "_data LIKE '%.dss' OR " +
                        "_data LIKE '%.dvf' OR " +
                        "_data LIKE '%.awb' OR " +
                        "_data LIKE '%.flac' OR " +
                        "_data LIKE '%.gsm' OR " +
                        "_data LIKE '%.iklax' OR " +
                        "_data LIKE '%.ivs' OR " +
                        "_data LIKE '%.m4a' OR " +
                        "_data LIKE '%.m4b' OR " +
                        "_data LIKE '%.m4p' OR " +
                        "_data LIKE '%.mmf' OR " +
                        "_data LIKE '%.mp3' OR " +
                        "_data LIKE '%.mpc' OR " +
                        "_data LIKE '%.msv' OR " +
                        "_data LIKE '%.nmf' OR " +
                        "_data LIKE '%.opus' OR " +

                        "_data LIKE '%.raw' OR " +
                        "_data LIKE '%.opus' OR " +

                        "_data LIKE '%.rf64' OR " +
                        "_data LIKE '%.sln' OR " +
                        "_data LIKE '%.tta' OR " +
                        "_data LIKE '%.voc' OR " +
                        "_data LIKE '%.vox' OR " +
                        "_data LIKE '%.wav' OR " +
                        "_data LIKE '%.wma' OR " +
                        "_data LIKE '%.wv' OR " +
                        "_data LIKE '%.webm' OR " +
                        "_data LIKE '%.8svx' OR " +
                        "_data LIKE '%.cda' OR " +
                        "_data LIKE '%.m4r' OR " +
                        "_data LIKE '%.ogg' OR " +

                        /* Apk */
                        "_data LIKE '%.apk' OR " + "_data LIKE '%.abb' OR " + "_data LIKE '%.xapk' OR " +

                        /* Compressed */
                        "_data LIKE '%.zip' OR " + "_data LIKE '%.rar' OR " + "_data LIKE '%.rar4' OR " +

                        /* Html */
                        "_data LIKE '%.html'"
        }

        // Each branch returns directly, so only keys that no branch recognises reach the fallback
        // after the when.
        when(type){
            "excel" -> {
                // Excel group, the same patterns that open the "all document" chain.
                return "_data LIKE '%.csv' OR " +
                        " _data LIKE '%.xlsx' OR " +
                        " _data LIKE '%.xls' OR " +
                        " _data LIKE '%.xlt' OR " +
                        " _data LIKE '%.xlsm' OR " +
                        " _data LIKE '%.xltm' OR " +
                        "_data LIKE '%.xltx'"
            }

            "word" -> {
                return "_data LIKE '%.doc' OR " +
                        " _data LIKE '%.docx' OR " +
                        " _data LIKE '%.dot' OR " +
                        " _data LIKE '%.dotx' OR " +
                        "_data LIKE '%.dotm'"
            }

            "powerpoint" -> {
                return "_data LIKE '%.pot' OR " +
                        " _data LIKE '%.pptm' OR " +
                        " _data LIKE '%.potx' OR " +
                        " _data LIKE '%.potm' OR " +
                        " _data LIKE '%.ppt' OR " +
                        "_data LIKE '%.pptx'"
            }

            "text" -> {
                // Only .txt counts as text here; the trailing space does not change the condition.
                return "_data LIKE '%.txt' "
            }

            "pdf" -> {
                return "_data LIKE '%.pdf'"
            }

            "image" -> {
                return  "_data LIKE '%.jpg' OR " +
                        " _data LIKE '%.png' OR " +
                        " _data LIKE '%.webp' OR " +
                        " _data LIKE '%.tiff'"
            }

            "video" -> {
                return "_data LIKE '%.webm' OR " +
                        " _data LIKE '%.mkv' OR " +
                        " _data LIKE '%.flv' OR " +
                        " _data LIKE '%.vob' OR " +
                        " _data LIKE '%.drc' OR " +
                        " _data LIKE '%.gif' OR " +
                        " _data LIKE '%.gifv' OR " +
                        " _data LIKE '%.mng' OR " +
                        " _data LIKE '%.avi' OR " +
                        " _data LIKE '%.mov' OR " +
                        " _data LIKE '%.qt' OR " +
                        " _data LIKE '%.yuv' OR " +
                        " _data LIKE '%.wmv' OR " +
                        " _data LIKE '%.rm' OR " +
                        " _data LIKE '%.rmvb' OR " +
                        " _data LIKE '%.viv' OR " +
                        " _data LIKE '%.asf' OR " +
                        " _data LIKE '%.amv' OR " +
                        " _data LIKE '%.m4v' OR " +
                        " _data LIKE '%.mp4' OR " +
                        " _data LIKE '%.svi' OR " +
                        " _data LIKE '%.3gp' OR " +
                        " _data LIKE '%.3g2' OR " +
                        " _data LIKE '%.mxf' OR " +
                        " _data LIKE '%.roq' OR " +
                        " _data LIKE '%.nsv' OR " +
                        " _data LIKE '%.flv' OR " +
                        " _data LIKE '%.f4v' OR " +
                        " _data LIKE '%.f4p' OR " +
                        " _data LIKE '%.f4a' OR " +
                        " _data LIKE '%.f4b' OR " +
                        " _data LIKE '%.mpg' OR " +
                        " _data LIKE '%.mpeg' OR " +
                        " _data LIKE '%.m2v' OR " +
                        " _data LIKE '%.mp2' OR " +
                        " _data LIKE '%.mpeg' OR " +
                        " _data LIKE '%.mpe' OR " +
                        " _data LIKE '%.mpv'"
            }

            "audio" -> {
                return  "_data LIKE '%.3gp' OR " +
                        "_data LIKE '%.aa' OR " +
                        "_data LIKE '%.aac' OR " +
                        "_data LIKE '%.aax' OR " +
                        "_data LIKE '%.act' OR " +
                        "_data LIKE '%.aiff' OR " +
                        "_data LIKE '%.alac' OR " +
                        "_data LIKE '%.amr' OR " +
                        "_data LIKE '%.ape' OR " +
                        "_data LIKE '%.au' OR " +
                        "_data LIKE '%.awb' OR " +
                        "_data LIKE '%.dss' OR " +
                        "_data LIKE '%.dvf' OR " +
                        "_data LIKE '%.awb' OR " +
                        "_data LIKE '%.flac' OR " +
                        "_data LIKE '%.gsm' OR " +
                        "_data LIKE '%.iklax' OR " +
                        "_data LIKE '%.ivs' OR " +
                        "_data LIKE '%.m4a' OR " +
                        "_data LIKE '%.m4b' OR " +
                        "_data LIKE '%.m4p' OR " +
                        "_data LIKE '%.mmf' OR " +
                        "_data LIKE '%.mp3' OR " +
                        "_data LIKE '%.mpc' OR " +
                        "_data LIKE '%.msv' OR " +
                        "_data LIKE '%.nmf' OR " +
                        "_data LIKE '%.opus' OR " +

                        "_data LIKE '%.raw' OR " +
                        "_data LIKE '%.opus' OR " +

                        "_data LIKE '%.rf64' OR " +
                        "_data LIKE '%.sln' OR " +
                        "_data LIKE '%.tta' OR " +
                        "_data LIKE '%.voc' OR " +
                        "_data LIKE '%.vox' OR " +
                        "_data LIKE '%.wav' OR " +
                        "_data LIKE '%.wma' OR " +
                        "_data LIKE '%.wv' OR " +
                        "_data LIKE '%.webm' OR " +
                        "_data LIKE '%.8svx' OR " +
                        "_data LIKE '%.cda' OR " +
                        "_data LIKE '%.m4r' OR " +
                        "_data LIKE '%.ogg'"
            }

            "apk" -> {
                return "_data LIKE '%.apk' OR " + "_data LIKE '%.abb' OR " + "_data LIKE '%.xapk'"
            }

            "zip" -> {
                return "_data LIKE '%.zip' OR " + "_data LIKE '%.rar' OR " + "_data LIKE '%.rar4'"
            }

            "html" -> {
                return "_data LIKE '%.html'"
            }
        }


        // The key goes into the pattern as given, and no dot is added. For example, "mp3" gives
        // `_data LIKE '%mp3'`, which matches any path ending in those letters, while ".mp3" limits
        // the match to that extension.
        return "_data LIKE '%${type}'"
    }

    /**
     * Lists every external file whose path matches the getQuery category ext. sort is passed
     * straight through as the ORDER BY text, for example "date_modified DESC". A null cursor
     * yields an empty list.
     */
    @JvmStatic
    fun getDocumentFile(
        context: Context,
        ext: String,
        sort: String
    ): List<Document> {
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.SIZE
        )

        // Both SDK branches resolve to the same external Files collection URI, so the query target
        // does not depend on the platform version.
        val source =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                MediaStore.Files.getContentUri("external")
            else
                MediaStore.Files.getContentUri("external");

        // Only the five projected columns are fetched, and the loop below reads them by name
        // through the projection array.
        val cursor = context.contentResolver.query(source, projection, getQuery(ext), null, sort)

        val output = arrayListOf<Document>()
        cursor?.let {
            while (cursor.moveToNext()) {
                // Column indexes are looked up by name for each row, using the projection entries
                // in order: 0 id, 1 path, 2 MIME type, 3 modification time, 4 size.
                val id = cursor.getInt(cursor.getColumnIndex(projection[0]))
                val path =
                    cursor.getString(cursor.getColumnIndex(projection[1]))
                val name = File(path).name
                val mimeType = cursor.getString(cursor.getColumnIndex(projection[2]))
                // MediaStore stores DATE_MODIFIED in seconds, and the model gets milliseconds:
                // 1,000 s becomes 1,000,000 ms.
                val date = cursor.getLong(cursor.getColumnIndex(projection[3])) * 1000
                val size = cursor.getLong(cursor.getColumnIndex(projection[4]))
                output.add(Document(id, path, name, mimeType, date, size))
            }
            // The cursor is closed only after all rows are read. An exception thrown inside the
            // loop would skip this close.
            cursor.close()
        }
        return output
    }

    /**
     * Same mapping as getDocumentFile, but limited to files modified within the last dayLimit
     * days, and producing RecentFile objects.
     */
    @JvmStatic
    fun getRecentFiles(
        context: Context,
        dayLimit: Long,
        ext: String,
        sort: String
    ): List<RecentFile> {
        // Cutoff in epoch seconds. 60*60*24*1000 is 86,400,000 as an Int, and multiplying by the
        // Long dayLimit moves the arithmetic to Long. With dayLimit = 7, 604,800,000 ms is
        // subtracted from now before dividing by 1000 to match DATE_MODIFIED's seconds.
        val rightNow = (Date().time - 60 * 60 * 24 * 1000 * dayLimit) / 1000
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.SIZE
        )
        val source =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                MediaStore.Files.getContentUri("external")
            else
                MediaStore.Files.getContentUri("external");
        // The extension chain is wrapped in parentheses, so the date condition applies to every
        // pattern and not only to the first OR term.
        val cursor = context.contentResolver.query(
            source,
            projection,
            "(${MediaStore.Files.FileColumns.DATE_MODIFIED} >= '$rightNow') AND (${getQuery(ext)})",
            null,
            sort
        )

        val output = arrayListOf<RecentFile>()
        cursor?.let {
            while (cursor.moveToNext()) {
                val id = cursor.getInt(cursor.getColumnIndex(projection[0]))
                val path =
                    cursor.getString(cursor.getColumnIndex(projection[1]))
                val name = File(path).name
                val mimeType = cursor.getString(cursor.getColumnIndex(projection[2]))
                val date = cursor.getLong(cursor.getColumnIndex(projection[3])) * 1000
                val size = cursor.getLong(cursor.getColumnIndex(projection[4]))
                output.add(RecentFile(id, path, name, mimeType, date, size))
            }
            cursor.close()
        }
        return output
    }

    /**
     * APK-category files as path, file name and size only; there are no id, MIME or date columns,
     * so projection holds just two entries.
     */
    @JvmStatic
    fun getListApk(context: Context, sort: String): List<Apk> {
        val projection = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE
        )

        val source =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                MediaStore.Files.getContentUri("external")
            else
                MediaStore.Files.getContentUri("external");

        // Uses the fixed "apk" key of getQuery, so the selection covers exactly the three patterns
        // of that branch.
        val cursor = context.contentResolver.query(
            source,
            projection,
            getQuery("apk"),
            null,
            sort
        )

        val output = arrayListOf<Apk>()
        cursor?.let {
            while (cursor.moveToNext()) {
                val path =
                    cursor.getString(cursor.getColumnIndex(projection[0]))
                val size = cursor.getLong(cursor.getColumnIndex(projection[1]))
                val name = File(path).name
                output.add(Apk(path, name, size))
            }
            cursor.close()
        }
        return output
    }

    /**
     * Archive-category files from the "zip" key of getQuery, mapped to path, name, size and
     * modification time.
     */
    @JvmStatic
    fun getListCompressed(context: Context, sort: String): List<Compressed> {
        val projection = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED
        )

        val source =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                MediaStore.Files.getContentUri("external")
            else
                MediaStore.Files.getContentUri("external");

        val cursor = context.contentResolver.query(
            source,
            projection,
            getQuery("zip"),
            null,
            sort
        )

        val output = arrayListOf<Compressed>()
        cursor?.let {
            while (cursor.moveToNext()) {
                val path =
                    cursor.getString(cursor.getColumnIndex(projection[0]))
                val size = cursor.getLong(cursor.getColumnIndex(projection[1]))
                // Seconds to milliseconds, as in the other listing methods.
                val date = cursor.getLong(cursor.getColumnIndex(projection[2])) * 1000
                val name = File(path).name
                output.add(Compressed(path, name, size, date))
            }
            cursor.close()
        }
        return output
    }

    /**
     * Groups every external audio track into one Album per distinct album id, counting tracks with
     * addNumberOfSongs. Albums appear in the order their first track comes out of the unsorted
     * query.
     */
    @JvmStatic
    fun getAlbumAudiosInStorage(
        context: Context
    ): List<AudioStoreManager.Album> {
        val projection = arrayOf(
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA
        )
        val source = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

        val cursor = context.contentResolver.query(
            source,
            projection,
            null,
            null,
            null
        )

        // output holds one Album per key, and albumIds holds the keys already seen, so each key is
        // created once and later rows only add to its count.
        var output = arrayListOf<AudioStoreManager.Album>()
        var albumIds = arrayListOf<String>()

        cursor?.let {
            while (cursor.moveToNext()) {
                // The album id is the grouping key; the album title column in the projection is
                // not read.
                val albumId = cursor.getLong(cursor.getColumnIndex(projection[1]))
                // The name lookup runs for every row, repeats included, and its result is
                // discarded for id 0 and for albums already created.
                val name = AudioStoreManager.getInstance(context).getAlbumName(albumId)
                // Id 0 is grouped under the key "Unknown" and shown with that name instead of the
                // looked-up one.
                if (albumId == 0L) {
                    if (!albumIds.contains("Unknown")) {
                        albumIds.add("Unknown")
                        var album = AudioStoreManager.Album()
                        album.albumName = "Unknown"
                        album.albumId = albumId
                        album.addNumberOfSongs()
                        output.add(album)
                    } else {
                        // Walks all albums and increments the one whose id matches. Keys are
                        // unique, so exactly one album is counted, but the scan makes each repeat
                        // row linear in the album count.
                        for (album in output) {
                            if (album.albumId.toString() == albumId.toString()) {
                                album.addNumberOfSongs()
                            }
                        }
                    }
                } else {
                    // The same create-or-count logic as the id 0 branch, keyed by the id's string
                    // form.
                    if (!albumIds.contains(albumId.toString())) {
                        albumIds.add(albumId.toString())
                        var album = AudioStoreManager.Album()
                        album.albumName = name
                        album.albumId = albumId
                        album.addNumberOfSongs()
                        output.add(album)
                    } else {
                        for (album in output) {
                            if (album.albumId.toString() == albumId.toString()) {
                                album.addNumberOfSongs()
                            }
                        }
                    }
                }
            }
            cursor.close()
        }
        // The count of every album is at least 1, since an album is created only while reading one
        // of its tracks.
        return output
    }

    /**
     * Tracks of one album, found by reading the whole external audio collection and filtering on
     * ALBUM_ID in code rather than in the selection. sort orders the full result before filtering,
     * so matching tracks keep that order.
     */
    @JvmStatic
    fun getAudiosInAllbum(
        context: Context,
        allbumId: Long,
        sort: String
    ): List<AudioStoreManager.Audio> {
        val projection = arrayOf(
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA
        )
        val source = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

        // The selection is null, so every audio row is read; only rows with the requested album id
        // become Audio objects.
        val cursor = context.contentResolver.query(
            source,
            projection,
            null,
            null,
            sort
        )

        var output = arrayListOf<AudioStoreManager.Audio>()

        cursor?.let {
            while (cursor.moveToNext()) {
                val albumId = cursor.getLong(cursor.getColumnIndex(projection[3]))
                // Exact Long comparison. Passing 0 returns the tracks that getAlbumAudiosInStorage
                // groups as "Unknown".
                if (allbumId == albumId) {
                    var audio = AudioStoreManager.Audio()
                    var name = cursor.getString(cursor.getColumnIndex(projection[1]))
                    // The display name wins, and the title is used only when the display name is
                    // null or empty, so name may still be null if both are missing.
                    if (name == null || TextUtils.isEmpty(name)) {
                        name = cursor.getString(cursor.getColumnIndex(projection[0]))
                    }
                    audio.name = name
                    // title is always taken from TITLE, even when it already stood in for name
                    // above.
                    audio.title = cursor.getString(cursor.getColumnIndex(projection[0]))
                    // Modification time converted from seconds to milliseconds.
                    audio.date = cursor.getLong(cursor.getColumnIndex(projection[4])) * 1000
                    audio.musicId = cursor.getLong(cursor.getColumnIndex(projection[6]))
                    audio.album = cursor.getString(cursor.getColumnIndex(projection[2]))
                    audio.filePath = cursor.getString(cursor.getColumnIndex(projection[7]))
                    audio.musicSize = cursor.getLong(cursor.getColumnIndex(projection[5]))
                    output.add(audio)
                }
            }
            cursor.close()
        }
        return output
    }


    /**
     * Sums SIZE over every row of the external images collection. A null cursor or an empty
     * collection gives 0.
     */
    @JvmStatic
    fun getSizeImagesInStorage(context: Context): Long {
        val projection = arrayOf(
            MediaStore.Images.Media.SIZE
        )
        val source = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        val cursor = context.contentResolver.query(
            source,
            projection,
            null,
            null,
            null
        )

        // The sum is a Long, so totals far beyond 2 GB do not wrap.
        var output = 0L

        cursor?.let {
            while (cursor.moveToNext()) {
                val size = cursor.getLong(cursor.getColumnIndex(projection[0]))
                // Rows are added one by one; no filter or grouping is applied.
                output += size
            }
            cursor.close()
        }
        return output
    }

    /**
     * Same summing pattern over the external video collection.
     */
    @JvmStatic
    fun getSizeVideosInStorage(context: Context): Long {
        val projection = arrayOf(
            MediaStore.Video.Media.SIZE
        )
        val source = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        val cursor = context.contentResolver.query(
            source,
            projection,
            null,
            null,
            null
        )

        var output = 0L

        cursor?.let {
            while (cursor.moveToNext()) {
                val size = cursor.getLong(cursor.getColumnIndex(projection[0]))
                output += size
            }
            cursor.close()
        }
        return output
    }

    /**
     * Same summing pattern over the external audio collection.
     */
    @JvmStatic
    fun getSizeAudiosInStorage(context: Context): Long {
        val projection = arrayOf(
            MediaStore.Audio.Media.SIZE
        )
        val source = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

        val cursor = context.contentResolver.query(
            source,
            projection,
            null,
            null,
            null
        )

        var output = 0L

        cursor?.let {
            while (cursor.moveToNext()) {
                val size = cursor.getLong(cursor.getColumnIndex(projection[0]))
                output += size
            }
            cursor.close()
        }
        return output
    }

    /**
     * Total size of files matching the "all document" chain in the external Files collection.
     */
    @JvmStatic
    fun getSizeDocumentsInStorage(context: Context): Long {
        val projection = arrayOf(
            MediaStore.Files.FileColumns.SIZE
        )
        val source =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                MediaStore.Files.getContentUri("external")
            else
                MediaStore.Files.getContentUri("external");

        // No ORDER BY is passed, because row order does not change a sum.
        val cursor = context.contentResolver.query(
            source,
            projection,
            getQuery("all document"),
            null,
            null
        )

        var output = 0L

        cursor?.let {
            while (cursor.moveToNext()) {
                val size = cursor.getLong(cursor.getColumnIndex(projection[0]))
                output += size
            }
            cursor.close()
        }
        return output
    }

    /**
     * Total size of files in every "all" category modified within limitDay days. It uses the same
     * cutoff as getRecentFiles but always the widest category, whatever getRecentFiles was called
     * with.
     */
    @JvmStatic
    fun getSizeRecentFileInStorage(context: Context, limitDay:Long): Long {
        // Cutoff in epoch seconds, computed exactly as in getRecentFiles. With limitDay = 1,
        // 86,400,000 ms is subtracted before dividing by 1000.
        val rightNow = (Date().time - 60 * 60 * 24 * 1000 * limitDay) / 1000
        val projection = arrayOf(
            MediaStore.Files.FileColumns.SIZE
        )
        val source =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                MediaStore.Files.getContentUri("external")
            else
                MediaStore.Files.getContentUri("external");

        // The "all" chain is parenthesised inside the selection, so the date bound limits every
        // extension.
        val cursor = context.contentResolver.query(
            source,
            projection,
            "(${MediaStore.Files.FileColumns.DATE_MODIFIED} >= '$rightNow') AND (${getQuery("all")})",
            null,
            null
        )

        var output = 0L

        cursor?.let {
            while (cursor.moveToNext()) {
                val size = cursor.getLong(cursor.getColumnIndex(projection[0]))
                output += size
            }
            cursor.close()
        }
        return output
    }

    /**
     * Total size of the APK category, the same rows that getListApk returns but with the sort
     * omitted.
     */
    @JvmStatic
    fun getSizeApkInStorage(context: Context): Long {
        val projection = arrayOf(
            MediaStore.Files.FileColumns.SIZE
        )
        val source =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                MediaStore.Files.getContentUri("external")
            else
                MediaStore.Files.getContentUri("external");

        val cursor = context.contentResolver.query(
            source,
            projection,
            getQuery("apk"),
            null,
            null
        )

        var output = 0L

        cursor?.let {
            while (cursor.moveToNext()) {
                val size = cursor.getLong(cursor.getColumnIndex(projection[0]))
                output += size
            }
            cursor.close()
        }
        return output
    }

    /**
     * Total size of the archive category, the same rows that getListCompressed returns.
     */
    @JvmStatic
    fun getSizeCompressedInStorage(context: Context): Long {
        val projection = arrayOf(
            MediaStore.Files.FileColumns.SIZE
        )
        val source =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                MediaStore.Files.getContentUri("external")
            else
                MediaStore.Files.getContentUri("external");

        val cursor = context.contentResolver.query(
            source,
            projection,
            getQuery("zip"),
            null,
            null
        )

        var output = 0L

        cursor?.let {
            while (cursor.moveToNext()) {
                val size = cursor.getLong(cursor.getColumnIndex(projection[0]))
                output += size
            }
            cursor.close()
        }
        return output
    }

    /**
     * Paths of external files whose title column contains searchString anywhere. The text is bound
     * as a selection argument, and % and _ inside it still act as LIKE wildcards.
     */
    @JvmStatic
    fun searchFileWithName(context: Context, searchString: String, sort: String): List<String> {
        val projection = arrayOf(
            MediaStore.Files.FileColumns.DATA
        )

        val source =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                MediaStore.Files.getContentUri("external")
            else
                MediaStore.Files.getContentUri("external");

        // Wrapping the bound value in % on both sides turns the match into a substring search. An
        // empty searchString gives "%%", which matches every row with a non-null title.
        val cursor = context.contentResolver.query(
            source,
            projection,
            "title" + " LIKE ?",
            arrayOf("%" + searchString + "%"),
            sort
        )

        val output = arrayListOf<String>()
        cursor?.let {
            while (cursor.moveToNext()) {
                val path =
                    cursor.getString(cursor.getColumnIndex(projection[0]))
                output.add(path)
            }
            cursor.close()
        }
        // Logs only the number of matches, under the tag "TAG", before returning the list.
        Log.d("TAG", "searchFileWithName: "+output.size)
        return output
    }
}
