package app.main

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes

/** The drawable of that resource id (ContextUtilsKt.getDrawable as an extension). */
fun Context.getDrawableById(@DrawableRes id: Int): Drawable? = ContextUtilsKt.getDrawable(this, id)
