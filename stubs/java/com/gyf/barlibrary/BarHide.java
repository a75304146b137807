// Stand-in for the not-served library com.gyf.barlibrary (ImmersionBar): the bar-hiding mode the
// project passes to ImmersionBar.hideBar.
package com.gyf.barlibrary;

/**
 * Only FLAG_HIDE_BAR exists here; the real BarHide also has modes that hide or show one bar only.
 */
public enum BarHide {
    FLAG_HIDE_BAR
}
