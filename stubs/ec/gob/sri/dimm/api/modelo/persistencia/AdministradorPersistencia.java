/*
 * Stand-in for the host program's API (the host is not to be had): the annexes the host saved, one
 * folder a category under <user.home>/.dimmData/.
 */
package ec.gob.sri.dimm.api.modelo.persistencia;

import ec.gob.sri.dimm.ats.modelo.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AdministradorPersistencia {

	private AdministradorPersistencia() {
	}

	public static List<ArchivoTemporalAnexo> enumerarArchivosTemporales(String categoria) {
		List<ArchivoTemporalAnexo> archivos = new ArrayList<ArchivoTemporalAnexo>();
		File[] contenido = new File(Util.obtenerRutaBajoDimmHome(categoria)).listFiles();
		if (contenido != null) {
			Arrays.sort(contenido);
			for (File archivo : contenido) {
				if (archivo.isFile()) {
					archivos.add(new ArchivoTemporalAnexo(archivo.getName(), archivo));
				}
			}
		}
		return archivos;
	}
}
