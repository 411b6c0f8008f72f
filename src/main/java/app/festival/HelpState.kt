/*
 * Holds help items together with the categories they are grouped under.
 */
package app.festival

import com.solbevia.fespli.model.Help
import com.solbevia.fespli.model.HelpCategory

data class HelpState(var items: List<Help>, var categories: List<HelpCategory>)
