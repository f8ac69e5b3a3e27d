// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	/** Nothing here saves the configuration, so this changes nothing. */
	public FileConfigurationOptions copyDefaults(boolean value) { return this; }
}
