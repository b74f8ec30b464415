/*
 * Downloads the whole file with one plain GET and no Range header, streaming the body into the
 * target file and reporting the outcome to the task listener. It uses no pieces and no saved
 * config, so an interrupted transfer restarts from the first byte. Every instance shares one
 * OkHttpClient built from CoreConfig with the dispatcher from ListenerRegistry.
 */
package common.network.download.resume

import common.network.core.CoreConfig
import common.network.dispatcher.ListenerRegistry
import common.network.download.DownloadTask
import common.network.download.resume.DownloadPreparer.PieceSplitter
import java.io.IOException
import java.io.RandomAccessFile
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly

internal class SingleStreamDownloader(val realTask: DownloadTask) {
    private val listener = realTask.listener
    
    fun execute(){
        val request = Request.Builder()
            .get()
            .url(realTask.task.url)
            .build()
        okHttpClient
            .newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    listener.onError(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    val body = response.body
                    // A non-2xx status or a missing body is reported as an error after the
                    // response is closed.
                    if (body != null && response.isSuccessful) {
                        var tempFile: RandomAccessFile? = null
                        try {
                            tempFile = RandomAccessFile(realTask.targetFile, "rws")
                            val bufferSize = PieceSplitter.SLICE_SIZE
                            val buffer = ByteArray(bufferSize)
                            val source = body.source()
                            // Copies in SLICE_SIZE chunks, so memory stays bounded whatever the
                            // file size. The exhausted() check means read never returns -1 inside
                            // the loop.
                            while (!source.exhausted()) {
                                val read = source.read(buffer)
                                tempFile.write(buffer, 0, read)
                            }
                            // The file is closed before onComplete, so it is released by the time
                            // the listener sees it. The finally block repeats the close for the
                            // failure paths, which has no effect on an already closed file.
                            tempFile.close()
                            listener.onComplete(realTask.targetFile)
                        } catch (e: Throwable) {
                            onFailure(call, IOException(e))
                        } finally {
                            tempFile?.closeQuietly()
                            body.closeQuietly()
                        }
                    } else {
                        response.closeQuietly()
                        onFailure(call, IOException("见鬼了"))
                    }
                }
            })
    }
    
    companion object {
        private val okHttpClient: OkHttpClient = CoreConfig.newBuilder()
            .dispatcher(ListenerRegistry.dispatcher())
            .build()
    }
}
