/*
 * Extension helpers that put one drawable on a TextView's left or top edge, sized to its intrinsic
 * bounds, and clear the other three sides.
 */
package com.galmetra.lib.base

import android.graphics.drawable.Drawable
import android.widget.TextView

fun TextView.setCompoundDrawableLeft(drawable: Drawable?) {
    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    setCompoundDrawables(drawable, null, null, null)
}

fun TextView.setCompoundDrawableTop(drawable: Drawable?) {
    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    setCompoundDrawables(null, drawable, null, null)
}
