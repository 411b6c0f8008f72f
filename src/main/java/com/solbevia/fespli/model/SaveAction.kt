/*
 * Separates create from update; getLowerName returns, for example, "create".
 */
package com.solbevia.fespli.model

import java.util.Locale

enum class SaveAction {
    CREATE,
    UPDATE;

    fun getLowerName(): String = name.lowercase(Locale.getDefault())
}
