/*
 * Stand-in for the host program's informant record (the host is not to be had).
 */
package ec.gov.sri.dimm.principal.persistencia;

public class Contribuyente {

	private final Long id;
	private final String ruc;
	private final String razonSocial;

	public Contribuyente(Long id, String ruc, String razonSocial) {
		this.id = id;
		this.ruc = ruc;
		this.razonSocial = razonSocial;
	}

	public Long getId() {
		return id;
	}

	public String getRuc() {
		return ruc;
	}

	public String getRazonSocial() {
		return razonSocial;
	}

	@Override
	public String toString() {
		return ruc + " " + razonSocial;
	}
}
