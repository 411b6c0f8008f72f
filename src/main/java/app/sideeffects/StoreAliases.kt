package app.sideeffects

import app.main.PresenterWithWeakView

/** The app store under the names the services give it (the type arguments name its state and action). */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias StateHolder<S, A> = PresenterWithWeakView
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias Store<S> = PresenterWithWeakView
