package WeldaTec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the stand-in server of the version in stub.version with the plugin from target/classes,
 * as the example server starts it from its plugins folder, and runs the example server's lines.
 */
public abstract class ServerTest {

	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	protected Server server;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/**
	 * @param config the lines of config.yml, if any, before the plugin is enabled
	 */
	protected JavaPlugin start(String... config) throws Exception {
		if(config.length > 0){
			File file = new File(plugins.getRoot(), "WeldaTec/config.yml");
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), Arrays.asList(config));
		}
		System.setOut(new PrintStream(out, true));
		server = Server.create(System.getProperty("stub.version"));
		return server.getPluginManager().loadPlugin(new File("target/classes"), plugins.getRoot());
	}

	/**
	 * @return what the lines printed
	 */
	protected String run(String... lines){
		out.reset();
		for(String line : lines) server.handle(line);
		return out.toString();
	}

	protected String config() throws Exception {
		return new String(Files.readAllBytes(new File(plugins.getRoot(), "WeldaTec/config.yml").toPath()), "UTF-8");
	}
}
