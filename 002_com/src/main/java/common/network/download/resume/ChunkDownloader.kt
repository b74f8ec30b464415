/*
 * Downloads a file as ranged pieces in parallel and writes each piece into its own place in one
 * shared RandomAccessFile. execute() pre-sizes the target and sends one GET with a Range header
 * for every piece not yet completed. OkHttp answers on its own threads, and each result is handed
 * to executor, which marks the piece in config, writes the bytes and saves progress. After every
 * result the code checks whether all pieces have finished one way or the other. Only then does it
 * close the file and report completion or an error through listener.
 */
package common.network.download.resume

import common.network.download.DownloadTask
import common.network.download.Task
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.ExecutorService
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal class ChunkDownloader(realTask: DownloadTask) {
    private val okHttpClient: OkHttpClient = realTask.okHttpClient
    private val config: ResumeConfig = realTask.config
    private val targetFile: File = realTask.targetFile
    private val listener = realTask.listener
    private val executor: ExecutorService = realTask.executor
    private val task: Task = realTask.task

    /**
     * True only when every piece is completed; an empty piece list counts as completed.
     */
    private val isCompleted: Boolean
        get() {
            for (piece in config.pieces) {
                if (!piece.isCompleted) {
                    return false
                }
            }
            return true
        }

    /**
     * True once no piece is still pending, meaning each one either completed or failed in this
     * run. This is the signal to close the file and report a final result.
     */
    private val isExecuted: Boolean
        get() {
            for (piece in config.pieces) {
                if (!piece.isCompleted && !piece.isFailed) {
                    return false
                }
            }
            return true
        }

    // 完成的个数与总个数
    val countCompleted: Int
        get() = config.pieces.count { it.isCompleted }

    /**
     * Falls back to 1 for an empty list, so progress never reports a zero total.
     */
    val totalCount: Int
        get() = if (config.pieces.isNotEmpty()) config.pieces.count() else 1
    
    fun execute() {
        try {
            // rwd 每次写都保证内容写到磁盘上
            // rws 每次写都保证内容和原数据写到磁盘上
            val raf = RandomAccessFile(targetFile, "rws")
            // Pre-sizing to the full length lets each piece seek to its start and write in
            // whatever order its response arrives.
            raf.setLength(config.fileLength.toLong())
            for (piece in config.pieces) {
                // Pieces already marked completed, such as those restored from a saved config, are
                // not requested again, but they still count towards isCompleted.
                if (piece.isCompleted) {
                    continue
                }
                // Each request asks only for this piece's bytes, for example bytes=0-131071, or
                // bytes=N- for the open-ended last piece.
                val request = Request.Builder()
                    .get()
                    .url(task.url)
                    .header("Range", piece.rangeHeader())
                    .build()
                okHttpClient
                    .newCall(request)
                    .enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            // A cancelled call is ignored, so its piece stays neither completed
                            // nor failed, and isExecuted does not turn true in this run.
                            if (call.isCanceled()) {
                                return
                            }
                            executor.execute {
                                config.markPieceFailed(piece)
                                if (isExecuted) {
                                    raf.close()
                                    // 有分片失败
                                    listener.onError(e)
                                }
                            }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            val body = response.body
                            // Only 206 Partial Content is accepted. Any other status, including a
                            // 200 carrying the whole file, becomes a piece failure because its
                            // bytes would not match the piece's range.
                            if (response.code != 206) {
                                response.close()
                                onFailure(call, IOException("HTTP " + response.code))
                                return
                            }
                            if (body != null) {
                                val bytes = try {
                                    // Reads the whole piece into memory before switching threads;
                                    // for the last piece this is everything from its start to the
                                    // end of the file.
                                    body.bytes()
                                } catch (e: IOException) {
                                    onFailure(call, e)
                                    return
                                }
                                executor.execute(object : Runnable {
                                    override fun run() {
                                        try {
                                            // The bytes are written before the piece is marked and
                                            // saved, so the saved config never claims a piece
                                            // whose data is not yet in the file.
                                            raf.seek(piece.start.toLong())
                                            raf.write(bytes)
                                            config.markPieceCompleted(piece)
                                            config.save()
                                            listener.onProgress(countCompleted, totalCount)
                                            if (isExecuted) {
                                                raf.close()
                                                // 全部分片执行完毕
                                                if (isCompleted) {
                                                    // 全部分片下载完成
                                                    config.complete()
                                                    listener.onComplete(targetFile)
                                                } else {
                                                    listener.onError(Exception("有分片失败"))
                                                }
                                            }
                                        } catch (e: Throwable) {
                                            // A write or save error fails just this piece; the
                                            // final error is raised only after every piece has
                                            // finished.
                                            config.markPieceFailed(piece)
                                            if (isExecuted) {
                                                raf.close()
                                                // 有分片失败
                                                listener.onError(IOException(e))
                                            }
                                        }
                                    }
                                })
                            } else {
                                onFailure(call, IOException("见鬼了"))
                            }
                        }
                    })
            }
        } catch (e: Exception) {
            // Catches errors thrown while opening or sizing the file or building a request, such
            // as an invalid URL. Requests already enqueued keep running.
            listener.onError(e)
        }
    }
}
