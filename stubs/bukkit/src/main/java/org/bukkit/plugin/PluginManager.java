// Stand-in for the Minecraft server (Bukkit API): the server's plugins and their event handlers.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Consumer<Event>> handlers = new ArrayList<>();

    /** Loads a plugin jar, or a folder of its classes, from the plugins folder, and enables it. */
    public JavaPlugin loadPlugin(File file, File pluginsFolder) throws Exception {
        JavaPlugin plugin = JavaPlugin.load(file, pluginsFolder);
        plugins.add(plugin);
        plugin.setEnabled(true);
        return plugin;
    }

    public List<JavaPlugin> getPlugins() {
        return plugins;
    }

    public void disablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(false);
    }

    /** Each @EventHandler method gets the events of its parameter's type while the plugin is enabled. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (!method.isAnnotationPresent(EventHandler.class)) continue;
            handlers.add(event -> {
                if (!plugin.isEnabled() || !method.getParameterTypes()[0].isInstance(event)) return;
                try {
                    method.invoke(listener, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    public void callEvent(Event event) {
        handlers.forEach(handler -> handler.accept(event));
    }
}
