/*
 * Stand-in for Xamarin.Android's mono.android.IGCUserPeer (the Mono runtime is not available here).
 * Java peers of managed objects implement it; the managed garbage collector keeps the objects they
 * add alive until it clears them.
 */
package mono.android;

public interface IGCUserPeer {
	void monodroidAddReference(Object obj);

	void monodroidClearReferences();
}
