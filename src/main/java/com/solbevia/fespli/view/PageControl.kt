/*
 * Draws its page dots itself. update sets the page first, so the redraw triggered by the pageCount
 * setter already uses the new page.
 */
package com.solbevia.fespli.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of page dots under a pager: the current page's dot is dark, the others light.
 */
class PageControl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var pageCount = 0
        set(value) {
            field = value
            invalidate()
        }
    private var currentPage = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotSize = 8f * resources.displayMetrics.density

    fun update(position: Int, count: Int) {
        currentPage = position
        pageCount = count
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each dot is dotSize wide with a dotSize gap, (2n−1)·dotSize in all, and the row is
        // centred. For example, width 400, dotSize 16 and three pages give start 160 and centres
        // 168, 200 and 232.
        val start = (width - (pageCount * 2 - 1) * dotSize) / 2
        for (i in 0 until pageCount) {
            paint.color = if (i == currentPage) Color.DKGRAY else Color.LTGRAY
            canvas.drawCircle(start + i * 2 * dotSize + dotSize / 2, height / 2f, dotSize / 2, paint)
        }
    }
}
