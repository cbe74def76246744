/*
 * Each public report function names its event and passes its values to record. record writes one
 * debug line: the event, a space, then the values joined by commas.
 */
package datareport

import com.zm.common.utils.LogUtils

/** Records each analytics event and its values in the log; the upload itself is an outside service. */
object BigDataReportV2Help {
    private const val TAG = "BigDataReport"

    private fun record(event: String, vararg values: String) {
        LogUtils.tag(TAG).d(event + " " + values.joinToString(","))
    }

    fun reportHomePage(action: String, page: String, title: String, subTitle: String, name: String) =
        record("home_page", action, page, title, subTitle, name)

    /**
     * Unlike the other report functions, this one lets the caller choose the event name.
     */
    fun reportFive(event: String, action: String, page: String) = record(event, action, page)

    fun reportOneEvent(event: String, action: String) = record(event, action)

    /**
     * Example: reportWIndex("p_f", "2", "ali") logs "w_index p_f,2,ali".
     */
    fun reportWIndex(action: String, vararg values: String) = record("w_index", action, *values)

    fun reportHLXM(action: String, path: String, name: String, id: String, type: String) =
        record("hlxm", action, path, name, id, type)

    fun reportHLXMF(action: String, path: String, name: String, id: String, type: String) =
        record("hlxmf", action, path, name, id, type)
}
