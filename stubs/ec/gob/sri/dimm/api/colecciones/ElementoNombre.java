/*
 * Stand-in for the host program's API (the host is not to be had): an item of a choice list shown by
 * its name.
 */
package ec.gob.sri.dimm.api.colecciones;

import java.io.Serializable;

public class ElementoNombre implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String nombre;

	public ElementoNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getNombre() {
		return nombre;
	}

	@Override
	public String toString() {
		return nombre;
	}
}
