package app.databinding

// The name SpotAdapter imports for its row binding (package bindings).

typealias MapSpotCellBinding = bindings.MapSpotCellBinding
