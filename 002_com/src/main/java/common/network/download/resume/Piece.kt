/*
 * Describes one inclusive byte range of a download, serialises it for the resume config and
 * formats it as an HTTP Range header.
 */
package common.network.download.resume

import common.network.download.resume.DownloadPreparer.PieceSplitter
import org.json.JSONException
import org.json.JSONObject

class Piece(val start: Int, private val end: Int) {

    /**
     * Ends are inclusive: start 131072 gives end 262143, exactly one SLICE_SIZE of 131072 bytes.
     */
    constructor(start: Int) : this(start, start + PieceSplitter.SLICE_SIZE - 1)

    companion object PieceFactory {
        @Throws(JSONException::class)
        fun fromJson(config: JSONObject): Piece {
            val start = config.getInt("start")
            val end = config.getInt("end")
            val piece = Piece(start, end)
            // isFailed is not stored, so a reloaded piece is either completed or pending.
            piece.isCompleted = config.getBoolean("completed")
            return piece
        }
    }

    var isCompleted = false
        internal set

    // 这里的失败只表示该任务执行过程中的失败
    var isFailed = false
        internal set

    /**
     * An end of 0 marks the open-ended last piece, so rangeHeader() gives, for example,
     * bytes=262144- with no upper bound.
     */
    private val isLast: Boolean
        get() = end == 0

    fun toJson(): JSONObject? {
        try {
            val jsonConfig = JSONObject()
            jsonConfig.put("start", start)
            jsonConfig.put("completed", isCompleted)
            jsonConfig.put("end", end)
            return jsonConfig
        } catch (e: Exception) {
        }
        return null
    }

    fun rangeHeader(): String {
        val e = if (isLast) "" else end
        return String.format("bytes=%s-%s", start, e)
    }
}
