/*
 * Holds information items together with the categories they are grouped under.
 */
package app.festival

import com.solbevia.fespli.model.Information
import com.solbevia.fespli.model.InformationCategory

data class InformationState(var items: List<Information>, var categories: List<InformationCategory>)
