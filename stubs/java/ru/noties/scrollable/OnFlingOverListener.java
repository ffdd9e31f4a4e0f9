/* Stand-in for Scrollable (ru.noties.scrollable), not served: a fling that went past the header, to be carried on by the inner content. */
package ru.noties.scrollable;

public interface OnFlingOverListener {
    void onFlingOver(int y, long duration);
}
