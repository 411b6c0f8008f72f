package com.solbevia.fespli.model

/** The user left a music service's sign-in, so no playlist is made. */
class PlaylistMakerCanceled : Exception()
