/*
 * Stand-in for the SectionedRecyclerViewAdapter library (not served by the registry): a Section
 * that is only ever used in the LOADED state.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

public abstract class StatelessSection extends Section {

    public StatelessSection(SectionParameters parameters) {
        super(parameters);
    }
}
