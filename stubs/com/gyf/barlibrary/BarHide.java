// Stand-in for ImmersionBar (com.gyf.barlibrary), which no registry serves: which system bars to hide.
package com.gyf.barlibrary;

public enum BarHide {
    /** Hides the status bar and the navigation bar. */
    FLAG_HIDE_BAR
}
