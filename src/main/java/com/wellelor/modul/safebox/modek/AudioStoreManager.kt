package com.wellelor.modul.safebox.modek

import android.annotation.SuppressLint
import android.content.Context
import android.provider.MediaStore

/**
 * Album names from the media index, and the album and audio rows FileUtils builds.
 */
class AudioStoreManager private constructor(private val context: Context) {

    /** The name of the album with this id, or null when the index has none. */
    fun getAlbumName(albumId: Long): String? {
        val cursor = context.contentResolver.query(
            MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Audio.Albums.ALBUM),
            MediaStore.Audio.Albums._ID + "=?",
            arrayOf(albumId.toString()),
            null
        ) ?: return null
        cursor.use {
            return if (it.moveToFirst()) it.getString(0) else null
        }
    }

    class Album {
        var albumName: String? = null
        var albumId: Long = 0
        var numberOfSongs: Int = 0

        fun addNumberOfSongs() {
            numberOfSongs++
        }
    }

    class Audio {
        var name: String? = null
        var title: String? = null
        var date: Long = 0
        var musicId: Long = 0
        var album: String? = null
        var filePath: String? = null
        var musicSize: Long = 0
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: AudioStoreManager? = null

        @JvmStatic
        fun getInstance(context: Context): AudioStoreManager {
            return instance ?: AudioStoreManager(context.applicationContext).also { instance = it }
        }
    }
}
