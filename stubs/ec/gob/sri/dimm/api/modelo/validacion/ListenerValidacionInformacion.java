/*
 * Stand-in for the host program's API (the host is not to be had): the screen that hears of each
 * validation.
 */
package ec.gob.sri.dimm.api.modelo.validacion;

public interface ListenerValidacionInformacion {

	void validacionRealizada(InformacionValidable informacion, ResultadoValidacion resultado);
}
