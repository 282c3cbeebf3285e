/*
 * Draws one borehole as a circular marker on a plan canvas and derives its colored sectors from
 * the attached measurement. setMeasurement has to run before detailed drawing. It sets the numeric
 * label, turns sensor tracks into SectorArc wedges (two mirrored wedges per metal-detector angle,
 * or one full-circle arc from the single sensor track), and has updateSectors color them through a
 * ColorScale from the layer provider. drawMarker (at the x/y fields) and drawCircleAt (at a given
 * point and radius) ask the LayerHost for the layer type and pick status or stroke colors. They
 * then draw rings, wedges and a white-paint center disc, and swap text paints for contrast before
 * drawing the number. The x/y fields, set by the caller, also drive hit testing.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Pair;
import android.view.View;

import de.prinotro.eva4mobile.measurement.borehole.plan.BoreholePlanView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BoreholeMarker implements Cloneable, Locatable {

    /**
     * Supplies every size, radius and shared paint used for drawing; it must be assigned before
     * initPaints runs, because applyDefaultPaints reads it.
     */
    public final SharedBhViewInfo style;
    public final View view;
    /**
     * Null until setMeasurement is called. hasSectors, getMeasurementId and the angle getters
     * guard against null, but STATUS-layer drawing in drawMarker reads it directly.
     */
    private BoreholeContainer measurement;
    /**
     * Source of the ColorScale for the metal-detector or magnetometer sensor type chosen in
     * setMeasurement.
     */
    public final ColorTableProvider layer;

    /**
     * Queried on every draw for the active layer type and for whether this marker is highlighted.
     */
    public final LayerHost host;
    public boolean selected = false;
    /**
     * Starting value for the smallest angle gap in computeSectorBounds; a lone angle keeps it and
     * so gets a full 360-degree wedge.
     */
    private static final int CIRCLE_SECTORS = 360;


    // Koordinaten
    public float x;
    /**
     * x and y are the marker center in canvas coordinates, set through setX/setY; they feed
     * drawMarker, both hit tests and getLocation.
     */
    public float y;
    /**
     * Color of the sector value with the largest magnitude, computed by updateSectors; drawMarker
     * fills the simplified dot with it in the MEASUREMENT layer.
     */
    public int highlightColor;

    /**
     * Last offset mode applied by updateSectors; setMeasurement passes it back in, so a new
     * measurement keeps the same mode.
     */
    public boolean offsetEnabled = false;
    /**
     * Copy-on-write, so the drawing loops iterate over a snapshot while setMeasurement clears and
     * refills the list.
     */
    public final List<SectorArc> sectors = new CopyOnWriteArrayList<>();
    /**
     * Reused oval box for drawArc, so drawing allocates no RectF per wedge.
     */
    public final RectF bounds = new RectF();

    // Paints
    public Paint fillPaint;
    /**
     * fillPaint and strokePaint are owned here and recolored on each draw. textPaint and
     * outlinePaint only point at shared paints of style; applyDefaultPaints and
     * applyContrastPaints swap them without changing them.
     */
    public Paint strokePaint;
    public Paint textPaint;
    public Paint outlinePaint;

    // Reused objects
    public final Path textPath = new Path();

    /**
     * Borehole number as text, set by setMeasurement. drawMarker needs it non-null; drawCircleAt
     * skips the text when it is null.
     */
    public String label;


    /**
     * The plan view serves as the View, the LayerHost and the ColorTableProvider at once.
     */
    public BoreholeMarker(BoreholePlanView view, SharedBhViewInfo style) {
        this(view, view, view, style);
    }

    /**
     * Fields are assigned before initPaints because it reads view for resources and style for the
     * default text paints. Without a Context, the fill and stroke paints stay null.
     */
    public BoreholeMarker(View view, LayerHost host, ColorTableProvider layer, SharedBhViewInfo style) {
        this.view = view;
        this.host = host;
        this.layer = layer;
        this.style = style;
        initPaints();
    }

    // =================================================================
    // == Trefferprüfung: liegt der Marker im Bereich um den Punkt?
    // =================================================================
    public boolean containsPoint(float screenX, float screenY) {
        // The hit radius is outerSize plus two per ring, and the test asks whether the marker
        // center lies in the square of that half-width around the touch point. With outerSize 20
        // and ringCount 3 the radius is 26, so a touch at (100,100) hits a marker at (120,90).
        float hitRadius = this.style.getOuterSize() + this.style.getRingCount() * 2;
        return new RectF(screenX - hitRadius, screenY - hitRadius, screenX + hitRadius, screenY + hitRadius).contains(x, y);
    }

    // =================================================================
    // == Marker zeichnen (optional Sektoren)
    // =================================================================
    public void drawMarker(Canvas canvas, float scale, int newMeasurementNo, boolean etwasVerkleinert, boolean etwasVergroessert) {
        Context context = this.view.getContext();
        if (context == null) { return; }

        // Read once, so every color decision in this frame uses the same layer type.
        ReportType measurementLayerType = this.host.getMeasurementLayerType();
        // With a positive scale and a positive newMeasurementNo, the marker collapses to a single
        // dot; otherwise the full rings, wedges and label are drawn.
        if (scale > 0.0F && newMeasurementNo > 0) {
            // –– Vereinfachte Darstellung als Punkt ––
            this.fillPaint.setStrokeWidth(this.style.getRingStart() / scale);
            // STATUS colors the dot by borehole state, and MEASUREMENT by highlightColor (or by
            // the accent color when there are no sectors). Any other layer type keeps whatever
            // color the paint last had.
            if (measurementLayerType == ReportType.STATUS) {
                this.setStatusColor(this.measurement.getBorehole(), fillPaint);
            } else if (measurementLayerType == ReportType.MEASUREMENT) {
                if (hasSectors()) {
                    this.fillPaint.setColor(highlightColor);
                } else {
                    this.fillPaint.setColor(this.style.getAccentColor());
                }
            }
            canvas.drawPoint(this.x, this.y, this.fillPaint);
        } else {
            // –– Detail-Darstellung ––
            if (this.selected) {
                // A selected marker gets a square outline whose half-width is
                // style.colorFor(etwasVergroessert).
                canvas.drawRect(this.x - this.style.colorFor(etwasVergroessert), this.y - this.style.colorFor(etwasVergroessert), this.x + this.style.colorFor(etwasVergroessert), this.y + this.style.colorFor(etwasVergroessert), this.strokePaint);
            }
            if (measurementLayerType == ReportType.STATUS) {
                // Reads measurement without a null check, so the STATUS layer needs setMeasurement
                // called first.
                this.setStatusColor(this.measurement.getBorehole(), strokePaint);
            } else {
                this.strokePaint.setColor(context.getResources().getColor(ResourceIds.markerStroke));
            }
            // A highlighted marker gets a filled halo; otherwise, when etwasVerkleinert is set, an
            // outline ring of the larger radius is drawn instead.
            if (isHighlightedBy(this)) {
                canvas.drawCircle(this.x, this.y, style.colorFor(etwasVerkleinert), this.style.getFillPaint());
            } else if (etwasVerkleinert) {
                float outerOuterRadius = style.colorFor(etwasVergroessert);
                canvas.drawCircle(this.x, this.y, outerOuterRadius, this.style.getOutlinePaint());
            }

            // –– Wenn Sektoren vorhanden sind: pie-charts direkt zeichnen ––
            if (hasSectors()) {
                float outerRadius;
                float innerRadius;
                // With etwasVerkleinert the ring sits ringCount inside the halo radius and is
                // ringWidth thick; otherwise the fixed innerSize and innerPadding radii of style
                // are used.
                if (etwasVerkleinert) {
                    outerRadius = style.colorFor(etwasVergroessert) - style.getRingCount();
                    innerRadius = outerRadius - this.style.getRingWidth();
                } else {
                    outerRadius = this.style.getInnerSize();
                    innerRadius = this.style.getInnerPadding();
                }
                if (measurementLayerType == ReportType.MEASUREMENT) {
                    // Sektoren-Mode
                    if (sectors.size() > 1) {
                        for (SectorArc sector : sectors) {
                            bounds.left = x - innerRadius;
                            bounds.top = y - innerRadius;
                            bounds.right = x + innerRadius;
                            bounds.bottom = y + innerRadius;
                            // Subtracting 90 moves the sector's 0 degrees from the canvas's 3
                            // o'clock to 12 o'clock. The +2 start with a -2 sweep leaves a
                            // 2-degree gap before each wedge: an arc from 45 to 135 is drawn from
                            // -43, sweeping 88 degrees.
                            canvas.drawArc(bounds, sector.arcStart - 90F + 2F, (sector.arcEnd - sector.arcStart) - 2F, true, sector.paint);
                        }
                        // A white-paint disc sized from the text size sits behind the number over
                        // the wedges, which is why the default text paints are applied next.
                        canvas.drawCircle(x, y, this.style.getTextSize() / 1.8F, this.style.getWhitePaint());
                        applyDefaultPaints();
                    } else {
                        canvas.drawCircle(x, y, innerRadius, sectors.get(0).paint);
                        // A solid disc in the sector color needs text paints chosen by that
                        // color's luminance.
                        applyContrastPaints(SectorArc.colorOf(sectors.get(0)));
                    }
                } else {
                    // Standardkreis mit weißer Füllung
                    canvas.drawCircle(x, y, innerRadius, style.getWhitePaint());
                    applyDefaultPaints();
                }
                // Outer ring stroked in the color chosen above for the layer, in every sector
                // case.
                canvas.drawCircle(x, y, outerRadius, strokePaint);
            } else {
                // Standardkreis mit weißer Füllung, wenn keine Sektoren
                if (etwasVerkleinert) {
                    float outerRadius = style.colorFor(etwasVergroessert) - style.getRingCount();
                    float innerRadius = outerRadius - this.style.getRingWidth();
                    canvas.drawCircle(this.x, this.y, outerRadius, this.strokePaint);
                    canvas.drawCircle(this.x, this.y, innerRadius, this.style.getWhitePaint());
                    applyDefaultPaints();
                } else {
                    canvas.drawCircle(x, y, style.getInnerSize(), strokePaint);
                    canvas.drawCircle(x, y, style.getInnerPadding(), style.getWhitePaint());
                    applyDefaultPaints();
                }
            }

            // Moves the baseline so the glyph box is centered vertically on y. With ascent -30 and
            // descent 10 the offset is (10+30)/2-10 = 10, which puts the text between y-20 and
            // y+20.
            float textYOffset = ((textPaint.descent() - textPaint.ascent()) / 2) - textPaint.descent();
            textPaint.getTextPath(label, 0, label.length(), x, y + textYOffset, this.textPath);
            textPath.close();
            // The outline paint is drawn first, so the filled text lies on top of it as a halo.
            canvas.drawPath(textPath, outlinePaint);
            canvas.drawPath(textPath, textPaint);

        }
    }

    // =================================================================
    // == Marker an eigener Position zeichnen
    // =================================================================
    public void drawCircleAt(Canvas canvas, float x, float y, float radiusWithZoom, boolean etwasVergroessert) {
        // Same rendering as the detail branch of drawMarker, but at the given point and radius
        // rather than the x/y fields, and with text drawn directly instead of through a path.
        Context context = view.getContext();
        if (context == null) { return; }

        ReportType measurementLayerType = host.getMeasurementLayerType();

        // Zeichne den Marker: Hintergrund und Text + kleine Farbringe
        if (measurementLayerType == ReportType.STATUS) {
            // Without a measurement the stroke gets the SET status color; with one, the state
            // mapping matches setStatusColor.
            if (measurement != null) {
                ValueState status = measurement.getBorehole().getValueState();
                // A state not listed here leaves the stroke color from its last use.
                switch (status) {
                    case MEASURED:
                        strokePaint.setColor(context.getResources().getColor(ResourceIds.statusMeasured));
                        break;
                    case EVALUATED:
                        strokePaint.setColor(context.getResources().getColor(ResourceIds.statusEvaluated));
                        break;
                    case FILLED:
                        strokePaint.setColor(context.getResources().getColor(ResourceIds.statusFilled));
                        break;
                    case SET:
                        strokePaint.setColor(context.getResources().getColor(ResourceIds.statusSet));
                        break;
                }
            } else {
                strokePaint.setColor(context.getResources().getColor(ResourceIds.statusSet));
            }
        } else {
            this.strokePaint.setColor(context.getResources().getColor(ResourceIds.markerStroke));
        }
        // Highlight and outline halos reach ringCount beyond radiusWithZoom; the highlight wins
        // when both apply.
        if (isHighlightedBy(this)) {
            canvas.drawCircle(x, y, this.style.getRingCount() + radiusWithZoom, this.style.getFillPaint());
        } else if (etwasVergroessert) {
            canvas.drawCircle(x, y, this.style.getRingCount() + radiusWithZoom, style.getOutlinePaint());
        }
        // Drawn before the fills, so a fill of the same radius covers the inner half of this
        // stroke.
        canvas.drawCircle(x, y, radiusWithZoom, strokePaint);


        if (hasSectors()) {
            if (measurementLayerType == ReportType.MEASUREMENT) {
                // Sektoren-Mode
                if (sectors.size() > 1) {
                    for (SectorArc sector : sectors) {
                        // Wedges reach ringWidth beyond radiusWithZoom, past the body circle.
                        bounds.left = x - (this.style.getRingWidth() + radiusWithZoom);
                        bounds.top = y - (this.style.getRingWidth() + radiusWithZoom);
                        bounds.right = x + (this.style.getRingWidth() + radiusWithZoom);
                        bounds.bottom = y + (this.style.getRingWidth() + radiusWithZoom);
                        canvas.drawArc(bounds, sector.arcStart - 90F + 2F, (sector.arcEnd - sector.arcStart) - 2F, true, sector.paint);

                    }
                    // The center disc uses textSize/2.1, smaller than drawMarker's textSize/1.8.
                    canvas.drawCircle(x, y, this.style.getTextSize() / 2.1F, this.style.getWhitePaint());
                    applyDefaultPaints();
                } else {
                    canvas.drawCircle(x, y, radiusWithZoom, sectors.get(0).paint);
                    applyContrastPaints(SectorArc.colorOf(sectors.get(0)));
                }
            } else {
                // Standardkreis mit weißer Füllung
                canvas.drawCircle(x, y, style.getInnerPadding(), style.getWhitePaint());
                applyDefaultPaints();
            }

        } else {
            // Standardkreis mit weißer Füllung, wenn keine Sektoren
            canvas.drawCircle(x, y, radiusWithZoom, style.getWhitePaint());
            applyDefaultPaints();
        }

        float textYOffset = ((textPaint.descent() - textPaint.ascent()) / 2) - textPaint.descent();
        if (label != null) {
            canvas.drawText(label, x, y + textYOffset, textPaint);
        }

    }


    /**
     * Gives each angle a wedge reaching half the smallest gap between any two angles on each side.
     * For angles 0, 30 and 90 the gap is 30, so they map to (-15,15), (15,45) and (75,105); an
     * empty list gives an empty map.
     */
    public final Map<Integer, Pair<Float, Float>> computeSectorBounds(List<Integer> values) {
        Map<Integer, Pair<Float, Float>> sectorBounds = new HashMap<>();

        // Bestimme minimalen Abstand
        int minDifference = CIRCLE_SECTORS;
        // Compares every ordered pair, so n angles cost n*(n-1) comparisons. Gaps are plain
        // differences without wrap-around, so 350 and 10 count as 340 apart.
        for (int i = 0; i < values.size(); i++) {
            int currentVal = values.get(i);
            for (int j = 0; j < values.size(); j++) {
                if (i == j) continue;
                int otherVal = values.get(j);
                int diff = Math.abs(currentVal - otherVal);
                minDifference = Math.min(minDifference, diff);
            }
        }

        // A single angle has no pair, keeps 360 and so spans angle-180 to angle+180. A repeated
        // angle makes the gap 0, and then every wedge has zero width.
        float halfArc = minDifference / 2f;

        for (Integer value : values) {
            float start = value - (halfArc);
            float end = value + (halfArc);
            // Repeated angles share one key, so one entry remains per distinct angle.
            sectorBounds.put(value, new Pair<>(start, end));
        }

        return sectorBounds;
    }


    // –– Hilfsmethoden ––

    public RectF getHitBounds() {
        // Uses outerSize alone, without the ring margin that containsPoint adds.
        float hitLeft = this.x - style.getOuterSize();
        float hitTop = this.y - style.getOuterSize();
        float hitRight = this.x + style.getOuterSize();
        float hitBottom = this.y + style.getOuterSize();

        return new RectF(hitLeft, hitTop, hitRight, hitBottom);
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares sectors, paints, bounds, textPath and
     * measurement with this marker. The catch cannot run because the class implements Cloneable.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }


    @Override
    public ScreenPoint getLocation() {
        // The coordinates are passed by value, so later setX/setY calls do not change the returned
        // point.
        return ScreenPoint.of(x, y);
    }

    /**
     * Returns 0 without a measurement or position.
     */
    public float getStartAngle() {
        if (measurement != null && measurement.getBorehole().getPosition() != null) {
            // Returns the X coordinate of the borehole position.
            return measurement.getBorehole().getPosition().getX();
        }
        return 0F;
    }

    public float getEndAngle() {
        if (measurement != null && measurement.getBorehole().getPosition() != null) {
            // Returns the Y coordinate of the borehole position, or 0 under the same conditions as
            // getStartAngle.
            return measurement.getBorehole().getPosition().getY();
        }
        return 0F;
    }

    /**
     * Does its setup only when the view has a Context; otherwise all four paints keep their
     * current values, which are null on the first call.
     */
    public final void initPaints() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Resources res = null;
        if (view != null && view.getContext() != null) {
            res = this.view.getContext().getResources();
        }
        if (res != null) {
            applyDefaultPaints();

            // Copies the anti-aliased base paint and draws 6-wide rings in the marker stroke color
            // until a draw recolors it.
            strokePaint = new Paint(paint);
            strokePaint.setColor(res.getColor(ResourceIds.markerStroke));
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(6);

            // Not anti-aliased; its stroke width starts at ringStart and is rescaled on each
            // simplified draw.
            fillPaint = new Paint();
            fillPaint.setColor(res.getColor(ResourceIds.statusEvaluated));
            fillPaint.setStrokeWidth(this.style.getRingStart());
            fillPaint.setStyle(Paint.Style.FILL);
        }
    }


    public BoreholeContainer getMeasurement() {
        return measurement;
    }

    public int getMeasurementId() {
        // 0 stands for no measurement.
        return measurement != null ? measurement.getBorehole().getNumber() : 0;
    }

    public final boolean isHighlightedBy(BoreholeMarker marker) {
        // The host decides; both draw methods pass this marker itself.
        return this.host.isHighlighted(marker);
    }

    public float getX() {
        return x;
    }



    public float getY() {
        return y;
    }

    public boolean hasSectors() {
        // All four conditions must hold: a measurement, a borehole flagged as measured, a sensor
        // track, and at least one arc. In the metal-detector case arcs can exist while
        // getSensorTrack is null, and then none are drawn or recolored.
        return measurement != null && measurement.getBorehole().isMeasured() && measurement.getSensorTrack() != null && !sectors.isEmpty();
    }

    public final void applyDefaultPaints() {
        // Default pair, used for white-paint fills and multi-wedge centers; applyContrastPaints
        // also uses it for light sector colors.
        this.textPaint = this.style.getSecondaryLabelPaint();
        this.outlinePaint = this.style.getStrokedLabelPaint();
    }

    /**
     * Maps the borehole state to its status color resource; a null borehole gets the SET color,
     * and an unlisted state leaves the paint unchanged. Needs the view's Context to be non-null.
     */
    public final void setStatusColor(BoreholeEntity borehole, Paint paint) {

        if (borehole != null) {
            ValueState status = borehole.getValueState();
            switch (status) {
                case MEASURED:
                    paint.setColor(this.view.getContext().getResources().getColor(ResourceIds.statusMeasured));
                    break;
                case EVALUATED:
                    paint.setColor(this.view.getContext().getResources().getColor(ResourceIds.statusEvaluated));
                    break;
                case FILLED:
                    paint.setColor(this.view.getContext().getResources().getColor(ResourceIds.statusFilled));
                    break;
                case SET:
                    paint.setColor(this.view.getContext().getResources().getColor(ResourceIds.statusSet));
                    break;
            }
        } else {
            paint.setColor(this.view.getContext().getResources().getColor(ResourceIds.statusSet));
        }
    }

    public final void applyContrastPaints(int sectorColor) {
        // Relative luminance from 0 to 1. Pure red scores about 0.21 and takes the first pair;
        // pure yellow scores about 0.93 and takes the default pair.
        double luminance = androidx.core.graphics.ColorUtils.calculateLuminance(sectorColor);
        // Farben anhand der Helligkeit anpassen
        if (luminance < 0.5) { // Dunkler Hintergrund -> Heller Text
            this.textPaint = this.style.getLabelPaint();
            this.outlinePaint = this.style.getStrokedSecondaryPaint();
        } else { // Heller Hintergrund -> Dunkler Text
            this.textPaint = this.style.getSecondaryLabelPaint();
            this.outlinePaint = this.style.getStrokedLabelPaint();
        }
    }


    /**
     * measurement must be non-null, since its borehole is read at once. The call replaces all
     * sectors and then recolors them.
     */
    public void setMeasurement(BoreholeContainer measurement) {
        this.measurement = measurement;
        this.label = String.valueOf(measurement.getBorehole().getNumber());

        ColorScale sensorTrackColorTabelle;
        // A non-empty list of metal-detector angles selects wedge mode; otherwise one full-circle
        // magnetometer arc is built.
        if (measurement.getBorehole().getMdAngles() != null && !measurement.getBorehole().getMdAngles().getItems().isEmpty()) {
            // ----- Spezifischer Fall für das Metallsuchgerät -----
            // Für Metallsuchgeräte gehen wir von "trackData" aus, um den Sektoren-Mode zu nutzen.
            sensorTrackColorTabelle = layer.getColorScale(SensorType.METAL_DETECTOR);
            Map<Integer, Pair<Float, Float>> sectorBounds;

            sectorBounds = computeSectorBounds(measurement.getBorehole().getMdAngles().getItems());

            List<SectorArc> arcs = new ArrayList<>();
            // Each track's measurement angle looks up its wedge. The track yields two arcs, the
            // wedge and a copy turned by 180 degrees, so angle 30 with bounds (15,45) also fills
            // (195,225).
            for (SensorTrack trackData : measurement.getSensorTracks()) {
                SensorTrackEntity track = trackData.getEntity();
                Pair<Float, Float> sectorBound = sectorBounds.get(track.getMdMeasurementAngle());
                if (sectorBound != null) {
                    arcs.add(new SectorArc(track.getMinPeakValue(), track.getMaxPeakValue() , track.getCompensation(), sensorTrackColorTabelle.colorFor((float) track.getMinPeakValue()), sectorBound.first, sectorBound.second, track.getUuid()));
                    arcs.add(new SectorArc(track.getMinPeakValue(), track.getMaxPeakValue() , track.getCompensation(), sensorTrackColorTabelle.colorFor((float) track.getMinPeakValue()), sectorBound.first + 180F, sectorBound.second + 180F, track.getUuid()));
                } else {
                    // Tracks whose angle is not in the angle list are logged and skipped.
                    Logger2.logError("Error: Sector Bounds not found");
                }
            }
            sectors.clear();
            sectors.addAll(arcs);
        } else {
            sensorTrackColorTabelle = layer.getColorScale(SensorType.MAGNETOMETER);

            SensorTrackEntity trackData = measurement.getSensorTrack() != null ? measurement.getSensorTrack().getEntity() : null;
            // Sectors are cleared even when there is no sensor track, which leaves the marker
            // without sectors.
            sectors.clear();
            if (trackData != null) {
                // The initial color comes from the minimum peak; updateSectors may replace it
                // right after.
                sectors.add(new SectorArc(trackData.getMinPeakValue(), trackData.getMaxPeakValue() , trackData.getCompensation(), sensorTrackColorTabelle.colorFor((float) trackData.getMinPeakValue()), 0F, 360F, trackData.getUuid()));
            }
        }
        // Recolors using the offset mode already in effect; when hasSectors is false it does
        // nothing, and the initial colors stay.
        updateSectors(sensorTrackColorTabelle, offsetEnabled);
    }

    /**
     * Colors each arc by its dominant peak and sets highlightColor from the strongest arc. The
     * whole body is skipped when hasSectors is false, including the update of offsetEnabled.
     */
    public void updateSectors(ColorScale sensorColorScale, boolean isOffset) {
        if (hasSectors()) {
            this.offsetEnabled = isOffset;
            double highestValue = 0;
            for (SectorArc sectorArc : sectors) {
                double offset = isOffset ? sectorArc.offset : 0;
                // Picks whichever of max+offset and min+offset has the larger magnitude, taking
                // the minimum on ties. For min -5, max 3 and offset 1 the candidates are 4 and -4,
                // so -4 is chosen.
                double sectorValue = Math.abs(sectorArc.maxValue + offset) > Math.abs(sectorArc.minValue + offset) ? (sectorArc.maxValue + offset) : (sectorArc.minValue + offset);
                sectorArc.setColor2(sensorColorScale.colorFor((float) sectorValue));
                // Because of <=, a later arc of equal magnitude replaces an earlier one;
                // highestValue starts at 0, so all-zero sectors give colorFor(0).
                if (Math.abs(highestValue) <= Math.abs(sectorValue)) {
                    highestValue = sectorValue;
                }
            }
            this.highlightColor = sensorColorScale.colorFor((float) highestValue);
        }
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Implemented by the plan view; supplies the active layer type and the highlight test.
     */
    public interface LayerHost {
        ReportType getMeasurementLayerType();

        boolean isHighlighted(BoreholeMarker marker);
    }

    /**
     * One colored wedge. It holds a sensor track's peak range and offset, an angle span in degrees
     * that runs clockwise from 12 o'clock once drawn, and a Paint kept in step with color.
     */
    public static class SectorArc {
        public final double minValue;
        public final double maxValue;
        public final double offset;
        public final float arcStart;
        public final float arcEnd;
        /**
         * Holds the track's UUID.
         */
        public final String label;
        public int color;
        public final Paint paint;

        public SectorArc(double minValue, double maxValue, double offset, int color, float arcStart, float arcEnd, String label) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.offset = offset;
            this.color = color;
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.arcStart = arcStart;
            this.arcEnd = arcEnd;
            this.label = label;
            this.paint.setColor(color);
        }

        /**
         * Updates color and paint together, so colorOf and the drawing agree.
         */
        public void setColor2(int sectorColor) {
            this.color = sectorColor;
            this.paint.setColor(sectorColor);
        }

        /**
         * Read by applyContrastPaints in the single-sector case.
         */
        public static int colorOf(SectorArc sectorArc) {
            return sectorArc.color;
        }

    }
}
