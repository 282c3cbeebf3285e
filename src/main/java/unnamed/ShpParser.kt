/*
 * Reads a shapefile from a content Uri on the IO dispatcher and turns its records into a
 * ParsedOverlay. Polylines and polygons become PolylineShape routes, points and multipoints become
 * PointShape entries, and every produced feature gets a sequential object id. Progress goes to the
 * caller on the main thread; a failure to open the file reports an error and returns null. The
 * input stream is closed in a finally block on every exit.
 */
package unnamed

import android.content.ContentResolver
import android.net.Uri
import de.prinotro.vevacoreinterface.model.ProjectionMeta
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nocrala.tools.gis.data.esri.shapefile.ShapeFileReader as ShpReader
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.AbstractPolyShape as PolyShapeRecord
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.MultiPointPlainShape as MultiPointRecord
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointShape as PointShapeRecord
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonShape as PolygonRecord
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolylineShape as PolylineRecord

class ShpParser(val projection:ProjectionMeta) : AttachmentReader {

    /**
     * Takes the common poly type, so polylines and polygons go through it alike; a record with
     * null points throws a NullPointerException at the !!.
     */
    private fun buildShapeFeature(objectId: Long, shape: PolyShapeRecord):PolylineShape {
        val map = shape.points?.map { coordinate -> GenericCoordinate(coordinate.x, coordinate.y) }
        return PolylineShape(objectId, map!!)
    }

    private fun buildPointFeature(objectId: Long, shapeRecord:PointShapeRecord):PointShape {
        return PointShape(objectId, GenericCoordinate(shapeRecord.x, shapeRecord.y))
    }

    /**
     * Each point gets objectId plus its index. For example, objectId 7 with 3 points yields ids 7,
     * 8 and 9.
     */
    private fun buildMultiPointFeatures(objectId:Long, shape:MultiPointRecord):List<PointShape>{
        return shape.points?.mapIndexed{ii, point->
            PointShape(objectId+ii, GenericCoordinate(point.x, point.y))
        }!!
    }

    override suspend fun readAttachment(
        uri: Uri,
        list: List<Uri>,
        resolver: ContentResolver,
        onProgress:(Int, LabelledItem)->Unit,
        onError:(Int)->Unit
    )=withContext(Dispatchers.IO){
        // Child coroutine on Main; the callback runs asynchronously, and withContext still waits
        // for it before returning.
        launch(Dispatchers.Main) {
            onProgress(5, ShapeImportStep.READING_FILE)
        }
        var input: InputStream? = null
        try {
        val reader = try {
            // Stores the stream in input so the outer finally can close it even when the reader
            // cannot be built.
            ShpReader(resolver.openInputStream(uri).also { input = it })
        }catch(e:IOException){
            e.printStackTrace()
            // Called on the IO thread, unlike onProgress, which is posted to Main.
            onError(R.string.error_reading_file)
            return@withContext null
        }


        var objectId:Long = 0
        // next() returns null at the end of the file, which ends the loop below.
        var record = reader.next()
        launch(Dispatchers.Main) {
            onProgress(10, ShapeImportStep.CONVERTING_SHAPES)
        }
        val routes = mutableListOf<PolylineShape>()
        val points = mutableListOf<PointShape>()

        while(record!=null){
            when(record.shapeType){
                ShapeType.POLYLINE -> {
                    routes.add(buildShapeFeature(objectId, record as PolylineRecord))
                    objectId++
                }
                ShapeType.POLYGON -> {
                    routes.add(buildShapeFeature(objectId, record as PolygonRecord))
                    objectId++
                }
                ShapeType.POINT -> {
                    points.add(buildPointFeature(objectId, record as PointShapeRecord))
                    objectId++
                }
                ShapeType.MULTIPOINT -> {
                    points.addAll(buildMultiPointFeatures(objectId, record as MultiPointRecord))
                    // Advances by the point count so the next record's id follows the last
                    // multipoint id; in the example above it would be 10.
                    objectId+=(record as MultiPointRecord).numberOfPoints
                }
                else ->{
                    // Unsupported records are logged and skipped without using an object id.
                    Logger2.LogChannel.e("unsupported shapetype " + record.shapeType!!.name)
                }
            }
            record = reader.next()
        }
        // The overlay is the value of withContext. Routes sit in the fourth argument and points in
        // the sixth, and the other lists are empty.
        ParsedOverlay(
            AttachmentReader.getFileName(uri, resolver),
            projection,
            listOf(),
            routes,
            listOf(),
            points,
            listOf()
        )
        } finally {
            // Runs on a normal return, on the null return above, and when parsing throws.
            input?.close()
        }
     }

}
