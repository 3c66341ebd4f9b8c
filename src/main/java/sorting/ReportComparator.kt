package sorting

import errorreport.ErrorReport

/** Orders error reports newest first (kind 4), so the newest are sent when only some fit. */
class ReportComparator(private val kind: Int) : Comparator<ErrorReport> {
    override fun compare(a: ErrorReport, b: ErrorReport): Int =
        (b.timestamp ?: 0L).compareTo(a.timestamp ?: 0L)
}
