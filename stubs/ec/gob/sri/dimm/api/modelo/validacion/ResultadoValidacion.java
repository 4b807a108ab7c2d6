/*
 * Stand-in for the host program's API (the host is not to be had): the outcome of a validation.
 * A new result succeeds; fallarValidacion fails it for good; pasarValidacionAdvertencia warns, and a
 * warned result is neither successful nor failed. Every message is kept with its level.
 */
package ec.gob.sri.dimm.api.modelo.validacion;

import ec.gob.sri.dimm.api.modelo.validacion.MensajeValidacion.NivelMensaje;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResultadoValidacion implements Serializable {

	private static final long serialVersionUID = 1L;

	private enum Estado {
		EXITOSO, ADVERTENCIA, FALLIDO
	}

	private Estado estado = Estado.EXITOSO;

	private final List<MensajeValidacion> mensajes = new ArrayList<MensajeValidacion>();

	public ResultadoValidacion fallarValidacion(String mensaje) {
		agregarMensajeValidacion(NivelMensaje.ERROR, mensaje);
		estado = Estado.FALLIDO;
		return this;
	}

	public ResultadoValidacion pasarValidacionAdvertencia(String mensaje) {
		agregarMensajeValidacion(NivelMensaje.ADVERTENCIA, mensaje);
		if (estado != Estado.FALLIDO) {
			estado = Estado.ADVERTENCIA;
		}
		return this;
	}

	/** Marks as passed a result that neither failed nor warned. */
	public ResultadoValidacion pasarValidacion() {
		return this;
	}

	public boolean esEstadoExitoso() {
		return estado == Estado.EXITOSO;
	}

	public boolean esEstadoFallido() {
		return estado == Estado.FALLIDO;
	}

	public void agregarMensajeValidacion(NivelMensaje nivel, String mensaje) {
		mensajes.add(new MensajeValidacion(nivel, mensaje));
	}

	/** Settles the state from the messages gathered: any error fails, only warnings warn. */
	public ResultadoValidacion completarValidacionVariosMensajes() {
		for (MensajeValidacion mensaje : mensajes) {
			if (mensaje.getNivel() == NivelMensaje.ERROR) {
				estado = Estado.FALLIDO;
			} else if (estado == Estado.EXITOSO) {
				estado = Estado.ADVERTENCIA;
			}
		}
		return this;
	}

	public List<MensajeValidacion> getMensajes() {
		return Collections.unmodifiableList(mensajes);
	}
}
