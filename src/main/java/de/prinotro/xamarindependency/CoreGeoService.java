/*
 * Makes the geodesy service interface callable from Java while the work is done in managed .NET
 * code through the Mono runtime. The static block registers five native entry points when the
 * class loads, and the constructor links each new instance to its managed peer. Every public
 * method is a thin wrapper around its private native twin. A per-instance reference list keeps
 * objects reachable for the runtime's garbage collector.
 */
package de.prinotro.xamarindependency;

import de.prinotro.vevacoreinterface.ICoreGeoService;
import de.prinotro.vevacoreinterface.callbacks.CoreGeometryTransformListener;
import de.prinotro.vevacoreinterface.callbacks.CoreProgressListener;
import de.prinotro.vevacoreinterface.callbacks.CoreTask;
import de.prinotro.vevacoreinterface.model.CoreGeoPoint;
import de.prinotro.vevacoreinterface.model.CorePoint3D;
import de.prinotro.vevacoreinterface.model.GeoDesyMetaData;
import de.prinotro.vevacoreinterface.model.TransformGeometryParameters;

import mono.android.IGCUserPeer;

public class CoreGeoService
	implements
		IGCUserPeer,
		ICoreGeoService
{
/** @hide */
	public static final String __md_methods;
	static {
		// The entry order here differs from the declaration order below, and that is harmless
		// because each entry is matched by its method name and JNI signature. A signature with no
		// arguments, such as the one for getGeodesyMetaData, is written as empty parentheses
		// followed by the return type.
		__md_methods = 
			"n_getGeodesyMetaData:()Lde/prinotro/vevacoreinterface/model/GeoDesyMetaData;:GetGetGeodesyMetaDataHandler:DE.Prinotro.Vevacoreinterface.ICoreGeoServiceInvoker, XamarinDependency.LibraryBindings\n" +
			"n_convertGeoToMGRS:(Lde/prinotro/vevacoreinterface/model/CoreGeoPoint;)Ljava/lang/String;:GetConvertGeoToMGRS_Lde_prinotro_vevacoreinterface_model_CoreGeoPoint_Handler:DE.Prinotro.Vevacoreinterface.ICoreGeoServiceInvoker, XamarinDependency.LibraryBindings\n" +
			"n_convertProjectToGeo:(Lde/prinotro/vevacoreinterface/model/CorePoint3D;Lde/prinotro/vevacoreinterface/model/CoreGeoPoint;)Lde/prinotro/vevacoreinterface/model/CoreGeoPoint;:GetConvertProjectToGeo_Lde_prinotro_vevacoreinterface_model_CorePoint3D_Lde_prinotro_vevacoreinterface_model_CoreGeoPoint_Handler:DE.Prinotro.Vevacoreinterface.ICoreGeoServiceInvoker, XamarinDependency.LibraryBindings\n" +
			"n_setBaseWorkingDirectory:(Ljava/lang/String;)V:GetSetBaseWorkingDirectory_Ljava_lang_String_Handler:DE.Prinotro.Vevacoreinterface.ICoreGeoServiceInvoker, XamarinDependency.LibraryBindings\n" +
			"n_transformGeometry:(Lde/prinotro/vevacoreinterface/model/TransformGeometryParameters;Lde/prinotro/vevacoreinterface/callbacks/CoreProgressListener;Lde/prinotro/vevacoreinterface/callbacks/CoreGeometryTransformListener;)Lde/prinotro/vevacoreinterface/callbacks/CoreTask;:GetTransformGeometry_Lde_prinotro_vevacoreinterface_model_TransformGeometryParameters_Lde_prinotro_vevacoreinterface_callbacks_CoreProgressListener_Lde_prinotro_vevacoreinterface_callbacks_CoreGeometryTransformListener_Handler:DE.Prinotro.Vevacoreinterface.ICoreGeoServiceInvoker, XamarinDependency.LibraryBindings\n" +
			"";
		// Runs once at class initialization, so all five n_ methods are bound before any instance
		// can call them.
		mono.android.Runtime.register ("XamarinDependency.Library.CoreGeoService, XamarinDependency.Library", CoreGeoService.class, __md_methods);
	}


	public CoreGeoService ()
	{
		super ();
		// Subclass instances skip this activation. The empty signature and argument array pick the
		// managed parameterless constructor.
		if (getClass () == CoreGeoService.class) {
			mono.android.TypeManager.Activate ("XamarinDependency.Library.CoreGeoService, XamarinDependency.Library", "", this, new java.lang.Object[] {  });
		}
	}


	@Override
	public String convertGeoToMGRS (CoreGeoPoint geoPoint)
	{
		// Forwards the geographic point and returns whatever string the managed side produces.
		return n_convertGeoToMGRS (geoPoint);
	}

	private native String n_convertGeoToMGRS (CoreGeoPoint geoPoint);


	@Override
	public CoreGeoPoint convertProjectToGeo (CorePoint3D projectPoint, CoreGeoPoint geoPoint)
	{
		// Both the project-space point and the geographic point are passed through, and the
		// returned CoreGeoPoint comes straight from the managed implementation.
		return n_convertProjectToGeo (projectPoint, geoPoint);
	}

	private native CoreGeoPoint n_convertProjectToGeo (CorePoint3D projectPoint, CoreGeoPoint geoPoint);


	@Override
	public GeoDesyMetaData getGeodesyMetaData ()
	{
		return n_getGeodesyMetaData ();
	}

	private native GeoDesyMetaData n_getGeodesyMetaData ();


	@Override
	public void setBaseWorkingDirectory (String directory)
	{
		// Returns nothing, so any failure can only show up as an exception from the native call.
		n_setBaseWorkingDirectory (directory);
	}

	private native void n_setBaseWorkingDirectory (String directory);


	@Override
	public CoreTask transformGeometry (TransformGeometryParameters parameters, CoreProgressListener progressListener, CoreGeometryTransformListener transformListener)
	{
		// Progress and transform listeners are forwarded in the order the registered signature
		// expects, and the returned CoreTask is handed back unchanged.
		return n_transformGeometry (parameters, progressListener, transformListener);
	}

	private native CoreTask n_transformGeometry (TransformGeometryParameters parameters, CoreProgressListener progressListener, CoreGeometryTransformListener transformListener);

	/**
	 * Strong references held for the runtime. The list is allocated on the first add and keeps
	 * duplicates.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clears the entries without discarding the list, and is a no-op before the first add.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
