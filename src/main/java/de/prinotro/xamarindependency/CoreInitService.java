/*
 * Presents the initialization service interface to Java and hands its two calls, listing sensors
 * and setting the working directory, to managed .NET code after the class registers them with the
 * Mono runtime at load time.
 */
package de.prinotro.xamarindependency;

import de.prinotro.vevacoreinterface.ICoreInitService;

import java.util.List;

import mono.android.IGCUserPeer;

public class CoreInitService
	implements
		IGCUserPeer,
		ICoreInitService
{
/** @hide */
	public static final String __md_methods;
	static {
		// Entries use the same name, signature, handler and managed-type layout. getSensors is
		// declared with a raw java/util/List return type.
		__md_methods = 
			"n_getSensors:()Ljava/util/List;:GetGetSensorsHandler:DE.Prinotro.Vevacoreinterface.ICoreInitServiceInvoker, XamarinDependency.LibraryBindings\n" +
			"n_setBaseWorkingDirectory:(Ljava/lang/String;)V:GetSetBaseWorkingDirectory_Ljava_lang_String_Handler:DE.Prinotro.Vevacoreinterface.ICoreInitServiceInvoker, XamarinDependency.LibraryBindings\n" +
			"";
		mono.android.Runtime.register ("XamarinDependency.Library.CoreInitService, XamarinDependency.Library", CoreInitService.class, __md_methods);
	}


	public CoreInitService ()
	{
		super ();
		if (getClass () == CoreInitService.class) {
			mono.android.TypeManager.Activate ("XamarinDependency.Library.CoreInitService, XamarinDependency.Library", "", this, new java.lang.Object[] {  });
		}
	}


	@Override
	public List getSensors ()
	{
		// The raw List from the managed side is returned as is, so callers must cast its elements
		// themselves.
		return n_getSensors ();
	}

	private native List n_getSensors ();


	@Override
	public void setBaseWorkingDirectory (String directory)
	{
		n_setBaseWorkingDirectory (directory);
	}

	private native void n_setBaseWorkingDirectory (String directory);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
