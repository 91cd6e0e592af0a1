package com.wellelor.modul.safebox.util

/** An apk file of the media index (FileUtils.getListApk). */
data class Apk(val path: String, val name: String, val size: Long)
