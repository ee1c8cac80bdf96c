package com.ixnenix.fotoz.callbacks;

/**
 * Choices of the sort menu: a new sort order or grouping, or a new media filter.
 */
public interface SortMenuListener {

    void onSortChanged();

    void onFilterChanged();
}
