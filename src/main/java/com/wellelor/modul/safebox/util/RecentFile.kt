package com.wellelor.modul.safebox.util

/** A recently modified file of the media index (FileUtils.getRecentFiles); date in milliseconds. */
data class RecentFile(
    val id: Int,
    val path: String,
    val name: String,
    val mimeType: String?,
    val date: Long,
    val size: Long
)
