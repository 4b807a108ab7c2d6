/*
 * Models one trust entry owned by an Iva root: its RUC, trust type, declared total benefit amount
 * and a list of BeneficioRetencion children. A running BigDecimal total of the children's
 * individual amounts is kept in step by agregarBeneficioRetencion and eliminarBeneficioRetencion.
 * validarObjeto checks the RUC and then fails when that running total is greater than the declared
 * total. Edits go through crearCopiaEdicion and actualizarInformacion, and the RUC and type
 * setters upper-case their input and fire property-change events, as list changes do.
 */
package ec.gob.sri.dimm.ats.modelo.obj.fideicomiso;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.ValidacionIdentificacion;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.util.Regex;
import ec.gob.sri.dimm.ats.modelo.util.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

public class Fideicomiso extends ObjetoModeloSucesorValidableAnotado<Iva> implements InformacionEditable<Fideicomiso> {

	private static final long serialVersionUID = -8426933311037749760L;

	// Nombres de las propiedades
	public static final String C_RUC_FIDEICOMISO = "rucFideicomiso";

	public static final String C_TIPO_FIDEICOMISO = "tipoFideicomiso";

	public static final String C_MONTO_BENEFICIO_TOTAL = "montoBeneficioTotal";

	public static final String CC_BENEFICIOS_RETENCION = "beneficiosRetencion";

	private static final String M_RUC_FID = "RUC del Fideicomiso";
	private static final String M_BENF_TOT = "Monto Beneficio Total";

	@NotNull(message = "Debe ingresar el valor de RUC del Fideicomiso")
	private String rucFideicomiso;

	@NotNull(message = "Debe seleccionar el tipo de Tipo de Fideicomiso")
	private String tipoFideicomiso;

	
	/**
	 * Has no validation annotation, so bean validation does not require it; it travels only
	 * through the edit copy and its setter fires no event.
	 */
	private String descripcionTipoFideicomiso;

	@NotNull(message = "Debe ingresar el valor de Monto Beneficio Total")
	@Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Monto Beneficio Total debe ser 12 enteros y 2 decimales. ")
	private String montoBeneficioTotal;

	/**
	 * Starts empty in the constructor and grows only through agregarBeneficioRetencion, which also
	 * links each child to this trust.
	 */
	private List<BeneficioRetencion> beneficiosRetencion;

	/**
	 * Sum of the children's individual amounts, adjusted step by step rather than recomputed from
	 * the list. Example: starting at 0, adding children of 40.00 and 25.50 gives 65.50, and
	 * removing the 40.00 child leaves 25.50.
	 */
	private BigDecimal totalBeneficioRetencionIndividual;

	/**
	 * No se persiste.
	 */
	private transient boolean fideicomisoRepetido;

	/**
	 * Constructor.
	 */
	public Fideicomiso() {
		this.beneficiosRetencion = new ArrayList<>();
		// Defaults to "0.00" so the amount comparison has a parseable declared total before the
		// user enters one.
		this.montoBeneficioTotal = "0.00";
		this.fideicomisoRepetido = false;
		this.totalBeneficioRetencionIndividual = BigDecimal.ZERO;
	}

	public List<BeneficioRetencion> getBeneficiosRetencion() {
		return this.beneficiosRetencion;
	}

	/**
	 * Permite agregar un nuevo beneficio retención.
	 * 
	 * @param beneficioRetencion
	 *            informacion del beneficio
	 */
	public void agregarBeneficioRetencion(BeneficioRetencion beneficioRetencion) {
		// Sets the owner before the child is added, so the child is already linked when listeners
		// react to the event below.
		beneficioRetencion.setPropietario(this);
		this.beneficiosRetencion.add(beneficioRetencion);
		// Adds the child's amount to the running total; a total of 100.00 plus a child of 25.50
		// becomes 125.50.
		sumarBeneficioIndividualEdicion(beneficioRetencion);
		// Passes null as the old value because the list instance is the same object before and
		// after the change.
		firePropertyChange(CC_BENEFICIOS_RETENCION, null, this.beneficiosRetencion);
	}

	public boolean eliminarBeneficioRetencion(BeneficioRetencion beneficioRetencion) {
		// The total is reduced and the event fired only when the list actually held the child, so
		// removing an absent child leaves the total unchanged.
		boolean eliminado = this.beneficiosRetencion.remove(beneficioRetencion);
		if (eliminado) {
			restarBeneficioIndividualEdicion(beneficioRetencion);
			firePropertyChange(CC_BENEFICIOS_RETENCION, null, this.beneficiosRetencion);
		}
		return eliminado;
	}

	/**
	 * Public so the total can be adjusted outside add and remove; a caller changing a child's
	 * amount must subtract with the old amount before the change and add with the new one after
	 * it, or the total drifts.
	 */
	public void restarBeneficioIndividualEdicion(BeneficioRetencion beneficioRetencion) {
		this.totalBeneficioRetencionIndividual = this.totalBeneficioRetencionIndividual
				.subtract(Util.getBigDecimal(beneficioRetencion.getMontoBeneficioIndividual()));
	}

	public void sumarBeneficioIndividualEdicion(BeneficioRetencion beneficioRetencion) {
		this.totalBeneficioRetencionIndividual = this.totalBeneficioRetencionIndividual
				.add(Util.getBigDecimal(beneficioRetencion.getMontoBeneficioIndividual()));
	}

	@Override
	protected ResultadoValidacion validarObjeto() {
		ResultadoValidacion resultado = new ResultadoValidacion();
		// The RUC is checked as identification type "R" and records its outcome in resultado; the
		// method does not return here but goes on to the amount check.
		ValidacionIdentificacion.validarTodaIdentificacion("R", getRucFideicomiso(), resultado, 0, 0);
		// Returns early only when the summed individual amounts exceed the declared total;
		// otherwise the result is marked as passed.
		if (validarMontoTotal(resultado).esEstadoFallido()) {
			return resultado;
		}

		return resultado.pasarValidacion();
	}

	@Override
	public Fideicomiso crearCopiaEdicion() {
		// The copy starts with an empty child list; only the running total is carried over,
		// through the private setter, so validating the copy compares against the same sum.
		Fideicomiso copia = new Fideicomiso();
		copia.setRucFideicomiso(this.rucFideicomiso);
		copia.setTipoFideicomiso(this.tipoFideicomiso);
		copia.setDescripcionTipoFideicomiso(this.descripcionTipoFideicomiso);
		copia.setMontoBeneficioTotal(this.montoBeneficioTotal);
		copia.setTotalBeneficioRetencionIndividual(this.totalBeneficioRetencionIndividual);

		// The owner is copied so the copy can reach the same root model while it is being edited.
		copia.setPropietario(this.propietario);

		return copia;
	}

	@Override
	public void actualizarInformacion(Fideicomiso copiaEdicion) {
		// Writes back only the four editable fields; the child list and running total stay as they
		// are on this object.
		setRucFideicomiso(copiaEdicion.getRucFideicomiso());
		setTipoFideicomiso(copiaEdicion.getTipoFideicomiso());
		setDescripcionTipoFideicomiso(copiaEdicion.getDescripcionTipoFideicomiso());
		setMontoBeneficioTotal(copiaEdicion.getMontoBeneficioTotal());
	}

	/**
	 * Falla si la suma de los beneficios individuales supera el monto total.
	 */
	private ResultadoValidacion validarMontoTotal(ResultadoValidacion resultado){
        // BigDecimal.compareTo returns -1, 0 or 1, so this fails only when the sum is strictly
        // greater: 100.00 against a total of 100.00 passes, 100.01 fails.
        if (getTotalBeneficioRetencionIndividual().compareTo(Util
                .getBigDecimal(getMontoBeneficioTotal())) == 1) {
            return resultado
                    .fallarValidacion("El valor Monto del Beneficio Total no puede ser menor al valor Monto del Beneficio Individual");
        }
        return resultado;
	}

	public String getRucFideicomiso() {
		return rucFideicomiso;
	}

	public String getTipoFideicomiso() {
		return tipoFideicomiso;
	}

	public String getDescripcionTipoFideicomiso() {
		return this.descripcionTipoFideicomiso;
	}

	public String getMontoBeneficioTotal() {
		return montoBeneficioTotal;
	}

	public boolean isFideicomisoRepetido() {
		return fideicomisoRepetido;
	}

	public BigDecimal getTotalBeneficioRetencionIndividual() {
		return this.totalBeneficioRetencionIndividual;
	}

	public void setRucFideicomiso(String rucFideicomiso) {
		String oldValue = this.rucFideicomiso;
		// Null or empty input is stored as given; anything else is upper-cased, so "abc" is stored
		// as "ABC" and equality ignores the case that was typed.
		this.rucFideicomiso = StringUtil.isNullOrEmpty(rucFideicomiso) ? rucFideicomiso : rucFideicomiso.toUpperCase();
		firePropertyChange(C_RUC_FIDEICOMISO, oldValue, this.rucFideicomiso);
	}

	public void setTipoFideicomiso(String tipoFideicomiso) {
		String oldValue = this.tipoFideicomiso;
		this.tipoFideicomiso =  StringUtil.isNullOrEmpty(tipoFideicomiso)
				? tipoFideicomiso
				: tipoFideicomiso.toUpperCase();
		firePropertyChange(C_TIPO_FIDEICOMISO, oldValue, this.tipoFideicomiso);
	}

	public void setDescripcionTipoFideicomiso(String descripcionTipoFideicomiso) {
		this.descripcionTipoFideicomiso = descripcionTipoFideicomiso;
	}

	public void setMontoBeneficioTotal(String montoBeneficioTotal) {
		String oldValue = this.montoBeneficioTotal;
		// Stored as typed with no parsing; its format is enforced only by the @Pattern annotation
		// on the field.
		this.montoBeneficioTotal = montoBeneficioTotal;
		firePropertyChange(C_MONTO_BENEFICIO_TOTAL, oldValue, this.montoBeneficioTotal);
	}

	/**
	 * Transient and fires no event, so it is not persisted and listeners are not told when it
	 * changes.
	 */
	public void setFideicomisoRepetido(boolean fideicomisoRepetido) {
		this.fideicomisoRepetido = fideicomisoRepetido;
	}

	/**
	 * Private; only crearCopiaEdicion uses it, to carry the running total into an edit copy.
	 */
	private void setTotalBeneficioRetencionIndividual(BigDecimal totalBeneficioRetencionIndividual) {
		this.totalBeneficioRetencionIndividual = totalBeneficioRetencionIndividual;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses only RUC and type, matching equals, so two trusts with the same RUC and type are
		// equal whatever their amounts or children.
		result = prime * result + ((rucFideicomiso == null) ? 0 : rucFideicomiso.hashCode());
		result = prime * result + ((tipoFideicomiso == null) ? 0 : tipoFideicomiso.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Fideicomiso other = (Fideicomiso) obj;
		if (rucFideicomiso == null) {
			if (other.rucFideicomiso != null)
				return false;
		} else if (!rucFideicomiso.equals(other.rucFideicomiso))
			return false;
		if (tipoFideicomiso == null) {
			if (other.tipoFideicomiso != null)
				return false;
		} else if (!tipoFideicomiso.equals(other.tipoFideicomiso))
			return false;
		return true;
	}

}
