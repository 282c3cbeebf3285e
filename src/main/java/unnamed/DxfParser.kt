package unnamed

import android.content.ContentResolver
import android.net.Uri
import de.prinotro.vevacoreinterface.model.ProjectionMeta
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.kabeja.dxf.DXFLayer
import java.io.IOException

class DxfParser(private val presetProjection: ProjectionMeta) : AttachmentReader {

    private val dxfReader = d52.a()

    override suspend fun readAttachment(
        uri: Uri,
        files: List<Uri>,
        cr: ContentResolver,
        onProgress: (Int, ProgressStep) -> Unit,
        onError: (Int) -> Unit
    ): ParsedOverlay? = withContext(Dispatchers.IO) {
        val inputStream = try {
            cr.openInputStream(uri)
        } catch (e: IOException) {
            e.printStackTrace()
            onError(R.string.cannot_read_files_contact_support)
            return@withContext null
        }

        withContext(Dispatchers.Main) {
            onProgress(5, ProcessingStage.READING_FILE)
        }

        var fallback = false
        // Any exception from the UTF-8 attempt, not only an encoding error, switches to the
        // windows-1252 retry.
        inputStream.use {
            try {
                dxfReader.q(it, Charsets.UTF_8.name())
            } catch (e: Exception) {
                AppLogger.log("Parsing UTF-8 failed - Using Fallback windows-1252 encoding")
                fallback = true
            }
        }

        // The first stream was consumed and closed by use, so the retry opens a fresh one. If
        // windows-1252 also fails, the exception leaves readAttachment without calling onError.
        if (fallback) {
            val fallbackInputStream = try {
                cr.openInputStream(uri)
            } catch (e: IOException) {
                e.printStackTrace()
                onError(R.string.cannot_read_files_contact_support)
                return@withContext null
            }
            fallbackInputStream.use {
                try {
                    dxfReader.q(it, "windows-1252")
                } catch (e: Exception) {
                    AppLogger.log("Parsing windows-1252 also failed - rethrowing exception")
                    throw e
                }
            }
        }

        // The document comes from the same reader that received the stream in q, so q must run
        // before t.
        val document = dxfReader?.t() ?: return@withContext null
        
        val circleShapes = ArrayList<CircleShape>()
        val lineShapes = ArrayList<PolylineShape>()
        val textShapes = ArrayList<TextShape>()
        val pointShapes = ArrayList<PointShape>()
        val arcShapes = ArrayList<ArcShape>()
        
        withContext(Dispatchers.Main) {
            onProgress(10, ProcessingStage.CONVERTING_SHAPES) 
        }
        
        // The layers advance the progress from 10 to 70 percent
        val totalLayers = document.m().asSequence().count()
        // With no layers this is infinite, but the loop body never runs, so it is never applied.
        val progressIncrement = 60f / totalLayers
        var currentProgress = 10f
        var lastReportedProgress = 10f
        
        for (entry in document.m()) {
            val layer = entry as DXFLayer
            
            // CIRCLE
            val circles = layer.b("CIRCLE") as? List<n00>
            circleShapes.addAll(toCircles(circles))
            
            // LINE
            val lines = layer.b("LINE") as? List<x10>
            // Ids for lineShapes start at its current size, so lines, splines, polylines and
            // hatches get distinct ids across all layers.
            lineShapes.addAll(toLines(lines, lineShapes.size))
            
            // SPLINE
            val splines = layer.b("SPLINE") as? List<a30>
            lineShapes.addAll(toSplines(splines, lineShapes.size))
            
            // POLYLINE / LWPOLYLINE
            val p1 = layer.b("POLYLINE") as? List<r20>
            lineShapes.addAll(toPolylines(p1, lineShapes.size))
            
            val p2 = layer.b("LWPOLYLINE") as? List<r20>
            lineShapes.addAll(toPolylines(p2, lineShapes.size))
            
            // HATCH
            val hatches = layer.b("HATCH") as? List<e10>
            lineShapes.addAll(toHatches(hatches, lineShapes.size))
            
            // ELLIPSE
            val ellipses = layer.b("ELLIPSE") as? List<x00>
            arcShapes.addAll(toArcs(ellipses))
            
            // TEXT
            val texts = layer.b("TEXT") as? List<i30>
            textShapes.addAll(toTexts(texts))
            val mtexts = layer.b("MTEXT") as? List<i30>
            textShapes.addAll(toTexts(mtexts))
            
            // POINT
            val points = layer.b("POINT") as? List<q20>
            pointShapes.addAll(toPoints(points))
            
            currentProgress += progressIncrement
            // Reports go out only after at least 1 percent of growth. For example, 120 layers give
            // 0.5 per layer, so every second layer reports.
            if (currentProgress - lastReportedProgress >= 1f) {
                lastReportedProgress = currentProgress
                withContext(Dispatchers.Main) {
                    onProgress(currentProgress.toInt(), ProcessingStage.CONVERTING_SHAPES)
                }
            }
        }
        
        ParsedOverlay(
            name = AttachmentReader.nameOf(uri, cr),
            projection = presetProjection,
            circleShapes = circleShapes,
            lineShapes = lineShapes,
            textShapes = textShapes,
            pointShapes = pointShapes,
            arcShapes = arcShapes
        )
    }

    private fun toCircles(circles: List<n00>?): List<CircleShape> {
        val list = ArrayList<CircleShape>()
        circles?.forEachIndexed { index, circle ->
             list.add(
                CircleShape(
                    shapeId = index,
                    center = GenericCoordinate(circle.s().a(), circle.s().b(), circle.s().c()),
                    diameter = circle.t(),
                    height = circle.a()
                )
            )
        }
        return list
    }

    private fun toArcs(ellipses: List<x00>?): List<ArcShape> {
        val list = ArrayList<ArcShape>()
        ellipses?.forEachIndexed { index, ellipse ->
            val directionY = ellipse.v().b().toFloat()
            val angle = Math.toDegrees(ellipse.y()).toFloat()
             // Near 180 degrees (between 179 and 181) the angle is kept. Otherwise it flips to 360
             // minus the angle when the direction point lies on the matching side of the center's
             // Y. For example, 90 degrees with the direction Y at or below the center Y becomes
             // 270.
             val sweepAngle = if (((angle <= 179.0f && directionY <= ellipse.s().b()) ||
                    (angle >= 181.0f && directionY >= ellipse.s().b()))
            ) {
                360 - Math.toDegrees(ellipse.y()).toFloat()
            } else {
                angle
            }
            
            // Bounding box from the major radius and the axis ratio
            val ratio = ellipse.x()
            val r = ellipse.t()
            // Minor radius is the major radius scaled by the axis ratio. For example, radius 10
            // with ratio 0.5 gives 5.
            val minorRadius = ellipse.t() * ratio
            
             list.add(
                ArcShape(
                    shapeId = index,
                    center = GenericCoordinate(ellipse.s().a(), ellipse.s().b(), ellipse.s().c()),
                    angle = sweepAngle,
                    minX = ellipse.s().a() - r,
                    minY = ellipse.s().b() + minorRadius,
                    maxX = ellipse.s().a() + r,
                    maxY = ellipse.s().b() - minorRadius
                )
            )
        }
        return list
    }

    private fun toLines(lines: List<x10>?, idOffset: Int): List<PolylineShape> {
        val list = ArrayList<PolylineShape>()
        lines?.forEachIndexed { index, line ->
             val vertices = ArrayList<GenericCoordinate>()
             vertices.add(GenericCoordinate(line.t().a(), line.t().b(), line.t().c()))
             vertices.add(GenericCoordinate(line.s().a(), line.s().b(), line.s().c()))
             
             list.add(PolylineShape(
                 shapeId = (index + idOffset).toLong(),
                 coordinates = vertices
            ))
        }
        return list
    }
    
    private fun toPoints(points: List<q20>?): List<PointShape> {
        val list = ArrayList<PointShape>()
        points?.forEachIndexed { index, point ->
            list.add(
                PointShape(
                    shapeId = index,
                    coordinates = GenericCoordinate(point.s(), point.t(), point.u()),
                    height = point.a()
                )
            )
        }
        return list
    }
    
    private fun toPolylines(polylines: List<r20>?, idOffset: Int): List<PolylineShape> {
        val list = ArrayList<PolylineShape>()
        polylines?.forEachIndexed { index, poly ->
            val vertices = ArrayList<GenericCoordinate>()
            for (i in 0 until poly.u()) {
                val v = poly.t(i)
                vertices.add(GenericCoordinate(v.s(), v.t(), v.u()))
            }
            // When poly.v() is true, the first vertex is appended again so the outline ends where
            // it began. An empty polyline stays empty.
            if (vertices.isNotEmpty() && poly.v()) {
                vertices.add(vertices[0])
            }
            
            list.add(PolylineShape(
                shapeId = (index + idOffset).toLong(),
                coordinates = vertices
            ))
        }
        return list
    }
    
    private fun toSplines(splines: List<a30>?, idOffset: Int): List<PolylineShape> {
        val list = ArrayList<PolylineShape>()
        splines?.forEachIndexed { index, spline ->
            val polyline = b30.a(spline)
            val vertices = ArrayList<t30>()
            for (i in 0 until polyline.u()) {
                vertices.add(polyline.t(i))
            }
            
            list.add(
                PolylineShape(
                    shapeId = (index + idOffset).toLong(),
                    coordinates = vertices.map { v -> GenericCoordinate(v.s(), v.t(), v.u()) },
                    color = vertices.lastOrNull()?.a() ?: 0
                )
            )
        }
        return list
    }
    
    private fun toTexts(texts: List<i30>?): List<TextShape> {
        val list = ArrayList<TextShape>()
        texts?.forEachIndexed { index, text ->
            val p = text.s() ?: return@forEachIndexed
            val angleRaw = Math.toDegrees(text.x()).toFloat()
            // Angles that FieldGeoUtils.isWithin places between 0.0 and 0.1 are stored as null.
            val angle = if (FieldGeoUtils.isWithin(angleRaw, 0.0f, 0.1f)) null else angleRaw
            
            list.add(
                TextShape(
                    shapeId = index,
                    position = GenericCoordinate(p.a(), p.b(), p.c()),
                    text = text.y().replace("\\P", "\n"),
                    fontHeight = text.v(),
                    angle = angle
                )
            )
        }
        return list
    }
    
     private fun extractBoundaryLoops(hatches: List<e10>): List<r20> {
        val radiusBoundaries = hatches
            .map { it.t().asSequence().filterIsInstance<r20>().toList() }
            .flatten()
        return radiusBoundaries
    }
    
    private fun toHatches(hatches: List<e10>?, idOffset: Int): List<PolylineShape> {
        val list = ArrayList<PolylineShape>()
        if (hatches == null) return list
        
        // Each boundary loop gets the next consecutive id, starting at idOffset.
        var zShapeId = idOffset
        
        for (l in extractBoundaryLoops(hatches)) {
            // Convert each boundary loop into a polyline
            val vertices = ArrayList<GenericCoordinate>()
            for (i in 0 until l.u()) {
                val v = l.t(i)
                vertices.add(GenericCoordinate(v.s(), v.t(), v.u()))
            }
            
             list.add(PolylineShape(
                shapeId = zShapeId.toLong(),
                coordinates = vertices
            ))
            zShapeId += 1
        }
        return list
    }
}
