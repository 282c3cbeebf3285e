/*
 * Shows an evaluated field as a zoomable image and lets the user pick a scale, switch between
 * compensated and raw sensor data, and search for targets over the whole field or a drawn area.
 * setupViews loads the scale labels and the field data, onFieldLoaded computes the reference
 * point, and the scale-table result creates a FieldEvaluator and starts it. The evaluator reports
 * back through onFileLoaded, onEntrySelected, onGridCalculated and onStateChanged, and the grid
 * callback builds the map, target, media and annotation layers on the view. A progress dialog
 * stays open until dismissProgressIfDone sees the image ready, loaded and its axes laid out.
 * Targets and media items come from observed live data and are copied into locked lists that the
 * layers and the undo logic read.
 */
package de.prinotro.eva4mobile.evaluation.surface.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.LruCache;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;
import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.common.spinner.AfSpinner;
import de.prinotro.eva4mobile.evaluation.surface.FieldEvaluator;
import de.prinotro.eva4mobile.evaluation.surface.FieldEvaluator.TaskType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import unnamed.AnnotationsOverlay;
import unnamed.BaseFragment2;
import unnamed.Callback;
import unnamed.ColorIds;
import unnamed.DateUtils;
import unnamed.ContextAction;
import unnamed.DialogFactory;
import unnamed.FieldGeoUtils;
import unnamed.ProjectManager2;
import unnamed.CachedEntry;
import unnamed.DbResponse;
import unnamed.AppContext;
import unnamed.FieldEntity;
import unnamed.FieldEvalFragData;
import unnamed.KTDbFieldManager;
import unnamed.FieldGrid;
import unnamed.MediaRepository;
import unnamed.FieldService;
import unnamed.GeoMath;
import unnamed.GeoPolygon;
import unnamed.GeoPosition;
import unnamed.IdRes;
import unnamed.IntegerDialog;
import unnamed.LayoutRes;
import unnamed.EventCategory;
import unnamed.Logger2;
import unnamed.MapBackgroundLayer;
import unnamed.MapTileDownloadController;
import unnamed.MeasurementFormatter;
import unnamed.MediaItemsLayer;
import unnamed.MenuRes;
import unnamed.Coordinate;
import unnamed.NamedRecord;
import unnamed.PluralRes;
import unnamed.ProgressStage;
import unnamed.ProjectDescription;
import unnamed.ProjectEntity;
import unnamed.Provider;
import unnamed.ResultCallback;
import unnamed.ResourceIds7;
import unnamed.ScaleTable;
import unnamed.SensorType;
import unnamed.MeasurementBottomBar;
import unnamed.MeasurementBottomBar.ActionButton;
import unnamed.StringRes;
import unnamed.AppPreferences;
import unnamed.Target2;
import unnamed.TargetDetailFragment;
import kotlin.Unit;
import unnamed.ToolbarProvider;

/**
 * Acts as the listener for the evaluator, the tile downloader, the bottom bar buttons and the area
 * selection, so most of its methods are callbacks whose call order is set by those components.
 */
public class FieldEvaluationFragment extends BaseFragment2 implements FieldEvaluator.EvaluationListener, MapTileDownloadController.TileDownloadListener, MeasurementBottomBar.ButtonListener, EvaluationFieldView.AreaSelectionListener, Callback {

    private final static String ARG_FIELD = "fieldDescr";
    private final static String ARG_SENSOR = "sensor_type";
    private final static String ARG_ANNOTATIONS = "annotations_visible";
    /**
     * Preference key prefix; the field description is appended so each field keeps its own map
     * flag.
     */
    private final static String MAP_VISIBLE_KEY = "MAP_VISIBLE";
    /**
     * Preference key prefix; the field description is appended so each field keeps its own media
     * flag.
     */
    private final static String MEDIA_VISIBLE_KEY = "MEDIA_VISIBLE";

    public EvaluationFieldView fieldView;
    public View loadingView;
    public View switchContainer;
    public AfSpinner scaleSpinner;
    public Switch mapSwitch;

    public ScaleTable scaleTable;
    public List<String> scaleLabels;
    public LruCache<String, Bitmap> bitmapCache;
    /**
     * A value of -1 means no scale has been chosen yet, and loadScaleTable then takes the scale
     * closest to the sensor height.
     */
    public int scaleIndex = -1;
    public String scaleUnit;
    /**
     * Camera scale saved before a scale or compensation change and restored by showBitmap, so the
     * view keeps its zoom when the image is replaced.
     */
    public float scale = 1f;
    public PointF center = new PointF();
    public View targetInfoView;

    // menu items
    public MenuItem targetMenuItem;
    public MenuItem mediaMenuItem;
    public MenuItem mapMenuItem;
    public MenuItem annotationsMenuItem;

    /**
     * ready is set by the image view's onReady and cleared by showProgressDialog. imageLoaded is
     * set once an entry matching the current scale and compensation arrives. dismissProgressIfDone
     * needs both.
     */
    public boolean ready = false, imageLoaded = false;
    public FieldEvaluator evaluator;
    public ProgressDialog progressDialog;
    public MeasurementBottomBar actionController;
    /**
     * Mirrors the compensation switch: true selects compensated values, false selects raw values.
     */
    public boolean sensorChecked;
    public NamedRecord fieldDescr;
    /** The folder of the field, for fields that lie in one. */
    public String parentFolder;
    public SensorType sensorType;
    /**
     * Both stay null until onFieldLoaded fills them from the loaded project and field.
     */
    public GeoPosition refPoint = null;
    public GeoPosition geoTransform = null;
    public TargetOverlay targetLayer;
    public MediaItemsLayer mediaLayer;
    public MapBackgroundLayer mapLayer;
    public AnnotationsOverlay annotationsLayer;
    public boolean mapVisible = false, annotationsVisible = false;
    /**
     * While set, onProgressUpdate leaves the dialog text alone so an error message stays visible.
     */
    public final AtomicBoolean errorShown = new AtomicBoolean(false);
    /**
     * Each list is locked on itself while it is read or written. selectedTargets holds the targets
     * that existed before the last search, for undo.
     */
    public final List<Target2> targets = new ArrayList<>();
    public final List<Target2> selectedTargets = new ArrayList<>();
    public final List<Provider> mediaItems = new ArrayList<>();

    /**
     * Runs once the view has decoded the new image. It marks the view ready, tries to close the
     * progress dialog, hides the loading view and enables the scale spinner.
     */
    public final SubsamplingScaleImageView.OnImageEventListener imageEventListener = new SubsamplingScaleImageView.DefaultOnImageEventListener() {
        @Override
        public void onReady() {
            ready = true;
            dismissProgressIfDone();
            loadingView.setVisibility(View.GONE);
            scaleSpinner.setEnabled(true);
        }
    };

    /**
     * Packs project size, key and author and the field uid, folder id and description into one
     * serializable record in the arguments. parentFolder is set directly on the instance, and only
     * when the field has a folder id; it is not put into the arguments.
     */
    public static FieldEvaluationFragment newInstance(FieldEntity fielDescr, ProjectEntity projectDescr, String parentFolder, SensorType type) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_FIELD, new NamedRecord(projectDescr.getSize(), projectDescr.getKey(), projectDescr.getAuthor(), fielDescr.getUid(), fielDescr.getFolderId(), fielDescr.getDescription()));
        args.putInt(ARG_SENSOR, type.getCode());
        args.putBoolean(ARG_ANNOTATIONS, fielDescr.isAnnotationsVisible());
        FieldEvaluationFragment fragment = new FieldEvaluationFragment();
        fragment.setArguments(args);
        if (fielDescr.getFolderId() != null) {
            fragment.parentFolder = parentFolder;
        }
        return fragment;
    }

    @Override
    public NamedRecord getFieldDescriptor() {
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_FIELD))
            return (NamedRecord) args.getSerializable(ARG_FIELD);
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_FIELD)) {
            fieldDescr = (NamedRecord) args.getSerializable(ARG_FIELD);
            sensorType = SensorType.fromCode(args.getInt(ARG_SENSOR, 0));
            annotationsVisible = args.getBoolean(ARG_ANNOTATIONS, false);
        }
        Context ctx = getContext();
        if (ctx != null && fieldDescr != null)
            mapVisible = PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(MAP_VISIBLE_KEY + fieldDescr.getDescription(), false);
    }

    @Override
    public void onProgressUpdate(ProgressStage progressState, Integer progress) {
        if (errorShown.get()) return;
        if (progressDialog != null && progressDialog.isShowing() && !isDetached()) {
            if (progressState != null) progressDialog.setMessage(getString(progressState.getMessageRes()));
            if (progress != null) progressDialog.setProgress(progress);
        }
    }

    @Override
    public void onFileLoaded(File bitmap, boolean compensated) {
        if (sensorChecked == compensated) scaleSpinner.setEnabled(true);
        if (!compensated) mapSwitch.setEnabled(true);
        if (evaluator.isTaskRunning(TaskType.CALC_GRID_UNCOMP))
            actionController.showMessage(getString(StringRes.calculatingUncompensatedGrid));
        else if (!evaluator.hasRunningTasks())
            actionController.hideProgress();
    }

    @Override
    public void onStateChanged(int errorMsg, boolean concatenate) {
        Logger2.error("On Error: " + getString(errorMsg));
        // A non-concatenated error turns the open progress dialog into an error display and sets
        // errorShown, so later onProgressUpdate calls cannot overwrite the text. A concatenated error
        // instead closes the dialog and clears the flag.
        if (getContext() != null && !isDetached()) {
            if (progressDialog != null) {
                if (!concatenate) {
                    errorShown.set(true);
                    progressDialog.setTitle(StringRes.error);
                    progressDialog.setMessage(getString(errorMsg));
                    progressDialog.setProgress(-1);
                } else if (progressDialog.isShowing()) {
                    progressDialog.setIndeterminate(false);
                    progressDialog.dismiss();
                    errorShown.set(false);
                }
            }
            actionController.hideProgress();
            // Only a non-concatenated error also shows the message in the bottom bar.
            if (!concatenate)
                actionController.showMessageDelayed(getString(errorMsg));
        }
    }

    @Override
    public void onEntrySelected(CachedEntry result) {
        if (result.getScale() == scaleIndex && result.isCompensated() == sensorChecked) {
            imageLoaded = true;
            Bitmap bitmap = bitmapCache.get(result.getFile().getName());
            if (bitmap != null)
                showBitmap(bitmap);
            else {
                evaluator.loadBitmap(getContext(), result.getFile(), loaded -> onBitmapLoaded(result, loaded));
            }
        }
        if (evaluator != null && evaluator.hasGridFile(!result.isCompensated()))
            mapSwitch.setEnabled(true);
        dismissProgressIfDone();
    }

    /**
     * Returns Unit because it is passed as a Kotlin callback. It shows the bitmap and then caches
     * it under the file name.
     */
    private Unit onBitmapLoaded(CachedEntry result, Bitmap bitmap) {
        showBitmap(bitmap);
        onBitmapSaved(bitmap, result.getFile());
        return Unit.INSTANCE;
    }

    @Override
    public void onGridCalculated(FieldGrid grid) {
        final Context ctx = getContext();
        if (ctx == null) return;
        fieldView.layoutTicks(grid.getContour(), grid.getContourBounds(), grid.getViewBounds(), grid.getPixelScale(), grid.getOrientation(), grid.getOrigin(), refPoint);
        // loadMapData is handed in as the tile callback, so tiles are only requested when the
        // layer asks for them.
        mapLayer = new MapBackgroundLayer(refPoint, geoTransform, fieldView.getRefPointInPx(), this::loadMapData, grid.getPixelScale());
        fieldView.setMapBackgroundLayer(mapLayer);
        // Reapplies the stored flag so the new map layer, the menu check and the preference agree.
        setMapVisible(mapVisible);
        // target layer
        if (targetLayer == null) {
            targetLayer = new TargetOverlay(ctx, fieldView.getRefPointInPx(), grid.getPixelScale());
            targetLayer.setTargetListener(this::onTargetSelected);
            targetLayer.setModeListener(this::showDeleteFeedback);
            targetLayer.setTargets(targets);
            targetLayer.setEnabled(!targets.isEmpty());
            fieldView.setTargetLayer(targetLayer);
            if (targetMenuItem != null) {
                targetMenuItem.setVisible(!targets.isEmpty());
                targetMenuItem.setChecked(true);
            }
        }
        // media layer
        if (mediaLayer == null) {
            mediaLayer = new MediaItemsLayer(ctx, fieldView.getRefPointInPx(), grid.getPixelScale());
            mediaLayer.setOptions(new ToolbarProvider(this::getHostActivity));
            mediaLayer.setItems(mediaItems, geoTransform);
            fieldView.setMediaItemsLayer(mediaLayer);
            if (mediaMenuItem != null) {
                mediaMenuItem.setVisible(!mediaItems.isEmpty());
                // Media visibility is read per field from the default preferences, using the same
                // key that onOptionsItemSelected writes.
                boolean mediaVisible = PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(MEDIA_VISIBLE_KEY + getFieldDescriptor().getDescription(), false);
                mediaMenuItem.setChecked(mediaVisible);
                mediaLayer.setVisible(mediaVisible);
            }
        }
        if (annotationsLayer == null) {
            long id = getProjectDescription().getId();
            annotationsLayer = new AnnotationsOverlay(ctx, getViewLifecycleOwner());
            annotationsLayer.setPendingTime(id);
            fieldView.setAnnotationsOverlay(annotationsLayer);
            annotationsLayer.setStrokeScale(2.0f);
            annotationsLayer.setVisible(true);
            annotationsLayer.setVisible(annotationsVisible);
        }
        // update area selection listener
        fieldView.setAreaSelectionListener(this);
        fieldView.invalidate();
        dismissProgressIfDone();
    }

    /**
     * Builds a new download controller on each call, with this fragment as both of its listeners,
     * and starts the tile download for this field at the reference point. It returns null to
     * satisfy the Void callback type.
     */
    private Void loadMapData() {
        MapTileDownloadController controller = new MapTileDownloadController(getContext(), this, this);
        controller.checkAndStartDownload(fieldDescr.getId(), fieldDescr.getProjectUuid(), refPoint);
        return null;
    }

    @Override
    public void onDownloadError() {
        setMapVisible(false);
    }

    @Override
    public void onMapBackgroundVisible() {
        if (mapLayer != null) mapLayer.setTilesVisible(false);
        setMapVisible(true);
    }

    /**
     * Brings the flag, the menu check, the map layer, a redraw and the per-field preference into
     * line. Each view object is null-checked, so it can run before the menu or the layer exists.
     * The preference write needs fieldDescr to be non-null whenever a context exists.
     */
    public final void setMapVisible(boolean visible) {
        mapVisible = visible;
        if (mapMenuItem != null) mapMenuItem.setChecked(visible);
        if (mapLayer != null) mapLayer.setTilesVisible(mapVisible);
        // force redraw the map tiles
        if (fieldView != null) fieldView.invalidate();
        Context ctx = getContext();
        if (ctx != null)
            PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(MAP_VISIBLE_KEY + fieldDescr.getDescription(), visible).apply();
    }

    /**
     * Restores the saved scale and center so a scale or compensation change keeps the view
     * position. When the view already has a source width, the current source dimensions are
     * declared for the new bitmap.
     */
    public final void showBitmap(Bitmap bitmap) {
        ImageViewState state = new ImageViewState(scale, center, SubsamplingScaleImageView.ORIENTATION_0);
        ImageSource source = ImageSource.cachedBitmap(bitmap);
        if (fieldView.getSWidth() > 0)
            source.dimensions(fieldView.getSWidth(), fieldView.getSHeight());
        fieldView.setRestoredScale(scale);
        fieldView.setImage(source, state);
        fieldView.invalidate();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuRes.fieldEvaluation, menu);
        targetMenuItem = menu.findItem(IdRes.menuTargets); // target
        targetMenuItem.setVisible(!targets.isEmpty());
        if (targetLayer != null) targetMenuItem.setChecked(targetLayer.hasTargets());
        mediaMenuItem = menu.findItem(IdRes.menuMedia); // media
        mediaMenuItem.setVisible(!mediaItems.isEmpty());
        if (mediaLayer != null) mediaMenuItem.setChecked(mediaLayer.isVisible());
        mapMenuItem = menu.findItem(IdRes.menuMap); // map
        mapMenuItem.setChecked(mapVisible);
        setMapVisible(mapVisible);
        annotationsMenuItem = menu.findItem(IdRes.menuAnnotations); // annotations
        annotationsMenuItem.setChecked(annotationsVisible);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Context ctx = getContext();
        if (ctx == null) return false;
        if (item.getItemId() == IdRes.menuMap) { // map
            // toggle map visibility
            toggleMap();
            return true;
        }
        if (item.getItemId() == IdRes.menuTargets) { // target
            if (targetLayer != null) {
                boolean showTargets = !targetLayer.hasTargets();
                targetMenuItem.setChecked(showTargets);
                targetLayer.setEnabled(showTargets);
                if (fieldView != null) fieldView.invalidate();
            }
            return true;
        }
        // handle media
        if (item.getItemId() == IdRes.menuMedia && mediaLayer != null) {
            boolean showMedia = !mediaLayer.isVisible();
            mediaMenuItem.setChecked(showMedia);
            mediaLayer.setVisible(showMedia);
            if (fieldView != null) fieldView.invalidate();
            PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(MEDIA_VISIBLE_KEY + getFieldDescriptor().getDescription(), showMedia).apply();
        } else if (item.getItemId() == IdRes.menuAnnotations && annotationsLayer != null) {
            annotationsVisible = !annotationsVisible;
            annotationsLayer.setVisible(annotationsVisible);
            annotationsMenuItem.setChecked(annotationsVisible);
            if (fieldView != null) fieldView.invalidate();
            KTDbFieldManager.INSTANCE.updateAnnotationVisibility(getFieldDescriptor().getTimestamp(), annotationsVisible);
        }
        return false;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing() && activity instanceof NavigationDrawerActivity) {
                ((NavigationDrawerActivity) activity).setToolbarTitle(getToolbarTitle(activity));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragmentFieldEvaluation;
    }

    @Override
    public void bindViews(View v) {
        this.fieldView = v.findViewById(IdRes.fieldView);
        this.fieldView.setPanLimit(SubsamplingScaleImageView.PAN_LIMIT_OUTSIDE);
        this.fieldView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        this.fieldView.setMaxScale(8);
        this.fieldView.setMinScale(0.2f);
        this.fieldView.setOnImageEventListener(imageEventListener);
        this.fieldView.setHwKeyCallback(this::onHwKey);
        this.scaleSpinner = v.findViewById(IdRes.scaleSpinner);
        this.loadingView = v.findViewById(IdRes.loadingView);
        this.switchContainer = v.findViewById(IdRes.switchContainer);
        this.mapSwitch = switchContainer.findViewById(IdRes.compensationSwitch);
        this.targetInfoView = v.findViewById(IdRes.targetDetailContainer);
        this.actionController = new MeasurementBottomBar(v, this);
        this.actionController.hideAllButtons();
        this.actionController.setButtonVisible(ActionButton.TARGET_CALC, true);
    }

    /**
     * Maps hardware context actions to the same handlers as the on-screen buttons and menu. Null
     * and unlisted actions are ignored.
     */
    private Unit onHwKey(ContextAction action) {
        if (action == null) return Unit.INSTANCE;
        switch (action) {
            case StartTargetCalculation:
                onButtonClick(ActionButton.TARGET_CALC);
                break;
            case StartMultiSelect:
                Context ctx = getContext();
                if (targetLayer != null && ctx != null && !isDetached())
                    targetLayer.selectCurrent(ctx);
                break;
            case DeleteTargets:
                // delete selected targets
                onButtonClick(ActionButton.DELETE);
                break;
            case EvalFragToggleMapTiles:
                toggleMap();
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Flips the flag and lets setMapVisible apply it and store it.
     */
    public final void toggleMap() {
        mapVisible = !mapVisible;
        setMapVisible(mapVisible);
    }

    @Override
    public void setupViews(View v) {
        if (fieldDescr == null) {
            Logger2.error("FieldEvalFrag: SetupViews - ERROR NO PROJECT OR FIELD");
            PrinotroApp.getInstance().reportException(new Exception("FieldEvalFrag: SetupViews - ERROR NO PROJECT OR FIELD"));
            return;
        }
        loadScaleLabels();
        initBitmapCache();
        switchContainer.setVisibility(View.VISIBLE);
        mapSwitch.setChecked(true);
        this.sensorChecked = true;
        this.mapSwitch.setEnabled(false);
        showProgressDialog();
        mapSwitch.setOnCheckedChangeListener(this::onSensorCheckChanged);
        ProjectManager2.INSTANCE.getFieldEvalFragmentData(fieldDescr.getId(), fieldDescr.getTimestamp(), this::onFieldLoaded);
        PrinotroApp.getInstance().getDatabase().getTargetDao().observeByFieldUuidAndSensorType(fieldDescr.getDescription(), sensorType).observe(this.getViewLifecycleOwner(), this::setTargets);
        MediaRepository.INSTANCE.getMediaItems(fieldDescr.getId()).observe(this.getViewLifecycleOwner(), this::setMediaItems);
    }

    /**
     * The scale table is requested only after geoTransform and refPoint are set, so the evaluator
     * and the grid layers start with a known reference point. The annotations item is shown only
     * when the field has annotations.
     */
    private Unit onFieldLoaded(FieldEvalFragData fr) {
        geoTransform = fr.getProject().getState();
        refPoint = GeoMath.computeRefPoint(fr.getProject(), fr.getField());
        loadScaleTable();

        if (annotationsMenuItem != null && !fr.getAnnotations().isEmpty())
            annotationsMenuItem.setVisible(true);
        return Unit.INSTANCE;
    }

    @Override
    public void onDestroyView() {
        targetLayer = null;
        mediaLayer = null;
        annotationsLayer = null;
        evaluator = null;
        super.onDestroyView();
    }

    /**
     * Copies the incoming list under the lock, so other readers see a full snapshot. The layer
     * gets the incoming list directly, and the menu item follows whether it is empty.
     */
    public final void setTargets(List<Target2> targets) {
        synchronized (this.targets) {
            this.targets.clear();
            this.targets.addAll(targets);
        }
        if (targetLayer != null) {
            targetLayer.setTargets(targets);
            fieldView.invalidate();
            if (targetMenuItem != null) targetMenuItem.setVisible(!targets.isEmpty());
        }
    }

    public final void setMediaItems(List<Provider> items) {
        synchronized (mediaItems) {
            mediaItems.clear();
            mediaItems.addAll(items);
        }
        if (mediaLayer != null) {
            mediaLayer.setItems(items, geoTransform);
            fieldView.invalidate();
            if (mediaMenuItem != null) mediaMenuItem.setVisible(!items.isEmpty());
        }
    }

    /**
     * For example, a 256 MB heap gives 262144 KB, and a third of that is 87381 KB of bitmaps.
     */
    public final void initBitmapCache() {
        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Use 1/3 of the available memory for this memory cache.
        final int cacheSize = maxMemory / 3;
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            public int sizeOf(String key, Bitmap bitmap) {
                // Returns the size in kilobytes so it matches the kilobyte unit of the cache size.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * On the first result the closest scale is taken. Later results keep scaleIndex if its label
     * still exists and otherwise fall back to the closest scale. Each result creates a new
     * evaluator tied to the view lifecycle and starts it with the current compensation. An error
     * is reported as a non-concatenated error, so it stays in the dialog.
     */
    public final void loadScaleTable() {
        FieldService.getInstance().requestScaleTable(fieldDescr.getTimestamp(), true, new ResultCallback() {
            @Override
            public void onError(AppContext event, int flags) {
                onStateChanged(ResourceIds7.evaluationError, false);
            }

            @Override
            public void onResult(DbResponse event) {
                scaleTable = (ScaleTable) event.getData();
                Pair<Integer, Integer> index = computeScaleIndex();
                if (scaleIndex == -1) {
                    scaleIndex = index.second;
                    setupScaleSpinner(index.first);
                } else {
                    // Looks up the current scale value as a label string. For example, a
                    // scaleIndex of 10 finds the position of the label "10".
                    int i = scaleLabels.indexOf(Integer.toString(scaleIndex));
                    if (i >= 0 && i < scaleLabels.size()) {
                        setupScaleSpinner(i);
                    } else {
                        scaleIndex = index.second;
                        setupScaleSpinner(index.first);
                    }
                }
                evaluator = new FieldEvaluator(fieldDescr, fieldDescr, sensorType, scaleIndex, FieldEvaluationFragment.this.getViewLifecycleOwner().getLifecycle(), FieldEvaluationFragment.this);
                evaluator.start(sensorChecked);
            }
        });
    }

    /**
     * Takes the height of the first table entry for this sensor, compensated or raw according to
     * the switch, or 0 when none matches. It returns the spinner position and the scale value.
     * With the labels FIELD SIZE, 5, 10 and 20, and 10 picked as closest to 12, it returns (2,
     * 10). The labels after position 0 must parse as integers.
     */
    public final Pair<Integer, Integer> computeScaleIndex() {
        double heightMeter = 0;
        for (ScaleTable.ScaleEntry entry : scaleTable.getEntries()) {
            if (entry.getSensorType() == sensorType) {
                heightMeter = sensorChecked ? entry.getCompensatedValue() : entry.getRawValue();
                break;
            }
        }
        /* index 0 is field size */
        List<Integer> scaleIndices = StreamSupport.stream(scaleLabels.subList(1, scaleLabels.size()))
                .map(Integer::valueOf).collect(Collectors.toList());
        int bestIndex = FieldGeoUtils.indexOfClosest(scaleIndices, heightMeter);
        return new Pair<>(bestIndex + 1, scaleIndices.get(bestIndex));
    }

    /**
     * Inserts the upper-cased field-size label at position 0 of the list that the settings return,
     * and picks the unit text for the sensor.
     */
    public final void loadScaleLabels() {
        AppPreferences settings = PrinotroApp.getInstance().getSettings();
        if (sensorType == SensorType.MAGNETOMETER) {
            scaleLabels = settings.getMagnetometerScales();
            scaleLabels.add(0, getString(StringRes.fieldSize).toUpperCase());
            scaleUnit = getString(StringRes.scaleUnitMagnetometer);
        } else {
            scaleLabels = settings.getMetalDetectorScales();
            scaleLabels.add(0, getString(StringRes.fieldSize).toUpperCase());
            scaleUnit = getString(StringRes.scaleUnit);
        }
    }

    /**
     * Joins the label and the unit with a space, so label "10" with unit u becomes "10 u".
     */
    private AfSpinner.Item formatScaleLabel(String label) {
        return new AfSpinner.Item(String.format("%s %s", label, scaleUnit), null);
    }

    /**
     * Returns early if the activity is gone. Position 0 shows the field-size text without a unit.
     * The listener is attached after the initial selection, and the spinner stays disabled until
     * the image view reports ready.
     */
    public final void setupScaleSpinner(final int selIndex) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) return;
        List<AfSpinner.Item> items = StreamSupport.stream(scaleLabels).map(this::formatScaleLabel).collect(Collectors.toList());
        items.set(0, new AfSpinner.Item(getString(StringRes.fieldSize).toUpperCase(), null));
        scaleSpinner.setData(items);
        if (selIndex != -1)
            scaleSpinner.selectItem(selIndex, false);
        scaleSpinner.setListener(this::onScaleSelected);
        scaleSpinner.setEnabled(false);
    }

    /**
     * Position 0 is a shortcut: it selects the computed best scale with true, so this handler runs
     * again with a numeric position. For other positions nothing happens when the value is
     * unchanged or there is no evaluator yet. Otherwise the label is stored per sensor, the camera
     * is saved for showBitmap, and the progress dialog opens when changeScale returns false.
     */
    public final void onScaleSelected(int position, AfSpinner.Item item) {
        // field size
        if (position == 0) {
            Pair<Integer, Integer> index = computeScaleIndex();
            // fire a click event
            scaleSpinner.selectItem(index.first, true);
        } else if (position >= 0 && position < scaleLabels.size()) {
            int index = MeasurementFormatter.getInstance().parseInt(scaleLabels.get(position));
            if (index != scaleIndex && evaluator != null) {
                scaleIndex = index;
                Logger2.tag("FieldEvaluationFragment" + EventCategory.CLICK.getLabel()).info("User switched scale of fieldevaluation scale to %s", scaleIndex);
                if (sensorType == SensorType.MAGNETOMETER) {
                    PrinotroApp.getInstance().getSettings().setMagnetometerScale(scaleLabels.get(position));
                } else {
                    PrinotroApp.getInstance().getSettings().setMetalDetectorScale(scaleLabels.get(position));
                }
                scale = fieldView.getScale();
                center = fieldView.getCenter();
                if (!evaluator.changeScale(index))
                    showProgressDialog();
            }
        }
    }

    /**
     * A null target only redraws the view. Otherwise the target's detail fragment replaces the
     * child container and is added to the back stack, so back closes it.
     */
    public final void onTargetSelected(Target2 target) {
        if (target == null) {
            if (fieldView != null) fieldView.invalidate();
        } else {
            Logger2.error("TARGET " + target.getName() + " selected");
            TargetDetailFragment fragment = TargetDetailFragment.newInstance(target.getId(), getProjectDescription(), true, fieldDescr.getDescription());
            getChildFragmentManager().beginTransaction().replace(IdRes.targetDetailContainer, fragment, fragment.getClass().getSimpleName()).addToBackStack(TargetDetailFragment.class.getSimpleName()).commit();
            targetInfoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAreaSelectionChanged(boolean active) {
        if (active) {
            actionController.setBackgroundColorRes(ColorIds.statusBarSelection);
            actionController.hideAllButtons();
            actionController.setButtonVisible(ActionButton.CHECK, true);
            getHostActivity().setSelectionMode(true);
        } else {
            actionController.setBackgroundColorRes(ColorIds.statusBarDefault);
            actionController.hideAllButtons();
            actionController.setButtonVisible(ActionButton.TARGET_CALC, true);
        }
    }

    @Override
    public void onButtonClick(ActionButton button) {
        if (button == ActionButton.TARGET_CALC) {
            if (!isInteractionAllowed()) return;
            if (evaluator.isTaskRunning(TaskType.CALC_TARGETS)) {
                final Context context = getContext();
                if (context == null || isDetached()) return;
                new AlertDialog.Builder(context)
                        .setTitle(StringRes.cancel).setMessage(StringRes.stopTargetCalculation)
                        .setPositiveButton(StringRes.yes, this::onCalcTargetsConfirmed)
                        .setNegativeButton(StringRes.no, null)
                        .show();
                // confirm that calculation shall be stopped and stop it
                return;
            }
            // show check if there should be searched in partial area or field
            showMeasureOptions();
        } else if (button == ActionButton.CHECK) {
            // area selection ok clicked - validate area
            List<Coordinate> area = fieldView.getSelectedArea();
            if (area != null) {
                // user can select between measurement or picking targets in area
                if (targets.isEmpty())
                    startCalculation(false, area);
                else
                    showTargetActions(area);
            } else {
                actionController.showMessageDelayed(getString(StringRes.noAreaSelected));
            }
        } else if (button == ActionButton.DELETE) {
            final Context context = getContext();
            if (context == null || isDetached()) return;
            new AlertDialog.Builder(context)
                    .setTitle(StringRes.deleteTargetsTitle).setMessage(StringRes.deleteTargetsMessage)
                    .setPositiveButton(StringRes.yes, this::onDeleteConfirmed)
                    .setNegativeButton(StringRes.cancel, null)
                    .show();
        } else if (button == ActionButton.UNDO) {
            final Context context = getContext();
            if (context == null || isDetached()) return;
            new AlertDialog.Builder(context)
                    .setTitle(StringRes.undoTitle).setMessage(StringRes.undoMessage)
                    .setPositiveButton(StringRes.yes, this::onUndoConfirmed)
                    .setNegativeButton(StringRes.cancel, null)
                    .show();
        }
    }

    /**
     * Runs after the deletion finishes and clears the layer's selection.
     */
    private Unit clearTargetSelection() {
        if (targetLayer != null) targetLayer.clearSelection();
        return Unit.INSTANCE;
    }

    /**
     * Deletes only the targets that are currently selected in the layer, and does nothing without
     * a layer.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        if (targetLayer != null)
            ProjectManager2.INSTANCE.deleteTargets(targetLayer.getSelectedTargets(), this::clearTargetSelection);
    }

    /**
     * Hides undo, deletes every current target and then inserts the snapshot taken before the last
     * search. Both copies are made under their locks so observer updates cannot change them
     * midway. selectedTargets is cleared, so a second undo restores nothing.
     */
    private void onUndoConfirmed(DialogInterface dialog, int which) {
        actionController.setButtonVisible(ActionButton.UNDO, false);
        final List<Target2> allTargets;
        final List<Target2> allSelectedTargets;
        synchronized (targets) {
            allTargets = new ArrayList<>(targets);
        }
        synchronized (selectedTargets) {
            allSelectedTargets = new ArrayList<>(selectedTargets);
            selectedTargets.clear();
        }
        ProjectManager2.INSTANCE.deleteTargets(allTargets, () -> restoreTargets(allSelectedTargets));
    }

    /**
     * Skips the insert when the list is empty.
     */
    public static Unit restoreTargets(List<Target2> targets) {
        if (!targets.isEmpty())
            ProjectManager2.INSTANCE.insertTargetsForUndo(targets);
        return Unit.INSTANCE;
    }

    @Override
    public ProjectDescription getProjectDescription() {
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_FIELD))
            return (NamedRecord) args.getSerializable(ARG_FIELD);
        return null;
    }

    /**
     * Returns early when the fragment or activity is gone. It closes the dialog, clears the error
     * flag and hides the progress. If no image was ever shown and this fragment is on top, it pops
     * this fragment.
     */
    private Unit onCalcFinished() {
        Activity activity = getActivity();
        if (isDetached() || activity == null || activity.isFinishing()) return Unit.INSTANCE;
        NavigationDrawerActivity drawerActivity = (NavigationDrawerActivity) getActivity();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            errorShown.set(false);
        }
        if (actionController != null) actionController.hideProgress();
        // only close this fragment if the currently shown fragment is the evaluation fragment
        if (!imageLoaded && drawerActivity.getCurrentFragment() instanceof FieldEvaluationFragment)
            drawerActivity.popFragment();
        return Unit.INSTANCE;
    }

    /**
     * Handles the progress dialog's cancel button. It needs a NavigationDrawerActivity host,
     * because onCalcFinished casts to it. It cancels both grid tasks and finishes, or finishes at
     * once when there is no evaluator.
     */
    private void onCalcCancelled(DialogInterface dialog, int which) {
        if (getActivity() == null || getActivity().isFinishing() || !(getActivity() instanceof NavigationDrawerActivity)) return;
        actionController.showMessage(getString(StringRes.cancelling));
        if (evaluator == null) onCalcFinished();
        else evaluator.cancelTasks(this::onCalcFinished, TaskType.CALC_GRID_COMP, TaskType.CALC_GRID_UNCOMP);
    }

    /**
     * Called by the target layer when delete mode changes. Entering the mode shows the delete
     * button, a toast and a 100 ms vibration with no start delay and no repeat, because of the -1.
     */
    public final void showDeleteFeedback(boolean show) {
        actionController.setButtonVisible(ActionButton.DELETE, show);
        Context context = getContext();
        if (show && context != null) {
            Toast.makeText(context, StringRes.deleteModeActive, Toast.LENGTH_SHORT).show();
            long[] pattern = {0, 100};
            Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null)
                v.vibrate(pattern, -1);
        }
    }

    /**
     * Cancels only the target search; the grid tasks keep running. The bottom bar progress is
     * hidden afterwards.
     */
    private void onCalcTargetsConfirmed(DialogInterface dialog, int which) {
        actionController.showMessage(getString(StringRes.cancelling));
        evaluator.cancelTasks(() -> dismissActions(), TaskType.CALC_TARGETS);
    }

    private Unit dismissActions() {
        actionController.hideProgress();
        return Unit.INSTANCE;
    }

    /**
     * The ETA arrives in seconds and is turned into milliseconds for formatting; -1 means unknown.
     * Metal detector searches show no ETA. Progress from 0 to 100 is mapped onto 10 to 100, so 50
     * becomes 10 + 0.5 × 90 = 55.
     */
    private Unit onCalcProgress(Integer progress, Long eta) {
        String remaining = "";
        if (sensorType != SensorType.METAL_DETECTOR) {
            if (eta == -1) remaining = "\n" + getString(StringRes.etaUnknown);
            else remaining = "\n" + getString(StringRes.etaRemaining, DateUtils.format(eta * 1000, "HH:mm:ss"));
        }
        progress = (int) (10 + (progress / 100f) * 90);
        actionController.showProgress(getString(StringRes.calculatingTargets) + remaining, progress);
        return Unit.INSTANCE;
    }

    /**
     * Runs after the deletion in applyTargetsResult, so the new targets are inserted only once the
     * old ones are gone.
     */
    private Unit saveTargets(List<Target2> targets) {
        ProjectManager2.INSTANCE.insertTargetsWithoutCollision(fieldDescr.getId(), targets);
        return Unit.INSTANCE;
    }

    /**
     * First copies the current targets into selectedTargets for undo. Replace mode deletes the old
     * targets inside the area, or all of them when coordinates are null, and then saves the new
     * ones. Add mode inserts them without collisions. An empty result changes no data and shows
     * only the no-targets message.
     */
    private Unit applyTargetsResult(boolean delete, List<Coordinate> coordinates, List<Target2> targets) {
        Context context = getContext();
        if (context == null) return Unit.INSTANCE;
        synchronized (selectedTargets) {
            selectedTargets.clear();
            synchronized (this.targets) {
                selectedTargets.addAll(this.targets);
            }
        }
        if (!targets.isEmpty()) {
            if (delete) {
                List<Target2> relevant = new ArrayList<>();
                if (coordinates != null) {
                    synchronized (this.targets) {
                        relevant.addAll(StreamSupport.stream(this.targets).filter(target -> isTargetInArea(coordinates, target)).toList());
                    }
                } else {
                    synchronized (this.targets) {
                        relevant.addAll(this.targets);
                    }
                }
                ProjectManager2.INSTANCE.deleteTargets(relevant, () -> saveTargets(targets));
            } else {
                ProjectManager2.INSTANCE.insertTargetsWithoutCollision(fieldDescr.getId(), targets);
            }
        }
        actionController.hideProgress();
        fieldView.invalidate();

        if (!targets.isEmpty()) {
            actionController.setButtonVisible(ActionButton.UNDO, true);
            actionController.showMessageDelayed(getResources().getQuantityString(PluralRes.targetsFound, targets.size(), targets.size()));
            if (targetLayer != null) targetLayer.setEnabled(true);
            if (targetMenuItem != null) {
                targetMenuItem.setChecked(true);
                targetMenuItem.setVisible(true);
            }
        } else {
            actionController.showMessageDelayed(getString(StringRes.noTargetsFound));
        }
        return Unit.INSTANCE;
    }

    /**
     * Prefers the geo position converted to local coordinates and falls back to the stored
     * position. A target with neither is treated as outside. Only X and Y are tested against the
     * polygon.
     */
    private boolean isTargetInArea(List<Coordinate> coordinates, Target2 target) {
        Coordinate pos = target.getPosition();
        if (target.getGeoPosition() != null && geoTransform != null) {
            double[] gk = GeoMath.toLocal(geoTransform, target.getGeoPosition());
            pos = Coordinate.of((float) gk[0], (float) gk[1], 0);
        }
        if (pos != null) {
            GeoPolygon area = GeoPolygon.of(coordinates);
            return area.contains(pos.getX(), pos.getY());
        }
        return false;
    }

    /**
     * Saves the camera for showBitmap and disables the switch until a matching file or grid
     * re-enables it. Without an evaluator only the flag changes, and loadScaleTable starts the
     * evaluator with it later.
     */
    private void onSensorCheckChanged(CompoundButton compoundButton, boolean on) {
        Logger2.debug("on checked Change -> [%b]", on);
        this.sensorChecked = on;
        // save current camera values
        scale = fieldView.getScale();
        center = fieldView.getCenter();
        if (this.evaluator != null) {
            mapSwitch.setEnabled(false);
            if (!this.evaluator.changeCompensation(sensorChecked))
                showProgressDialog();
        }
    }

    @Override
    public void onBitmapSaved(Bitmap bitmap, File file) {
        bitmapCache.put(file.getName(), bitmap);
    }

    @Override
    public void onResult(boolean done) {
        if (!done) fieldView.setAreaSelectionActive(false);
    }

    /**
     * The number entered in the dialog, not scaleIndex, becomes the threshold passed to
     * calculateTargets.
     */
    public final void startCalculation(final boolean delete, final List<Coordinate> coordinates) {
        final Context ctx = getContext();
        if (ctx == null) return;
        int resId = (sensorType == SensorType.MAGNETOMETER) ? StringRes.scaleUnitMagnetometer : StringRes.scaleUnit;
        IntegerDialog area = new IntegerDialog(ctx, getString(resId), scaleIndex, 5, 80000, index -> calculateTargets(coordinates, delete, index));
        area.setTitle(getString(StringRes.thresholdTitle));
        area.setMessage(getString(StringRes.thresholdMessage));
        area.show();
    }

    /**
     * Ends selection mode before the search starts. The result list is copied before
     * applyTargetsResult so later changes to the evaluator's list do not affect it.
     */
    private void calculateTargets(final List<Coordinate> coordinates, boolean delete, int index) {
        getHostActivity().setSelectionMode(false);
        actionController.showMessage(getString(StringRes.calculatingTargets) + "\n" + getString(StringRes.calculationNote));
        evaluator.startTargetSearch(
                index,
                coordinates,
                this::onCalcProgress,
                targets -> applyTargetsResult(delete, coordinates, new ArrayList<>(targets))
        );
    }

    /**
     * FIELD passes null coordinates, which mean the whole field. AREA only turns on drawing, and
     * the confirm button continues the flow.
     */
    private void onAreaModeSelected(SearchOptionsDialog.SearchScope scope) {
        if (scope == null) return;
        switch (scope) {
            // select the whole field
            case FIELD:
                if (targets.isEmpty())
                    startCalculation(false, null);
                else
                    showTargetActions(null);
                break;
            case AREA:
                fieldView.setAreaSelectionActive(true);
                break;
        }
    }

    /**
     * Yes replaces the existing targets in the area, or in the whole field when coordinates are
     * null. No adds the new targets beside them.
     */
    public final void showTargetActions(final List<Coordinate> coordinates) {
        final Context ctx = getContext();
        if (ctx == null || isDetached()) return;
        int msg = coordinates == null ? StringRes.targetActionField : StringRes.targetActionArea;
        new AlertDialog.Builder(ctx)
                .setTitle(StringRes.targetActionTitle).setMessage(msg)
                .setPositiveButton(StringRes.yes, (d, w) -> startCalculation(true, coordinates))
                .setNegativeButton(StringRes.no, (d, w) -> startCalculation(false, coordinates))
                .show();
    }

    /**
     * The chosen scope arrives in onAreaModeSelected.
     */
    public final void showMeasureOptions() {
        final Context ctx = getContext();
        if (ctx == null) return;
        SearchOptionsDialog dialog = new SearchOptionsDialog(ctx);
        dialog.setListener(this::onAreaModeSelected);
    }

    /**
     * Resets ready so the dialog stays open until the image view reports ready again. The dialog
     * is created once and reused, and its cancel button leads to onCalcCancelled.
     */
    public final void showProgressDialog() {
        ready = false;
        scaleSpinner.setEnabled(false);
        if (progressDialog == null) {
            progressDialog = new DialogFactory(getContext()).createProgressDialog(null, getString(StringRes.evaluatingField));
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(StringRes.cancel), this::onCalcCancelled);
        }
        if (progressDialog != null) progressDialog.show();
    }

    /**
     * Called from several callbacks in any order. It closes the dialog only when the axis line
     * exists, the view has an image and both flags are set, then resets the progress and the error
     * flag for the next time it is shown.
     */
    public final void dismissProgressIfDone() {
        if (progressDialog != null && progressDialog.isShowing()
                && fieldView.hasXAxisLine() && fieldView.hasLoadedImage()
                && ready && imageLoaded) {
            progressDialog.dismiss();
            progressDialog.setProgress(0);
            errorShown.set(false);
        }
    }

}
