/*
 * Answers, for one adapter position, whether that item sits in the last column, last row or last
 * page.
 */
package com.belderen.huigame.htgame.view.page;

public interface PageDecorationLastJudge {

    /**
     * 最后的一列
     */
    boolean isLastColumn(int adapterPosition);

    /**
     * 最后一行
     */
    boolean isLastRow(int adapterPosition);

    /**
     * 最后一页
     */
    boolean isPageLast(int adapterPosition);
}
