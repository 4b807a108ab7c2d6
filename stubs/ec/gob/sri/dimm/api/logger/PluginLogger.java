/*
 * Stand-in for the host program's API (the host is not to be had): the host's log, here standard
 * error.
 */
package ec.gob.sri.dimm.api.logger;

public final class PluginLogger {

	private PluginLogger() {
	}

	public static void logError(String mensaje, String origen, Throwable error) {
		System.err.println("[" + origen + "] " + mensaje + (error == null ? "" : ": " + error));
	}
}
