// Stand-in for MPAndroidChart 3.0's IDataSet (library not served here): a labelled, coloured list of entries.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    boolean addEntry(T e);

    boolean removeEntry(T e);

    String getLabel();

    /** The colour of the entry at index; the colours repeat when there are fewer than entries. */
    int getColor(int index);
}
