/*
 * Stand-in for the host program's API (the host is not to be had): one validation message and its
 * level.
 */
package ec.gob.sri.dimm.api.modelo.validacion;

import java.io.Serializable;

public class MensajeValidacion implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum NivelMensaje {
		ERROR, ADVERTENCIA
	}

	private final NivelMensaje nivel;
	private final String mensaje;

	public MensajeValidacion(NivelMensaje nivel, String mensaje) {
		this.nivel = nivel;
		this.mensaje = mensaje;
	}

	public NivelMensaje getNivel() {
		return nivel;
	}

	public String getMensaje() {
		return mensaje;
	}

	@Override
	public String toString() {
		return nivel + ": " + mensaje;
	}
}
