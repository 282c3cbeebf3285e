/*
 * Text field that refuses every drag event, so dragged content cannot be dropped into it.
 */
package de.prinotro.eva4mobile.carrier_system_config.probe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class NotDragRespondingEditText extends AppCompatEditText {
    public NotDragRespondingEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        // Returning false declines the drag at its start, so no later drag events arrive.
        return false;
    }
}
