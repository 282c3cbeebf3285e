/*
 * Java peer of a managed data transfer service: it implements ICoreDataTransferService by
 * forwarding each call to a private native method bound to managed code. Loading the class
 * registers it with the Mono Android runtime along with a method table, and constructing it
 * activates the paired managed object. The reference list methods let the runtime tie Java objects
 * to this peer so they stay reachable.
 */
package de.prinotro.xamarindependency;

public class CoreDataTransferService
		extends Object
		implements
			mono.android.IGCUserPeer,
			de.prinotro.vevacoreinterface.ICoreDataTransferService
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry holds colon-separated fields: native method name, JVM
		// descriptor, handler getter name, and the assembly-qualified managed type that supplies
		// the handler.
		__md_methods = 
			"n_importTargetData:(Ljava/lang/String;)Ljava/util/List;:GetImportTargetData_Ljava_lang_String_Handler:DE.Prinotro.Vevacoreinterface.ICoreDataTransferServiceInvoker, XamarinDependency.LibraryBindings\n" +
			"n_readE4X1ProjectInfo:(Ljava/lang/String;)Lde/prinotro/vevacoreinterface/model/CoreE4X1ProjectInfo;:GetReadE4X1ProjectInfo_Ljava_lang_String_Handler:DE.Prinotro.Vevacoreinterface.ICoreDataTransferServiceInvoker, XamarinDependency.LibraryBindings\n" +
			"n_setBaseWorkingDirectory:(Ljava/lang/String;)V:GetSetBaseWorkingDirectory_Ljava_lang_String_Handler:DE.Prinotro.Vevacoreinterface.ICoreDataTransferServiceInvoker, XamarinDependency.LibraryBindings\n" +
			"n_transformE4XToLegacyFormat:(Lde/prinotro/vevacoreinterface/model/TransformE4XToLegacyParameters;Lde/prinotro/vevacoreinterface/callbacks/CoreProgressListener;)Lde/prinotro/vevacoreinterface/callbacks/CoreTask;:GetTransformE4XToLegacyFormat_Lde_prinotro_vevacoreinterface_model_TransformE4XToLegacyParameters_Lde_prinotro_vevacoreinterface_callbacks_CoreProgressListener_Handler:DE.Prinotro.Vevacoreinterface.ICoreDataTransferServiceInvoker, XamarinDependency.LibraryBindings\n" +
			"n_transformEVA2000ProjectToE4X:(Ljava/lang/String;Ljava/lang/String;Lde/prinotro/vevacoreinterface/callbacks/CoreProgressListener;)Lde/prinotro/vevacoreinterface/callbacks/CoreTask;:GetTransformEVA2000ProjectToE4X_Ljava_lang_String_Ljava_lang_String_Lde_prinotro_vevacoreinterface_callbacks_CoreProgressListener_Handler:DE.Prinotro.Vevacoreinterface.ICoreDataTransferServiceInvoker, XamarinDependency.LibraryBindings\n" +
			"";
		// Runs once at class load, before any instance exists, so the native methods are bound
		// before the first call reaches them.
		mono.android.Runtime.register ("XamarinDependency.Library.CoreDataTransferService, XamarinDependency.Library", CoreDataTransferService.class, __md_methods);
	}
	
	public CoreDataTransferService ()
	{
		super ();
		// Only an instance of exactly this class activates the managed peer here, with an empty
		// constructor signature and no arguments; subclass instances skip this step.
		if (getClass () == CoreDataTransferService.class) {
			mono.android.TypeManager.Activate ("XamarinDependency.Library.CoreDataTransferService, XamarinDependency.Library", "", this, new java.lang.Object[] {  });
		}
	}
	
	/**
	 * Each public method is a thin pass-through to its native twin; arguments and results are
	 * neither checked nor converted on the Java side.
	 */
	public java.util.List importTargetData (java.lang.String p0)
	{
		return n_importTargetData (p0);
	}
	
	private native java.util.List n_importTargetData (java.lang.String p0);
	
	
	public de.prinotro.vevacoreinterface.model.CoreE4X1ProjectInfo readE4X1ProjectInfo (java.lang.String p0)
	{
		return n_readE4X1ProjectInfo (p0);
	}
	
	private native de.prinotro.vevacoreinterface.model.CoreE4X1ProjectInfo n_readE4X1ProjectInfo (java.lang.String p0);
	
	
	public void setBaseWorkingDirectory (java.lang.String p0)
	{
		n_setBaseWorkingDirectory (p0);
	}
	
	private native void n_setBaseWorkingDirectory (java.lang.String p0);
	
	
	public de.prinotro.vevacoreinterface.callbacks.CoreTask transformE4XToLegacyFormat (de.prinotro.vevacoreinterface.model.TransformE4XToLegacyParameters p0, de.prinotro.vevacoreinterface.callbacks.CoreProgressListener p1)
	{
		return n_transformE4XToLegacyFormat (p0, p1);
	}
	
	private native de.prinotro.vevacoreinterface.callbacks.CoreTask n_transformE4XToLegacyFormat (de.prinotro.vevacoreinterface.model.TransformE4XToLegacyParameters p0, de.prinotro.vevacoreinterface.callbacks.CoreProgressListener p1);
	
	
	public de.prinotro.vevacoreinterface.callbacks.CoreTask transformEVA2000ProjectToE4X (java.lang.String p0, java.lang.String p1, de.prinotro.vevacoreinterface.callbacks.CoreProgressListener p2)
	{
		return n_transformEVA2000ProjectToE4X (p0, p1, p2);
	}
	
	private native de.prinotro.vevacoreinterface.callbacks.CoreTask n_transformEVA2000ProjectToE4X (java.lang.String p0, java.lang.String p1, de.prinotro.vevacoreinterface.callbacks.CoreProgressListener p2);
	
	
	/**
	 * Keeps strong references so the added objects remain reachable for as long as this peer is;
	 * the list is created on first use.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Does nothing when no reference was ever added, since the list is then still null.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
	
	/**
	 * Null until the first monodroidAddReference call.
	 */
	private java.util.ArrayList refList;
}
