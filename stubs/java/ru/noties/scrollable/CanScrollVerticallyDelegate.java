/* Stand-in for Scrollable (ru.noties.scrollable), not served: asks whether the inner content can still scroll. */
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
