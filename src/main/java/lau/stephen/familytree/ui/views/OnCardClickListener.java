package lau.stephen.familytree.ui.views;

import lau.stephen.familytree.model.Person;

/**
 * Told which person's card was tapped in the tree.
 */
public interface OnCardClickListener {
    void onCardClick(Person person);
}
