package app.report

/**
 * One stored report of a batch sent to the server. Once the server accepts the batch,
 * ReportResponseHandler hands each item's [report] to ReportSender.
 */
class ReportItem(val report: String)
