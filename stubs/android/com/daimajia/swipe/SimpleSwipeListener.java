// Stand-in for daimajia's SimpleSwipeListener (library not served here): a SwipeListener whose methods do nothing, to override as needed.
package com.daimajia.swipe;

public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
