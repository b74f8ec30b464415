/*
 * Decides how a download starts. If a saved config matches the task, the download resumes from it;
 * otherwise a HEAD request learns the length and range support, the file is split into pieces, and
 * the new config is saved. prepare() is the entry point and calls the task listener's onStart
 * before any network work. The result reaches the PrepareListener as onPrepared or onError. The
 * companion holds the fixed piece size used across the package and the free-space check.
 */
package common.network.download.resume

import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import common.network.download.DownloadTask
import java.io.IOException
import java.util.concurrent.ExecutorService
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

class DownloadPreparer(private val realTask: DownloadTask) {
    private val config: ResumeConfig = realTask.config
    private val executor: ExecutorService = realTask.executor

    companion object PieceSplitter {
        // 128k
        const val SLICE_SIZE = 128 * 1024

        /**
         * 按固定大小切分分片，最后一个分片不限结束位置
         * 长度为 0 时返回空数组
         */
        fun splitPieces(fileLength: Int): Array<Piece> {
            // Every piece except the last spans exactly SLICE_SIZE bytes; for example,
            // Piece(131072) covers 131072..262143. The last piece has end 0 and runs to the end of
            // the file.
            val sliceSize = SLICE_SIZE
            // This is integer division, so a length under SLICE_SIZE, such as 1000 bytes, gives 0
            // and ends up as a single Piece(0, 0) that requests bytes=0-.
            val sliceCount = fileLength / sliceSize
            if (fileLength == 0) {
                // 错误或未知
                return arrayOf()
            } else if (sliceCount == 0) {
                // 不足一个分片
                return Array(1) { index -> Piece(0, 0) }
            } else if (fileLength % sliceCount == 0) {
                return Array(sliceCount) { slice ->
                    if (slice == sliceCount - 1) {
                        Piece(sliceSize * slice, 0)
                    } else {
                        Piece(sliceSize * slice)
                    }
                }
            } else {
                return Array(sliceCount + 1) { slice ->
                    if (slice == sliceCount) {
                        Piece(sliceSize * slice, 0)
                    } else {
                        Piece(sliceSize * slice)
                    }
                }
            }
        }

        val availableSpace: Long
            get() {
                // Measures free space on the data directory's volume, which is not necessarily the
                // volume holding the target file.
                val data = Environment.getDataDirectory()
                val path = data.path
                val statFs = StatFs(path)
                val blockSize = statFs.blockSizeLong
                val availableBlocks = statFs.availableBlocksLong
                return availableBlocks * blockSize
            }
    }
    
    
    interface PrepareListener {
        fun onPrepared(preparer: DownloadPreparer)
        fun onError(e: Exception)
    }
    
    fun prepare(callback: PrepareListener) {
        val read: Boolean = config.read()
        if (read) {
            // A resumed download reports how many saved pieces are done out of the saved total and
            // skips the network probe.
            realTask.listener.onStart(realTask.targetFile, config.pieces.count { it.isCompleted }, config.pieces.count())
            callback.onPrepared(this)
        } else {
            // The piece count is unknown before probing, so a fresh download reports 0 of 1.
            realTask.listener.onStart(realTask.targetFile, 0, 1)
            probe(callback)
        }
    }

    private fun probe(callback: PrepareListener) {
        // Only a fresh probe sets startTime; a resumed config keeps the value read from disk.
        config.startTime = System.currentTimeMillis()
        val request = Request
            .Builder()
            .head()
            .url(realTask.task.url)
            .build()
        realTask.okHttpClient
            .newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    executor.execute {
                        callback.onError(e)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    var fileLength: Int
                    var pieces: Array<Piece>
                    try {
                        // A missing Content-Length becomes 0. A non-numeric value, or one above
                        // Int.MAX_VALUE, throws and lands in the catch below.
                        fileLength = (response.header("Content-Length")?:"0")
                            .toInt()
                        val bytes = response
                            .header("Accept-Ranges")
                        // Pieces are made only when the server advertises byte ranges. Otherwise,
                        // as with any parse error, the length becomes 0 and the piece list empty,
                        // which save() then declines to write.
                        if (TextUtils.equals(bytes, "bytes")){
                            pieces = splitPieces(fileLength)
                        } else {
                            throw Exception("不支持分片")
                        }
                    } catch (e: Exception) {
                        fileLength = 0
                        pieces = arrayOf()
                    }
                    val tempFileLength: Int = fileLength
                    val tempPieces: Array<Piece> = pieces
                    executor.execute {
                        try {
                            // The Int length is compared against free bytes as a Long, so a
                            // download that would not fit fails here before any config is stored.
                            if (tempFileLength >= availableSpace) {
                                throw Exception("空间不足")
                            }
                            config.initPieces(tempFileLength, tempPieces)
                            config.save()
                            callback.onPrepared(this@DownloadPreparer)
                        } catch (e: Exception) {
                            callback.onError(e)
                        }
                    }
                }
            })
    }
}
