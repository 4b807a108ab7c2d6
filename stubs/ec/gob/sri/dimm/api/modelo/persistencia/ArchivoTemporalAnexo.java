/*
 * Stand-in for the host program's API (the host is not to be had): an annex file that the host saved.
 */
package ec.gob.sri.dimm.api.modelo.persistencia;

import java.io.File;

public class ArchivoTemporalAnexo {

	private final String nombre;
	private final File archivo;

	public ArchivoTemporalAnexo(String nombre, File archivo) {
		this.nombre = nombre;
		this.archivo = archivo;
	}

	public String getNombre() {
		return nombre;
	}

	public File getArchivo() {
		return archivo;
	}

	@Override
	public String toString() {
		return nombre;
	}
}
