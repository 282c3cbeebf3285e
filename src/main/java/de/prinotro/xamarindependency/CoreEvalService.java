/*
 * Exposes the evaluation service interface to Java callers and hands every call to managed .NET
 * code through the Mono runtime. Loading the class runs the static block, which registers the
 * three native entry points with the runtime before any instance exists. The constructor then ties
 * each new object to its managed counterpart. Each public method forwards its arguments unchanged
 * to a private native method and returns that method's CoreTask. The monodroid reference methods
 * keep Java objects reachable for the runtime's garbage collector.
 */
package de.prinotro.xamarindependency;

import de.prinotro.vevacoreinterface.ICoreEvalService;
import de.prinotro.vevacoreinterface.callbacks.CoreEstimatedTimeListener;
import de.prinotro.vevacoreinterface.callbacks.CoreProgressListener;
import de.prinotro.vevacoreinterface.callbacks.CoreTargetResultListener;
import de.prinotro.vevacoreinterface.callbacks.CoreTask;
import de.prinotro.vevacoreinterface.model.ComputeReadingsGridParameters;
import de.prinotro.vevacoreinterface.model.SearchBoreholeTargetParameters;
import de.prinotro.vevacoreinterface.model.SearchSurfaceTargetsParameters;

import mono.android.IGCUserPeer;

public class CoreEvalService
	implements
		IGCUserPeer,
		ICoreEvalService
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry has four colon-separated fields: the native method name,
		// its exact JNI signature, the handler name the runtime looks up, and the
		// assembly-qualified managed type that provides it. A field must still match its Java
		// declaration after any change to a parameter or return type, or registration of that
		// method fails.
		__md_methods = 
			"n_computeReadingsGrid:(Lde/prinotro/vevacoreinterface/model/ComputeReadingsGridParameters;Lde/prinotro/vevacoreinterface/callbacks/CoreProgressListener;)Lde/prinotro/vevacoreinterface/callbacks/CoreTask;:GetComputeReadingsGrid_Lde_prinotro_vevacoreinterface_model_ComputeReadingsGridParameters_Lde_prinotro_vevacoreinterface_callbacks_CoreProgressListener_Handler:DE.Prinotro.Vevacoreinterface.ICoreEvalServiceInvoker, XamarinDependency.LibraryBindings\n" +
			"n_searchBoreholeTarget:(Lde/prinotro/vevacoreinterface/model/SearchBoreholeTargetParameters;Lde/prinotro/vevacoreinterface/callbacks/CoreProgressListener;Lde/prinotro/vevacoreinterface/callbacks/CoreTargetResultListener;)Lde/prinotro/vevacoreinterface/callbacks/CoreTask;:GetSearchBoreholeTarget_Lde_prinotro_vevacoreinterface_model_SearchBoreholeTargetParameters_Lde_prinotro_vevacoreinterface_callbacks_CoreProgressListener_Lde_prinotro_vevacoreinterface_callbacks_CoreTargetResultListener_Handler:DE.Prinotro.Vevacoreinterface.ICoreEvalServiceInvoker, XamarinDependency.LibraryBindings\n" +
			"n_searchSurfaceFieldTargets:(Lde/prinotro/vevacoreinterface/model/SearchSurfaceTargetsParameters;Lde/prinotro/vevacoreinterface/callbacks/CoreProgressListener;Lde/prinotro/vevacoreinterface/callbacks/CoreEstimatedTimeListener;Lde/prinotro/vevacoreinterface/callbacks/CoreTargetResultListener;)Lde/prinotro/vevacoreinterface/callbacks/CoreTask;:GetSearchSurfaceFieldTargets_Lde_prinotro_vevacoreinterface_model_SearchSurfaceTargetsParameters_Lde_prinotro_vevacoreinterface_callbacks_CoreProgressListener_Lde_prinotro_vevacoreinterface_callbacks_CoreEstimatedTimeListener_Lde_prinotro_vevacoreinterface_callbacks_CoreTargetResultListener_Handler:DE.Prinotro.Vevacoreinterface.ICoreEvalServiceInvoker, XamarinDependency.LibraryBindings\n" +
			"";
		// Binds the listed native methods to the managed type named here. Because this runs in the
		// static initializer, it is complete before any constructor or n_ method can run.
		mono.android.Runtime.register ("XamarinDependency.Library.CoreEvalService, XamarinDependency.Library", CoreEvalService.class, __md_methods);
	}


	public CoreEvalService ()
	{
		super ();
		// Activation runs only when exactly this class is constructed, so instances of a subclass
		// skip it. The empty signature string and empty argument array select the managed
		// constructor that takes no parameters.
		if (getClass () == CoreEvalService.class) {
			mono.android.TypeManager.Activate ("XamarinDependency.Library.CoreEvalService, XamarinDependency.Library", "", this, new java.lang.Object[] {  });
		}
	}


	@Override
	public CoreTask computeReadingsGrid (ComputeReadingsGridParameters parameters, CoreProgressListener progressListener)
	{
		// Pure delegation: parameters and the progress listener reach the managed implementation
		// as given, and its CoreTask is returned without inspection.
		return n_computeReadingsGrid (parameters, progressListener);
	}

	private native CoreTask n_computeReadingsGrid (ComputeReadingsGridParameters parameters, CoreProgressListener progressListener);


	@Override
	public CoreTask searchBoreholeTarget (SearchBoreholeTargetParameters parameters, CoreProgressListener progressListener, CoreTargetResultListener resultListener)
	{
		// Two listeners are passed through here, progress and target result, and their order must
		// stay as in the registered signature.
		return n_searchBoreholeTarget (parameters, progressListener, resultListener);
	}

	private native CoreTask n_searchBoreholeTarget (SearchBoreholeTargetParameters parameters, CoreProgressListener progressListener, CoreTargetResultListener resultListener);


	@Override
	public CoreTask searchSurfaceFieldTargets (SearchSurfaceTargetsParameters parameters, CoreProgressListener progressListener, CoreEstimatedTimeListener estimatedTimeListener, CoreTargetResultListener resultListener)
	{
		// Four arguments are forwarded in the order of the JNI signature: parameters, progress,
		// estimated time and target result.
		return n_searchSurfaceFieldTargets (parameters, progressListener, estimatedTimeListener, resultListener);
	}

	private native CoreTask n_searchSurfaceFieldTargets (SearchSurfaceTargetsParameters parameters, CoreProgressListener progressListener, CoreEstimatedTimeListener estimatedTimeListener, CoreTargetResultListener resultListener);

	/**
	 * Holds strong references on behalf of the runtime, so that added objects stay reachable from
	 * this instance until they are cleared. The list is created lazily on the first add, keeps
	 * duplicates and accepts null entries.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated, and does nothing when no reference was ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
