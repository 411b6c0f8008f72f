package feature

/**
 * The filter a lineup was built with.
 */
class LineupFilter
