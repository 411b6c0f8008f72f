package serializers

/** The dates of the API are epoch seconds: the same serializer as EpochSecondsDateSerializer. */
typealias DateSerializer = app.network.EpochSecondsDateSerializer
