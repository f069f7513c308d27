/*
 * Stand-in for com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener (QuickSideBar, not
 * served): told which letter the finger is on, and when touching starts and ends.
 */
package com.bigkoo.quicksidebar.listener;

public interface OnQuickSideBarTouchListener {

    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}
