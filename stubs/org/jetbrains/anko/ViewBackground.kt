// Stand-in for Anko (org.jetbrains.anko), which no registry serves: the two helpers that set a view's background
// colour from a colour resource.
package org.jetbrains.anko

import android.support.v4.content.ContextCompat
import android.view.View

/** Write-only: sets the background to the colour of this resource. */
var View.backgroundColorResource: Int
    get() = throw UnsupportedOperationException("backgroundColorResource has no getter")
    set(colorRes) = setBackgroundColor(ContextCompat.getColor(context, colorRes))

// Same JVM name as the property's setter, so it gets another one.
@JvmName("setBackgroundColorRes")
fun View.setBackgroundColorResource(colorRes: Int) {
    backgroundColorResource = colorRes
}
