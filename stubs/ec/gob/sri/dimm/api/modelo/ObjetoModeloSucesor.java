/*
 * Stand-in for the host program's API (the host is not to be had): a model object owned by another
 * one; the owner links lead up to the root of the model.
 */
package ec.gob.sri.dimm.api.modelo;

public abstract class ObjetoModeloSucesor<T extends ObjetoModelo> extends ObjetoModelo {

	private static final long serialVersionUID = 1L;

	protected T propietario;

	public T getPropietario() {
		return propietario;
	}

	public void setPropietario(T propietario) {
		this.propietario = propietario;
	}

	/** Walks the owners up to the root; null when the chain does not end in one. */
	public RaizModelo getRaizModelo() {
		Object actual = propietario;
		while (actual instanceof ObjetoModeloSucesor) {
			actual = ((ObjetoModeloSucesor<?>) actual).getPropietario();
		}
		return actual instanceof RaizModelo ? (RaizModelo) actual : null;
	}
}
