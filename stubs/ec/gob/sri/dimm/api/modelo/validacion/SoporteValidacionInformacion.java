/*
 * Stand-in for the host program's API (the host is not to be had): validation support for model
 * objects that do not extend the validable base class.
 */
package ec.gob.sri.dimm.api.modelo.validacion;

import java.io.Serializable;

public abstract class SoporteValidacionInformacion implements InformacionValidable, Serializable {

	private static final long serialVersionUID = 1L;

	private transient ListenerValidacionInformacion listenerValidacion;

	protected abstract ResultadoValidacion validarInformacion();

	@Override
	public ResultadoValidacion validar() {
		ResultadoValidacion resultado = validarInformacion();
		if (listenerValidacion != null) {
			listenerValidacion.validacionRealizada(this, resultado);
		}
		return resultado;
	}

	@Override
	public void setListenerValidacion(ListenerValidacionInformacion listenerValidacion) {
		this.listenerValidacion = listenerValidacion;
	}
}
