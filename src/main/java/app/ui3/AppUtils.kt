/*
 * Static helpers for Java callers: run-length scoring and clear-range checks over byte grids, a
 * clipboard copy with a toast, and a RecyclerView count of items past the last visible child. It
 * also has log wrappers that prefix tags with "Moat" and print only while a SessionManager2 flag
 * is on.
 */
package app.ui3

import adtracking.AnalyticsTracker
import adtracking.SessionManager2
import adtracking.TrackerInitializer
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import crypto.ArcFourState
import java.util.Objects

object AppUtils {

    @JvmField
    var cachedTags: Array<String>? = null

    /**
     * Each run of five or more equal bytes in a line adds 3 plus its length beyond five, so a run
     * of 7 adds 5. Transpose chooses whether cells are read as data[row][col] or data[col][row],
     * and swaps which index bounds each loop.
     */
    @JvmStatic
    fun computeRunPenalty(matrixState: ArcFourState, transpose: Boolean): Int {
        var total = 0
        val limit = if (transpose) matrixState.indexJ else matrixState.indexI
        val width = if (transpose) matrixState.indexI else matrixState.indexJ
        val data = matrixState.state as Array<ByteArray>

        for (row in 0 until limit) {
            var runLen = 0
            // Because runLen starts at 0, the first cell leaves runLen at 1 whether or not it
            // matches lastBit, so no score is added there.
            var lastBit: Byte = -1 // valeur non utilisée au début

            for (col in 0 until width) {
                val current = if (transpose) data[row][col] else data[col][row]
                if (current == lastBit) {
                    runLen++
                } else {
                    if (runLen >= 5) total += 3 + (runLen - 5)
                    lastBit = current
                    runLen = 1
                }
            }
            // A run that reaches the end of the line is never broken inside the loop, so it is
            // scored here.
            if (runLen >= 5) total += 3 + (runLen - 5)
        }

        return total
    }

    @JvmStatic
    fun copyToClipboard(context: Context, label: String, text: String, toastMessage: String) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText(label, text))
        Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun RecyclerView.countItemsAfterLastVisible(): Int {
        return this.run {
            if (childCount > 0) {
                val lastVisiblePosition = getChildAdapterPosition(getChildAt(childCount - 1))
                adapter?.itemCount?.minus(lastVisiblePosition + 1)
            } else null
        } ?: -1
    }

    @JvmStatic
    fun isRowClear(array: ByteArray, from: Int, to: Int): Boolean {
        val start = maxOf(from, 0)
        val end = minOf(to, array.size)

        for (i in start until end) {
            if (array[i] == 1.toByte()) return false
        }
        return true
    }

    @JvmStatic
    fun isColumnClear(matrix: Array<ByteArray>, col: Int, from: Int, to: Int): Boolean {
        val start = maxOf(from, 0)
        val end = minOf(to, matrix.size)

        for (i in start until end) {
            if (matrix[i][col] == 1.toByte()) return false
        }
        return true
    }

    @JvmStatic
    fun String.logTag(): String = "Moat$this"

    @JvmStatic
    fun Int.logPrintln(tag: String, id: Any?, msg: String) {
        if (SessionManager2.getInstance().loggingEnabled) {
            Log.println(
                this,
                tag.logTag(),
                if (id == null) {
                    "message = %s".format(msg)
                } else {
                    "id = %s, message = %s".format(id.hashCode(), msg)
                }
            )
        }
    }

    @JvmStatic
    fun logError(tag: String, id: Any, msg: String, tr: Throwable) {
        if (SessionManager2.getInstance().loggingEnabled) {
            Log.e(tag.logTag(), "id = %s, message = %s".format(id.hashCode(), msg), tr)
        }
    }

    // Only checks that the tracker instance is available; tag and msg are not used.
    @JvmStatic
    fun logFallback(tag: String, msg: String) {
        if (!SessionManager2.getInstance().loggingEnabled) {
            Objects.requireNonNull<AnalyticsTracker>(TrackerInitializer.getInstance() as AnalyticsTracker?)
        }
    }

    @JvmStatic
    fun Int.logDebugPrintln(tag: String, o: Any?, msg: String) {
        // Uses the separate debug flag; a null o prints "null" in place of a hash.
        if (SessionManager2.getInstance().debugLoggingEnabled) {
            Log.println(this, tag.logTag(), "id = %s, message = %s".format(o?.hashCode() ?: "null", msg))
        }
    }
}
