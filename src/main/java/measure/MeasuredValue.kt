package measure

/**
 * One measured candidate: its label and the figures that BestItemSelector filters and ranks on.
 */
data class MeasuredValue(
    val label: String,
    val priority: Int,
    val level: Int,
    val state: Int,
    val flag: Int,
    val index: Int
)
