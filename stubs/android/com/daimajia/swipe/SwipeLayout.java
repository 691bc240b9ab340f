// Stand-in for daimajia's SwipeLayout (library not served here): a FrameLayout whose last child is the surface view, shown on
// top; the earlier children form the bottom view, which a swipe to the left (or open()) uncovers by sliding the surface aside.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    /**
     * Only two callbacks are declared here; the library's SwipeListener also declares onStartOpen,
     * onStartClose, onUpdate and onHandRelease.
     */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final int mTouchSlop;
    private float mDownX;
    private boolean mOpen;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** Slides the surface left by the width of the widest bottom child. */
    public void open() {
        View surface = getSurfaceView();
        if (surface == null || mOpen) {
            return;
        }
        int width = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            width = Math.max(width, getChildAt(i).getWidth());
        }
        // Moves the surface at once, unlike the library's open(), which slides it smoothly by
        // default.
        surface.setTranslationX(-width);
        mOpen = true;
        for (SwipeListener listener : new ArrayList<>(mListeners)) {
            listener.onOpen(this);
        }
    }

    public void close() {
        View surface = getSurfaceView();
        if (surface == null || !mOpen) {
            return;
        }
        surface.setTranslationX(0);
        mOpen = false;
        for (SwipeListener listener : new ArrayList<>(mListeners)) {
            listener.onClose(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - mDownX) > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                return true;
            // The surface moves only when the finger lifts, not while it drags as in the library.
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                if (dx < -mTouchSlop) {
                    open();
                } else if (dx > mTouchSlop) {
                    close();
                }
                return true;
            default:
                return true;
        }
    }
}
