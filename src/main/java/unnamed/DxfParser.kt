/*
 * Reads a DXF attachment through a content resolver and turns its entities into the shape lists of
 * a ParsedOverlay tagged with the preset projection. readAttachment parses the stream as UTF-8
 * and, if that throws, reopens the URI and parses it as windows-1252. It then walks every layer
 * and hands each entity kind to a to* converter. Line, spline, polyline, lightweight polyline and
 * hatch converters get the size of the shared line list as an id offset, so their ids continue
 * from call to call, while circles, ellipses, texts and points number from zero in each call.
 */
package unnamed

import android.content.ContentResolver
import android.net.Uri
import de.prinotro.vevacoreinterface.model.ProjectionMeta
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.kabeja.dxf.DXFCircle
import org.kabeja.dxf.DXFEllipse
import org.kabeja.dxf.DXFHatch
import org.kabeja.dxf.DXFLayer
import org.kabeja.dxf.DXFLine
import org.kabeja.dxf.DXFPoint
import org.kabeja.dxf.DXFPolyline
import org.kabeja.dxf.DXFSpline
import org.kabeja.dxf.DXFText
import org.kabeja.dxf.DXFVertex
import org.kabeja.dxf.helpers.DXFSplineConverter
import org.kabeja.parser.ParserBuilder
import java.io.IOException
import unnamed.Logger2.AppLogger

class DxfParser(private val presetProjection: ProjectionMeta) : AttachmentReader {

    /**
     * One parser is held per instance, and its document is read after parsing, so the shapes come
     * from whichever parse call on this instance ran last.
     */
    private val dxfReader = ParserBuilder.createDefaultParser()

    override suspend fun readAttachment(
        uri: Uri,
        files: List<Uri>,
        cr: ContentResolver,
        onProgress: (Int, LabelledItem) -> Unit,
        onError: (Int) -> Unit
    ): ParsedOverlay? = withContext(Dispatchers.IO) {
        // A read failure is reported as a string resource id through onError, and the whole call
        // yields null instead of throwing.
        val inputStream = try {
            cr.openInputStream(uri)
        } catch (e: IOException) {
            e.printStackTrace()
            onError(R.string.cannot_read_files_contact_support)
            return@withContext null
        }

        // Progress callbacks are switched to the Main dispatcher while parsing and conversion stay
        // on IO.
        withContext(Dispatchers.Main) {
            onProgress(5, ProcessingStage.READING_FILE)
        }

        // The flag is set inside use, so the first stream is already closed when the fallback
        // opens a second one.
        var fallback = false
        inputStream.use {
            try {
                dxfReader.parse(it, Charsets.UTF_8.name())
            } catch (e: Exception) {
                AppLogger.log("Parsing UTF-8 failed - Using Fallback windows-1252 encoding")
                fallback = true
            }
        }

        if (fallback) {
            // The first stream has been consumed and closed by then, so the URI is opened again
            // for the second attempt.
            val fallbackInputStream = try {
                cr.openInputStream(uri)
            } catch (e: IOException) {
                e.printStackTrace()
                onError(R.string.cannot_read_files_contact_support)
                return@withContext null
            }
            fallbackInputStream.use {
                try {
                    dxfReader.parse(it, "windows-1252")
                } catch (e: Exception) {
                    AppLogger.log("Parsing windows-1252 also failed - rethrowing exception")
                    // A second failure is not routed through onError; it propagates out of
                    // readAttachment to the caller.
                    throw e
                }
            }
        }

        val document = dxfReader?.document ?: return@withContext null
        
        val circleShapes = ArrayList<CircleShape>()
        val lineShapes = ArrayList<PolylineShape>()
        val textShapes = ArrayList<TextShape>()
        val pointShapes = ArrayList<PointShape>()
        val arcShapes = ArrayList<ArcShape>()
        
        withContext(Dispatchers.Main) {
            onProgress(10, ProcessingStage.CONVERTING_SHAPES) 
        }
        
        // The layers advance the progress from 10 to 70 percent
        val totalLayers = document.dxfLayerIterator.asSequence().count()
        // With 120 layers the step is 0.5, so progress is reported every second layer, ending at
        // 70. With no layers the step is infinite, but the loop body never runs.
        val progressIncrement = 60f / totalLayers
        var currentProgress = 10f
        var lastReportedProgress = 10f
        
        for (entry in document.dxfLayerIterator) {
            val layer = entry as DXFLayer
            
            // CIRCLE
            val circles = layer.getDXFEntities("CIRCLE") as? List<DXFCircle>
            // Each cast is a safe cast, so a missing or mismatched entity list arrives as null and
            // the converter returns an empty list.
            circleShapes.addAll(toCircles(circles))
            
            // LINE
            val lines = layer.getDXFEntities("LINE") as? List<DXFLine>
            // Passing the current list size makes line ids continue across entity kinds and
            // layers. For example, after 4 lines the first spline gets id 4.
            lineShapes.addAll(toLines(lines, lineShapes.size))
            
            // SPLINE
            val splines = layer.getDXFEntities("SPLINE") as? List<DXFSpline>
            lineShapes.addAll(toSplines(splines, lineShapes.size))
            
            // POLYLINE / LWPOLYLINE
            val polylines = layer.getDXFEntities("POLYLINE") as? List<DXFPolyline>
            lineShapes.addAll(toPolylines(polylines, lineShapes.size))
            
            val lwPolylines = layer.getDXFEntities("LWPOLYLINE") as? List<DXFPolyline>
            lineShapes.addAll(toPolylines(lwPolylines, lineShapes.size))
            
            // HATCH
            val hatches = layer.getDXFEntities("HATCH") as? List<DXFHatch>
            lineShapes.addAll(toHatches(hatches, lineShapes.size))
            
            // ELLIPSE
            val ellipses = layer.getDXFEntities("ELLIPSE") as? List<DXFEllipse>
            arcShapes.addAll(toArcs(ellipses))
            
            // TEXT
            val texts = layer.getDXFEntities("TEXT") as? List<DXFText>
            textShapes.addAll(toTexts(texts))
            val mtexts = layer.getDXFEntities("MTEXT") as? List<DXFText>
            textShapes.addAll(toTexts(mtexts))
            
            // POINT
            val points = layer.getDXFEntities("POINT") as? List<DXFPoint>
            pointShapes.addAll(toPoints(points))
            
            currentProgress += progressIncrement
            // Reports only when at least one whole percent has accumulated, which keeps Main
            // dispatcher switches down on files with many layers.
            if (currentProgress - lastReportedProgress >= 1f) {
                lastReportedProgress = currentProgress
                withContext(Dispatchers.Main) {
                    onProgress(currentProgress.toInt(), ProcessingStage.CONVERTING_SHAPES)
                }
            }
        }
        
        // The overlay is the value of withContext, so it is what readAttachment returns on
        // success.
        ParsedOverlay(
            name = AttachmentReader.getFileName(uri, cr),
            projection = presetProjection,
            circleShapes = circleShapes,
            lineShapes = lineShapes,
            textShapes = textShapes,
            pointShapes = pointShapes,
            arcShapes = arcShapes
        )
    }

    private fun toCircles(circles: List<DXFCircle>?): List<CircleShape> {
        val list = ArrayList<CircleShape>()
        // Ids here are the position within this one call, so each layer's circles start again at
        // 0.
        circles?.forEachIndexed { index, circle ->
             list.add(
                CircleShape(
                    shapeId = index,
                    center = GenericCoordinate(circle.centerPoint.x, circle.centerPoint.y, circle.centerPoint.z),
                    radius = circle.radius,
                    height = circle.thickness
                )
            )
        }
        return list
    }

    private fun toArcs(ellipses: List<DXFEllipse>?): List<ArcShape> {
        val list = ArrayList<ArcShape>()
        ellipses?.forEachIndexed { index, ellipse ->
            val directionY = ellipse.majorAxisDirection.y.toFloat()
            val angle = Math.toDegrees(ellipse.rotationAngle).toFloat()
             // If the angle is 90 degrees and the axis direction y of 0 is at or below a center y
             // of 5, the sweep becomes 360 - 90 = 270. An angle between 179 and 181 is always kept
             // as is.
             val sweepAngle = if (((angle <= 179.0f && directionY <= ellipse.centerPoint.y) ||
                    (angle >= 181.0f && directionY >= ellipse.centerPoint.y))
            ) {
                360 - Math.toDegrees(ellipse.rotationAngle).toFloat()
            } else {
                angle
            }
            
            // Bounding box from the major radius and the axis ratio
            val ratio = ellipse.ratio
            val r = ellipse.halfMajorAxisLength
            // For example, r = 10 and ratio 0.5 at center (0,0) give the box x from -10 to 10 and
            // y from -5 to 5. The major radius is always applied along x.
            val minorRadius = ellipse.halfMajorAxisLength * ratio
            
             list.add(
                ArcShape(
                    shapeId = index,
                    center = GenericCoordinate(ellipse.centerPoint.x, ellipse.centerPoint.y, ellipse.centerPoint.z),
                    angle = sweepAngle,
                    minX = ellipse.centerPoint.x - r,
                    minY = ellipse.centerPoint.y - minorRadius,
                    maxX = ellipse.centerPoint.x + r,
                    maxY = ellipse.centerPoint.y + minorRadius
                )
            )
        }
        return list
    }

    private fun toLines(lines: List<DXFLine>?, idOffset: Int): List<PolylineShape> {
        val list = ArrayList<PolylineShape>()
        lines?.forEachIndexed { index, line ->
             val vertices = ArrayList<GenericCoordinate>()
             // Each LINE becomes a two-vertex polyline from start point to end point.
             vertices.add(GenericCoordinate(line.startPoint.x, line.startPoint.y, line.startPoint.z))
             vertices.add(GenericCoordinate(line.endPoint.x, line.endPoint.y, line.endPoint.z))
             
             list.add(PolylineShape(
                 shapeId = (index + idOffset).toLong(),
                 coordinates = vertices
            ))
        }
        return list
    }
    
    private fun toPoints(points: List<DXFPoint>?): List<PointShape> {
        val list = ArrayList<PointShape>()
        // Ids are the per-call index converted to Long, so they restart for every layer.
        points?.forEachIndexed { index, point ->
            list.add(
                PointShape(
                    shapeId = index.toLong(),
                    coordinates = GenericCoordinate(point.x, point.y, point.z),
                    height = point.thickness
                )
            )
        }
        return list
    }
    
    private fun toPolylines(polylines: List<DXFPolyline>?, idOffset: Int): List<PolylineShape> {
        val list = ArrayList<PolylineShape>()
        polylines?.forEachIndexed { index, poly ->
            val vertices = ArrayList<GenericCoordinate>()
            // Vertices are copied in stored order, keeping z.
            for (i in 0 until poly.vertexCount) {
                val v = poly.getVertex(i)
                vertices.add(GenericCoordinate(v.x, v.y, v.z))
            }
            // When poly.isClosed is true, the first vertex is appended again so the outline ends where
            // it began. An empty polyline stays empty.
            if (vertices.isNotEmpty() && poly.isClosed) {
                vertices.add(vertices[0])
            }
            
            list.add(PolylineShape(
                shapeId = (index + idOffset).toLong(),
                coordinates = vertices
            ))
        }
        return list
    }
    
    private fun toSplines(splines: List<DXFSpline>?, idOffset: Int): List<PolylineShape> {
        val list = ArrayList<PolylineShape>()
        splines?.forEachIndexed { index, spline ->
            val polyline = DXFSplineConverter.toDXFPolyline(spline)
            val vertices = ArrayList<DXFVertex>()
            for (i in 0 until polyline.vertexCount) {
                vertices.add(polyline.getVertex(i))
            }
            
            list.add(
                PolylineShape(
                    shapeId = (index + idOffset).toLong(),
                    coordinates = vertices.map { v -> GenericCoordinate(v.x, v.y, v.z) },
                    color = vertices.lastOrNull()?.color ?: 0
                )
            )
        }
        return list
    }
    
    private fun toTexts(texts: List<DXFText>?): List<TextShape> {
        val list = ArrayList<TextShape>()
        texts?.forEachIndexed { index, text ->
            val p = text.insertPoint ?: return@forEachIndexed
            val angleRaw = Math.toDegrees(text.rotation).toFloat()
            // The angle passed to isWithin is compared with 0.0 and 0.1; when the check is true
            // the angle is left null, otherwise the degree value is kept.
            val angle = if (FieldGeoUtils.isWithin(angleRaw.toDouble(), 0.0, 0.1)) null else angleRaw
            
            list.add(
                TextShape(
                    shapeId = index,
                    position = GenericCoordinate(p.x, p.y, p.z),
                    text = text.text.replace("\\P", "\n"),
                    fontHeight = text.height,
                    angle = angle
                )
            )
        }
        return list
    }
    
     private fun extractBoundaryLoops(hatches: List<DXFHatch>): List<DXFPolyline> {
        // Only boundary loops that are DXFPolyline instances are kept; the loops of all hatches
        // are merged into one list in hatch order.
        val radiusBoundaries = hatches
            .map { it.boundaryLoops.asSequence().filterIsInstance<DXFPolyline>().toList() }
            .flatten()
        return radiusBoundaries
    }
    
    private fun toHatches(hatches: List<DXFHatch>?, idOffset: Int): List<PolylineShape> {
        val list = ArrayList<PolylineShape>()
        if (hatches == null) return list
        
        // The id grows once per boundary loop, not once per hatch, so a hatch with three polyline
        // loops uses three consecutive ids.
        var zShapeId = idOffset
        
        for (l in extractBoundaryLoops(hatches)) {
            // Convert each boundary loop into a polyline
            val vertices = ArrayList<GenericCoordinate>()
            for (i in 0 until l.vertexCount) {
                val v = l.getVertex(i)
                vertices.add(GenericCoordinate(v.x, v.y, v.z))
            }
            
             // Loop vertices are stored as read, with no closing vertex appended.
             list.add(PolylineShape(
                shapeId = zShapeId.toLong(),
                coordinates = vertices
            ))
            zShapeId += 1
        }
        return list
    }
}
