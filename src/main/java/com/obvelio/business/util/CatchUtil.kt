/*
 * Measures and clears on-disk caches and formats byte counts for display. getCacheSize measures
 * the parent of Glide's photo cache directory. getTotalCacheSize sums the internal cache plus the
 * external cache when it is mounted. clearAllCache clears Glide's disk cache and deletes those
 * same directories on the IO dispatcher.
 */
package com.obvelio.business.util

import android.os.Environment
import com.bumptech.glide.Glide
import com.obvelio.lib_core.LibCore
import java.io.File
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CatchUtil {


    private const val GB = 1073741824.0//定义GB的计算常量
    private const val MB = 1048576.0//定义MB的计算常量
    private const val KB = 1024.0//定义KB的计算常量

    /**
     * 获取glide缓存
     */
    fun getCacheSize(): String {
        // Returned unchanged if the photo cache directory is null or an exception is thrown.
        var cacheSize = "0.0MB"
        try {
            //使用Glide过程中缓存的目录
            val photoCacheDir = Glide.getPhotoCacheDir(LibCore.mContext)

            if (photoCacheDir != null) {
                // The parent directory is measured, so folders beside the photo cache are counted
                // too.
                cacheSize =
                    byteConversionGBMBKB(getDirSize(photoCacheDir.parentFile).toDouble())
                //使用Glide过程中缓存目录的上一个目录的长度
            }

        } catch (e: Exception) {
            e.printStackTrace()

        }

        return cacheSize
    }

    private fun getDirSize(dir: File?): Long {
        if (dir == null) {
            return 0
        }
        // A path that is not a directory, including a plain file, counts as zero.
        if (!dir.isDirectory) {
            return 0
        }
        var dirSize: Long = 0
        val files = dir.listFiles()
        if (files != null) {
            for (file in files) {
                dirSize += if (file.isFile) {
                    file.length()
                } else if (file.isDirectory) {
                    dirSize += file.length()
                    getDirSize(file) // 递归调用继续统计
                } else {
                    // Entries that are neither regular files nor directories add nothing.
                    continue
                }
            }
        }
        return dirSize
    }

    /**
     * 转换文件大小
     */
    fun byteConversionGBMBKB(byteSize: Double): String {
        val decimalFormat = DecimalFormat("#.00")
        // Units are tried from largest down. For example, 1536.0 bytes fails the GB and MB checks,
        // then 1536/1024 = 1.5 formats as "1.50KB". Values under 1024 skip DecimalFormat, so 512.0
        // prints as "512.0B".
        if (byteSize / GB >= 1) { //如果当前Byte的值大于等于1GB
            return decimalFormat.format(byteSize / GB) + "GB"
        } else if (byteSize / MB >= 1) { //如果当前Byte的值大于等于1MB
            return decimalFormat.format(byteSize / MB) + "MB"
        } else if (byteSize / KB >= 1) { //如果当前Byte的值大于等于1KB
            return decimalFormat.format(byteSize / KB) + "KB"
        } else {
            return "${byteSize}B"
        }
    }

    // 清除Glide磁盘缓存
    private fun clearGlideCache() {
        Glide.get(LibCore.mContext).clearDiskCache()
    }

    /**
     * 获取缓存
     * @return 总缓存
     */
    fun getTotalCacheSize(): String {
        var cacheSize = getFolderSize(LibCore.mContext.cacheDir)
        // The external cache is only counted when storage is mounted, and a null externalCacheDir
        // adds 0.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            cacheSize += getFolderSize(LibCore.mContext.externalCacheDir)
        }
        return byteConversionGBMBKB(cacheSize.toDouble())
    }


    /**
     * 清除缓存
     */
    suspend fun clearAllCache() {
        //使用IO协程
        withContext(Dispatchers.IO) {
            // Glide's clearDiskCache must not run on the main thread, which the IO dispatcher
            // ensures.
            clearGlideCache()
            deleteDir(LibCore.mContext.cacheDir)
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                deleteDir(LibCore.mContext.externalCacheDir)
            }
        }

    }

    // 清除缓存目录
    private fun deleteDir(dir: File?): Boolean {
        // Deletes children depth-first and returns false at the first child that fails, leaving
        // the rest in place. A null dir returns true.
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            if (children != null) {
                for (i in children.indices) {
                    val success = deleteDir(File(dir, children[i]))
                    if (!success) {
                        return false
                    }
                }
            }
        }
        return dir?.delete() ?: true
    }

    // 获取文件夹大小
    private fun getFolderSize(file: File?): Long {
        var size: Long = 0
        try {
            if (file != null) {
                val fileList = file.listFiles()
                if (fileList != null) {
                    // Subdirectories are summed recursively. An exception stops the walk, and the
                    // size collected so far is returned.
                    for (i in fileList.indices) {
                        // 如果下面还有文件
                        if (fileList[i].isDirectory) {
                            size = size + getFolderSize(fileList[i])
                        } else {
                            size += fileList[i].length()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return size
    }

}
