package com.wellelor.modul.safebox.util

import org.apache.commons.io.FilenameUtils

/**
 * File extensions by kind, in the dotted form FileUtils compares (".pdf"); the same sets as
 * FileUtils.getQuery.
 */
object FileConfig {
    val excelFileExtension = listOf(".csv", ".xlsx", ".xls", ".xlt", ".xlsm", ".xltm", ".xltx")
    val wordlFileExtension = listOf(".doc", ".docx", ".dot", ".dotx", ".dotm")
    val powerpointFileExtension = listOf(".pot", ".pptm", ".potx", ".potm", ".ppt", ".pptx")
    val txtFileExtension = listOf(".txt")
    val pdfFileExtension = listOf(".pdf")
    val imageFileExtension = listOf(".jpg", ".png", ".webp", ".tiff")
    val videoFileExtension = listOf(
        ".webm", ".mkv", ".flv", ".vob", ".drc", ".gif", ".gifv", ".mng", ".avi", ".mov", ".qt",
        ".yuv", ".wmv", ".rm", ".rmvb", ".viv", ".asf", ".amv", ".m4v", ".mp4", ".svi", ".3gp",
        ".3g2", ".mxf", ".roq", ".nsv", ".f4v", ".f4p", ".f4a", ".f4b", ".mpg", ".mpeg", ".m2v",
        ".mp2", ".mpe", ".mpv"
    )
    val zipFileExtension = listOf(".zip", ".rar", ".rar4")

    /** The document extensions: excel, word, powerpoint, text and pdf. */
    val fileExtension = excelFileExtension + wordlFileExtension + powerpointFileExtension +
            txtFileExtension + pdfFileExtension

    @JvmStatic
    fun isFileImage(path: String): Boolean = imageFileExtension.contains(extension(path))

    @JvmStatic
    fun isFileVideo(path: String): Boolean = videoFileExtension.contains(extension(path))

    /** "zip" for compressed files, else the name of the kind ("image", "video", "pdf", ...) or "". */
    @JvmStatic
    fun getFileType(path: String): String {
        val ext = extension(path)
        return when {
            zipFileExtension.contains(ext) -> "zip"
            imageFileExtension.contains(ext) -> "image"
            videoFileExtension.contains(ext) -> "video"
            excelFileExtension.contains(ext) -> "excel"
            wordlFileExtension.contains(ext) -> "word"
            powerpointFileExtension.contains(ext) -> "powerpoint"
            txtFileExtension.contains(ext) -> "text"
            pdfFileExtension.contains(ext) -> "pdf"
            else -> ""
        }
    }

    private fun extension(path: String) = "." + FilenameUtils.getExtension(path)
}
