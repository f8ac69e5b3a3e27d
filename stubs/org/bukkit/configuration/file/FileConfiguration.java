// Stand-in for the Bukkit API: config.yml's values over those of the config.yml that the plug-in ships.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
	private final Object values;
	private final Object defaults;

	public FileConfiguration(Object values, Object defaults) {
		this.values = values;
		this.defaults = defaults;
	}

	/**
	 * A value that is not a number gives 0 here, while Bukkit falls back to the default's number.
	 */
	public int getInt(String path) { return get(path) instanceof Number number ? number.intValue() : 0; }

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public FileConfigurationOptions options() { return new FileConfigurationOptions(); }

	private Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	private static Object find(Object section, String path) {
		for (String key : path.split("\\.")) {
			section = section instanceof Map<?, ?> map ? map.get(key) : null;
		}
		return section;
	}
}
