/*
 * Stand-in for the host program's API (the host is not to be had): what a screen can validate.
 */
package ec.gob.sri.dimm.api.modelo.validacion;

public interface InformacionValidable {

	ResultadoValidacion validar();

	void setListenerValidacion(ListenerValidacionInformacion listenerValidacion);
}
