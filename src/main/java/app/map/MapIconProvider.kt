package app.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.ByteArrayOutputStream

/**
 * Tiles of one solid colour, laid under the spots when the base map is hidden (hideBaseMap): the
 * map shows [tint] everywhere, with the ground overlays and markers on top. Every tile is the same
 * PNG, made once.
 */
class MapIconProvider(private val tint: Int, context: Context) : TileProvider {

    private val tileSize = (TILE_SIZE_DP * context.resources.displayMetrics.density).toInt().coerceAtLeast(TILE_SIZE_DP)

    private val tile: Tile by lazy {
        val bitmap = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawColor(tint)
        val bytes = ByteArrayOutputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            it.toByteArray()
        }
        bitmap.recycle()
        Tile(tileSize, tileSize, bytes)
    }

    override fun getTile(x: Int, y: Int, zoom: Int): Tile = tile

    companion object {
        private const val TILE_SIZE_DP = 256
    }
}
