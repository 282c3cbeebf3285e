/*
 * Stand-in for the managed XamarinDependency.Library.CoreGeoService (the .NET core library; not
 * available here): a Robolectric shadow that does the work of the peer's native methods. Geodesy
 * lists come from GeodesyEPSG.xml (working directory, else the app's asset); conversions use proj4j
 * and mil.nga:mgrs. Project coordinates are metres east (x), north (y) and up (z) of a geographic
 * origin, on a transverse Mercator centred at that origin (WGS 84).
 */
package de.prinotro.xamarindependency;

import de.prinotro.vevacoreinterface.callbacks.CoreGeometryTransformListener;
import de.prinotro.vevacoreinterface.callbacks.CoreProgressListener;
import de.prinotro.vevacoreinterface.callbacks.CoreTask;
import de.prinotro.vevacoreinterface.model.AreaOfUseMeta;
import de.prinotro.vevacoreinterface.model.CoreCircle;
import de.prinotro.vevacoreinterface.model.CoreError;
import de.prinotro.vevacoreinterface.model.CoreGeoPoint;
import de.prinotro.vevacoreinterface.model.CorePoint;
import de.prinotro.vevacoreinterface.model.CorePoint3D;
import de.prinotro.vevacoreinterface.model.CorePolyline;
import de.prinotro.vevacoreinterface.model.CoreTextLabel;
import de.prinotro.vevacoreinterface.model.DatumMeta;
import de.prinotro.vevacoreinterface.model.GeoDesyMetaData;
import de.prinotro.vevacoreinterface.model.GroupMeta;
import de.prinotro.vevacoreinterface.model.ProjectedCsMeta;
import de.prinotro.vevacoreinterface.model.TransformGeometryParameters;
import de.prinotro.vevacoreinterface.model.TransformedGeometry;
import java.util.ArrayList;
import java.util.List;
import mil.nga.mgrs.MGRS;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@Implements(CoreGeoService.class)
public class ShadowCoreGeoService {
	private static final CRSFactory CRS = new CRSFactory();
	private static final CoordinateTransformFactory TRANSFORMS = new CoordinateTransformFactory();
	private static final String WGS84 = "+ellps=WGS84 +towgs84=0,0,0,0,0,0,0";

	private String workingDirectory;

	@Implementation
	protected void n_setBaseWorkingDirectory(String directory) {
		workingDirectory = directory;
	}

	@Implementation
	protected GeoDesyMetaData n_getGeodesyMetaData() {
		Document document = ManagedCore.readXml(workingDirectory, "GeodesyEPSG.xml");
		List<GroupMeta> groups = new ArrayList<>();
		for (Element e : elements(document, "group")) {
			groups.add(new GroupMeta(e.getAttribute("id"), e.getAttribute("name"), e.getAttribute("description")));
		}
		List<ProjectedCsMeta> systems = new ArrayList<>();
		for (Element e : elements(document, "coordinateSystem")) {
			List<Long> datums = new ArrayList<>();
			for (String code : e.getAttribute("datums").trim().split("\\s+")) {
				datums.add(Long.parseLong(code));
			}
			systems.add(new ProjectedCsMeta(e.getAttribute("group"), Long.parseLong(e.getAttribute("epsg")),
					e.getAttribute("name"), e.getAttribute("description"), areaOfUse(e), datums));
		}
		List<DatumMeta> datums = new ArrayList<>();
		for (Element e : elements(document, "datum")) {
			datums.add(new DatumMeta(Long.parseLong(e.getAttribute("epsg")), e.getAttribute("name"),
					e.getAttribute("description"), areaOfUse(e)));
		}
		return new GeoDesyMetaData(groups, systems, datums);
	}

	@Implementation
	protected String n_convertGeoToMGRS(CoreGeoPoint geoPoint) {
		return MGRS.from(geoPoint.getLongitude(), geoPoint.getLatitude()).coordinate();
	}

	@Implementation
	protected CoreGeoPoint n_convertProjectToGeo(CorePoint3D projectPoint, CoreGeoPoint geoPoint) {
		CoordinateTransform toGeo = TRANSFORMS.createTransform(local(geoPoint), geographic());
		ProjCoordinate geo = toGeo.transform(new ProjCoordinate(projectPoint.getX(), projectPoint.getY()), new ProjCoordinate());
		return new CoreGeoPoint(geo.y, geo.x, geoPoint.getHeightAboveEllipsoid() + projectPoint.getZ());
	}

	@Implementation
	protected CoreTask n_transformGeometry(TransformGeometryParameters parameters, CoreProgressListener progressListener,
			CoreGeometryTransformListener transformListener) {
		String source = projection(parameters.getProjection().getCoordinateSystemEpsg(), parameters.getProjection().getDatumEpsg());
		return ManagedCore.start("transformGeometry", progressListener, task -> {
			if (source == null) {
				throw new ManagedCore.CoreException(CoreError.InvalidInput, "Unknown projection EPSG:"
						+ parameters.getProjection().getCoordinateSystemEpsg() + " / datum EPSG:" + parameters.getProjection().getDatumEpsg());
			}
			CoordinateTransform toLocal = TRANSFORMS.createTransform(
					CRS.createFromParameters("source", source), local(parameters.getGeoReference()));
			int total = Math.max(1, parameters.getCircles().size() + parameters.getLines().size()
					+ parameters.getTexts().size() + parameters.getPoints().size());
			int[] done = {0};
			List<CoreCircle> circles = new ArrayList<>();
			for (CoreCircle c : parameters.getCircles()) {
				circles.add(new CoreCircle(c.getId(), toLocal(toLocal, c.getCenter()), c.getRadius()));
				step(task, ++done[0], total);
			}
			List<CorePolyline> lines = new ArrayList<>();
			for (CorePolyline line : parameters.getLines()) {
				List<CorePoint3D> points = new ArrayList<>();
				for (CorePoint3D p : line.getPoints()) {
					points.add(toLocal(toLocal, p));
				}
				lines.add(new CorePolyline(line.getId(), points));
				step(task, ++done[0], total);
			}
			List<CoreTextLabel> texts = new ArrayList<>();
			for (CoreTextLabel t : parameters.getTexts()) {
				texts.add(new CoreTextLabel(t.getId(), toLocal(toLocal, t.getPosition()), t.getTextSize()));
				step(task, ++done[0], total);
			}
			List<CorePoint> points = new ArrayList<>();
			for (CorePoint p : parameters.getPoints()) {
				points.add(new CorePoint(p.getId(), toLocal(toLocal, p.getPosition())));
				step(task, ++done[0], total);
			}
			task.progress(100);
			if (transformListener != null) {
				transformListener.onResult(new TransformedGeometry(circles, lines, texts, points));
			}
		});
	}

	private static void step(ManagedCore.Task task, int done, int total) throws ManagedCore.CoreException {
		int before = (done - 1) * 100 / total;
		int now = done * 100 / total;
		if (now != before && now < 100) {
			task.progress(now);
		} else {
			task.checkCancelled();
		}
	}

	private static CorePoint3D toLocal(CoordinateTransform transform, CorePoint3D p) {
		ProjCoordinate out = transform.transform(new ProjCoordinate(p.getX(), p.getY()), new ProjCoordinate());
		return new CorePoint3D(out.x, out.y, p.getZ());
	}

	/** PROJ parameters of a projected system on a datum, both from GeodesyEPSG.xml; null if either is unknown. */
	private String projection(long systemEpsg, long datumEpsg) {
		Document document = ManagedCore.readXml(workingDirectory, "GeodesyEPSG.xml");
		String system = null;
		String datum = null;
		for (Element e : elements(document, "coordinateSystem")) {
			if (Long.parseLong(e.getAttribute("epsg")) == systemEpsg) {
				system = e.getAttribute("proj4");
			}
		}
		for (Element e : elements(document, "datum")) {
			if (Long.parseLong(e.getAttribute("epsg")) == datumEpsg) {
				datum = e.getAttribute("proj4");
			}
		}
		return system == null || datum == null ? null : system + " " + datum;
	}

	private static CoordinateReferenceSystem geographic() {
		return CRS.createFromParameters("WGS84", "+proj=longlat " + WGS84);
	}

	/** The project's frame: transverse Mercator centred at {@code origin}, scale 1. */
	private static CoordinateReferenceSystem local(CoreGeoPoint origin) {
		return CRS.createFromParameters("project", "+proj=tmerc +lat_0=" + origin.getLatitude() + " +lon_0="
				+ origin.getLongitude() + " +k=1 +x_0=0 +y_0=0 +units=m " + WGS84);
	}

	private static AreaOfUseMeta areaOfUse(Element parent) {
		Element a = (Element) parent.getElementsByTagName("areaOfUse").item(0);
		return new AreaOfUseMeta(Long.parseLong(a.getAttribute("epsg")), a.getAttribute("name"), a.getAttribute("description"),
				Double.parseDouble(a.getAttribute("west")), Double.parseDouble(a.getAttribute("east")),
				Double.parseDouble(a.getAttribute("south")), Double.parseDouble(a.getAttribute("north")));
	}

	private static List<Element> elements(Document document, String tag) {
		NodeList nodes = document.getElementsByTagName(tag);
		List<Element> list = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}
}
