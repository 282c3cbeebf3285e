/*
 * A Kotlin function reference to the fragment's showHwKeyboardDialog, handed to the plan view.
 * Invoking it casts the stored receiver back to BoreholeEvaluationFragment, calls the method and
 * returns Unit.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ShowHwKeyboardDialogRef extends FunctionReferenceImpl implements Function0 {
    public ShowHwKeyboardDialogRef(Object boreholeEvaluationFragment) {
        super(0, boreholeEvaluationFragment, BoreholeEvaluationFragment.class, "showHwKeyboardDialog", "showHwKeyboardDialog()V", 0);
    }

    public final void invokeTarget() {
        ((BoreholeEvaluationFragment) this.receiver).showHwKeyboardDialog();
    }

    @Override
    public Object invoke() {
        invokeTarget();
        return Unit.INSTANCE;
    }
}
