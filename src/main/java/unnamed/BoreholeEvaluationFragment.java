/*
 * Shows a borehole field's plan for evaluation. bindViews builds the plan view and depth slider,
 * starts an asynchronous field load, and observes targets and media items. The load callback then
 * configures the plan, the target overlay, the media layer, the compass and the annotation
 * overlay. The options menu and bottom bar toggle map tiles, targets, media and annotations, and
 * map and media visibility are kept in default shared preferences per field description. Pressing
 * SHOW opens a child oscillogram fragment that reports back through interactor, while TARGET_CALC
 * checks the selection rules and runs a BoreholeTargetSearch.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Function;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.preference.PreferenceManager;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;
import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.common.spinner.AfSpinner;
import de.prinotro.eva4mobile.evaluation.borehole.BoreholeTargetSearch;
import de.prinotro.eva4mobile.evaluation.borehole.DepthRangeView;
import de.prinotro.eva4mobile.evaluation.surface.ui.TargetOverlay;
import de.prinotro.eva4mobile.measurement.borehole.plan.BoreholePlanView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import kotlin.collections.CollectionsKt;

public final class BoreholeEvaluationFragment extends BaseFragment implements FieldIdentityProvider, MapTileDownloadController.TileDownloadListener, MeasurementBottomBar.ButtonListener, ColorTableProvider {
    /**
     * Holds newInstance, the factory that writes the arguments the fragment reads back later.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * This bundle key is written by newInstance and read by the lazy sensor type initializer. The
     * stored int is SensorType.getValue(), and SensorType.fromValue turns it back into the type.
     */
    private static final String ARG_SENSOR_TYPE = "SensorType";
    /**
     * This is the prefix of the preference key for media layer visibility. The field description
     * is appended, so each field keeps its own setting.
     */
    private static final String KEY_MEDIA_VISIBLE = "MEDIA_VISIBLE";
    public AfSpinner fieldScaleSpinner;
    /**
     * getColorScale returns this scale for MAGNETOMETER. BoreholeFragment.updateMeasurementLimits
     * fills it in the load callback and again whenever the compensate switch changes.
     */
    public final ColorScale magnetometerCache = new ColorScale(100, true);
    public View scaleContainer;
    public View compSwitchLayout;
    public Switch switchCompensate;
    public MeasurementBottomBar bottomBar;
    public View detailFragContainer;
    public BoreholeMeasurementFragment osciFragment;
    public BoreholePlanView boreholePlanView;
    public DepthRangeView depthSlider;
    /**
     * Holds the latest target list from the database observer, replaced as a whole by
     * updateTargets under this list's lock. It seeds the target overlay when the load callback
     * creates it, and it decides whether the map menu item is shown.
     */
    public final List<Target2> selectedTargets = new ArrayList<>();
    /**
     * Holds the latest media items from the repository observer, replaced as a whole by
     * updateMediaItems under this list's lock. It seeds the media layer when that is created, and
     * it decides whether the media menu item is shown.
     */
    public final List<MediaItem> mediaItems = new ArrayList<>();
    // compass rotation is this value minus the field rotation
    public final int fullCircleDegrees;
    public ImageView compassNorth;
    /**
     * The user toggles this menu item to show or hide annotations on the plan. AnnotationsCallback
     * shows it only when the project has annotations.
     */
    public MenuItem compensateMenuItem;
    public MenuItem mapMenuItem;
    public MenuItem mediaMenuItem;
    public MenuItem mapLayerMenuItem;
    /**
     * The target overlay on the plan view. The load callback creates it only while this field is
     * null, and onDestroyView clears it so the next view builds a new one.
     */
    public TargetOverlay surfaceAdapter;
    /**
     * The running target search, or null. Every end callback of its listener resets this field, so
     * that the next TARGET_CALC press starts a new search instead of offering to cancel.
     */
    public BoreholeTargetSearch targetSearch;
    /**
     * getColorScale returns this scale for every sensor type other than MAGNETOMETER.
     */
    public final ColorScale accelerometerCache = new ColorScale(100, false);
    /**
     * Resolves the sensor type from the arguments on first use. The result is null when the
     * arguments lack the key.
     */
    public final Lazy sensorTypeLazy;
    /**
     * Field data built by the asynchronous load. It is null until the load callback runs, and
     * isReadyForAction requires it.
     */
    public FieldData fieldContext;
    /**
     * The plan view's media layer, fetched once per view in the load callback and cleared in
     * onDestroyView.
     */
    public MediaItemsLayer mediaLayer;
    /** The field's name as the caller of newInstance gives it; set only for a field with a name. */
    public String fieldName;
    /**
     * Callbacks for the child BoreholeMeasurementFragment. registerFragment switches the bottom
     * bar and depth slider to oscillogram mode: only TARGET_CALC is shown and the slider is
     * visible. unregisterFragment switches back to plan mode: only SHOW is shown and the slider is
     * hidden.
     */
    public final BoreholeMeasurementFragment.BaseInteractor interactor = new BoreholeMeasurementFragment.BaseInteractor() {
        @Override
        public void setActiveSensor(int newHoleNo) {
            // Selects the borehole with the given number in the plan and resets the depth slider
            // to that borehole's depth span. If the plan reports no selected borehole afterwards,
            // the method stops there.
            BoreholePlanView boreholePlanView = BoreholeEvaluationFragment.this.boreholePlanView;
            if (boreholePlanView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
                boreholePlanView = null;
            }
            boreholePlanView.selectBoreholeNumber(newHoleNo);
            BoreholePlanView boreholePlanView2 = BoreholeEvaluationFragment.this.boreholePlanView;
            if (boreholePlanView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
                boreholePlanView2 = null;
            }
            BoreholeContainer borehole = boreholePlanView2.getSelectedBorehole();
            if (borehole == null) {
                return;
            }
            // Depths are negated z values. A top at z = -1 with length 8 gives topDepth = 1 and
            // bottomDepth = -(-1 - 8) = 9.
            float topDepth = -borehole.getEntity().getPosition().getZ();
            float bottomDepth = -(borehole.getEntity().getPosition().getZ() - borehole.getEntity().getLength());
            FieldData fieldContext = BoreholeEvaluationFragment.this.fieldContext;
            BoreholeFieldInfoEntity fieldInfo;
            float startDepth;
            // With no context or field info yet, the start depth is 0.
            if (fieldContext != null && (fieldInfo = fieldContext.getGeometry()) != null) {
                startDepth = fieldInfo.getStartDepth();
            } else {
                startDepth = 0.0f;
            }
            DepthRangeView depthRangeView = BoreholeEvaluationFragment.this.depthSlider;
            if (depthRangeView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("depthSlider");
                depthRangeView = null;
            }
            // The mask 8 marks the fourth argument as defaulted under Kotlin's default-argument
            // convention. The 0.0f passed in that position is therefore replaced by the method's
            // own default.
            DepthRangeView.applyRange$default(depthRangeView, topDepth, bottomDepth, startDepth, 0.0f, 8, null);
        }

        @Override
        public void unregisterFragment() {
            DepthRangeView depthRangeView;
            // Dropping the child reference stops the slider listener and the registration bounds
            // push from reaching a fragment that is gone.
            BoreholeEvaluationFragment.this.osciFragment = null;
            MeasurementBottomBar bottomBar = BoreholeEvaluationFragment.this.bottomBar;
            DepthRangeView depthRangeView2 = null;
            if (bottomBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
                bottomBar = null;
            }
            bottomBar.hideAllButtons();
            MeasurementBottomBar bottomBar2 = BoreholeEvaluationFragment.this.bottomBar;
            if (bottomBar2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
                bottomBar2 = null;
            }
            bottomBar2.setButtonVisible(MeasurementBottomBar.ActionButton.SHOW, true);
            depthRangeView = BoreholeEvaluationFragment.this.depthSlider;
            if (depthRangeView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("depthSlider");
            } else {
                depthRangeView2 = depthRangeView;
            }
            depthRangeView2.setVisibility(View.GONE);
        }

        @Override
        public void registerFragment(BoreholeMeasurementFragment frag) {
            Pair<Float, Float> currentValues;
            DepthRangeView depthRangeView;
            DepthRangeView depthRangeView2;
            Intrinsics.checkNotNullParameter(frag, "frag");
            // The child is stored first so that the bounds push below, and the slider listener
            // from then on, reach it.
            BoreholeEvaluationFragment.this.osciFragment = frag;
            MeasurementBottomBar bottomBar = BoreholeEvaluationFragment.this.bottomBar;
            DepthRangeView depthRangeView4 = null;
            if (bottomBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
                bottomBar = null;
            }
            bottomBar.hideAllButtons();
            MeasurementBottomBar bottomBar2 = BoreholeEvaluationFragment.this.bottomBar;
            if (bottomBar2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
                bottomBar2 = null;
            }
            bottomBar2.setButtonVisible(MeasurementBottomBar.ActionButton.TARGET_CALC, true);
            depthRangeView = BoreholeEvaluationFragment.this.depthSlider;
            if (depthRangeView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("depthSlider");
                depthRangeView = null;
            }
            depthRangeView.setVisibility(View.VISIBLE);
            depthRangeView2 = BoreholeEvaluationFragment.this.depthSlider;
            if (depthRangeView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("depthSlider");
            } else {
                depthRangeView4 = depthRangeView2;
            }
            // Pushes the slider's current range so the new child starts with the bounds the user
            // already sees.
            currentValues = depthRangeView4.getCurrentValues();
            BoreholeMeasurementFragment osciFragment = BoreholeEvaluationFragment.this.osciFragment;
            if (osciFragment != null) {
                osciFragment.setDepthBounds(currentValues.getFirst(), currentValues.getSecond());
            }
        }

        @Override
        public FieldData getFieldContext() {
            // Hands the child the same field data object this fragment holds, which is null before
            // the load completes.
            return BoreholeEvaluationFragment.this.fieldContext;
        }

        @Override
        public Lifecycle getLifecycle() {
            // Returns the fragment's own lifecycle, not the view lifecycle used by the LiveData
            // observers.
            Lifecycle c = BoreholeEvaluationFragment.this.getLifecycle();
            Intrinsics.checkNotNullExpressionValue(c, "lifecycle");
            return c;
        }
    };

    /**
     * Sets the compass base angle and defers reading the sensor type, because the arguments are
     * attached by newInstance only after construction.
     */
    public BoreholeEvaluationFragment() {
        this.fullCircleDegrees = 360;
        final class SensorTypeInitializer extends Lambda<SensorType> implements Function0<SensorType> {
            public SensorTypeInitializer() {
                super(0);
            }

            @Override
            public final SensorType invoke() {
                Bundle arguments = BoreholeEvaluationFragment.this.getArguments();
                // A missing key gives null rather than SensorType.fromValue(0), so callers can
                // tell "no type given" apart from a stored 0.
                if (arguments == null || !arguments.containsKey(ARG_SENSOR_TYPE)) {
                    return null;
                }
                return SensorType.fromValue(arguments.getInt(ARG_SENSOR_TYPE, 0));
            }
        }
        this.sensorTypeLazy = kotlin.LazyKt.lazy(new SensorTypeInitializer());
    }

    /**
     * This is the body of the compensate switch listener. It recomputes the current sensor type's
     * color scale limits with compensation on or off, then redraws the plan's color scales with
     * the same flag. Without a sensor type, only the plan is updated.
     */
    public static final void onCompensateChecked(BoreholeEvaluationFragment fragment, CompoundButton compoundButton, boolean isChecked) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        SensorType sensorTypeValue = fragment.getSensorTypeValue();
        if (sensorTypeValue != null) {
            BoreholeFragment.updateMeasurementLimits(fragment.fieldContext, isChecked, sensorTypeValue, fragment.getColorScale(sensorTypeValue));
        }
        BoreholePlanView boreholePlanView = fragment.boreholePlanView;
        if (boreholePlanView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
            boreholePlanView = null;
        }
        boreholePlanView.updateColorScales(isChecked);
    }

    /**
     * Adapts the LiveData Observer callback to the Kotlin function built in bindViews, and
     * discards the function's Unit result.
     */
    public static final void invokeTargetsObserver(Function1 observer, Object value) {
        Intrinsics.checkNotNullParameter(observer, "$tmp0");
        observer.invoke(value);
    }

    /**
     * This is the same bridge as invokeTargetsObserver, used for the media item observer.
     */
    public static final void invokeMediaObserver(Function1 observer, Object value) {
        Intrinsics.checkNotNullParameter(observer, "$tmp0");
        observer.invoke(value);
    }

    /**
     * Runs as the positive button of the delete dialog. It deletes the overlay's selected targets
     * and passes ClearSelectionAction as the completion callback. If the overlay is gone or has no
     * selection list, nothing happens.
     */
    public static final void onSurfaceDeleteConfirmed(BoreholeEvaluationFragment fragment, DialogInterface dialog, int i) {
        List<Target2> selectedTargets;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        TargetOverlay targetOverlay = fragment.surfaceAdapter;
        if (targetOverlay == null || (selectedTargets = targetOverlay.getSelectedTargets()) == null) {
            return;
        }
        ProjectManager2.INSTANCE.deleteTargets(selectedTargets, new ClearSelectionAction(fragment));
    }

    /**
     * Runs as the positive button of the abort dialog. It cancels the running search if one still
     * exists, and the search listener then clears targetSearch.
     */
    public static final void onSearchCancelConfirmed(BoreholeEvaluationFragment fragment, DialogInterface dialog, int i) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        BoreholeTargetSearch boreholeTargetSearch = fragment.targetSearch;
        if (boreholeTargetSearch != null) {
            boreholeTargetSearch.cancel();
        }
    }

    /**
     * Reads the NamedRecord that newInstance stored under FieldDescr. It returns null when the
     * fragment has no arguments or the key is absent. getFieldIdentity and every preference key go
     * through this method.
     */
    @Override
    public NamedRecord getFieldDescriptor() {
        Bundle arguments = getArguments();
        if (arguments == null || !arguments.containsKey("FieldDescr")) {
            return null;
        }
        return (NamedRecord) arguments.getSerializable("FieldDescr");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean mediaVisible;
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Without a context or a field description, nothing is inflated. Every menu item field
        // then stays null, and the null checks elsewhere skip all menu updates.
        Context context = getContext();
        if (context == null) {
            return;
        }
        NamedRecord descriptor = getFieldDescriptor();
        String fieldKey = descriptor != null ? descriptor.getDescription() : null;
        if (fieldKey == null) {
            return;
        }
        // The stored map layer flag for this field, defaulting to hidden. It is applied below
        // without being written back.
        boolean mapLayerVisible = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("MAP_VISIBLE" + fieldKey, false);
        inflater.inflate(R.menu.evaluation_fragment_menu, menu);
        this.mapMenuItem = menu.findItem(R.id.menu_map);
        MenuItem menuItem = this.mapMenuItem;
        if (menuItem != null) {
            // The target toggle is offered only once targets exist, and it always starts checked.
            menuItem.setVisible(!this.selectedTargets.isEmpty());
        }
        MenuItem menuItem2 = this.mapMenuItem;
        if (menuItem2 != null) {
            menuItem2.setChecked(true);
        }
        this.compensateMenuItem = menu.findItem(R.id.menu_compensate);
        this.mediaMenuItem = menu.findItem(R.id.menu_media);
        MenuItem menuItem3 = this.mediaMenuItem;
        if (menuItem3 != null) {
            // The media item's check mark mirrors the current media layer visibility, which is
            // false before the layer exists.
            menuItem3.setVisible(!this.mediaItems.isEmpty());
        }
        MenuItem menuItem4 = this.mediaMenuItem;
        if (menuItem4 != null) {
            MediaItemsLayer mediaLayerBase = this.mediaLayer;
            if (mediaLayerBase != null) {
                mediaVisible = mediaLayerBase.isVisible();
            } else {
                mediaVisible = false;
            }
            menuItem4.setChecked(mediaVisible);
        }
        this.mapLayerMenuItem = menu.findItem(R.id.menu_map_layer);
        // persist is false because the value was just read from preferences.
        setMapLayerVisible(mapLayerVisible, false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.surfaceAdapter = null;
        this.mediaLayer = null;
    }

    /**
     * Handles the four toggles. The map layer and target branches report the event as consumed.
     * The media and compensate branches fall through to return false, as do unknown items and a
     * missing context.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        Context context = getContext();
        boolean checked = false;
        if (context != null) {
            int itemId = item.getItemId();
            if (itemId == R.id.menu_map_layer) {
                MenuItem menuItem = this.mapLayerMenuItem;
                // A null menu item counts as unchecked, so the toggle below turns the map layer
                // on.
                if (menuItem != null ? menuItem.isChecked() : false) {
                    checked = true;
                }
                setMapLayerVisible(!checked, true);
                return true;
            } else if (itemId == R.id.menu_map) {
                TargetOverlay targetOverlay = this.surfaceAdapter;
                if (targetOverlay != null) {
                    // The new enabled state is the inverse of the overlay's hasTargets(). The menu
                    // check mark and the overlay follow it, and the plan is redrawn. Without an
                    // overlay nothing changes, but the event is still consumed.
                    boolean enableTargets = !targetOverlay.hasTargets();
                    MenuItem menuItem2 = this.mapMenuItem;
                    if (menuItem2 != null) {
                        menuItem2.setChecked(enableTargets);
                    }
                    targetOverlay.setEnabled(enableTargets);
                    BoreholePlanView boreholePlanView = this.boreholePlanView;
                    if (boreholePlanView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
                        boreholePlanView = null;
                    }
                    boreholePlanView.postInvalidate();
                }
                return true;
            } else if (itemId == R.id.menu_media) {
                MediaItemsLayer mediaLayerBase = this.mediaLayer;
                if (mediaLayerBase != null) {
                    // Flips the media layer and stores the new state under KEY_MEDIA_VISIBLE plus
                    // the field description, which is the same key the load callback reads.
                    boolean mediaVisible = !mediaLayerBase.isVisible();
                    MenuItem menuItem3 = this.mediaMenuItem;
                    if (menuItem3 != null) {
                        menuItem3.setChecked(mediaVisible);
                    }
                    mediaLayerBase.setVisible(mediaVisible);
                    BoreholePlanView boreholePlanView2 = this.boreholePlanView;
                    if (boreholePlanView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
                        boreholePlanView2 = null;
                    }
                    boreholePlanView2.postInvalidate();
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    StringBuilder append = new StringBuilder().append(KEY_MEDIA_VISIBLE);
                    NamedRecord descriptor = getFieldDescriptor();
                    editor.putBoolean(append.append(descriptor != null ? descriptor.getDescription() : null).toString(), mediaVisible).apply();
                }
            } else if (itemId == R.id.menu_compensate) {
                // Requires a field identity id. The new state is the inverse of the menu item's
                // check mark, and a missing item gives false. The state is written to the
                // in-memory field and persisted by field id through KTDbFieldManager, then applied
                // to the plan's sensor overlay for the descriptor id.
                ProjectDescription projectDescription = getFieldIdentity();
                Long id = projectDescription != null ? projectDescription.getId() : null;
                if (id != null) {
                    MenuItem menuItem4 = this.compensateMenuItem;
                    if (!(menuItem4 == null || menuItem4.isChecked())) {
                        checked = true;
                    }
                    MenuItem menuItem5 = this.compensateMenuItem;
                    if (menuItem5 != null) {
                        menuItem5.setChecked(checked);
                    }
                    FieldData fieldContext = this.fieldContext;
                    if (fieldContext != null) {
                        FieldEntity field = fieldContext.getField();
                        if (field != null) {
                            field.setAnnotationsVisible(checked);
                            KTDbFieldManager.INSTANCE.updateAnnotationVisibility(field.getId(), checked);
                        }
                    }
                    BoreholePlanView boreholePlanView3 = this.boreholePlanView;
                    if (boreholePlanView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
                        boreholePlanView3 = null;
                    }
                    boreholePlanView3.setSensorOverlay(id, checked);
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_eval_borehole;
    }

    /**
     * Binds views and wires the depth slider to the child fragment. When a field descriptor
     * exists, it also builds and attaches the plan view, starts the field load, and subscribes the
     * target and media observers. Without a descriptor it returns before the plan view is created,
     * so later plan accesses throw UninitializedPropertyAccessException.
     */
    @Override
    public void bindViews(View baseView) {
        Intrinsics.checkNotNullParameter(baseView, "baseView");
        View scaleSpinnerView = baseView.findViewById(R.id.sp_field_scale);
        Intrinsics.checkNotNullExpressionValue(scaleSpinnerView, "baseView.findViewById(R.id.sp_field_scale)");
        this.fieldScaleSpinner = (AfSpinner) scaleSpinnerView;
        View scaleContainerView = baseView.findViewById(R.id.scale_container);
        Intrinsics.checkNotNullExpressionValue(scaleContainerView, "baseView.findViewById(R.id.scale_container)");
        this.scaleContainer = scaleContainerView;
        View compensateLayoutView = baseView.findViewById(R.id.ll_compensate);
        Intrinsics.checkNotNullExpressionValue(compensateLayoutView, "baseView.findViewById(R.id.ll_compensate)");
        this.compSwitchLayout = compensateLayoutView;
        View view = this.compSwitchLayout;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("compSwitchLayout");
            view = null;
        }
        View compensateSwitchView = view.findViewById(R.id.switch_compensate);
        Intrinsics.checkNotNullExpressionValue(compensateSwitchView, "compSwitchLayout.findVie\u2026d(R.id.switch_compensate)");
        Switch compensateSwitch = (Switch) compensateSwitchView;
        this.switchCompensate = compensateSwitch;
        if (compensateSwitch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("switchCompensate");
            compensateSwitch = null;
        }
        // Compensation starts on. No listener is attached yet, so this does not call
        // onCompensateChecked.
        compensateSwitch.setChecked(true);
        View detailContainerView = baseView.findViewById(R.id.evaluation_fragment_detail_content);
        Intrinsics.checkNotNullExpressionValue(detailContainerView, "baseView.findViewById(R.\u2026_fragment_detail_content)");
        this.detailFragContainer = detailContainerView;
        // The bottom bar reports presses to this fragment's onButtonClick.
        this.bottomBar = new MeasurementBottomBar(baseView, this);
        View depthSliderView = baseView.findViewById(R.id.bh_eval_depthslider);
        Intrinsics.checkNotNullExpressionValue(depthSliderView, "baseView.findViewById(R.id.bh_eval_depthslider)");
        this.depthSlider = (DepthRangeView) depthSliderView;
        View compassNorthView = baseView.findViewById(R.id.compass_north);
        Intrinsics.checkNotNullExpressionValue(compassNorthView, "baseView.findViewById(R.id.compass_north)");
        this.compassNorth = (ImageView) compassNorthView;
        DepthRangeView depthRangeView = this.depthSlider;
        if (depthRangeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("depthSlider");
            depthRangeView = null;
        }
        // Slider changes reach the child only while one is registered through interactor.
        depthRangeView.setListener(new DepthRangeView.RangeListener() {
            @Override
            public void onRangeChanged(float minValue, float maxValue) {
                BoreholeMeasurementFragment osciFragment = BoreholeEvaluationFragment.this.osciFragment;
                if (osciFragment != null) {
                    osciFragment.setDepthBounds(minValue, maxValue);
                }
            }
        });
        Context context = baseView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "baseView.context");
        Lifecycle lifecycle = getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
        NamedRecord descriptor = getFieldDescriptor();
        if (descriptor == null) {
            return;
        }
        // A function reference to showHwKeyboardDialog that is handed to the plan view.
        ShowHwKeyboardDialogRef keyboardDialogRef = new ShowHwKeyboardDialogRef(this);
        // Maps a borehole entity to its field position using fieldContext as it is at call time,
        // so positions reflect the loaded context once the load has finished.
        final class FieldPositionMapper extends Lambda<FieldPoint> implements Function1<BoreholeEntity, FieldPoint> {
            public FieldPositionMapper() {
                super(1);
            }

            @Override
            public final FieldPoint invoke(BoreholeEntity bh) {
                Intrinsics.checkNotNullParameter(bh, "bh");
                FieldPoint position = BoreholeFragment.getFieldPositionOfBorehole(BoreholeEvaluationFragment.this.fieldContext, bh);
                Intrinsics.checkNotNullExpressionValue(position, "getFieldPositionOfBorehole(fieldContext, bh)");
                return position;
            }
        }
        FieldPositionMapper fieldPositionMapper = new FieldPositionMapper();
        // adapter for the map loading callback, comparable like a function reference to loadMap()
        final class MapLoadAdapter implements MapTileLoader, FunctionAdapter {
            @Override
            public final Function<?> getFunctionDelegate() {
                return new FunctionReferenceImpl(0, BoreholeEvaluationFragment.this, BoreholeEvaluationFragment.class, "loadMap", "loadMap()Z", 0);
            }

            @Override
            public final boolean load() {
                return BoreholeEvaluationFragment.this.loadMap();
            }

            @Override
            public final boolean equals(Object other) {
                // Two adapters are equal when the other object is both a MapTileLoader and a
                // FunctionAdapter and its delegate equals this one. hashCode uses the same
                // delegate, so equality and hashing agree.
                return other instanceof MapTileLoader && other instanceof FunctionAdapter ? Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate()) : false;
            }

            @Override
            public final int hashCode() {
                return getFunctionDelegate().hashCode();
            }
        }
        MapLoadAdapter mapLoadAdapter = new MapLoadAdapter();
        // Looks up the navigation host each time the supplier is called, not once at bind time.
        final class NavigationHostSupplier extends Lambda<NavigationHost> implements Function0<NavigationHost> {
            public NavigationHostSupplier() {
                super(0);
            }

            @Override
            public final NavigationHost invoke() {
                return BoreholeEvaluationFragment.this.getNavigationHost();
            }
        }
        NavigationHostSupplier navigationHostSupplier = new NavigationHostSupplier();
        ToolbarProvider hostProvider = new ToolbarProvider(navigationHostSupplier);
        this.boreholePlanView = new BoreholePlanView(context, lifecycle, descriptor, this, null, null, keyboardDialogRef, null, fieldPositionMapper, mapLoadAdapter, true, hostProvider, null);
        ViewGroup viewGroup = (FrameLayout) baseView.findViewById(R.id.fl_plan_view_container);
        BoreholePlanView boreholePlanView = this.boreholePlanView;
        if (boreholePlanView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
            boreholePlanView = null;
        }
        viewGroup.addView(boreholePlanView);
        NamedRecord fieldDescriptor = getFieldDescriptor();
        if (fieldDescriptor != null) {
            // The field data loads asynchronously. onError is empty, so a failed load leaves
            // fieldContext null, and SHOW then does nothing because isReadyForAction is false.
            FieldService.getInstance().loadBoreholeContext(fieldDescriptor.getId(), fieldDescriptor.getFieldId(), new ResultCallback() {
                @Override
                public void onResult(DbResponse<?> dbResponse) {
                    Object data;
                    if (dbResponse != null) {
                        data = dbResponse.getData();
                    } else {
                        data = null;
                    }
                    // Any response whose data is not a FeatureEvent is ignored, and fieldContext
                    // is left unchanged.
                    FeatureEvent featureEvent = data instanceof FeatureEvent ? (FeatureEvent) data : null;
                    if (featureEvent == null) {
                        return;
                    }
                    FieldData bContext = FieldData.create(featureEvent);
                    // fieldContext is assigned before the detach and completeness checks, so it is
                    // set even when the rest of the setup is skipped.
                    BoreholeEvaluationFragment.this.fieldContext = bContext;
                    if (BoreholeEvaluationFragment.this.isDetached() || (bContext != null ? bContext.getProject() : null) == null || bContext.getField() == null) {
                        return;
                    }
                    BoreholePlanView boreholePlanView2 = BoreholeEvaluationFragment.this.boreholePlanView;
                    if (boreholePlanView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
                        boreholePlanView2 = null;
                    }
                    GeoPosition projectState = bContext.getProject().getState();
                    GeoPosition fieldPosition = bContext.getField().getPosition();
                    Coordinate fieldCoordinate = bContext.getField().getCoordinate();
                    BoreholeFieldInfoEntity geometry = bContext.getGeometry();
                    BoreholeEntity referenceBorehole = geometry != null ? geometry.getReferenceBorehole() : null;
                    Float rotation = bContext.getField().getRotation();
                    // A field without rotation is drawn unrotated. Grid spacings default to 1 when
                    // there is no geometry.
                    float floatValue = rotation == null ? 0.0f : rotation.floatValue();
                    BoreholeFieldInfoEntity gridXGeometry = bContext.getGeometry();
                    float gridDistY = 1.0f;
                    float gridDistX = gridXGeometry != null ? gridXGeometry.getGridDistX() : 1.0f;
                    BoreholeFieldInfoEntity gridYGeometry = bContext.getGeometry();
                    if (gridYGeometry != null) {
                        gridDistY = gridYGeometry.getGridDistY();
                    }
                    BoreholeFieldInfoEntity planGeometry = bContext.getGeometry();
                    // The plan is treated as imported only when the geometry's plan type is
                    // IMPORTED. The grid type passed along is always DEFAULT.
                    boolean isImported = (planGeometry != null ? planGeometry.getPlantype() : null) == ImportStatus.IMPORTED;
                    ImportStatus gridType = ImportStatus.DEFAULT;
                    Iterable boreholes = bContext.getRoutes();
                    Intrinsics.checkNotNullExpressionValue(boreholes, "bContext.boreholes");
                    // Only boreholes with at least one sensor track reach the plan, for example
                    // two of three when one has no tracks. The last argument is always an empty
                    // list.
                    ArrayList boreholesWithTracks = new ArrayList();
                    for (Object borehole : boreholes) {
                        Collection sensorTracks = ((BoreholeContainer) borehole).getSensorTracks();
                        Intrinsics.checkNotNullExpressionValue(sensorTracks, "bh.sensorTracks");
                        if (!sensorTracks.isEmpty()) {
                            boreholesWithTracks.add(borehole);
                        }
                    }
                    boreholePlanView2.updateFieldSpecificValues(projectState, fieldPosition, fieldCoordinate, referenceBorehole, floatValue, gridDistX, gridDistY, isImported, gridType, boreholesWithTracks, CollectionsKt.emptyList());
                    SensorType sensorTypeValue = BoreholeEvaluationFragment.this.getSensorTypeValue();
                    if (sensorTypeValue != null) {
                        // Limits are computed with compensation on, which matches
                        // setupCompensateSwitch turning the switch on next.
                        BoreholeFragment.updateMeasurementLimits(bContext, true, sensorTypeValue, BoreholeEvaluationFragment.this.getColorScale(sensorTypeValue));
                    }
                    BoreholeEvaluationFragment.this.setupCompensateSwitch();
                    // The overlay and media layer are created at most once per view. After that,
                    // target and media changes arrive through updateTargets and updateMediaItems.
                    if (BoreholeEvaluationFragment.this.surfaceAdapter == null) {
                        BoreholePlanView boreholePlanView3 = BoreholeEvaluationFragment.this.boreholePlanView;
                        if (boreholePlanView3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
                            boreholePlanView3 = null;
                        }
                        TargetOverlay createCompassOverlay = boreholePlanView3.createTargetOverlay();
                        createCompassOverlay.setTargetListener(new OnTargetSelectedListener(BoreholeEvaluationFragment.this));
                        createCompassOverlay.setModeListener(new OnToggleListener(BoreholeEvaluationFragment.this));
                        createCompassOverlay.setTargets(BoreholeEvaluationFragment.this.selectedTargets);
                        // The overlay is enabled only when targets exist, and the map menu item
                        // follows the same rule.
                        createCompassOverlay.setEnabled(!BoreholeEvaluationFragment.this.selectedTargets.isEmpty());
                        MenuItem menuItem = BoreholeEvaluationFragment.this.mapMenuItem;
                        if (menuItem != null) {
                            menuItem.setVisible(!BoreholeEvaluationFragment.this.selectedTargets.isEmpty());
                        }
                        MenuItem menuItem2 = BoreholeEvaluationFragment.this.mapMenuItem;
                        if (menuItem2 != null) {
                            menuItem2.setChecked(true);
                        }
                        BoreholeEvaluationFragment.this.surfaceAdapter = createCompassOverlay;
                        BoreholePlanView boreholePlanView4 = BoreholeEvaluationFragment.this.boreholePlanView;
                        if (boreholePlanView4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
                            boreholePlanView4 = null;
                        }
                        boreholePlanView4.postInvalidate();
                    }
                    if (BoreholeEvaluationFragment.this.mediaLayer == null) {
                        BoreholeEvaluationFragment boreholeEvaluationFragment = BoreholeEvaluationFragment.this;
                        BoreholePlanView boreholePlanView5 = boreholeEvaluationFragment.boreholePlanView;
                        if (boreholePlanView5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
                            boreholePlanView5 = null;
                        }
                        // The media layer comes from the plan view and is seeded with the items
                        // collected so far, using the project state as the reference position.
                        boreholeEvaluationFragment.mediaLayer = boreholePlanView5.getMediaItemsLayer();
                        MediaItemsLayer mediaLayerBase = BoreholeEvaluationFragment.this.mediaLayer;
                        if (mediaLayerBase != null) {
                            List list = BoreholeEvaluationFragment.this.mediaItems;
                            FieldData fieldContext = BoreholeEvaluationFragment.this.fieldContext;
                            ArchiveEntry project;
                            GeoPosition state;
                            if (fieldContext != null && (project = fieldContext.getProject()) != null) {
                                state = project.getState();
                            } else {
                                state = null;
                            }
                            mediaLayerBase.setItems(list, state);
                        }
                        MenuItem menuItem3 = BoreholeEvaluationFragment.this.mediaMenuItem;
                        if (menuItem3 != null) {
                            menuItem3.setVisible(!BoreholeEvaluationFragment.this.mediaItems.isEmpty());
                        }
                        Context currentContext = BoreholeEvaluationFragment.this.getContext();
                        boolean mediaVisible;
                        if (currentContext != null) {
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(currentContext);
                            StringBuilder builder = new StringBuilder().append(KEY_MEDIA_VISIBLE);
                            NamedRecord descriptorForKey = BoreholeEvaluationFragment.this.getFieldDescriptor();
                            // The stored media visibility defaults to hidden and is applied to
                            // both the menu item and the layer.
                            mediaVisible = preferences.getBoolean(builder.append(descriptorForKey != null ? descriptorForKey.getDescription() : null).toString(), false);
                        } else {
                            mediaVisible = false;
                        }
                        MenuItem menuItem4 = BoreholeEvaluationFragment.this.mediaMenuItem;
                        if (menuItem4 != null) {
                            menuItem4.setChecked(mediaVisible);
                        }
                        MediaItemsLayer mediaLayerBase2 = BoreholeEvaluationFragment.this.mediaLayer;
                        if (mediaLayerBase2 != null) {
                            mediaLayerBase2.setVisible(mediaVisible);
                        }
                    }
                    FieldData fieldContext2 = BoreholeEvaluationFragment.this.fieldContext;
                    if (fieldContext2 != null) {
                        FieldEntity field = fieldContext2.getField();
                        if (field != null) {
                            Number fieldRotation = field.getRotation();
                            if (fieldRotation != null) {
                                BoreholeEvaluationFragment boreholeEvaluationFragment2 = BoreholeEvaluationFragment.this;
                                float rotationDegrees = fieldRotation.floatValue();
                                ImageView imageView = boreholeEvaluationFragment2.compassNorth;
                                if (imageView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("compassNorth");
                                    imageView = null;
                                }
                                // For example, a field rotation of 30 degrees turns the needle to
                                // 330. With no field or no rotation, the needle keeps its current
                                // rotation.
                                imageView.setRotation(boreholeEvaluationFragment2.fullCircleDegrees - rotationDegrees);
                            }
                        }
                    }
                    // Annotations are requested last, after the plan and menu are configured, so
                    // AnnotationsCallback finds the plan view and the compensate menu item in
                    // place.
                    ProjectManager2.INSTANCE.getAnnotationsByProjectId(fieldDescriptor.getId(), new AnnotationsCallback(BoreholeEvaluationFragment.this, fieldDescriptor));
                }

                @Override
                public void onError(AppContext errorContext, int i) {
                }
            });
            // Targets are filtered by field description and sensor type. Both observers use the
            // view lifecycle owner, so they stop when the view is destroyed, and the next
            // bindViews adds new ones.
            LiveData targetsData = PrinotroApp.Companion.getInstance().getDatabase().getTargetDao().observeByFieldUuidAndSensorType(fieldDescriptor.getDescription(), getSensorTypeValue());
            androidx.lifecycle.LifecycleOwner targetsOwner = getViewLifecycleOwner();
            final class TargetsObserver extends Lambda implements Function1 {
                public TargetsObserver() {
                    super(1);
                }

                public final void update(List<Target2> it) {
                    BoreholeEvaluationFragment boreholeEvaluationFragment = BoreholeEvaluationFragment.this;
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    boreholeEvaluationFragment.updateTargets(it);
                }

                @Override
                public Object invoke(Object obj) {
                    update((List) obj);
                    return Unit.INSTANCE;
                }
            }
            final Function1 targetsObserver = new TargetsObserver();
            targetsData.observe(targetsOwner, targets -> invokeTargetsObserver(targetsObserver, targets));
            // Media items are looked up by descriptor id, not by description.
            LiveData mediaItemsData = MediaRepository.INSTANCE.getMediaItems(fieldDescriptor.getId());
            androidx.lifecycle.LifecycleOwner mediaOwner = getViewLifecycleOwner();
            final class MediaObserver extends Lambda implements Function1 {
                public MediaObserver() {
                    super(1);
                }

                public final void update(List<? extends MediaItem> it) {
                    BoreholeEvaluationFragment boreholeEvaluationFragment = BoreholeEvaluationFragment.this;
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    boreholeEvaluationFragment.updateMediaItems(it);
                }

                @Override
                public Object invoke(Object obj) {
                    update((List) obj);
                    return Unit.INSTANCE;
                }
            }
            final Function1 mediaObserver = new MediaObserver();
            mediaItemsData.observe(mediaOwner, items -> invokeMediaObserver(mediaObserver, items));
        }
    }

    /**
     * Turns compensated color scales on in the plan and checks the switch before attaching the
     * listener, so this check does not call onCompensateChecked. Each load callback runs it again,
     * and setOnCheckedChangeListener replaces any earlier listener.
     */
    public final void setupCompensateSwitch() {
        BoreholePlanView boreholePlanView = this.boreholePlanView;
        Switch listenedSwitch = null;
        if (boreholePlanView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
            boreholePlanView = null;
        }
        boreholePlanView.updateColorScales(true);
        Switch checkedSwitch = this.switchCompensate;
        if (checkedSwitch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("switchCompensate");
            checkedSwitch = null;
        }
        checkedSwitch.setChecked(true);
        Switch currentSwitch = this.switchCompensate;
        if (currentSwitch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("switchCompensate");
        } else {
            listenedSwitch = currentSwitch;
        }
        listenedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                BoreholeEvaluationFragment.onCompensateChecked(BoreholeEvaluationFragment.this, compoundButton, z);
            }
        });
    }

    /**
     * Returns false when project or field data is missing. Otherwise it creates a download
     * controller with this fragment as tile listener, starts a check over the bounds GeoMath
     * derives from project and field, and returns true.
     */
    public final boolean loadMap() {
        FieldData fieldContext = this.fieldContext;
        FieldEntity c = null;
        ArchiveEntry e;
        if (fieldContext != null) {
            e = fieldContext.getProject();
        } else {
            e = null;
        }
        FieldData fieldContext2 = this.fieldContext;
        if (fieldContext2 != null) {
            c = fieldContext2.getField();
        }
        if (e != null && c != null) {
            MapTileDownloadController mapTileDownloadController = new MapTileDownloadController(getContext(), this, this);
            long d = e.getSize();
            String uuid = e.getAuthor();
            Intrinsics.checkNotNullExpressionValue(uuid, "project.uuid");
            mapTileDownloadController.checkAndStartDownload(d, uuid, GeoMath.computeBounds(e, c));
            return true;
        }
        return false;
    }

    /**
     * A failed tile download hides the map layer and stores the hidden state.
     */
    @Override
    public void onDownloadError() {
        setMapLayerVisible(false, true);
    }

    /**
     * Requesting an options menu is what makes onCreateOptionsMenu run for this fragment.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Copies the list under its own lock. The overlay, the plan redraw and the menu item are
     * updated only when the overlay already exists. Otherwise the load callback uses the stored
     * copy when it creates the overlay.
     */
    public final void updateTargets(List<? extends Target2> list) {
        synchronized (this.selectedTargets) {
            this.selectedTargets.clear();
            this.selectedTargets.addAll(list);
        }
        TargetOverlay targetOverlay = this.surfaceAdapter;
        if (targetOverlay != null) {
            if (targetOverlay != null) {
                targetOverlay.setTargets(list);
            }
            TargetOverlay targetOverlay2 = this.surfaceAdapter;
            if (targetOverlay2 != null) {
                targetOverlay2.setEnabled(!list.isEmpty());
            }
            BoreholePlanView boreholePlanView = this.boreholePlanView;
            if (boreholePlanView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
                boreholePlanView = null;
            }
            boreholePlanView.invalidate();
            MenuItem menuItem = this.mapMenuItem;
            if (menuItem != null) {
                menuItem.setVisible(!list.isEmpty());
            }
        }
    }

    /**
     * This follows the same pattern as updateTargets: the copy is stored, and the media layer,
     * plan and menu are refreshed only once the layer exists.
     */
    public final void updateMediaItems(List<? extends MediaItem> list) {
        synchronized (this.mediaItems) {
            this.mediaItems.clear();
            this.mediaItems.addAll(list);
        }
        MediaItemsLayer mediaLayerBase = this.mediaLayer;
        if (mediaLayerBase != null) {
            if (mediaLayerBase != null) {
                FieldData fieldContext = this.fieldContext;
                ArchiveEntry project;
                mediaLayerBase.setItems(list, (fieldContext == null || (project = fieldContext.getProject()) == null) ? null : project.getState());
            }
            BoreholePlanView boreholePlanView = this.boreholePlanView;
            if (boreholePlanView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
                boreholePlanView = null;
            }
            boreholePlanView.invalidate();
            MenuItem menuItem = this.mediaMenuItem;
            if (menuItem != null) {
                menuItem.setVisible(!list.isEmpty());
            }
        }
    }

    /**
     * A null target only redraws the plan. A non-null target opens TargetDetailFragment in the
     * detail container on the child back stack, using the description, or an empty string without
     * one. Without a field identity nothing happens.
     */
    public final void showTargetDetail(Target2 target) {
        ProjectDescription projectDescription = getFieldIdentity();
        NamedRecord descriptor = getFieldDescriptor();
        View view = null;
        String f = descriptor != null ? descriptor.getDescription() : null;
        if (f == null) {
            f = "";
        }
        if (target == null) {
            View boreholePlanView = this.boreholePlanView;
            if (boreholePlanView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
            } else {
                view = boreholePlanView;
            }
            view.postInvalidate();
        } else if (projectDescription != null) {
            Logger2.INSTANCE.debug("TARGET " + target.getLabel() + " selected");
            TargetDetailFragment detail = TargetDetailFragment.newInstance(target.getId(), projectDescription, true, f);
            getChildFragmentManager().beginTransaction().replace(R.id.evaluation_fragment_detail_content, detail, detail.getClass().getSimpleName()).addToBackStack(detail.getClass().getSimpleName()).commit();
            View container = this.detailFragContainer;
            if (container == null) {
                Intrinsics.throwUninitializedPropertyAccessException("detailFragContainer");
            } else {
                view = container;
            }
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the initial bottom bar state: only SHOW is visible until a child fragment registers.
     */
    @Override
    public void onViewsBound(View view) {
        MeasurementBottomBar measurementBottomBar = this.bottomBar;
        MeasurementBottomBar measurementBottomBar2 = null;
        if (measurementBottomBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
            measurementBottomBar = null;
        }
        measurementBottomBar.hideAllButtons();
        MeasurementBottomBar measurementBottomBar3 = this.bottomBar;
        if (measurementBottomBar3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
        } else {
            measurementBottomBar2 = measurementBottomBar3;
        }
        measurementBottomBar2.setButtonVisible(MeasurementBottomBar.ActionButton.SHOW, true);
    }

    /**
     * Shows the DELETE button while the overlay's delete selection mode is active. Entering the
     * mode also shows a toast and vibrates once: the pattern {0, 100} starts at once and runs 100
     * ms, and -1 means no repeat.
     */
    public final void showDeleteFeedback(boolean z) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        MeasurementBottomBar measurementBottomBar = this.bottomBar;
        if (measurementBottomBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
            measurementBottomBar = null;
        }
        measurementBottomBar.setButtonVisible(MeasurementBottomBar.ActionButton.DELETE, z);
        if (z) {
            Toast.makeText(context, R.string.deletion_mode_info, Toast.LENGTH_SHORT).show();
            long[] jArr = {0L, 100L};
            Object systemService = context.getSystemService("vibrator");
            Vibrator vibrator = systemService instanceof Vibrator ? (Vibrator) systemService : null;
            if (vibrator != null) {
                vibrator.vibrate(jArr, -1);
            }
        }
    }

    /**
     * Writes MAP_VISIBLE plus the field description, which is the key onCreateOptionsMenu reads.
     * Nothing is written without a description or a context.
     */
    public final void saveMapVisibility(boolean z) {
        Context context = getContext();
        NamedRecord descriptor = getFieldDescriptor();
        String f = descriptor != null ? descriptor.getDescription() : null;
        if (f == null) {
            return;
        }
        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("MAP_VISIBLE" + f, z).apply();
        }
    }

    /**
     * Keeps the menu check mark, the plan's map layer and the stored flag in step. Tiles are
     * refreshed only when the layer turns on, and persist is false when the value has just been
     * read from preferences.
     */
    public final void setMapLayerVisible(boolean visible, boolean persist) {
        MenuItem menuItem = this.mapLayerMenuItem;
        if (menuItem != null) {
            menuItem.setChecked(visible);
        }
        BoreholePlanView boreholePlanView = this.boreholePlanView;
        if (boreholePlanView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
            boreholePlanView = null;
        }
        boreholePlanView.setMapLayerVisibility(visible);
        if (visible) {
            BoreholePlanView boreholePlanView2 = this.boreholePlanView;
            if (boreholePlanView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
                boreholePlanView2 = null;
            }
            boreholePlanView2.updateMapTiles();
        }
        if (persist) {
            saveMapVisibility(visible);
        }
        BoreholePlanView boreholePlanView3 = this.boreholePlanView;
        if (boreholePlanView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
            boreholePlanView3 = null;
        }
        boreholePlanView3.postInvalidate();
    }

    /**
     * Offers the same actions as the visible bottom bar buttons, plus the map tile toggle, which
     * is always present. The chosen action goes through onButtonClick or setMapLayerVisible, just
     * like a bar press or a menu toggle. Nothing happens without a context or once detached.
     */
    public final void showHwKeyboardDialog() {
        Context context = getContext();
        if (context != null && !isDetached()) {
            ArrayList arrayList = new ArrayList();
            MeasurementBottomBar measurementBottomBar = this.bottomBar;
            MeasurementBottomBar measurementBottomBar2 = null;
            if (measurementBottomBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
                measurementBottomBar = null;
            }
            if (measurementBottomBar.isButtonVisible(MeasurementBottomBar.ActionButton.SHOW)) {
                arrayList.add(ContextAction.ShowOsciView);
            }
            MeasurementBottomBar measurementBottomBar3 = this.bottomBar;
            if (measurementBottomBar3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
            } else {
                measurementBottomBar2 = measurementBottomBar3;
            }
            if (measurementBottomBar2.isButtonVisible(MeasurementBottomBar.ActionButton.TARGET_CALC)) {
                arrayList.add(ContextAction.StartTargetCalculation);
            }
            arrayList.add(ContextAction.EvalFragToggleMapTiles);
            final class ActionHandler extends Lambda implements Function1 {
                public ActionHandler() {
                    super(1);
                }

                public final void handle(ContextAction contextAction) {
                    if (contextAction == null) {
                        return;
                    }
                    switch (contextAction) {
                        case ShowOsciView:
                            BoreholeEvaluationFragment.this.onButtonClick(MeasurementBottomBar.ActionButton.SHOW);
                            return;
                        case StartTargetCalculation:
                            BoreholeEvaluationFragment.this.onButtonClick(MeasurementBottomBar.ActionButton.TARGET_CALC);
                            return;
                        case EvalFragToggleMapTiles:
                            BoreholeEvaluationFragment boreholeEvaluationFragment = BoreholeEvaluationFragment.this;
                            MenuItem menuItem = boreholeEvaluationFragment.mapLayerMenuItem;
                            boolean z = false;
                            if (menuItem != null && menuItem.isChecked()) {
                                z = true;
                            }
                            boreholeEvaluationFragment.setMapLayerVisible(!z, true);
                            return;
                        default:
                            return;
                    }
                }

                @Override
                public Object invoke(Object obj) {
                    handle((ContextAction) obj);
                    return Unit.INSTANCE;
                }
            }
            ContextAction.Companion.showActionDialog(context, arrayList, new ActionHandler());
        }
    }

    /**
     * Opens the child measurement fragment for the given measurement ids and passes interactor so
     * the child can call back. The title includes the field name, and is null when the field or
     * its name is missing. The fragment goes on the child back stack, and the detail container is
     * made visible.
     */
    public final void showOscillogram(List<Long> list, SensorType sensorType) {
        Logger2.INSTANCE.tag("BhEval" + EventCategory.SYSTEM.getLabel()).info("Start borehole osci");
        FieldData fieldContext = this.fieldContext;
        View view = null;
        FieldEntity field;
        String name;
        String title;
        if (fieldContext != null && (field = fieldContext.getField()) != null && (name = field.getName()) != null) {
            title = getString(R.string.borehole_title, name);
        } else {
            title = null;
        }
        BoreholeMeasurementFragment fragment = BoreholeMeasurementFragment.factory.createForTracks(this.interactor,
                FieldGeoUtils.toLongArray(list), sensorType, false, title);
        getChildFragmentManager().beginTransaction().replace(R.id.evaluation_fragment_detail_content, fragment, fragment.getClass().getSimpleName()).addToBackStack(BoreholeMeasurementFragment.class.getSimpleName()).commit();
        View container = this.detailFragContainer;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("detailFragContainer");
        } else {
            view = container;
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * SHOW opens measurements only once the field is loaded. DELETE asks for confirmation.
     * TARGET_CALC either offers to abort the running search or validates the selection and starts
     * a new one. A null button is ignored.
     */
    @Override
    public void onButtonClick(MeasurementBottomBar.ActionButton buttonId) {
        boolean searchActive;
        if (buttonId == null) {
            return;
        }
        boolean isTargetCalc = buttonId == MeasurementBottomBar.ActionButton.TARGET_CALC;
        boolean isDelete = buttonId == MeasurementBottomBar.ActionButton.DELETE;
        boolean isShow = buttonId == MeasurementBottomBar.ActionButton.SHOW;
        if (isShow) {
            if (isReadyForAction()) {
                showMeasurements();
            }
        } else if (isDelete) {
            Context context = getContext();
            if (context != null && !isDetached()) {
                new androidx.appcompat.app.AlertDialog.Builder(context).setTitle(R.string.btn_delete).setMessage(R.string.confirm_delete_surface_targets).setPositiveButton(R.string.dlg_button_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        BoreholeEvaluationFragment.onSurfaceDeleteConfirmed(BoreholeEvaluationFragment.this, dialogInterface, i);
                    }
                }).setNegativeButton(R.string.btn_cancel, null).show();
            }
        } else if (isTargetCalc) {
            BoreholeTargetSearch boreholeTargetSearch2 = this.targetSearch;
            if (boreholeTargetSearch2 != null && boreholeTargetSearch2.isScopeActive()) {
                searchActive = true;
            } else {
                searchActive = false;
            }
            // While a search is running, TARGET_CALC becomes an abort prompt and never starts a
            // second search.
            if (searchActive) {
                Context dialogContext = getContext();
                if (dialogContext != null && !isDetached()) {
                    new androidx.appcompat.app.AlertDialog.Builder(dialogContext).setTitle(R.string.btn_cancel).setMessage(R.string.target_search_abort_question).setPositiveButton(R.string.dlg_button_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            BoreholeEvaluationFragment.onSearchCancelConfirmed(BoreholeEvaluationFragment.this, dialogInterface, i);
                        }
                    }).setNegativeButton(R.string.dlg_button_no, null).show();
                }
                return;
            }
            DepthRangeView depthRangeView = this.depthSlider;
            BoreholePlanView boreholePlanView = null;
            if (depthRangeView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("depthSlider");
                depthRangeView = null;
            }
            Pair<Float, Float> currentValues = depthRangeView.getCurrentValues();
            BoreholePlanView boreholePlanView2 = this.boreholePlanView;
            if (boreholePlanView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
            } else {
                boreholePlanView = boreholePlanView2;
            }
            // On failure, validation shows the checklist dialog and returns false. Only a valid
            // selection starts the search, using the slider range and the switch state, and then
            // the child back stack is cleared.
            if (validateSelection(boreholePlanView.getMultiselectionData())) {
                BoreholePlanView boreholePlanView3 = this.boreholePlanView;
                if (boreholePlanView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
                    boreholePlanView3 = null;
                }
                List<BoreholeContainer> multiselectionData = boreholePlanView3.getMultiselectionData();
                float depthFrom = currentValues.getFirst();
                float depthTo = currentValues.getSecond();
                Switch compensateSwitch = this.switchCompensate;
                if (compensateSwitch == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("switchCompensate");
                    compensateSwitch = null;
                }
                startTargetSearch(multiselectionData, depthFrom, depthTo, compensateSwitch.isChecked());
                clearBackStack();
            }
        }
    }

    /**
     * Does nothing without a field identity or descriptor. Otherwise the search runs over all
     * sensor tracks of the given boreholes within depth range depthFrom to depthTo, using compensation
     * flag compensate.
     */
    public final void startTargetSearch(final List<? extends BoreholeContainer> boreholes, final float depthFrom, final float depthTo, boolean compensate) {
        final ProjectDescription projectDescription = getFieldIdentity();
        if (projectDescription == null) {
            return;
        }
        final NamedRecord descriptor = getFieldDescriptor();
        if (descriptor == null) {
            return;
        }
        MeasurementBottomBar measurementBottomBar = this.bottomBar;
        if (measurementBottomBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
            measurementBottomBar = null;
        }
        measurementBottomBar.showMessage(getString(R.string.msg_target_calculation_in_progress));
        Lifecycle lifecycle = getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
        // The search is stored before it starts, so a second TARGET_CALC press offers to cancel
        // it. Each end callback sets the field back to null.
        BoreholeTargetSearch search = this.targetSearch = new BoreholeTargetSearch(projectDescription, descriptor, lifecycle, new BoreholeTargetSearch.SearchListener() {
            @Override
            public void onStateChanged(int i, boolean cancelled) {
                MeasurementBottomBar measurementBottomBar2 = BoreholeEvaluationFragment.this.bottomBar;
                if (measurementBottomBar2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
                    measurementBottomBar2 = null;
                }
                measurementBottomBar2.hideProgress();
                if (!cancelled) {
                    MeasurementBottomBar measurementBottomBar3 = BoreholeEvaluationFragment.this.bottomBar;
                    if (measurementBottomBar3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
                        measurementBottomBar3 = null;
                    }
                    measurementBottomBar3.showMessageDelayed(BoreholeEvaluationFragment.this.getString(i));
                }
                BoreholeEvaluationFragment.this.targetSearch = null;
            }

            @Override
            public void onResult(Target2 targetOrNull) {
                MeasurementBottomBar measurementBottomBar2 = BoreholeEvaluationFragment.this.bottomBar;
                if (measurementBottomBar2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
                    measurementBottomBar2 = null;
                }
                measurementBottomBar2.hideProgress();
                MeasurementBottomBar measurementBottomBar3 = BoreholeEvaluationFragment.this.bottomBar;
                if (measurementBottomBar3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
                    measurementBottomBar3 = null;
                }
                // One found target is reported with the plural resource at quantity 1 and argument
                // 1. A null result gives the no-target message.
                measurementBottomBar3.showMessageDelayed(targetOrNull == null ? BoreholeEvaluationFragment.this.getString(R.string.msg_no_target_found) : BoreholeEvaluationFragment.this.getResources().getQuantityString(R.plurals.msg_num_targets_found, 1, 1));
                BoreholeEvaluationFragment.this.targetSearch = null;
            }

            @Override
            public void onProgress(Integer progress) {
                MeasurementBottomBar measurementBottomBar2 = BoreholeEvaluationFragment.this.bottomBar;
                if (measurementBottomBar2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
                    measurementBottomBar2 = null;
                }
                String message = BoreholeEvaluationFragment.this.getString(R.string.msg_target_calculation_in_progress);
                if (progress != null) {
                    measurementBottomBar2.showProgress(message, progress.intValue());
                }
            }
        });
        // Tracks of all given boreholes are flattened into one list, and tracks whose measurement
        // has no uuid are dropped.
        ArrayList tracks = new ArrayList();
        for (BoreholeContainer borehole : boreholes) {
            List sensorTracks = borehole.getSensorTracks();
            Intrinsics.checkNotNullExpressionValue(sensorTracks, "bh.sensorTracks");
            CollectionsKt.addAll(tracks, sensorTracks);
        }
        ArrayList<String> measurementUuids = new ArrayList<>();
        for (Object track : tracks) {
            String uuid = ((SensorTrack) track).getMeasurement().getUuid();
            if (uuid != null) {
                measurementUuids.add(uuid);
            }
        }
        search.start(measurementUuids, depthFrom, depthTo, compensate);
    }

    /**
     * With no selected boreholes, it shows an error message. Otherwise it spans the slider from
     * the highest top to the deepest bottom, enables the slider only for 3 to 5 boreholes, and
     * opens the oscillogram for every track's measurement id as MAGNETOMETER data.
     */
    public final void showMeasurements() {
        BoreholePlanView boreholePlanView = this.boreholePlanView;
        DepthRangeView depthRangeView = null;
        if (boreholePlanView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
            boreholePlanView = null;
        }
        List<BoreholeContainer> multiselectionData = boreholePlanView.getMultiselectionData();
        if (!multiselectionData.isEmpty()) {
            Logger2.INSTANCE.tag("BhEval" + EventCategory.SYSTEM.getLabel())
                    .info("Show Measurement Data of multiple Boreholes: " + multiselectionData.size());
            Iterator<BoreholeContainer> it = multiselectionData.iterator();
            if (it.hasNext()) {
                // The slider range runs from the highest top to the deepest bottom of all selected
                // boreholes. Tops at z = -1 and -2 and bottoms at -9 and -8 give -highestTop = 1
                // and -deepestBottom = 9.
                float highestTop = it.next().getEntity().getPosition().getZ();
                while (it.hasNext()) {
                    highestTop = Math.max(highestTop, it.next().getEntity().getPosition().getZ());
                }
                Iterator<BoreholeContainer> bottomIterator = multiselectionData.iterator();
                if (bottomIterator.hasNext()) {
                    BoreholeContainer borehole = bottomIterator.next();
                    // A bottom is z minus length, and the smallest value is the deepest. For
                    // example, tops at -1 and -2 with lengths 8 and 6 give bottoms -9 and -8, so
                    // -9 is kept.
                    float deepestBottom = borehole.getEntity().getPosition().getZ() - borehole.getEntity().getLength();
                    while (bottomIterator.hasNext()) {
                        BoreholeContainer other = bottomIterator.next();
                        deepestBottom = Math.min(deepestBottom, other.getEntity().getPosition().getZ() - other.getEntity().getLength());
                    }
                    FieldData sensorSource = this.fieldContext;
                    float startDepth = 0.0f;
                    BoreholeFieldInfoEntity geometry = sensorSource != null ? sensorSource.getGeometry() : null;
                    if (geometry != null) {
                        startDepth = geometry.getStartDepth();
                    }
                    DepthRangeView depthRangeView2 = this.depthSlider;
                    if (depthRangeView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("depthSlider");
                        depthRangeView2 = null;
                    }
                    DepthRangeView.applyRange$default(depthRangeView2, -highestTop, -deepestBottom, startDepth, 0.0f, 8, null);
                    DepthRangeView depthRangeView3 = this.depthSlider;
                    if (depthRangeView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("depthSlider");
                    } else {
                        depthRangeView = depthRangeView3;
                    }
                    int size = multiselectionData.size();
                    // The slider is enabled only for 3 to 5 boreholes, the same count that
                    // validateSelection accepts.
                    depthRangeView.setEnabled(3 <= size && size < 6);
                    ArrayList tracks = new ArrayList();
                    for (BoreholeContainer selected : multiselectionData) {
                        List sensorTracks = selected.getSensorTracks();
                        Intrinsics.checkNotNullExpressionValue(sensorTracks, "bh.sensorTracks");
                        CollectionsKt.addAll(tracks, sensorTracks);
                    }
                    // Ids are collected from every track, without removing duplicates.
                    ArrayList<Long> measurementIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tracks, 10));
                    for (Object track : tracks) {
                        measurementIds.add(Long.valueOf(((SensorTrack) track).getMeasurement().getId()));
                    }
                    showOscillogram(measurementIds, SensorType.MAGNETOMETER);
                    return;
                }
                throw new NoSuchElementException();
            }
            throw new NoSuchElementException();
        }
        MeasurementBottomBar measurementBottomBar = this.bottomBar;
        if (measurementBottomBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
            measurementBottomBar = null;
        }
        measurementBottomBar.showMessageDelayed(getString(R.string.error_no_boreholes_selected));
        Logger2.INSTANCE.tag("BhEval" + EventCategory.SYSTEM.getLabel()).info("Show - No Borehole selected");
    }

    /**
     * Adds one checklist line for each rule: 3 to 5 boreholes, not all in line, and a largest
     * pairwise distance of at most 5. The dialog appears only when some rule fails, and the method
     * returns true only when all pass. For example, six boreholes fail the count rule, and that
     * label gets the current count appended.
     */
    public final boolean validateSelection(List<? extends BoreholeContainer> list) {
        Context con = getContext();
        if (con == null) {
            return false;
        }
        EvaluationChecklist evaluationChecklist = new EvaluationChecklist(R.string.bh_eval_rules_title, R.string.bh_eval_rules_message);
        int i = 0;
        boolean countOk = 3 <= list.size() && list.size() < 6;
        if (countOk) {
            String amountLabel = con.getString(R.string.bh_eval_rule_amount);
            Intrinsics.checkNotNullExpressionValue(amountLabel, "con.getString(R.string.bh_eval_rule_amount)");
            evaluationChecklist.addItem(amountLabel, true);
        } else {
            String amountLabel = con.getString(R.string.bh_eval_rule_amount);
            String amountCurrent = con.getString(R.string.bh_eval_rule_amount_current, Integer.valueOf(list.size()));
            evaluationChecklist.addItem(amountLabel + " (" + amountCurrent + ")", false);
        }
        // Distances use only boreholes whose entity and position are non-null, while the line test
        // below takes every borehole's position.
        ArrayList positions = new ArrayList();
        for (BoreholeContainer borehole : list) {
            BoreholeEntity entity = borehole.getEntity();
            FieldPoint position = entity != null ? entity.getPosition() : null;
            if (position != null) {
                positions.add(position);
            }
        }
        ArrayList allPositions = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (BoreholeContainer entry : list) {
            allPositions.add(entry.getEntity().getPosition());
        }
        boolean notInLine = !isInLine(allPositions);
        String notInLineLabel = con.getString(R.string.bh_eval_rule_not_in_line);
        Intrinsics.checkNotNullExpressionValue(notInLineLabel, "con.getString(R.string.bh_eval_rule_not_in_line)");
        evaluationChecklist.addItem(notInLineLabel, notInLine);
        float maxDistance = maxDistance(positions);
        boolean distanceOk = maxDistance <= 5.0f;
        if (distanceOk) {
            String distanceLabel = con.getString(R.string.bh_eval_rule_max_distance);
            Intrinsics.checkNotNullExpressionValue(distanceLabel, "con.getString(R.string.bh_eval_rule_max_distance)");
            evaluationChecklist.addItem(distanceLabel, true);
        } else {
            String distanceLabel = con.getString(R.string.bh_eval_rule_max_distance);
            String distanceCurrent = con.getString(R.string.bh_eval_rule_max_distance_current, MeasurementFormatter.getInstance().format(Float.valueOf(maxDistance), false, true));
            evaluationChecklist.addItem(distanceLabel + " (" + distanceCurrent + ")", false);
        }
        if (!countOk || !notInLine || !distanceOk) {
            evaluationChecklist.show(con);
        } else {
            i = 1;
        }
        return i != 0;
    }

    /**
     * Fewer than three points always count as in line. Otherwise every point is tested against the
     * line through the first and last points. A cross product within 0.5 of zero counts as on the
     * line. For example, (2, 0.1) against the line from (0,0) to (4,0) gives 0.4 and passes.
     */
    public final boolean isInLine(List<? extends FieldPoint> list) {
        if (list.size() < 3) {
            return true;
        }
        FieldPoint first = CollectionsKt.first(list);
        FieldPoint last = CollectionsKt.last(list);
        if (list.isEmpty()) {
            return true;
        }
        Iterator<? extends FieldPoint> it = list.iterator();
        while (it.hasNext()) {
            FieldPoint point = it.next();
            if (!FieldGeoUtils.approxEquals(0.0f, pointLineDistance(first.getX(), first.getY(), last.getX(), last.getY(), point.getX(), point.getY()), 0.5f)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Argument order: line start (startX, startY), line end (endX, endY), then the point (pointX, pointY).
     */
    public final float pointLineDistance(float startX, float startY, float endX, float endY, float pointX, float pointY) {
        // Returns the signed cross product (endX - startX)(pointY - startY) - (pointX -
        // startX)(endY - startY). It is zero on the line, and its size equals the perpendicular
        // distance times the start-to-end length.
        return (float) new org.apache.commons.math3.geometry.euclidean.twod.Vector2D(pointX, pointY).crossProduct(new org.apache.commons.math3.geometry.euclidean.twod.Vector2D(startX, startY), new org.apache.commons.math3.geometry.euclidean.twod.Vector2D(endX, endY));
    }

    /**
     * Reads the back stack count once and pops that many times. popBackStack is asynchronous, so
     * the count would not drop during the loop anyway.
     */
    public final void clearBackStack() {
        int count = getChildFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            getChildFragmentManager().popBackStack();
        }
    }

    /**
     * Returns the largest distanceOffsets value over all ordered pairs, including each point with
     * itself, at quadratic cost. An empty list returns 0.
     */
    public final float maxDistance(List<? extends FieldPoint> list) {
        Float firstMax;
        Float pointMax;
        float result;
        Iterator<? extends FieldPoint> it = list.iterator();
        if (!it.hasNext()) {
            return 0.0f;
        }
        FieldPoint fieldPoint = it.next();
        Iterator<? extends FieldPoint> firstInner = list.iterator();
        if (!firstInner.hasNext()) {
            firstMax = null;
        } else {
            float distanceOffsets = FieldGeoUtils.distanceOffsets(fieldPoint, firstInner.next());
            while (firstInner.hasNext()) {
                distanceOffsets = Math.max(distanceOffsets, FieldGeoUtils.distanceOffsets(fieldPoint, firstInner.next()));
            }
            firstMax = Float.valueOf(distanceOffsets);
        }
        if (firstMax == null) {
            result = 0.0f;
        } else {
            result = firstMax.floatValue();
        }
        while (it.hasNext()) {
            FieldPoint point = it.next();
            Iterator<? extends FieldPoint> inner = list.iterator();
            if (!inner.hasNext()) {
                pointMax = null;
            } else {
                float value = FieldGeoUtils.distanceOffsets(point, inner.next());
                while (inner.hasNext()) {
                    value = Math.max(value, FieldGeoUtils.distanceOffsets(point, inner.next()));
                }
                pointMax = Float.valueOf(value);
            }
            result = Math.max(result, pointMax != null ? pointMax.floatValue() : 0.0f);
        }
        return result;
    }

    /**
     * MAGNETOMETER gets its own scale, and every other type shares the accelerometer scale. The
     * same instances are returned each time.
     */
    @Override
    public ColorScale getColorScale(SensorType sensorType) {
        Intrinsics.checkNotNullParameter(sensorType, "sensorType");
        return sensorType == SensorType.MAGNETOMETER ? this.magnetometerCache : this.accelerometerCache;
    }

    /**
     * Only a change to true updates the toolbar title, and only while the host is a
     * NavigationDrawerActivity that is not finishing.
     */
    public void onGpsStateChanged(boolean z) {
        NavigationDrawerActivity navigationDrawerActivity;
        if (z) {
            FragmentActivity activity = getActivity();
            if (activity instanceof NavigationDrawerActivity) {
                navigationDrawerActivity = (NavigationDrawerActivity) activity;
            } else {
                navigationDrawerActivity = null;
            }
            if (navigationDrawerActivity != null && !navigationDrawerActivity.isFinishing()) {
                navigationDrawerActivity.setToolbarTitle(getTitle(getContext()));
            }
        }
    }

    /**
     * A visible map background turns the layer on and stores that state.
     */
    @Override
    public void onMapBackgroundVisible() {
        setMapLayerVisible(true, true);
    }

    /** The measurements can be shown once the borehole field has loaded and the view is attached. */
    public final boolean isReadyForAction() {
        return this.fieldContext != null && getContext() != null && !isDetached();
    }

    /**
     * The first call runs the initializer that reads the arguments. Later calls return the cached
     * result, including null.
     */
    public final SensorType getSensorTypeValue() {
        return (SensorType) this.sensorTypeLazy.getValue();
    }

    /**
     * The field descriptor also serves as the identity, so this is null whenever
     * getFieldDescriptor is null.
     */
    public ProjectDescription getFieldIdentity() {
        return getFieldDescriptor();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Stores a NamedRecord built from project size, key and author and field id, name and uuid
         * under FieldDescr, and stores the sensor type's int value. fieldName lives only on the
         * instance, not in the arguments.
         */
        public final BoreholeEvaluationFragment newInstance(FieldEntity field, ArchiveEntry project, String str, SensorType sensorType) {
            Intrinsics.checkNotNullParameter(field, "field");
            Intrinsics.checkNotNullParameter(project, "project");
            Intrinsics.checkNotNullParameter(sensorType, "sensorType");
            Bundle bundle = new Bundle();
            bundle.putSerializable("FieldDescr", new NamedRecord(project.getSize(), project.getKey(), project.getAuthor(), field.getId(), field.getName(), field.getUuid()));
            bundle.putInt(ARG_SENSOR_TYPE, sensorType.getValue());
            BoreholeEvaluationFragment boreholeEvaluationFragment = new BoreholeEvaluationFragment();
            boreholeEvaluationFragment.setArguments(bundle);
            if (field.getName() != null) {
                boreholeEvaluationFragment.fieldName = str;
            }
            return boreholeEvaluationFragment;
        }

        public Companion() {
        }
    }
}
