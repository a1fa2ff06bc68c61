/*
 * Each builder call returns a new Stream that shares the source, so a chain never changes once
 * built. map wraps the source, so the transform runs on the same thread as the source.
 */
package app.download

import java.util.concurrent.Executor

/**
 * A value made later: [subscribeOn] chooses where it is made (with each [map] step), [observeOn]
 * where the subscriber gets it. Nothing runs before [subscribe].
 */
class Stream<T>(
    private val source: () -> T,
    private val workOn: Executor? = null,
    private val deliverOn: Executor? = null
) {
    fun subscribeOn(executor: Executor): Stream<T> = Stream(source, executor, deliverOn)

    fun <R> map(transform: (T) -> R): Stream<R> = Stream({ transform(source()) }, workOn, deliverOn)

    fun observeOn(executor: Executor): Stream<T> = Stream(source, workOn, executor)

    /**
     * Every subscribe runs the source again, because nothing is cached.
     */
    fun subscribe(consumer: (T) -> Unit) {
        val work = Runnable {
            val value = source()
            if (deliverOn == null) consumer(value) else deliverOn.execute { consumer(value) }
        }
        // With no executors set, the source and the consumer both run synchronously on the calling
        // thread.
        if (workOn == null) work.run() else workOn.execute(work)
    }
}
