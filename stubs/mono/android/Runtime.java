// Stand-in for the Xamarin.Android runtime's mono.android.Runtime. register does what registering a
// peer's methods does, less the managed side: each listed native method is looked up by name and
// JNI signature, as RegisterNatives does, and what was bound is kept so it can be seen.
package mono.android;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Runtime
{
	/** Managed type name to the Java peer class registered for it. */
	public static final Map<String, Class<?>> registeredTypes = new ConcurrentHashMap<> ();
	/** Managed type name to each bound native method and the name of its managed handler. */
	public static final Map<String, Map<Method, String>> boundHandlers = new ConcurrentHashMap<> ();

	/**
	 * @param methods one "name:signature:handler[:invoker]" entry per line
	 * @throws NoSuchMethodError when a listed method is not a native method of type
	 */
	public static void register (String managedType, Class type, String methods)
	{
		Map<Method, String> bound = new LinkedHashMap<> ();
		for (String line : methods.split ("\n")) {
			if (line.isEmpty ())
				continue;
			String[] parts = line.split (":", 4);
			bound.put (findNative (type, parts [0], parts [1]), parts [2]);
		}
		registeredTypes.put (managedType, type);
		boundHandlers.put (managedType, bound);
	}

	private static Method findNative (Class<?> type, String name, String signature)
	{
		for (Method m : type.getDeclaredMethods ()) {
			if (Modifier.isNative (m.getModifiers ()) && m.getName ().equals (name)
					&& MethodType.methodType (m.getReturnType (), m.getParameterTypes ()).toMethodDescriptorString ().equals (signature))
				return m;
		}
		throw new NoSuchMethodError (type.getName () + "." + name + signature);
	}
}
