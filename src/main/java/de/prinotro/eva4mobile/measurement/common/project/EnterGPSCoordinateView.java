/*
 * A form view for entering a latitude and longitude as decimal degrees, as degrees with decimal
 * minutes, or as degrees, minutes and seconds, or for filling all three from a GPS fix. A spinner
 * picks which of three panels is visible. getCoordinates reads only that panel, checks each field
 * against a regular expression and converts the parts to decimal degrees. Writing a position
 * through setCoordinates or a GPS result fills every panel at once, so switching format shows the
 * same point. Each field gets a watcher that normalizes signs, separators and decimal count, the
 * shared change flag, and a key listener that steps its value within its range.
 */
package de.prinotro.eva4mobile.measurement.common.project;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.common.spinner.AfSpinner;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.CarrierManager;
import unnamed.DataPoint;
import unnamed.GeoPosition;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.LocateFeedback;
import unnamed.MeasurementFormatter;
import unnamed.MeasurementUnit;
import unnamed.RepeatKeyListener;
import unnamed.ResultCallback4;
import unnamed.StringRes;
import unnamed.TrackPoint;
import kotlin.Unit;
import unnamed.Vehicle;

import static unnamed.FieldGeoUtils.DEGREES_FORMAT;
import static unnamed.FieldGeoUtils.FULL_DECIMAL_FORMAT;
import static unnamed.FieldGeoUtils.MINUTES_FORMAT;
import static unnamed.FieldGeoUtils.SECONDS_FORMAT;
import static unnamed.FieldGeoUtils.toDecimalDegreesDms;
import static unnamed.FieldGeoUtils.toDecimalDegreesMinutes;
import static unnamed.FieldGeoUtils.toDegreesMinutes;
import static unnamed.FieldGeoUtils.toDegreesMinutesSeconds;

/**
 * Implements OnClickListener for the locate button and ResultCallback4 so that, once registered
 * with CarrierManager, the view receives data points in onResult.
 */
public class EnterGPSCoordinateView extends FrameLayout implements View.OnClickListener, ResultCallback4
{
    public Button locateButton;
    public TextView statusView;
    public ProgressBar progressBar;
    /**
     * Hold the last position passed to setCoordinates or received in onResult; typing into the
     * fields does not update them, getCoordinates reads the text instead.
     */
    public double latitude;
    public double longitude;
    public EditText latitudeDegree;
    public EditText longitudeDegree;
    public EditText latitudeMinuteDecimal;
    public EditText longitudeMinuteDecimal;
    public EditText latitudeDegreeDms;
    public EditText latitudeMinute;
    public EditText latitudeSecond;
    public EditText longitudeDegreeDms;
    public EditText longitudeMinute;
    public EditText longitudeSecond;
    public EditText latitudeDecimal;
    public EditText longitudeDecimal;
    public View ddPanel;
    public View dmPanel;
    public View dmsPanel;
    public AfSpinner formatSpinner;
    /**
     * Bound to the main looper so onResult can hand its UI update to the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Compiled in init with the decimal separator of FULL_DECIMAL_FORMAT, so the accepted
     * separator follows that format.
     */
    public Pattern latitudePattern;
    public Pattern latitudeDegreesPattern;
    public Pattern decimalMinutesPattern;
    public Pattern wholeMinutesPattern;
    public Pattern longitudePattern;
    public Pattern longitudeWholeDegreesPattern;
    /**
     * Last GPS fix from onResult; getCoordinates takes its altitude from here, or 0 while it is
     * null.
     */
    public GeoPosition lastCoordinates = null;
    /**
     * Set by any text change in any field, including programmatic setText calls; only
     * setCoordinates clears it.
     */
    public boolean inputChanged = false;
    /**
     * Registered on every field alongside its DecimalInputWatcher; only onTextChanged does work,
     * marking the input as changed.
     */
    public final TextWatcher changeWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
        {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
        {
            inputChanged = true;
        }

        @Override
        public void afterTextChanged(final Editable s)
        {
        }
    };

    /**
     * Only the XML constructor exists, so the view is meant to be inflated from a layout; init
     * builds the patterns and inflates the child layout right away.
     */
    public EnterGPSCoordinateView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * Parses the field, passes it with the range -90 to 90, 8 decimals and the two key-listener
     * arguments to RepeatKeyListener.rounding, and writes the result back with 8 decimals. Returns
     * Unit so it fits the lambda RepeatKeyListener is built with.
     */
    private Unit clampLatitudeDecimal(@NonNull Integer value, @NonNull Integer usRelease)
    {
        Double d = MeasurementFormatter.getInstance().parseDouble(latitudeDecimal.getText().toString());
        d = RepeatKeyListener.rounding.onIncDec(d, -90.0d, 90.0d, 8, value, usRelease);
        latitudeDecimal.setText(MeasurementFormatter.getInstance().formatWithPrecision(d, 8));
        return Unit.INSTANCE;
    }

    /**
     * Converts edited input into every format before switching panels, then shows the panel for
     * the chosen position.
     */
    private void onFormatChanged(int position, @NonNull AfSpinner.Item item)
    {
        // getCoordinates reads whichever panel is visible, so this step must run before the
        // visibility switch below; it still reads the panel the user is leaving.
        if (inputChanged)
        {
            GeoPosition currentCoordinates = this.getCoordinates();
            if (currentCoordinates == null)
            {
                // Invalid or partial input is replaced by 0, 0, so the newly shown panel then
                // shows zeros instead of the unparseable text.
                currentCoordinates = GeoPosition.create(0.0D, 0.0D, 0.0D);
            }

            this.setCoordinates(currentCoordinates.getLatitude(), currentCoordinates.getLongitude());
            // setCoordinates just cleared the flag; setting it again keeps the entry marked as
            // edited, so isInputChanged still reports it and a later switch converts again.
            inputChanged = true;
        }

        // Positions follow the order of the spinner items added in init; any other position leaves
        // the panels as they are.
        if (position == 0)
        {
            ddPanel.setVisibility(VISIBLE);
            dmPanel.setVisibility(GONE);
            dmsPanel.setVisibility(GONE);
        }
        else if (position == 1)
        {
            ddPanel.setVisibility(GONE);
            dmPanel.setVisibility(VISIBLE);
            dmsPanel.setVisibility(GONE);
        }
        else if (position == 2)
        {
            ddPanel.setVisibility(GONE);
            dmPanel.setVisibility(GONE);
            dmsPanel.setVisibility(VISIBLE);
        }
    }

    /**
     * The upper bound 59.999999 is the largest six-decimal value below 60, so stepping never
     * produces a minute value of 60.
     */
    private Unit clampLatitudeMinute(@NonNull Integer value, @NonNull Integer usRelease)
    {
        Double latMm = MeasurementFormatter.getInstance().parseDouble(latitudeMinuteDecimal.getText().toString());
        latMm = RepeatKeyListener.rounding.onIncDec(latMm, 0.0d, 59.999999d, 6, value, usRelease);
        latitudeMinuteDecimal.setText(MeasurementFormatter.getInstance().formatWithPrecision(latMm, 6));
        return Unit.INSTANCE;
    }

    private Unit clampLongitudeMinute(@NonNull Integer value, @NonNull Integer usRelease)
    {
        Double longMm = MeasurementFormatter.getInstance().parseDouble(longitudeMinuteDecimal.getText().toString());
        longMm = RepeatKeyListener.rounding.onIncDec(longMm, 0.0d, 59.999999d, 6, value, usRelease);
        longitudeMinuteDecimal.setText(MeasurementFormatter.getInstance().formatWithPrecision(longMm, 6));
        return Unit.INSTANCE;
    }

    /**
     * Whole degrees for the DMS panel: integer stepping between -90 and 90, written back with no
     * decimals.
     */
    private Unit clampLatitudeDegreeDms(@NonNull Integer value, @NonNull Integer usRelease)
    {
        Integer latD = MeasurementFormatter.getInstance().parseInt(latitudeDegreeDms.getText().toString());
        latD = RepeatKeyListener.rounding.onIncDecInt(latD, -90, 90, value, usRelease);
        latitudeDegreeDms.setText(MeasurementFormatter.getInstance().formatWithPrecision(latD, 0));
        return Unit.INSTANCE;
    }

    /**
     * Whole minutes 0 to 59; unsigned because the sign lives in the degree field.
     */
    private Unit clampLatitudeMinuteDms(@NonNull Integer value, @NonNull Integer usRelease)
    {
        Integer latM = MeasurementFormatter.getInstance().parseInt(latitudeMinute.getText().toString());
        latM = RepeatKeyListener.rounding.onIncDecInt(latM, 0, 59, value, usRelease);
        latitudeMinute.setText(MeasurementFormatter.getInstance().formatWithPrecision(latM, 0));
        return Unit.INSTANCE;
    }

    /**
     * Seconds are floats with 4 decimals; 59.9999 is the largest four-decimal value below 60.
     */
    private Unit clampLatitudeSecond(@NonNull Integer value, @NonNull Integer usRelease)
    {
        Float latS = MeasurementFormatter.getInstance().parseFloat(latitudeSecond.getText().toString());
        latS = RepeatKeyListener.rounding.onIncDecFloat(latS, 0.0f, 59.9999f, 4, value, usRelease);
        latitudeSecond.setText(MeasurementFormatter.getInstance().formatWithPrecision(latS, 4));
        return Unit.INSTANCE;
    }

    /**
     * Same as the latitude DMS degree step but with the longitude range -180 to 180.
     */
    private Unit clampLongitudeDegreeDms(@NonNull Integer value, @NonNull Integer usRelease)
    {
        Integer longD = MeasurementFormatter.getInstance().parseInt(longitudeDegreeDms.getText().toString());
        longD = RepeatKeyListener.rounding.onIncDecInt(longD, -180, 180, value, usRelease);
        longitudeDegreeDms.setText(MeasurementFormatter.getInstance().formatWithPrecision(longD, 0));
        return Unit.INSTANCE;
    }

    /**
     * Whole longitude minutes, clamped to 0..59 like their latitude counterpart.
     */
    private Unit clampLongitudeMinuteDms(@NonNull Integer value, @NonNull Integer usRelease)
    {
        Integer longM = MeasurementFormatter.getInstance().parseInt(longitudeMinute.getText().toString());
        longM = RepeatKeyListener.rounding.onIncDecInt(longM, 0, 59, value, usRelease);
        longitudeMinute.setText(MeasurementFormatter.getInstance().formatWithPrecision(longM, 0));
        return Unit.INSTANCE;
    }

    /**
     * Longitude seconds, 0 to 59.9999 with 4 decimals, matching the latitude seconds field.
     */
    private Unit clampLongitudeSecond(@NonNull Integer value, @NonNull Integer usRelease)
    {
        Float longS = MeasurementFormatter.getInstance().parseFloat(longitudeSecond.getText().toString());
        longS = RepeatKeyListener.rounding.onIncDecFloat(longS, 0.0f, 59.9999f, 4, value, usRelease);
        longitudeSecond.setText(MeasurementFormatter.getInstance().formatWithPrecision(longS, 4));
        return Unit.INSTANCE;
    }

    /**
     * Converts any Number to a BigDecimal so compareNumbers can compare mixed types exactly; the
     * parse result may be a Long while the limit passed in is a Double.
     */
    public static BigDecimal toBigDecimal(Number number)
    {
        if (number instanceof BigDecimal)
        {
            return (BigDecimal) number;
        }
        else if (number instanceof BigInteger)
        {
            return new BigDecimal((BigInteger) number);
        }
        else if (number instanceof Byte || number instanceof Short || number instanceof Integer || number instanceof Long)
        {
            // All integral boxes widen to long without loss, so 90 becomes exactly 90.
            return new BigDecimal(number.longValue());
        }
        else if (number instanceof Float || number instanceof Double)
        {
            // new BigDecimal(double) keeps the exact binary value, so 0.1d becomes
            // 0.1000000000000000055511151231257827021181583404541015625; the limits are compared
            // as the double is stored. NaN or infinity would throw here, which is why
            // compareNumbers filters them first.
            return new BigDecimal(number.doubleValue());
        }
        else
        {
            try
            {
                // Any other Number subclass is converted through its decimal string, for example
                // an AtomicInteger holding 5 gives "5".
                return new BigDecimal(number.toString());
            }
            catch (final NumberFormatException e)
            {
                // A Number whose toString is not a decimal string ends in an unchecked exception
                // carrying the parse failure as cause.
                throw new RuntimeException("The given number (\"" + number + "\" of class " + number.getClass().getName() +
                        ") does not have a parsable string representation", e);
            }
        }
    }

    /**
     * Only Double and Float can be NaN or infinite; any other Number type yields false.
     */
    public static boolean isNonFinite(Number number)
    {
        boolean nonFinite = false;

        if (number instanceof Double && (Double.isNaN((Double) number) || Double.isInfinite((Double) number)))
        {
            nonFinite = true;
        }

        if (number instanceof Float && (Float.isNaN((Float) number) || Float.isInfinite((Float) number)))
        {
            nonFinite = true;
        }

        return nonFinite;
    }

    /**
     * Fills every panel from a GPS fix and restores the controls onClick changed. Unlike
     * setCoordinates it neither stores latitude and longitude nor clears inputChanged, so the
     * setText calls leave the flag set by changeWatcher.
     */
    private void showCoordinates(@NonNull GeoPosition result, String statusText)
    {

        latitudeDecimal.setText(FULL_DECIMAL_FORMAT.format(result.getLatitude()));
        longitudeDecimal.setText(FULL_DECIMAL_FORMAT.format(result.getLongitude()));

        // The first entry goes to the degree field and the second to the minute field, each with
        // its own format.
        double[] dm = toDegreesMinutes(result.getLatitude());
        latitudeDegree.setText(DEGREES_FORMAT.format(dm[0]));
        latitudeMinuteDecimal.setText(MINUTES_FORMAT.format(dm[1]));

        dm = toDegreesMinutes(result.getLongitude());
        longitudeDegree.setText(DEGREES_FORMAT.format(dm[0]));
        longitudeMinuteDecimal.setText(MINUTES_FORMAT.format(dm[1]));

        double[] dms = toDegreesMinutesSeconds(result.getLatitude());
        latitudeDegreeDms.setText(DEGREES_FORMAT.format(dms[0]));
        // Whole minutes use DEGREES_FORMAT, the same format getCoordinates parses them with.
        latitudeMinute.setText(DEGREES_FORMAT.format(dms[1]));
        latitudeSecond.setText(SECONDS_FORMAT.format(dms[2]));

        dms = toDegreesMinutesSeconds(result.getLongitude());
        longitudeDegreeDms.setText(DEGREES_FORMAT.format(dms[0]));
        longitudeMinute.setText(DEGREES_FORMAT.format(dms[1]));
        longitudeSecond.setText(SECONDS_FORMAT.format(dms[2]));

        // Undoes the disabled button and visible progress bar set in onClick once a position
        // arrives.
        locateButton.setEnabled(true);
        statusView.setText(statusText);
        statusView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Whole degrees of the degree-minute panel, stepped as integers between -90 and 90.
     */
    private Unit clampLatitudeDegree(@NonNull Integer value, @NonNull Integer usRelease)
    {
        Integer latD = MeasurementFormatter.getInstance().parseInt(latitudeDegree.getText().toString());
        latD = RepeatKeyListener.rounding.onIncDecInt(latD, -90, 90, value, usRelease);
        latitudeDegree.setText(MeasurementFormatter.getInstance().formatWithPrecision(latD, 0));
        return Unit.INSTANCE;
    }

    /**
     * Longitude whole degrees for the degree-minute panel, range -180 to 180.
     */
    private Unit clampLongitudeDegree(@NonNull Integer value, @NonNull Integer usRelease)
    {
        Integer longD = MeasurementFormatter.getInstance().parseInt(longitudeDegree.getText().toString());
        longD = RepeatKeyListener.rounding.onIncDecInt(longD, -180, 180, value, usRelease);
        longitudeDegree.setText(MeasurementFormatter.getInstance().formatWithPrecision(longD, 0));
        return Unit.INSTANCE;
    }

    /**
     * Longitude counterpart of clampLatitudeDecimal, with the range -180 to 180 and 8 decimals.
     */
    private Unit clampLongitudeDecimal(@NonNull Integer value, @NonNull Integer usRelease)
    {
        Double d = MeasurementFormatter.getInstance().parseDouble(longitudeDecimal.getText().toString());
        d = RepeatKeyListener.rounding.onIncDec(d, -180.0d, 180.0d, 8, value, usRelease);
        longitudeDecimal.setText(MeasurementFormatter.getInstance().formatWithPrecision(d, 8));
        return Unit.INSTANCE;
    }

    /**
     * Stores the position and writes it into all three panels, so whichever panel is shown
     * displays the same point.
     */
    public void setCoordinates(final double latitude, final double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
        latitudeDecimal.setText(FULL_DECIMAL_FORMAT.format(latitude));
        longitudeDecimal.setText(FULL_DECIMAL_FORMAT.format(this.longitude));
        // Places the cursor at the end of the longitude text.
        longitudeDecimal.setSelection(longitudeDecimal.getText().toString().length());

        double[] dm = toDegreesMinutes(latitude);
        latitudeDegree.setText(DEGREES_FORMAT.format(dm[0]));
        latitudeMinuteDecimal.setText(MINUTES_FORMAT.format(dm[1]));

        dm = toDegreesMinutes(longitude);
        longitudeDegree.setText(DEGREES_FORMAT.format(dm[0]));
        longitudeMinuteDecimal.setText(MINUTES_FORMAT.format(dm[1]));
        double[] dms = toDegreesMinutesSeconds(latitude);
        latitudeDegreeDms.setText(DEGREES_FORMAT.format(dms[0]));
        latitudeMinute.setText(DEGREES_FORMAT.format(dms[1]));
        latitudeSecond.setText(SECONDS_FORMAT.format(dms[2]));

        dms = toDegreesMinutesSeconds(longitude);
        longitudeDegreeDms.setText(DEGREES_FORMAT.format(dms[0]));
        longitudeMinute.setText(DEGREES_FORMAT.format(dms[1]));
        longitudeSecond.setText(SECONDS_FORMAT.format(dms[2]));

        // Must come last: every setText above fired changeWatcher and set the flag, and clearing
        // it here marks the fields as matching the stored position.
        inputChanged = false;
    }

    /**
     * @return the given GPS coordinate or <code>null</code> if the text is not a number
     */
    public GeoPosition getCoordinates()
    {
        // Any failed pattern or parse sets this; the checks carry on, but the result is null if it
        // was set even once. If no panel is visible, no field is read and the result is 0, 0.
        boolean hasError = false;
        double latDecimal = 0.0D;
        double longDecimal = 0.0D;

        if (ddPanel.getVisibility() == VISIBLE)
        {
            // The pattern runs before parsing because DecimalFormat.parse stops at the first
            // unusable character, so "12x" would parse as 12; the pattern also enforces the range,
            // for example "90.5" fails since 90 is accepted only without a fraction.
            if (latitudePattern.matcher(latitudeDecimal.getText()).matches())
            {
                Number num = this.parseNumber(latitudeDecimal, FULL_DECIMAL_FORMAT);
                if (num != null)
                {
                    latDecimal = num.doubleValue();
                }
                else
                {
                    hasError = true;
                }
            }
            else
            {
                hasError = true;
            }

            if (this.longitudePattern.matcher(longitudeDecimal.getText()).matches())
            {
                Number num = this.parseNumber(longitudeDecimal, FULL_DECIMAL_FORMAT);
                if (num != null)
                {
                    longDecimal = num.doubleValue();
                }
                else
                {
                    hasError = true;
                }
            }
            else
            {
                hasError = true;
            }
        }
        else
        {
            double valueLongDegree;
            double valueLongMinute;
            double valueLatDegree;
            double valueLatMinute;
            double valueLatSecond;
            double valueLongSecond;
            // All four fields are checked by pattern first; parsing only happens when every one
            // passed.
            if (dmPanel.getVisibility() == VISIBLE)
            {
                if (!latitudeDegreesPattern.matcher(this.latitudeDegree.getText().toString()).matches())
                {
                    hasError = true;
                }

                if (!decimalMinutesPattern.matcher(this.latitudeMinuteDecimal.getText().toString()).matches())
                {
                    hasError = true;
                }

                if (!longitudeWholeDegreesPattern.matcher(this.longitudeDegree.getText().toString()).matches())
                {
                    hasError = true;
                }

                if (!decimalMinutesPattern.matcher(this.longitudeMinuteDecimal.getText().toString()).matches())
                {
                    hasError = true;
                }

                if (!hasError)
                {
                    Number valueLatDegree1 = this.parseNumber(this.latitudeDegree, DEGREES_FORMAT);
                    Number valueLatMinute1 = this.parseNumber(this.latitudeMinuteDecimal, MINUTES_FORMAT);
                    // At a pole the minutes are dropped. Example: degrees "90" with minutes "30.5"
                    // gives 90 > 89.99999999, so minutes become 0 and only the 90 degrees enter
                    // the conversion; "-90" is caught by the second comparison.
                    if (valueLatDegree1 != null && (this.compareNumbers(valueLatDegree1, 89.99999999d) > 0 || this.compareNumbers(valueLatDegree1, -89.99999999d) < 0))
                    {
                        valueLatMinute1 = 0;
                    }

                    Number valueLongDegree1 = this.parseNumber(this.longitudeDegree, DEGREES_FORMAT);
                    Number valueLongMinute1 = this.parseNumber(this.longitudeMinuteDecimal, MINUTES_FORMAT);
                    // Same rule at the antimeridian: degrees of 180 or -180 force the minutes to
                    // 0.
                    if (valueLongDegree1 != null && (this.compareNumbers(valueLongDegree1, 179.99999999d) > 0 || this.compareNumbers(valueLongDegree1, -179.99999999d) < 0))
                    {
                        valueLongMinute1 = 0;
                    }

                    // A null means parseNumber failed even though the pattern matched; that counts
                    // as an error rather than a zero.
                    if (valueLatDegree1 != null && valueLatMinute1 != null && valueLongDegree1 != null && valueLongMinute1 != null)
                    {
                        valueLatDegree = valueLatDegree1.doubleValue();
                        valueLatMinute = valueLatMinute1.doubleValue();
                        valueLongDegree = valueLongDegree1.doubleValue();
                        valueLongMinute = valueLongMinute1.doubleValue();
                        latDecimal = toDecimalDegreesMinutes(valueLatDegree, valueLatMinute);
                        longDecimal = toDecimalDegreesMinutes(valueLongDegree, valueLongMinute);
                    }
                    else
                    {
                        hasError = true;
                    }
                }
            }
            else if (dmsPanel.getVisibility() == VISIBLE)
            {
                // The DMS panel needs all six fields to pass before any are parsed.
                if (!latitudeDegreesPattern.matcher(this.latitudeDegreeDms.getText().toString()).matches())
                {
                    hasError = true;
                }

                if (!wholeMinutesPattern.matcher(this.latitudeMinute.getText().toString()).matches())
                {
                    hasError = true;
                }

                // Seconds are checked with the decimal-minute pattern, so 0 to 59 with an optional
                // fraction: "59.9999" passes, "60" fails.
                if (!decimalMinutesPattern.matcher(this.latitudeSecond.getText().toString()).matches())
                {
                    hasError = true;
                }

                if (!longitudeWholeDegreesPattern.matcher(this.longitudeDegreeDms.getText().toString()).matches())
                {
                    hasError = true;
                }

                if (!wholeMinutesPattern.matcher(this.longitudeMinute.getText().toString()).matches())
                {
                    hasError = true;
                }

                if (!decimalMinutesPattern.matcher(this.longitudeSecond.getText().toString()).matches())
                {
                    hasError = true;
                }

                if (!hasError)
                {
                    Number valueLatDegree1 = this.parseNumber(this.latitudeDegreeDms, DEGREES_FORMAT);
                    // Whole minutes are parsed with DEGREES_FORMAT, matching how setCoordinates
                    // and showCoordinates write them.
                    Number valueLatMinute1 = this.parseNumber(this.latitudeMinute, DEGREES_FORMAT);
                    Number valueLatSecond1 = this.parseNumber(this.latitudeSecond, SECONDS_FORMAT);
                    // As in the degree-minute branch, degrees of 90 or -90 zero both minutes and
                    // seconds.
                    if (valueLatDegree1 != null && (this.compareNumbers(valueLatDegree1, 89.99999999d) > 0 || this.compareNumbers(valueLatDegree1, -89.99999999d) < 0))
                    {
                        valueLatMinute1 = 0;
                        valueLatSecond1 = 0;
                    }

                    Number valueLongDegree1 = this.parseNumber(this.longitudeDegreeDms, DEGREES_FORMAT);
                    Number valueLongMinute1 = this.parseNumber(this.longitudeMinute, DEGREES_FORMAT);
                    Number valueLongSecond1 = this.parseNumber(this.longitudeSecond, SECONDS_FORMAT);
                    // Degrees of 180 or -180 zero the longitude minutes and seconds.
                    if (valueLongDegree1 != null && (this.compareNumbers(valueLongDegree1, 179.99999999d) > 0 || this.compareNumbers(valueLongDegree1, -179.99999999d) < 0))
                    {
                        valueLongMinute1 = 0;
                        valueLongSecond1 = 0;
                    }

                    if (valueLatDegree1 != null && valueLatMinute1 != null && valueLatSecond1 != null && valueLongDegree1 != null &&
                            valueLongMinute1 != null && valueLongSecond1 != null)
                    {
                        valueLatDegree = valueLatDegree1.doubleValue();
                        valueLatMinute = valueLatMinute1.doubleValue();
                        valueLatSecond = valueLatSecond1.doubleValue();
                        valueLongDegree = valueLongDegree1.doubleValue();
                        valueLongMinute = valueLongMinute1.doubleValue();
                        valueLongSecond = valueLongSecond1.doubleValue();
                        latDecimal = toDecimalDegreesDms(valueLatDegree, valueLatMinute, valueLatSecond);
                        longDecimal = toDecimalDegreesDms(valueLongDegree, valueLongMinute, valueLongSecond);
                    }
                    else
                    {
                        hasError = true;
                    }
                }
            }
        }

        if (!hasError)
        {
            // Typed input carries no altitude, so the altitude of the last GPS fix is kept, or 0
            // before any fix.
            double altitude = this.lastCoordinates != null ? this.lastCoordinates.getAltitude() : 0.0D;
            return GeoPosition.create(latDecimal, longDecimal, altitude);
        }
        else
        {
            // Returned when any field is invalid; onFormatChanged replaces this with 0, 0.
            return null;
        }
    }

    @Override
    public void onClick(final View v)
    {
        // Starts a locate: checks for a carrier and its GPS sensor, then waits for onResult.
        if (v == locateButton)
        {
            final Vehicle carrier = CarrierManager.getInstance().getCarrierSystem();
            // Without a carrier system, or without a GPS sensor on it, a short toast is shown and
            // nothing else changes.
            if (carrier == null)
            {
                Toast.makeText(getContext(), StringRes.msg_no_carrier, Toast.LENGTH_SHORT).show();
                return;
            }
            if (carrier.findGpsSensor() == null)
            {
                Toast.makeText(getContext(), getContext().getString(StringRes.msg_no_gps_sensor), Toast.LENGTH_SHORT).show();
                return;
            }
            // Progress shows and the button stays disabled until showCoordinates reverses both.
            progressBar.setVisibility(View.VISIBLE);
            locateButton.setEnabled(false);
            // Reconnects only when some connection is down, then registers for results; the
            // listener stays until a TrackPoint with coordinates arrives or unregisterListener
            // runs.
            if(!CarrierManager.getInstance().isAllConnected()) CarrierManager.getInstance().reconnectAll();
            CarrierManager.getInstance().addEventListener(this);

            // Starts a LocateFeedback bound to the locate button.
            new LocateFeedback(getContext(), locateButton).start();
        }
    }

    /**
     * Returns negative, zero or positive like compareTo. Finite values compare exactly as
     * BigDecimal, so a Long 90 and a Double 89.99999999 are compared without rounding either to
     * the other's type.
     */
    public int compareNumbers(Number a, Number b)
    {
        // BigDecimal cannot hold NaN or infinity, so those go through Double.compare, which ranks
        // NaN above positive infinity and equal to itself.
        if (!isNonFinite(a) && !isNonFinite(b))
        {
            BigDecimal aAsBigDecimal = toBigDecimal(a);
            BigDecimal bAsBigDecimal = toBigDecimal(b);
            return aAsBigDecimal.compareTo(bAsBigDecimal);
        }
        else
        {
            Double aAsDouble = a.doubleValue();
            Double bAsDouble = b.doubleValue();
            return Double.compare(aAsDouble, bAsDouble);
        }
    }

    /**
     * Parses the field text with the given format; DecimalFormat returns a Long for whole values
     * and a Double otherwise. On a ParseException the stack trace is printed and null is returned.
     */
    @Nullable
    public final Number parseNumber(EditText editText, DecimalFormat format)
    {
        try
        {
            return format.parse(editText.getText().toString());
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public EditText getEtDegreeMinuteLatMinute()
    {
        return latitudeMinuteDecimal;
    }

    public EditText getEtDegreeMinuteSecondLatSecond()
    {
        return latitudeSecond;
    }

    /**
     * @return 0 decimal degrees | 1 degrees decimal minutes | 2 degrees minutes secods
     */
    public int getSelectedSpinnerItem()
    {
        // Returns the spinner's current position.
        return formatSpinner.getSelection();
    }

    /**
     * Erstellt ein neues TextWatcher-Objekt zur Validierung und Formatierung des eingegebenen Werts
     */

    public class DecimalInputWatcher implements TextWatcher
    {
        /**
         * Each instance is bound to one field; afterTextChanged reads and rewrites that field's
         * text, not only the Editable passed in.
         */
        public final EditText editText;

        public final Pattern pattern;
        public final char separator;
        /**
         * Largest number of digits kept after the separator; 0 for whole-number fields.
         */
        public final int maxDecimals;
        /**
         * Stays -1 until the first afterTextChanged run, then holds the digit count after the
         * first separator in the last processed text.
         */
        public int decimalDigits;

        public DecimalInputWatcher(EditText editText, Pattern pattern, int decimals)
        {
            this.decimalDigits = -1;
            // Uses the same separator as the patterns built in init, so what this watcher fixes up
            // and what isValid checks agree.
            this.separator = FULL_DECIMAL_FORMAT.getDecimalFormatSymbols().getDecimalSeparator();
            this.editText = editText;
            this.pattern = pattern;
            this.maxDecimals = decimals;
            // Text already present when the watcher is created gets normalized and checked once
            // right away.
            if (this.editText.getText().length() > 0)
            {
                this.afterTextChanged(this.editText.getText());
            }

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        /**
         * Moves a stray minus to the front, merges repeated separators into the first, cuts excess
         * decimals and flags text the pattern rejects. Example with '.' and six decimals:
         * "1.2.3456789" becomes "1.23456789" and then "1.234567".
         */
        public void afterTextChanged(Editable s)
        {
            if (s.length() > 0)
            {
                String newValue = this.editText.getText().toString();
                // The count is taken before the fixes below, so with repeated separators it
                // includes the later ones, e.g. "1.2.3" counts 3.
                if (newValue.contains("" + this.separator))
                {
                    String decimalPart = newValue.substring(newValue.indexOf(this.separator) + 1);
                    this.decimalDigits = decimalPart.length();
                }
                else
                {
                    this.decimalDigits = 0;
                }

                // A minus anywhere but the start removes all minus signs and puts one in front:
                // "12-3" becomes "-123", "-1-2" becomes "-12"; a lone leading minus is left alone.
                int lastMinusSign = newValue.lastIndexOf("-");
                if (lastMinusSign > -1 && lastMinusSign != 0)
                {
                    newValue = "-" + newValue.replaceAll("-", "");
                    // setText runs this watcher again on the new text before returning, so the
                    // nested run already applies the remaining fixes, and decimalDigits then holds
                    // that run's count.
                    this.editText.setText(newValue);
                    this.editText.setSelection(this.editText.getText().length());
                }

                // replaceAll takes a regular expression, so a '.' separator must be escaped or it
                // would match every character.
                String separatorRegex = "" + this.separator;
                if (this.separator == '.')
                {
                    separatorRegex = "\\.";
                }

                int firstDecimalPointSign = newValue.indexOf(this.separator);
                int lastDecimalPointSign = newValue.lastIndexOf(this.separator);
                if (firstDecimalPointSign != -1)
                {
                    // With repeated separators all are removed and one is put back where the first
                    // was: "1.2.3" gives "123" and then "1.23".
                    if (firstDecimalPointSign != lastDecimalPointSign)
                    {
                        newValue = newValue.replaceAll(separatorRegex, "");
                        newValue = newValue.substring(0, firstDecimalPointSign) + this.separator + newValue.substring(firstDecimalPointSign);
                        this.editText.setText(newValue);
                        this.editText.setSelection(this.editText.getText().length());
                    }
                }

                if (this.decimalDigits > 0)
                {
                    // Keeps the separator plus maxDecimals digits. Example with six decimals:
                    // "12.12345678" has the separator at index 2, so the text is cut to its first
                    // 9 characters, "12.123456".
                    if (this.decimalDigits > this.maxDecimals && newValue.contains("" + this.separator))
                    {
                        int cursorPosition = this.editText.getSelectionEnd();
                        String newText = newValue.substring(0, newValue.indexOf(this.separator) + this.maxDecimals + 1);
                        this.editText.setText(newText);
                        // setSelection fails for an index past the text, so a cursor beyond the
                        // shortened text, or -1, is moved to the end.
                        if (cursorPosition <= -1 || cursorPosition >= this.editText.getText().length())
                        {
                            cursorPosition = this.editText.getText().length();
                        }

                        this.editText.setSelection(cursorPosition);
                    }
                }
            }
            // Runs on every change, even an empty field; every pattern needs at least one digit,
            // so clearing a field shows the error too.
            if (!this.isValid(this.editText.getText().toString()))
            {
                this.editText.setError(EnterGPSCoordinateView.this.getContext().getString(StringRes.msg_invalid_value));
            }

        }

        /**
         * Matches the whole text against the pattern the watcher was built with.
         */
        public final boolean isValid(CharSequence text)
        {
            return this.pattern.matcher(text).matches();
        }
    }

    /**
     * Erstellt die Musterobjekte und das Layout
     */
    public final void init()
    {
        // Read from the same format the decimal fields are written with, so parsing and display
        // use the same separator.
        final char separator = FULL_DECIMAL_FORMAT.getDecimalFormatSymbols().getDecimalSeparator();
        // Optional sign, then 0–9 or 00–89 with an optional fraction, or exactly 90 with none;
        // leading zeros are allowed. "-045.5" and "+89.999" match, "90.0" and "91" do not. The
        // separator sits inside a character class, so a '.' there is literal.
        this.latitudePattern = Pattern.compile(String
                .format("^(\\+|-)?(?:0*[0-9](?:[%1$s]{1}[0-9]*)?|0*[0-8][0-9](?:[%2$s]{1}[0-9]*)?|0*90)$", separator, separator));
        // Same shape up to 179 with a fraction, or exactly 180: "179.9" and "-180" match, "180.5"
        // does not.
        this.longitudePattern = Pattern.compile(
                String.format("^(\\+|-)?(?:0*[0-9](?:[%1$s]{1}[0-9]*)?|0*[0-9][0-9](?:[%2$s]{1}[0-9]*)?|0*1[0-7][0-9](?:[%3$s]{1}[0-9]*)?|0*180)$",
                        separator, separator, separator));
        // Whole degrees -90 to 90 only; a separator never matches, so "45.0" fails.
        this.latitudeDegreesPattern = Pattern.compile("^(\\+|-)?((?:[0-9]|0*[0-8][0-9])|0*90)$");
        // Whole degrees -180 to 180, e.g. "+007" and "-180" match.
        this.longitudeWholeDegreesPattern = Pattern.compile("^(\\+|-)?((?:0*[0-9]|0*[0-9][0-9]|0*1[0-7][0-9])|0*180)$");
        // Unsigned 0 to 59 with an optional fraction; used for decimal minutes and for DMS
        // seconds.
        this.decimalMinutesPattern = Pattern
                .compile(String.format("^(0*[0-9](?:[%1$s]{1}[0-9]*)?|0*[0-5][0-9](?:[%2$s]{1}[0-9]*)?)$", separator, separator));
        // Unsigned whole minutes 0 to 59.
        this.wholeMinutesPattern = Pattern.compile("^(0*[0-9]|0*[0-5][0-9])$");
        // Typeable characters for the DigitsKeyListeners: with signs for the decimal-degree
        // fields, without signs for minutes and seconds.
        final String decimal = String.format("+-0123456789%c", separator);
        final String decimalNoSign = String.format("0123456789%c", separator);

        // Inflating into this view must come before any findViewById below, which all search the
        // inflated children.
        LayoutInflater.from(this.getContext()).inflate(LayoutRes.view_entergpscoordinate4, this, true);

        this.latitudeDecimal = this.findViewById(IdRes.et_decimal_lat);
        this.longitudeDecimal = this.findViewById(IdRes.et_decimal_long);
        this.locateButton = this.findViewById(IdRes.btn_locate);
        this.statusView = this.findViewById(IdRes.tv_status);
        this.progressBar = this.findViewById(IdRes.gps_progress);
        
        //DegreeMinutes
        this.latitudeDegree = this.findViewById(IdRes.et_lat_degree);
        // Every field gets the same trio: a normalizing watcher with its pattern and decimal
        // limit, the shared change flag, and a RepeatKeyListener that calls the matching clamp
        // method.
        this.latitudeDegree.addTextChangedListener(new DecimalInputWatcher(this.latitudeDegree, this.latitudeDegreesPattern, 0));
        this.latitudeDegree.addTextChangedListener(this.changeWatcher);
        // Digits and signs only, no separator, so degree fields hold whole numbers, matching their
        // 0-decimal watcher.
        this.latitudeDegree.setKeyListener(DigitsKeyListener.getInstance("+-0123456789"));
        this.latitudeDegree.setOnKeyListener(new RepeatKeyListener((value, usRelease) -> clampLatitudeDegree(value, usRelease)));

        this.longitudeDegree = this.findViewById(IdRes.et_long_degree);
        this.longitudeDegree.addTextChangedListener(new DecimalInputWatcher(this.longitudeDegree, this.longitudeWholeDegreesPattern, 0));
        this.longitudeDegree.addTextChangedListener(this.changeWatcher);
        this.longitudeDegree.setKeyListener(DigitsKeyListener.getInstance("+-0123456789"));
        this.longitudeDegree.setOnKeyListener(new RepeatKeyListener((value, usRelease) -> clampLongitudeDegree(value, usRelease)));

        this.latitudeMinuteDecimal = this.findViewById(IdRes.et_lat_mm);
        // Decimal minutes allow six decimals, the same precision clampLatitudeMinute rounds to.
        this.latitudeMinuteDecimal.addTextChangedListener(new DecimalInputWatcher(this.latitudeMinuteDecimal, this.decimalMinutesPattern, 6));
        this.latitudeMinuteDecimal.addTextChangedListener(this.changeWatcher);
        this.latitudeMinuteDecimal.setKeyListener(DigitsKeyListener.getInstance(decimalNoSign));
        this.latitudeMinuteDecimal.setOnKeyListener(new RepeatKeyListener((value, usRelease) -> clampLatitudeMinute(value, usRelease)));

        this.longitudeMinuteDecimal = this.findViewById(IdRes.et_long_mm);
        this.longitudeMinuteDecimal
                .addTextChangedListener(new DecimalInputWatcher(this.longitudeMinuteDecimal, this.decimalMinutesPattern, 6));
        this.longitudeMinuteDecimal.addTextChangedListener(this.changeWatcher);
        this.longitudeMinuteDecimal.setKeyListener(DigitsKeyListener.getInstance(decimalNoSign));
        this.longitudeMinuteDecimal.setOnKeyListener(new RepeatKeyListener((value, usRelease) -> clampLongitudeMinute(value, usRelease)));
        
        //DegreeMinutesSeconds
        this.latitudeDegreeDms = this.findViewById(IdRes.et_lat_dms_degree);
        this.latitudeDegreeDms.addTextChangedListener(new DecimalInputWatcher(this.latitudeDegreeDms, this.latitudeDegreesPattern, 0));
        this.latitudeDegreeDms.addTextChangedListener(this.changeWatcher);
        this.latitudeDegreeDms.setKeyListener(DigitsKeyListener.getInstance("+-0123456789"));
        this.latitudeDegreeDms
                .setOnKeyListener(new RepeatKeyListener((value, usRelease) -> clampLatitudeDegreeDms(value, usRelease)));

        this.latitudeMinute = this.findViewById(IdRes.et_lat_dms_mm);
        this.latitudeMinute.addTextChangedListener(new DecimalInputWatcher(this.latitudeMinute, this.wholeMinutesPattern, 0));
        this.latitudeMinute.addTextChangedListener(this.changeWatcher);
        // Whole minutes accept neither sign nor separator.
        this.latitudeMinute.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        this.latitudeMinute
                .setOnKeyListener(new RepeatKeyListener((value, usRelease) -> clampLatitudeMinuteDms(value, usRelease)));

        this.latitudeSecond = this.findViewById(IdRes.et_lat_ss);
        // Seconds are limited to four decimals, matching the precision of the seconds clamp
        // methods.
        this.latitudeSecond.addTextChangedListener(new DecimalInputWatcher(this.latitudeSecond, this.decimalMinutesPattern, 4));
        this.latitudeSecond.addTextChangedListener(this.changeWatcher);
        this.latitudeSecond.setKeyListener(DigitsKeyListener.getInstance(decimalNoSign));
        this.latitudeSecond.setOnKeyListener(new RepeatKeyListener((value, usRelease) -> clampLatitudeSecond(value, usRelease)));

        this.longitudeDegreeDms = this.findViewById(IdRes.et_long_dms_degree);
        this.longitudeDegreeDms
                .addTextChangedListener(new DecimalInputWatcher(this.longitudeDegreeDms, this.longitudeWholeDegreesPattern, 0));
        this.longitudeDegreeDms.addTextChangedListener(this.changeWatcher);
        this.longitudeDegreeDms.setKeyListener(DigitsKeyListener.getInstance("+-0123456789"));
        this.longitudeDegreeDms
                .setOnKeyListener(new RepeatKeyListener((value, usRelease) -> clampLongitudeDegreeDms(value, usRelease)));

        this.longitudeMinute = this.findViewById(IdRes.et_long_dms_mm);
        this.longitudeMinute.addTextChangedListener(new DecimalInputWatcher(this.longitudeMinute, this.wholeMinutesPattern, 0));
        this.longitudeMinute.addTextChangedListener(this.changeWatcher);
        this.longitudeMinute.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        this.longitudeMinute
                .setOnKeyListener(new RepeatKeyListener((value, usRelease) -> clampLongitudeMinuteDms(value, usRelease)));

        this.longitudeSecond = this.findViewById(IdRes.et_long_ss);
        this.longitudeSecond.addTextChangedListener(new DecimalInputWatcher(this.longitudeSecond, this.decimalMinutesPattern, 4));
        this.longitudeSecond.addTextChangedListener(this.changeWatcher);
        this.longitudeSecond.setKeyListener(DigitsKeyListener.getInstance(decimalNoSign));
        this.longitudeSecond.setOnKeyListener(new RepeatKeyListener((value, usRelease) -> clampLongitudeSecond(value, usRelease)));

        // Decimal degrees allow eight decimals, matching the clamp methods for these fields.
        this.latitudeDecimal.addTextChangedListener(new DecimalInputWatcher(this.latitudeDecimal, this.latitudePattern, 8));
        this.latitudeDecimal.addTextChangedListener(this.changeWatcher);
        this.latitudeDecimal.setKeyListener(DigitsKeyListener.getInstance(decimal));
        this.latitudeDecimal.setOnKeyListener(new RepeatKeyListener((value, usRelease) -> clampLatitudeDecimal(value, usRelease)));

        this.longitudeDecimal.addTextChangedListener(new DecimalInputWatcher(this.longitudeDecimal, this.longitudePattern, 8));
        this.longitudeDecimal.addTextChangedListener(this.changeWatcher);
        this.longitudeDecimal.setKeyListener(DigitsKeyListener.getInstance(decimal));
        this.longitudeDecimal.setOnKeyListener(new RepeatKeyListener((value, usRelease) -> clampLongitudeDecimal(value, usRelease)));

        // onClick checks the view against locateButton, so this listener only reacts to that
        // button.
        this.locateButton.setOnClickListener(this);
        this.progressBar.setVisibility(View.GONE);
        // selectItem below runs onFormatChanged, which touches these three panels, so the lookups
        // must stay ahead of it.
        this.ddPanel = this.findViewById(IdRes.dd_panel);
        this.dmPanel = this.findViewById(IdRes.dm_panel);
        this.dmsPanel = this.findViewById(IdRes.dms_panel);
        this.formatSpinner = this.findViewById(IdRes.spinner_entergpscoordinate_format);
        // The item order fixes the positions 0, 1 and 2 that onFormatChanged and
        // getSelectedSpinnerItem rely on.
        List<AfSpinner.Item> values = new ArrayList<>();
        values.add(new AfSpinner.Item(this.getContext().getString(StringRes.format_decimal_degrees), null));
        values.add(new AfSpinner.Item(this.getContext().getString(StringRes.format_degrees_decimal_minutes), null));
        values.add(new AfSpinner.Item(this.getContext().getString(StringRes.format_degrees_minutes_seconds), null));
        this.formatSpinner.setData(values);
        // The initial format comes from the app settings; the listener shows its panel.
        this.formatSpinner.setListener((position, item) -> onFormatChanged(position, item));
        // The stored input method value is used directly as the spinner position.
        this.formatSpinner.selectItem(PrinotroApp.getInstance().getSettings().getGpsInputMethod().getValue(), true);


    }

    /**
     * Removes this view from CarrierManager listeners; onResult does the same only after a
     * TrackPoint with coordinates, so this is the way to stop a locate that got no fix.
     */
    public void unregisterListener()
    {
        CarrierManager.getInstance().removeEventListener(this);
    }

    @Override
    public void onResult(final DataPoint dp)
    {
        // Other data points, and track points without coordinates, are ignored and the listener
        // stays registered.
        if (dp instanceof TrackPoint)
        {
            final TrackPoint gpPoint = (TrackPoint)dp;
            if(gpPoint.hasCoordinates()){
                // One usable fix ends the locate; later points no longer reach this view.
                CarrierManager.getInstance().removeEventListener(this);
                final GeoPosition coordinate = gpPoint.createRegion();
                // Kept so getCoordinates can reuse the fix's altitude for typed positions.
                lastCoordinates = coordinate;
                latitude = coordinate.getLatitude();
                longitude = coordinate.getLongitude();
                final String valueStatus =getContext().getString(StringRes.label_gps_position) +" " +  MeasurementUnit.describe(getResources(), gpPoint, PrinotroApp.getInstance().getSettings());
                // The view update is posted to the main-thread handler, so views are only touched
                // on the UI thread whatever thread delivers the result.
                mainHandler.post(() -> showCoordinates(coordinate, valueStatus));
            }

        }

    }


    /**
     * True after any edit since the last setCoordinates, including format switches with edits and
     * a shown GPS fix.
     */
    public boolean isInputChanged()
    {
        return inputChanged;
    }

    /**
     * Returns the decimal-degree latitude field.
     */
    public EditText getLatitudeEditText()
    {
        return latitudeDecimal;
    }
}
