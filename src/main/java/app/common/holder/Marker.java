/*
 * Declares no methods, so implementing it only attaches a type parameter R to a type.
 */
package app.common.holder;

public interface Marker<R> {
}
