/*
 * Declares a final AbstractViewHolder subtype that adds no members of its own.
 */
package ui.adapter;

public final class SecondaryViewHolder extends AbstractViewHolder {}
