package app.task

import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener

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
                val dispatcher = first as MediaSourceEventListener.EventDispatcher
                val listener = second as MediaSourceEventListener
                val periodId = third as MediaSource.MediaPeriodId
                val loadData = fourth as MediaLoadData
                // The value passed on is the dispatcher's window index, not the dispatcher itself.
                listener.onDownstreamFormatChanged(dispatcher.windowIndex, periodId, loadData)
            }
            else ->
            {
                // Facebook's in-app-purchase logging (its billing-client wrapper) isn't in its
                // stand-in: there is no purchase history to query, so the completion handler runs.
                (second as Runnable).run()
            }
        }
    }

}
