/*
 * Chooses one CrossRegenerator at runtime and forwards the static chunk calls to it. The first
 * getInstance call creates the singleton and runs initReflector, which keeps the first class in
 * classes whose init returns true. isFine records whether one was found.
 */
package WeldaTec.crossversion;

import WeldaTec.Main;

import java.lang.reflect.Field;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Chunk;

public final class ReflectRegenerator {
    private ReflectRegenerator() {
    }

    private static ReflectRegenerator instance = null;

    private CrossRegenerator regenerator = null;
    private boolean isFine = false;

    private final String[] classes = {"Regenerator_upto1_7", "Regenerator_v1_11_2", "Regenerator_v1_12", "Regenerator_v1_13_2"};

    public boolean isFine() {
        return isFine;
    }

    /**
     * Returns the first field from getDeclaredFields whose type equals type or, when isImplemented
     * is true, is a supertype of it. For example, a field of type Object matches String only when
     * isImplemented is true. Returns null if no field matches.
     */
    public static Field getFieldByType(Class source, Class type, boolean isImplemented) {
        for (Field f : source.getDeclaredFields()) {
            if (f.getType().equals(type))
                return f;

            if (isImplemented && f.getType().isAssignableFrom(type))
                return f;
        }

        return null;
    }

    public static ReflectRegenerator getInstance() {
        if (instance == null) {
            instance = new ReflectRegenerator();
            instance.isFine = instance.initReflector();
        }
        return instance;
    }

    public boolean initReflector() {
        for (String s : classes) {
            try {
                CrossRegenerator cr = (CrossRegenerator) Class.forName("WeldaTec.crossversion.versions." + s).newInstance();

                if (cr.init()) {
                    regenerator = cr;
                    break;
                }
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | NoClassDefFoundError ex) {
                Logger.getLogger(ReflectRegenerator.class.getName()).log(Main.LOG_LEVEL, null, ex);
            }
        }

        return regenerator != null;
    }

    /**
     * If isFine is false, regenerator is null, so this method and the three below it throw
     * NullPointerException.
     */
    public static void instantRegenerateChunks(List<Chunk> chunks) {
        getInstance().regenerator.instantRegenerateChunks(chunks);
    }

    public static void repopulateChunks(List<Chunk> chunks) {
        getInstance().regenerator.repopulateChunks(chunks);
    }

    public static void relightChunks(List<Chunk> chunks) {
        getInstance().regenerator.relightChunks(chunks);
    }

    public static void restructChunks(List<Chunk> chunks) {
        getInstance().regenerator.restructChunks(chunks);
    }
}
