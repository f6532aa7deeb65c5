// Stand-in for the Xamarin.Android runtime's mono.android.IGCUserPeer: the interface through which
// the managed garbage collector holds Java references on a peer. The runtime does not run here.
package mono.android;

public interface IGCUserPeer
{
	void monodroidAddReference (java.lang.Object obj);

	void monodroidClearReferences ();
}
