/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.constant.SpinnerStyle), not
 * served by any Maven repository here.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * How a footer appears while pulled: Translate moves it in at its own height together with the
 * content; Scale stretches it to the pulled height.
 */
public enum SpinnerStyle {
    Translate,
    Scale
}
