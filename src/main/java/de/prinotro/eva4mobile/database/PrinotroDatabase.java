package de.prinotro.eva4mobile.database;

import androidx.room.RoomDatabase;

import unnamed.AnnotationDao;
import unnamed.BoreholeDao;
import unnamed.ContourPointDao;
import unnamed.CoordinateDao;
import unnamed.FieldDao;
import unnamed.FieldHistoryDao;
import unnamed.MapOverlayDao;
import unnamed.NamedEntryDao;
import unnamed.PlaceMarkDao;
import unnamed.ProbeDao;
import unnamed.RecordClipDao;
import unnamed.RecordingDao;
import unnamed.ReportDao;
import unnamed.RouteDao;
import unnamed.RouteNodeDao;
import unnamed.SampleDao;
import unnamed.SurveyDao;
import unnamed.TargetDao;
import unnamed.TileOfInterestDao;
import unnamed.TrackDao;
import unnamed.VehicleDao;

/**
 * The database that exposes the app's data-access objects.
 */
public abstract class PrinotroDatabase extends RoomDatabase {

    /**
     * Single shared instance of the empty Companion class; it holds no state or factory methods.
     */
    public static final Companion Companion = new Companion();

    /**
     * Every accessor below is abstract, so a concrete subclass has to implement all of them before
     * it can be instantiated.
     */
    public abstract AnnotationDao annotationDao();

    public abstract BoreholeDao boreholeDao();

    public abstract TrackDao trackDao();

    public abstract VehicleDao vehicleDao();

    public abstract ContourPointDao contourPointDao();

    public abstract SampleDao sampleDao();

    public abstract FieldDao fieldDao();

    public abstract FieldHistoryDao fieldHistoryDao();

    public abstract SurveyDao surveyDao();

    public abstract ReportDao reportDao();

    public abstract CoordinateDao coordinateDao();

    public abstract MapOverlayDao mapOverlayDao();

    public abstract TileOfInterestDao tileOfInterestDao();

    public abstract RecordingDao recordingDao();

    public abstract PlaceMarkDao placeMarkDao();

    public abstract ProbeDao probeDao();

    public abstract RouteDao routeDao();

    public abstract RouteNodeDao routeNodeDao();

    public abstract RecordClipDao recordClipDao();

    public abstract TargetDao targetDao();

    public abstract NamedEntryDao namedEntryDao();

    /**
     * Declares no fields or methods, only a public no-argument constructor.
     */
    public static final class Companion {
        public Companion() {}
    }

}
