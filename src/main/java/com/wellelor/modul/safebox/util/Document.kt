package com.wellelor.modul.safebox.util

/** A document row of the media index (FileUtils.getDocumentFile); date in milliseconds. */
data class Document(
    val id: Int,
    val path: String,
    val name: String,
    val mimeType: String?,
    val date: Long,
    val size: Long
)
