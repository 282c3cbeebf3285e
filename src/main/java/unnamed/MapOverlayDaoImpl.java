/*
 * Stores and reads the map overlays of a project and their four kinds of shape in SQLite through
 * Room. Inserts run inside a transaction through EntityInsertionAdapter, and the shape inserts
 * share insertAll with a per-table Binder that fills the statement's slots. Reads share query,
 * which walks a cursor and hands each row to a RowReader. Each shape row is written with its
 * overlay id in overlayId, bound from the shape's endTime; on loading, that id is set from the
 * requested overlay id. A polyline's points are kept in one text column, written by pointsToText
 * and parsed by textToPoints.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of MapOverlayDao: the map overlays of a project (`mapOverlays`; their circles,
 * polylines, texts and points go with them through ON DELETE CASCADE).
 */
public final class MapOverlayDaoImpl implements MapOverlayDao {
  private final RoomDatabase __db;

  /**
   * Prepared once and reused; each use acquires it and must release it, as deleteByProjectId does
   * in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByProjectId;

  private final EntityInsertionAdapter<MapOverlayInfo> __insertionAdapterOfMapOverlay;

  public MapOverlayDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMapOverlay = new EntityInsertionAdapter<MapOverlayInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an overlay not yet stored gets its id from the
        // database; OR ABORT makes a constraint conflict fail the insert with an exception.
        return "INSERT OR ABORT INTO `mapOverlays` (`projectId`,`name`,`id`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MapOverlayInfo value) {
        stmt.bindLong(1, value.getProjectId());
        stmt.bindString(2, value.getName());
        stmt.bindLong(3, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByProjectId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM mapOverlays WHERE projectId = ?";
      }
    };
  }

  @Override
  public int deleteByProjectId(final long projectId) {
    // A blocking call; Room throws here if it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByProjectId.acquire();
    _stmt.bindLong(1, projectId);
    __db.beginTransaction();
    try {
      // The number of overlay rows deleted, 0 when the project has none.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after the transaction ends so the shared statement can be acquired again.
      __preparedStmtOfDeleteByProjectId.release(_stmt);
    }
  }

  @Override
  public long insertOverlay(final MapOverlayInfo overlay) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // MapOverlayInfo's id is immutable, so the new row id is known only from this return value,
      // which the shapes need for their overlay id.
      final long _result = __insertionAdapterOfMapOverlay.insertAndReturnId(overlay);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MapOverlayInfo getOverlay(final long id) {
    final List<MapOverlayInfo> _list = queryOverlays("SELECT * FROM mapOverlays WHERE id = ?", id);
    // Null when no row matches, else the first row read.
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<MapOverlayInfo> getByProjectId(final long projectId) {
    return queryOverlays("SELECT * FROM mapOverlays WHERE projectId = ?", projectId);
  }

  private List<MapOverlayInfo> queryOverlays(final String sql, final long key) {
    final List<MapOverlayInfo> _result = new ArrayList<MapOverlayInfo>();
    // Columns are looked up by name, so SELECT * works whatever the column order; a missing column
    // throws IllegalArgumentException.
    query(sql, key, _cursor -> _result.add(new MapOverlayInfo(
        _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "projectId")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")),
        _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id")))));
    return _result;
  }

  @Override
  public void insertCircles(final List<Circle> circles) {
    // Slots, in the column list's order: 1 is the radius, 2 to 4 the id, overlay id and colour
    // from bindShape, 5 to 7 the centre, and 8 to 11 the bounds.
    insertAll("INSERT OR ABORT INTO `geo_circles` (`radiusInMeter`,`id`,`overlayId`,`color`,`posmeterX`,`posmeterY`,`posmeterZ`,`left`,`top`,`right`,`bottom`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?)",
        circles, (stmt, value) -> {
          stmt.bindDouble(1, value.getRadius());
          bindShape(stmt, 2, value);
          bindCoordinate(stmt, 5, value.getCenter());
          bindBounds(stmt, 8, value.getBounds());
        });
  }

  @Override
  public void insertLines(final List<GeoPolyline> lines) {
    insertAll("INSERT OR ABORT INTO `geo_polyline` (`points`,`id`,`overlayId`,`color`,`left`,`top`,`right`,`bottom`) VALUES (?,nullif(?, 0),?,?,?,?,?,?)",
        lines, (stmt, value) -> {
          // A null or empty point list stores empty text, which loads back as an empty list.
          stmt.bindString(1, pointsToText(value.getGeometry().getPoints()));
          bindShape(stmt, 2, value);
          bindBounds(stmt, 5, value.getBounds());
        });
  }

  @Override
  public void insertTexts(final List<TextAnnotation> texts) {
    insertAll("INSERT OR ABORT INTO `geo_texts` (`content`,`textSize`,`rotation`,`id`,`overlayId`,`color`,`posmeterX`,`posmeterY`,`posmeterZ`,`left`,`top`,`right`,`bottom`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?)",
        texts, (stmt, value) -> {
          // bindString does not take null, so missing content is stored as empty text and loads
          // back as empty, not null.
          stmt.bindString(1, value.getContent() != null ? value.getContent() : "");
          stmt.bindDouble(2, value.getOffsetX());
          stmt.bindDouble(3, value.getOffsetY());
          bindShape(stmt, 4, value);
          bindCoordinate(stmt, 7, value.getPosition());
          bindBounds(stmt, 10, value.getBounds());
        });
  }

  @Override
  public void insertPoints(final List<GeoOverlayPoint> points) {
    insertAll("INSERT OR ABORT INTO `geo_overlay_points` (`id`,`overlayId`,`color`,`posmeterX`,`posmeterY`,`posmeterZ`,`left`,`top`,`right`,`bottom`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)",
        points, (stmt, value) -> {
          // Points have no columns of their own: the shape fields take slots 1 to 3, the
          // coordinate 4 to 6 and the bounds 7 to 10.
          bindShape(stmt, 1, value);
          bindCoordinate(stmt, 4, value.getCoordinate());
          bindBounds(stmt, 7, value.getBounds());
        });
  }

  @Override
  public MapOverlayWithShapes loadOverlay(final long id) {
    final MapOverlayInfo overlay = getOverlay(id);
    // No shapes are queried for an overlay that does not exist.
    if (overlay == null) {
      return null;
    }
    final List<Circle> circles = new ArrayList<Circle>();
    // The overlay id passed in becomes each shape's endTime rather than the stored column, which
    // holds the same value by the WHERE clause.
    query("SELECT * FROM geo_circles WHERE overlayId = ?", id, c -> circles.add(new Circle(
        c.getLong(CursorUtil.getColumnIndexOrThrow(c, "id")), id, c.getInt(CursorUtil.getColumnIndexOrThrow(c, "color")),
        readBounds(c), c.getFloat(CursorUtil.getColumnIndexOrThrow(c, "radiusInMeter")), readCoordinate(c))));
    final List<GeoPolyline> lines = new ArrayList<GeoPolyline>();
    // Descriptions are not stored by insertLines or insertPoints, so polylines and points load
    // with a null description.
    query("SELECT * FROM geo_polyline WHERE overlayId = ?", id, c -> lines.add(new GeoPolyline(
        c.getLong(CursorUtil.getColumnIndexOrThrow(c, "id")), id, c.getInt(CursorUtil.getColumnIndexOrThrow(c, "color")),
        readBounds(c), new PolylinePath(textToPoints(c.getString(CursorUtil.getColumnIndexOrThrow(c, "points")))), null)));
    final List<TextAnnotation> texts = new ArrayList<TextAnnotation>();
    query("SELECT * FROM geo_texts WHERE overlayId = ?", id, c -> texts.add(new TextAnnotation(
        c.getLong(CursorUtil.getColumnIndexOrThrow(c, "id")), id, c.getInt(CursorUtil.getColumnIndexOrThrow(c, "color")),
        readBounds(c), c.getString(CursorUtil.getColumnIndexOrThrow(c, "content")),
        c.getFloat(CursorUtil.getColumnIndexOrThrow(c, "textSize")), c.getFloat(CursorUtil.getColumnIndexOrThrow(c, "rotation")),
        readCoordinate(c))));
    final List<GeoOverlayPoint> points = new ArrayList<GeoOverlayPoint>();
    query("SELECT * FROM geo_overlay_points WHERE overlayId = ?", id, c -> points.add(new GeoOverlayPoint(
        c.getLong(CursorUtil.getColumnIndexOrThrow(c, "id")), id, c.getInt(CursorUtil.getColumnIndexOrThrow(c, "color")),
        readBounds(c), readCoordinate(c), null)));
    return new MapOverlayWithShapes(overlay, circles, lines, texts, points);
  }

  private interface RowReader {
    void read(Cursor cursor);
  }

  private interface Binder<T> {
    void bind(SupportSQLiteStatement stmt, T value);
  }

  private void query(final String sql, final long key, final RowReader reader) {
    // One argument slot, for the key every caller filters by.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    _statement.bindLong(1, key);
    __db.assertNotSuspendingTransaction();
    // false: the cursor is not copied into memory, so it is read here and closed in finally before
    // the statement is released back to Room.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      while (_cursor.moveToNext()) {
        reader.read(_cursor);
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * A fresh adapter per call carries this table's SQL and binder. All rows go in under one
   * transaction: if any insert throws, setTransactionSuccessful is skipped and endTransaction
   * rolls back every row of the list. An empty list commits nothing.
   */
  private <T> void insertAll(final String sql, final List<T> values, final Binder<T> binder) {
    final EntityInsertionAdapter<T> _adapter = new EntityInsertionAdapter<T>(__db) {
      @Override
      public String createQuery() {
        return sql;
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, T value) {
        binder.bind(stmt, value);
      }
    };
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _adapter.insert((Iterable<? extends T>) values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /** Binds id (startTime), overlay id (endTime) and colour (index) from the given slot on. */
  private static void bindShape(final SupportSQLiteStatement stmt, final int slot, final TimedBounds shape) {
    // With slot 2, as in insertCircles, this fills slots 2, 3 and 4. The first of them sits under
    // nullif, so a startTime of 0 lets the database assign the id.
    stmt.bindLong(slot, shape.getStartTime());
    stmt.bindLong(slot + 1, shape.getEndTime());
    stmt.bindLong(slot + 2, shape.getIndex());
  }

  private static void bindCoordinate(final SupportSQLiteStatement stmt, final int slot, final Coordinate point) {
    stmt.bindDouble(slot, point.getX());
    stmt.bindDouble(slot + 1, point.getY());
    stmt.bindDouble(slot + 2, point.getZ());
  }

  private static void bindBounds(final SupportSQLiteStatement stmt, final int slot, final Bounds2 bounds) {
    stmt.bindDouble(slot, bounds.getLeft());
    stmt.bindDouble(slot + 1, bounds.getTop());
    stmt.bindDouble(slot + 2, bounds.getRight());
    stmt.bindDouble(slot + 3, bounds.getBottom());
  }

  private static Coordinate readCoordinate(final Cursor c) {
    // Read as float, so doubles bound on insert come back rounded to float precision.
    return new Coordinate(c.getFloat(CursorUtil.getColumnIndexOrThrow(c, "posmeterX")),
        c.getFloat(CursorUtil.getColumnIndexOrThrow(c, "posmeterY")), c.getFloat(CursorUtil.getColumnIndexOrThrow(c, "posmeterZ")));
  }

  private static Bounds2 readBounds(final Cursor c) {
    return new Bounds2(c.getFloat(CursorUtil.getColumnIndexOrThrow(c, "left")), c.getFloat(CursorUtil.getColumnIndexOrThrow(c, "top")),
        c.getFloat(CursorUtil.getColumnIndexOrThrow(c, "right")), c.getFloat(CursorUtil.getColumnIndexOrThrow(c, "bottom")));
  }

  /** A polyline's points as text: "x,y,z" per point, points separated by ";". */
  private static String pointsToText(final List<Coordinate> points) {
    // Example: points (1, 2, 3) and (4, 5, 6) give "1.0,2.0,3.0;4.0,5.0,6.0"; a separator goes
    // before every point but the first.
    final StringBuilder text = new StringBuilder();
    if (points != null) {
      for (Coordinate point : points) {
        if (text.length() > 0) text.append(';');
        text.append(point.getX()).append(',').append(point.getY()).append(',').append(point.getZ());
      }
    }
    return text.toString();
  }

  private static List<Coordinate> textToPoints(final String text) {
    final List<Coordinate> points = new ArrayList<Coordinate>();
    // Null or empty text gives an empty list. Otherwise each piece must hold three comma-separated
    // numbers, or parsing throws and the whole loadOverlay call fails.
    if (text != null && !text.isEmpty()) {
      for (String point : text.split(";")) {
        final String[] xyz = point.split(",");
        points.add(new Coordinate(Float.parseFloat(xyz[0]), Float.parseFloat(xyz[1]), Float.parseFloat(xyz[2])));
      }
    }
    return points;
  }

  /**
   * No type converters are needed: every column is bound and read as a plain number or text.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
