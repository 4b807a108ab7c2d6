/*
 * Stand-in for the host program's API (the host is not to be had): base of every model object,
 * serialisable, announcing its property changes to the host's screens through PropertyChangeSupport.
 */
package ec.gob.sri.dimm.api.modelo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

public abstract class ObjetoModelo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final PropertyChangeSupport soporteCambios = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		soporteCambios.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		soporteCambios.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(String propiedad, Object valorAnterior, Object valorNuevo) {
		soporteCambios.firePropertyChange(propiedad, valorAnterior, valorNuevo);
	}

	/** Hook the host runs when it creates an object for a screen. */
	protected void inicializar() {
	}

	/** Hook the host runs to bring an object back to its defaults. */
	public void reiniciar() {
	}
}
