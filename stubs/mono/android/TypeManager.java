// Stand-in for the Xamarin.Android runtime's mono.android.TypeManager. Activate pairs a Java peer
// with its managed type; here it only keeps which type and constructor signature each peer got.
package mono.android;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class TypeManager
{
	/** Peer instance to { managed type name, constructor signature }. */
	public static final Map<Object, String[]> activations = Collections.synchronizedMap (new WeakHashMap<> ());

	public static void Activate (String typeName, String signature, Object instance, Object[] args)
	{
		activations.put (instance, new String[] { typeName, signature });
	}
}
