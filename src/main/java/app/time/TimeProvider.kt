package app.time

/** A consumer of values: DispatchHandler takes the value it is given (accept). */
typealias TimeProvider<T> = java.util.function.Consumer<T>
