package com.valtavan.erp.widget;

/**
 * Keeps track of the one SwipeLayout that is open, so that opening another row closes it first.
 */
public class SwipeLayoutManager {

    private static final SwipeLayoutManager INSTANCE = new SwipeLayoutManager();

    private SwipeLayout currentLayout;

    private SwipeLayoutManager() {
    }

    public static SwipeLayoutManager getInstance() {
        return INSTANCE;
    }

    void setCurrentLayout(SwipeLayout layout) {
        this.currentLayout = layout;
    }

    /** Forgets the open row without closing it (e.g. the row was removed). */
    public void clearCurrentLayout() {
        currentLayout = null;
    }

    /** Closes the open row, if any. */
    public void closeCurrentLayout() {
        if (currentLayout != null) {
            currentLayout.close();
            currentLayout = null;
        }
    }

    /** A row may start swiping when no other row is open. */
    boolean isShouldSwipe(SwipeLayout layout) {
        return currentLayout == null || currentLayout == layout;
    }
}
