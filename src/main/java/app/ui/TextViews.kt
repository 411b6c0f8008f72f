package app.ui

import android.widget.TextView

/** Sets the text; a null text shows as empty (TextBinding.setText as an extension). */
fun TextView.bindText(text: CharSequence?) = TextBinding.setText(this, text)
