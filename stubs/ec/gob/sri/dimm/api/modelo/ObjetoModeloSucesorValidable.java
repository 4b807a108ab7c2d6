/*
 * Stand-in for the host program's API (the host is not to be had): an owned model object that
 * validates itself. validar() runs validarObjeto(), tells the screen's listener and returns the
 * result. The validation context is shared by an object and everything below it: the topmost
 * validable owner holds it, and the host fills it before it validates.
 */
package ec.gob.sri.dimm.api.modelo;

import ec.gob.sri.dimm.api.modelo.validacion.ContextoValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionValidable;
import ec.gob.sri.dimm.api.modelo.validacion.ListenerValidacionInformacion;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;

public abstract class ObjetoModeloSucesorValidable<T extends ObjetoModelo> extends ObjetoModeloSucesor<T>
		implements InformacionValidable {

	private static final long serialVersionUID = 1L;

	private ContextoValidacion contextoValidacion;

	private transient ListenerValidacionInformacion listenerValidacion;

	protected abstract ResultadoValidacion validarObjeto();

	@Override
	public ResultadoValidacion validar() {
		ResultadoValidacion resultado = validarObjeto();
		return notificar(resultado == null ? new ResultadoValidacion() : resultado);
	}

	protected ResultadoValidacion notificar(ResultadoValidacion resultado) {
		if (listenerValidacion != null) {
			listenerValidacion.validacionRealizada(this, resultado);
		}
		return resultado;
	}

	@Override
	public void setListenerValidacion(ListenerValidacionInformacion listenerValidacion) {
		this.listenerValidacion = listenerValidacion;
	}

	public ContextoValidacion getContextoValidacion() {
		if (propietario instanceof ObjetoModeloSucesorValidable) {
			return ((ObjetoModeloSucesorValidable<?>) propietario).getContextoValidacion();
		}
		if (contextoValidacion == null) {
			contextoValidacion = new ContextoValidacion();
		}
		return contextoValidacion;
	}
}
