/*
 * Unchecked exception for a catalog lookup that finds nothing; its four constructors pass message
 * and cause straight to RuntimeException.
 */
package ec.gob.sri.dimm.ats.modelo.excepciones;

public class ExcepcionCatalogoNoEncontrado extends RuntimeException{
	
	private static final long serialVersionUID = 1702218516863334070L;

	public ExcepcionCatalogoNoEncontrado() {
	}

	public ExcepcionCatalogoNoEncontrado(String message, Throwable cause) {
		super(message, cause);
	}

	public ExcepcionCatalogoNoEncontrado(String message) {
		super(message);
	}

	public ExcepcionCatalogoNoEncontrado(Throwable cause) {
		super(cause);
	}

}
