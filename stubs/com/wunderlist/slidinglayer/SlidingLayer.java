// Stand-in for com.wunderlist.slidinglayer.SlidingLayer (a sliding panel library): not served here.
// A FrameLayout whose content is hidden while closed and shown in preview or opened state; with
// sliding enabled a tap opens it (or closes it when open). Listener calls follow each change.
package com.wunderlist.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {

    public interface OnInteractListener {
        void onOpen();

        void onShowPreview();

        void onClose();

        void onOpened();

        void onPreviewShowed();

        void onClosed();
    }

    private static final int CLOSED = 0, PREVIEW = 1, OPENED = 2;
    private int state = CLOSED;
    private boolean slidingEnabled = true;
    private OnInteractListener listener;

    public SlidingLayer(Context context) {
        super(context);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showContent(state != CLOSED);
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setOnInteractListener(OnInteractListener listener) {
        this.listener = listener;
    }

    /** Shows the layer's content in preview state (there is no animation to run). */
    public void openPreview(boolean smoothAnimation) {
        if (state == PREVIEW) {
            return;
        }
        if (listener != null) {
            listener.onShowPreview();
        }
        state = PREVIEW;
        showContent(true);
        if (listener != null) {
            listener.onPreviewShowed();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slidingEnabled) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (state == OPENED) {
                close();
            } else {
                open();
            }
        }
        return true;
    }

    private void open() {
        if (listener != null) {
            listener.onOpen();
        }
        state = OPENED;
        showContent(true);
        if (listener != null) {
            listener.onOpened();
        }
    }

    private void close() {
        if (listener != null) {
            listener.onClose();
        }
        state = CLOSED;
        showContent(false);
        if (listener != null) {
            listener.onClosed();
        }
    }

    /**
     * Closing hides the children with GONE, whereas the library slides the layer away.
     */
    private void showContent(boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
