package com.wellelor.modul.safebox.util

/** A compressed file of the media index (FileUtils.getListCompressed); date in milliseconds. */
data class Compressed(val path: String, val name: String, val size: Long, val date: Long)
