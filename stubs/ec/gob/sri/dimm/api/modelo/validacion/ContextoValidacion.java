/*
 * Stand-in for the host program's API (the host is not to be had): the screen state that the host
 * puts in before it validates and the model reads while validating.
 */
package ec.gob.sri.dimm.api.modelo.validacion;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ContextoValidacion implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, Object> valores = new HashMap<String, Object>();

	/** The value under the key, null when absent. */
	public Object obtener(String clave) {
		return valores.get(clave);
	}

	public void establecer(String clave, Object valor) {
		valores.put(clave, valor);
	}
}
