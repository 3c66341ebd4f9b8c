package android.support.v4.view;

/**
 * Stand-in for the Android support library's NestedScrollingParent: SmartRefreshLayout 2.1.0 (as
 * served) is built against the support library and names this interface as a supertype, so the
 * compiler and the class loader need it. Its methods are declared by SmartRefreshLayout itself.
 */
public interface NestedScrollingParent {
}
