/* Stand-in for Scrollable (ru.noties.scrollable), not served: the layout's scroll moved. */
package ru.noties.scrollable;

public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
