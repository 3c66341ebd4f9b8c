package refresh

/** The SmartRefreshLayout a refresh or load-more listener is told about. */
typealias RefreshContainer = com.scwang.smart.refresh.layout.api.RefreshLayout
