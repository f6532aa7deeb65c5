/*
 * Assertions over what the runtime classes recorded: which Java class was registered for a managed
 * type, which native methods were bound for it, and which type and constructor signature a peer
 * was activated with.
 */
package mono.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

// what the runtime stand-in saw of a peer: its registration and its activation
public final class PeerAssert
{
	public static void assertAllNativesBound (String managedType, Class<?> peer)
	{
		assertEquals (peer, Runtime.registeredTypes.get (managedType));
		Set<Method> natives = new HashSet<> ();
		for (Method m : peer.getDeclaredMethods ())
			if (Modifier.isNative (m.getModifiers ()))
				natives.add (m);
		// Equal sets mean the registration bound exactly the native methods the class declares, no
		// more and no fewer.
		assertEquals (natives, Runtime.boundHandlers.get (managedType).keySet ());
	}

	public static void assertActivated (Object peer, String managedType, String signature)
	{
		assertArrayEquals (new String[] { managedType, signature }, TypeManager.activations.get (peer));
	}
}
