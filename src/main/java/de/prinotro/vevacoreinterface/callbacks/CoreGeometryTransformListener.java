/*
 * Callback given to transformGeometry to receive the resulting transformed geometry.
 */
package de.prinotro.vevacoreinterface.callbacks;

import de.prinotro.vevacoreinterface.model.TransformedGeometry;

public interface CoreGeometryTransformListener {
	void onResult(TransformedGeometry transformedGeometry);
}
