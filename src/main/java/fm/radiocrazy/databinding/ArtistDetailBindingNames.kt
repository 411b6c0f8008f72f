package fm.radiocrazy.databinding

// The name the artist detail video carousel imports for its item layout's binding (package bindings).

typealias ArtistDetailVideoItemBinding = bindings.ArtistDetailVideoItemBinding
