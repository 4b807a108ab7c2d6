/*
 * Stand-in for the host program's API (the host is not to be had): the choice lists of a wizard
 * screen, loaded by inicializar().
 */
package ec.gob.sri.dimm.api.modelo;

public interface ModeloValores {

	void inicializar();
}
