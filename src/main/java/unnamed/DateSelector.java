/*
 * Contract for a parcelable date selection of type S that reports its value as single dates or as
 * ranges of Long pairs and checks its own validity. It also builds its own input view when given a
 * SelectionHost.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

public interface DateSelector<S> extends Parcelable {
    View
    createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle
            bundle, com.google.android.material.datepicker.a options, SelectionHost<S> selectionHost);

    String getError();

    String getLabel(Context context);

    S getSelection();

    Collection<Long> getSelectedDates();

    Collection<ValuePair<Long, Long>> getSelectedRanges();

    String getSummary(Context context);

    int getTitleRes(Context context);

    boolean isValid();

    void select(long selection);

}
