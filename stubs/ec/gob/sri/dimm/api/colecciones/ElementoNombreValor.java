/*
 * Stand-in for the host program's API (the host is not to be had): an item of a choice list, shown by
 * its name and carrying its value.
 */
package ec.gob.sri.dimm.api.colecciones;

public class ElementoNombreValor<T> extends ElementoNombre {

	private static final long serialVersionUID = 1L;

	private final T valor;

	public ElementoNombreValor(String nombre, T valor) {
		super(nombre);
		this.valor = valor;
	}

	public String getEtiqueta() {
		return getNombre();
	}

	public T getValor() {
		return valor;
	}
}
