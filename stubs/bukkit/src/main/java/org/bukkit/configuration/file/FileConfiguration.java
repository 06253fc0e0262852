// Stand-in for the Minecraft server (Bukkit API): a plugin's config.yml, read and written with
// SnakeYAML. Paths are keys joined by dots.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Map<String, Object> values;
    private boolean copyDefaults;

    /** Reads the file when it exists. */
    public FileConfiguration(File file) {
        Map<String, Object> read = null;
        if (file.exists()) {
            try (Reader in = new FileReader(file)) {
                read = new Yaml().load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        values = read != null ? read : new LinkedHashMap<>();
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    /** The options are kept by the configuration itself. */
    public FileConfiguration options() {
        return this;
    }

    /** Whether save writes the defaults that the file lacks. */
    public FileConfiguration copyDefaults(boolean copy) {
        copyDefaults = copy;
        return this;
    }

    public String getString(String path) {
        Object value = get(path);
        return value != null ? value.toString() : null;
    }

    public boolean getBoolean(String path) {
        // A value that is present but not a boolean gives false here, where Bukkit falls back to
        // the default.
        return Boolean.TRUE.equals(get(path));
    }

    public int getInt(String path) {
        Object value = get(path);
        // A value that is present but not a number gives 0 here, where Bukkit falls back to the
        // default.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private Object get(String path) {
        Object value = find(path);
        return value != null ? value : defaults.get(path);
    }

    private Object find(String path) {
        Object value = values;
        for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        return value;
    }

    @SuppressWarnings("unchecked")
    public void save(File file) throws IOException {
        if (copyDefaults) {
            for (Map.Entry<String, Object> entry : defaults.entrySet()) {
                if (find(entry.getKey()) != null) continue;
                String[] keys = entry.getKey().split("\\.");
                Map<String, Object> section = values;
                for (int i = 0; i < keys.length - 1; i++) {
                    section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
                }
                section.put(keys[keys.length - 1], entry.getValue());
            }
        }
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new FileWriter(file)) {
            new Yaml(options).dump(values, out);
        }
    }
}
