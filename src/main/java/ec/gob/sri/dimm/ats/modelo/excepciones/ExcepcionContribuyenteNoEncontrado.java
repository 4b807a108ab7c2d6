/*
 * Unchecked exception carrying only a message, thrown when a taxpayer lookup finds nothing.
 */
package ec.gob.sri.dimm.ats.modelo.excepciones;

public class ExcepcionContribuyenteNoEncontrado extends RuntimeException{

	private static final long serialVersionUID = 8616166981380545157L;

	public ExcepcionContribuyenteNoEncontrado(String message) {
		super(message);
	}

}
