package app.zenderix.SwitchtoPunkt.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.yield

/**
 * Adaptive pause between read chunks, based on the average duration of recent reads.
 */
class AdaptiveThrottler(
    private val baseDelayMs: Long = 5L,     // nominal delay between reads
    private val maxDelayMs: Long = 40L,     // upper bound for the delay
    private val sampleWindow: Int = 5       // average of last N reads
) {
    private val durations = ArrayDeque<Long>()
    var avgReadTime = baseDelayMs
        private set

    fun record(readDurationMs: Long) {
        // Keeps at most sampleWindow samples by dropping the oldest before adding, so the average
        // follows recent reads.
        if (durations.size >= sampleWindow) durations.removeFirstOrNull()
        durations.add(readDurationMs)
        // Clamped to the base and max delays: with defaults, reads of 2, 3 and 100 ms average 35,
        // stored as 35; an average of 1 becomes 5.
        avgReadTime = durations.average().toLong().coerceIn(baseDelayMs, maxDelayMs)
    }

    suspend fun restIfNeeded(bytesRead: Long) {
        when {
            // Negative read result: wait the maximum delay
            bytesRead < 0 -> delay(maxDelayMs)
            // Slow reads: moderate delay
            avgReadTime > 25 -> delay(20L)
            avgReadTime > 15 -> delay(10L)
            // Otherwise use the baseline breather
            else -> delay(baseDelayMs)
        }
        // Runs after every delay branch, so each chunk gives other coroutines a turn.
        yield() // allows coroutine cancellation
    }
}
