package app.questionnaire2

/**
 * A questionnaire page: the host shows its title and progress ("1/2" in a colour) in its bar.
 */
interface TitledScreen {
    val title: String get() = ""

    /** The progress label and its text colour; null shows no progress. */
    val progress: Pair<String, Int?>? get() = null

    val analyticsName: String get() = title

    /** The host shows this page now. */
    fun onPageSelected() {}
}
