/*
 * Fills one ToleranceTag from numbered events: text codes set label and unit, numeric codes set
 * lower, upper and reference limits, and unknown codes go to the shared common-event handling.
 */
package unnamed;

public class ToleranceController extends ElementController {

    public ToleranceTag tolerance;

    @Override
    public void initialize() {
        // dispatchToleranceEvent dereferences this tag, so initialize must run before any event
        // arrives.
        tolerance = new ToleranceTag();
    }

    @Override
    public void clear() {

    }

    @Override
    public void dispatchToleranceEvent(int evType, Event ev) {
        switch (evType) {
            case 1:
                tolerance.setLabel(ev.getText());
                break;
            case 3:
                tolerance.setUnit(ev.getText());
                break;
            // In codes 10 to 31, the tens digit picks lower, upper or reference, and the ones
            // digit picks primary (0) or secondary (1). For example, 21 sets the secondary upper
            // limit.
            case 10:
                tolerance.getPrimaryLimits().setLower(ev.getNumber());
                break;
            case 11:
                tolerance.getSecondaryLimits().setLower(ev.getNumber());
                break;
            case 20:
                tolerance.getPrimaryLimits().setUpper(ev.getNumber());
                break;
            case 21:
                tolerance.getSecondaryLimits().setUpper(ev.getNumber());
                break;
            case 30:
                tolerance.getPrimaryLimits().setReference(ev.getNumber());
                break;
            case 31:
                tolerance.getSecondaryLimits().setReference(ev.getNumber());
                break;
            default:
                super.dispatchCommonEvent(evType, ev, tolerance);
                break;
        }
    }

    @Override
    public MapElement getTolerance() {
        return this.tolerance;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public String getToleranceType() {
        return "TOLERANCE";
    }

}
