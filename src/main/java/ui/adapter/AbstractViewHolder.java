package ui.adapter;

/**
 * Common base of the list view holders.
 */
public abstract class AbstractViewHolder {}
