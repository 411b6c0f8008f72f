package databinding

// The names the map screens import for their layouts' bindings (package bindings).

typealias FragmentMapBinding = bindings.FragmentMapBinding
typealias FragmentSpotCategoriesBinding = bindings.FragmentSpotCategoriesBinding
typealias FragmentSpotDetailBinding = bindings.FragmentSpotDetailBinding
