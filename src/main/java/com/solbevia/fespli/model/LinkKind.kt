package com.solbevia.fespli.model

enum class LinkKind {
    NAMED,
    WEB
}
