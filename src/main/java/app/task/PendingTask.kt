package app.task

import java.lang.reflect.Proxy

/**
 * {@code PendingTask} 是一个按任务类型执行预定义操作的 {@link Runnable} 实现类。
 * <p>
 * 该类通过构造函数接收四个参数和一个任务类型，并在 {@link #run()} 方法中执行对应的逻辑。
 * </p>
 *
 * <p>构造函数参数说明：</p>
 * <ul>
 *     <li>{@code first-fourth}: 任务执行所需的上下文或数据参数</li>
 *     <li>{@code kind}: 任务类型标识，决定具体的执行逻辑分支</li>
 * </ul>
 *
 */
class PendingTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int
) : Runnable
{

    /**
     * 执行预定义的任务逻辑。
     * <p>
     * 根据 {@link #kind} 的值执行不同的操作：
     * <ul>
     *     <li>
     *         {@code kind == 0}: 将 {@code first} 转换为 {@link a2.c0_2.a_2}，
     *         {@code second} 转换为 {@link a2.c0_2}，
     *         {@code third} 转换为 {@link a2.y_2.b}，
     *         {@code fourth} 转换为 {@link a2.w_2}，
     *         然后调用 {@code second} 的 {@code r} 方法。
     *     </li>
     *     <li>
     *         默认情况: 将 {@code first} 转换为 {@link u6.h_2}，
     *         {@code second} 转换为 {@link Runnable}，
     *         {@code third} 转换为 {@link u6.n_2.b}，
     *         {@code fourth} 转换为 {@link List<?>}，
     *         然后创建代理、按商品类型与商品 ID 列表构建参数，并通过反射调用方法。
     *     </li>
     * </ul>
     * </p>
     *
     */
    override fun run()
    {
        // Any kind other than 0 takes the second branch, so a wrong kind shows up as a
        // ClassCastException on the casts below.
        when (kind)
        {
            0 ->
            {
                val dispatcher = first as a2.c0_2.a_2
                val listener = second as a2.c0_2
                val periodId = third as a2.y_2.b
                val loadData = fourth as a2.w_2
                // The value passed on is dispatcher.a, not the dispatcher itself.
                listener.r(dispatcher.a, periodId, loadData)
            }
            else ->
            {
                val wrapper = first as u6.h_2
                val completionHandler = second as Runnable
                val productType = third as u6.n_2.b
                val productIds = fourth as List<*>
                // When i7.a_2.b returns true for the class, nothing runs, and completionHandler is
                // never handed to the proxy.
                if (!i7.a_2.b(u6.h_2::class.java))
                {
                    try
                    {
                        val invocationHandler = Proxy.newProxyInstance(
                            wrapper.n.classLoader,
                            arrayOf<Class<*>>(wrapper.n),
                            wrapper.b(
                                arrayOf<Any>(
                                    completionHandler
                                )
                            )
                        )
                        val invocationHandlerParams = wrapper.d(productType, productIds)
                        // When wrapper.d returns null, no call is made, and the proxy built above
                        // goes unused.
                        if (invocationHandlerParams != null)
                        {
                            val billingClientClass = wrapper.b_3
                            val method = wrapper.v
                            var billingClient: Any? = null
                            // billingClient stays null if this check returns true or if reading
                            // wrapper.a throws, and u6.n_2.d is still called with that null.
                            if (!i7.a_2.b(wrapper))
                            {
                                try
                                {
                                    billingClient = wrapper.a
                                }
                                catch (e: Throwable)
                                {
                                    i7.a_2.a(wrapper, e)
                                }
                            }
                            u6.n_2.d(
                                billingClientClass,
                                billingClient,
                                method,
                                invocationHandlerParams,
                                invocationHandler
                            )
                        }
                    }
                    catch (e: Throwable)
                    {
                        // Failures anywhere in the branch are reported against the class, while
                        // the inner catch reports against the wrapper instance.
                        i7.a_2.a(u6.h_2::class.java, e)
                    }
                }
            }
        }
    }

}
