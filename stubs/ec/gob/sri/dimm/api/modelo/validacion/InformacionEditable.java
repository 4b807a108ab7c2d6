/*
 * Stand-in for the host program's API (the host is not to be had): what a screen edits on a copy
 * and then writes back into the original.
 */
package ec.gob.sri.dimm.api.modelo.validacion;

public interface InformacionEditable<T> {

	T crearCopiaEdicion();

	void actualizarInformacion(T copiaEdicion);
}
