package com.wellelor.modul.safebox.util

import java.io.File

/** The file's size as FileUtils.getFileLength writes it (B, KB, MB, GB). */
fun File.getFileLength(): String = FileUtils.getFileLength(length())
