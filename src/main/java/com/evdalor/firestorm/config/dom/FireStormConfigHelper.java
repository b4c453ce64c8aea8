/*
 * Locates the home folder and turns provider ids into Provider instances by reflection. Built-in
 * ids map to class names by a package pattern. Custom ids are looked up in the providers map of
 * the config that ConfigParser loaded last. Every instance comes from createProvider, which logs
 * and returns null instead of throwing.
 */
package com.evdalor.firestorm.config.dom;

import com.evdalor.common.logging.LogHelper;
import com.evdalor.firestorm.api.codegen.Provider;
import com.evdalor.firestorm.config.parser.ConfigParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The home folder and the code generation providers: the built-in ones and the custom ones named
 * in the settings loaded last.
 */
public class FireStormConfigHelper
{
	/** Built-in provider ids; the class of id x is com.evdalor.firestorm.codegen.x.NameProvider. */
	protected static final String[][] BUILT_IN_PROVIDERS = {
		{"sql", "Sql"}, {"spring", "Spring"}, {"j2se", "J2se"}, {"j2ee", "J2ee"},
		{"hibernate", "Hibernate"}, {"jpa", "Jpa"}, {"ruby", "Ruby"}, {"dbshards", "DbShards"},
		{"blazeds", "BlazeDs"}};

	/** @return the folder named by the system property "home", else the working directory */
	public static File getFireStormHome()
	{
		// The property is read on each call, so a changed value takes effect at once.
		return new File(System.getProperty("home", System.getProperty("user.dir")));
	}

	/**
	 * @return a new provider for a built-in id (case ignored) or a custom id of the settings, null
	 *         when the id is unknown or its class can't be loaded
	 */
	public static Provider getProvider(String id)
	{
		for (int i = 0; i < BUILT_IN_PROVIDERS.length; i++)
		{
			// Built-ins are checked first, so a custom provider with a built-in id is never
			// reached; e.g. "Spring" gives com.evdalor.firestorm.codegen.spring.SpringProvider.
			if (BUILT_IN_PROVIDERS[i][0].equalsIgnoreCase(id))
			{
				return createProvider("com.evdalor.firestorm.codegen." + BUILT_IN_PROVIDERS[i][0] + "."
					+ BUILT_IN_PROVIDERS[i][1] + "Provider");
			}
		}
		// Custom ids, unlike built-ins, must match case exactly.
		String className = (String) getCustomProviders().get(id);
		return className == null ? null : createProvider(className);
	}

	/** @return the custom providers of the settings that could be created, never null */
	public static Provider[] getCustomProviderList()
	{
		List list = new ArrayList();
		for (Iterator it = getCustomProviders().values().iterator(); it.hasNext();)
		{
			Provider provider = createProvider((String) it.next());
			if (provider != null)
			{
				list.add(provider);
			}
		}
		return (Provider[]) list.toArray(new Provider[list.size()]);
	}

	protected static Map getCustomProviders()
	{
		FireStormConfig config = ConfigParser.getLastLoadedConfig();
		// Before any load there are no custom providers, and the empty map spares callers a null
		// check.
		return config == null ? new HashMap() : config.getCustomProviders();
	}

	/** @return a new instance of the class, null when it can't be loaded or created */
	protected static Provider createProvider(String className)
	{
		try
		{
			// Needs a no-argument constructor. ClassCastException covers a class that is not a
			// Provider, and LinkageError a class whose dependencies fail to load.
			return (Provider) Class.forName(className).getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException | ClassCastException | LinkageError e)
		{
			LogHelper.getDefaultLogger().warn("Failed to create provider " + className + ": " + e);
			return null;
		}
	}
}
