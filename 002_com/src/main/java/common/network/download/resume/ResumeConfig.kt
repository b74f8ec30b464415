/*
 * Holds the progress of one download and persists it as JSON in a file beside the target, so a
 * later run can skip pieces already written. The downloaders mark pieces and call save() after
 * each success. read() restores the state on the next start, and complete() removes the file once
 * everything is written.
 */
package common.network.download.resume

import android.text.TextUtils
import common.network.download.Task
import java.io.File
import java.io.IOException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// 只能用于单个下载任务
class ResumeConfig(private val task: Task, targetFile: File) {
    private val configFile: File = configFileOf(targetFile)
    var fileLength: Int = 0
        private set

    // 开始下载的时间
    var startTime: Long = 0L

    // 当前执行次数
    private var procCount: Int = 0

    // 分片列表
    var pieces: Array<Piece> = arrayOf()
        private set

    val hasPieces: Boolean
        get() = pieces.isNotEmpty()

    fun initPieces(fileLength: Int, pieces: Array<Piece>) {
        this.fileLength = fileLength
        this.pieces = pieces
    }
    
    // 标记分片完成
    fun markPieceCompleted(piece: Piece) {
        piece.isCompleted = true
    }

    // 标记分片失败
    fun markPieceFailed(piece: Piece) {
        piece.isFailed = true
    }

    /**
     * Returns false on any failure, including a missing or unreadable file, or when the saved name
     * or url differs from the task, so the caller probes afresh. procCount goes up by one on each
     * successful read.
     */
    fun read(): Boolean {
        try {
            val jsonConfig = JSONObject(configFile.readText())
            val url = jsonConfig.getString("url")
            val name = jsonConfig.getString("name")
            if (!TextUtils.equals(name,task.name) || !TextUtils.equals(url,task.url)){
                return false
            }
            fileLength= jsonConfig.getInt("fileLength")
            startTime = jsonConfig.getLong("startTime")
            procCount = jsonConfig.getInt("procCount") + 1
            val array = jsonConfig.getJSONArray("pieces")
            val count = array.length()
            pieces = Array(count){
                val json = array.getJSONObject(it)
                Piece.fromJson(json)
            }
            return true
        } catch (e: Exception) {
        }
        return false
    }

    @Throws(IOException::class)
    fun save(){
        // With no pieces there is nothing to resume, so nothing is written.
        if (!hasPieces){
            return
        }
        try {
            val jsonConfig = JSONObject()
            jsonConfig.put("name",task.name)
            jsonConfig.put("url",task.url)
            jsonConfig.put("startTime",startTime)
            jsonConfig.put("procCount",procCount)
            jsonConfig.put("fileLength",fileLength)
            val array = JSONArray()
            val count = pieces.size
            for (index in 0 until count) {
                array.put(index,pieces[index].toJson())
            }
            jsonConfig.put("pieces",array)
            configFile.writeText(jsonConfig.toString())
        } catch (e: JSONException) {
            // JSON errors are rethrown as IOException; file write errors propagate unchanged.
            throw IOException(e)
        }
    }

    fun complete() {
        configFile.delete()
    }

    companion object {
        @JvmStatic
        fun configFileOf(targetFile: File): File {
            // For example, movie.mp4 maps to movie.mp4.json in the same directory.
            return File(targetFile.absolutePath + ".json")
        }
    }
}
