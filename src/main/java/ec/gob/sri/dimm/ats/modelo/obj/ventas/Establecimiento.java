/*
 * Holds one establishment's sales line for the owning Iva record: a code, a total sales amount and
 * a compensated amount, all kept as strings. Per-field rules are declared through the validation
 * annotations, while validarObjeto adds no checks of its own. Edits follow a copy-and-apply
 * pattern: crearCopiaEdicion gives a separate copy, and actualizarInformacion pushes its values
 * back through the setters, each of which fires a property change. importar reads the values from
 * the codEstab, ventasEstab and optional ivaComp child elements. exportar writes them under a new
 * ventaEst element and adds ivaComp only when the owner's period check passes.
 */
package ec.gob.sri.dimm.ats.modelo.obj.ventas;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.util.Regex;
import ec.gob.sri.dimm.ats.modelo.util.Util;

import java.util.Map;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Establecimiento extends ObjetoModeloSucesorValidableAnotado<Iva>
        implements InformacionEditable<Establecimiento>, Exportable, Importable {

    private static final long serialVersionUID = -636938666636425016L;

    public static final String C_ESTABLECIMIENTO = "establecimiento";

    public static final String C_TOTAL_VENTAS = "totalVentas";

    private static final String TOTAL_COMPENSADO = "totalCompensado";

    private static final String MSG_REG_ESTBLM
            = "El valor Establecimiento debe ser solo números. 3 dígitos. ";

    private static final String MSG_TOTAL_VENTAS
            = "El valor Total Ventas debe ser 12 enteros y 2 decimales. ";
    private static final String MSG_ESTABLECIMIENTO
            = "Debe ingresar el valor de Establecimiento";

    private static final String MSG_TOTAL_COMPENSACION
            = "El valor de Total de IVA Compensado en el establecimiento por ventas  debe ser 12 enteros y 2 decimales. ";

    @NotNull(message = MSG_ESTABLECIMIENTO)
    @Pattern(regexp = Regex.REGEX_NUM_SIN_000, message = MSG_REG_ESTBLM)
    private String establecimiento;

    @NotNull(message = "Debe ingresar el valor de Total Ventas")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES_VENTAS, message = MSG_TOTAL_VENTAS)
    private String totalVentas;


    /**
     * The compensated amount is validated on every instance, though it is exported only for
     * periods that pass the owner's check.
     */
    @NotNull(message = "Debe ingresar el valor de Total Compensado")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES_VENTAS, message = MSG_TOTAL_COMPENSACION)
    private String totalCompensado;

    /**
     * Fields are assigned directly rather than through the setters, so no change events fire and
     * the defaults are in place before any owner exists.
     */
    public Establecimiento() {
        this.establecimiento = "000";
        this.totalVentas = "0.00";
        this.totalCompensado = "0.00";
    }

    @Override
    protected ResultadoValidacion validarObjeto() {
        // No cross-field rule applies here, so this always passes; per-field rules live only in
        // the annotations on the fields above.
        return new ResultadoValidacion()
                .pasarValidacion();
    }

    @Override
    public Establecimiento crearCopiaEdicion() {
        final Establecimiento copia = new Establecimiento();
        copia.setEstablecimiento(establecimiento);
        copia.setTotalVentas(totalVentas);
        copia.setTotalCompensado(totalCompensado);
        // The owner is shared, not copied, so the copy can still reach the same Iva and its
        // period; actualizarInformacion does not write the owner back.
        copia.setPropietario(propietario);

        return copia;
    }

    @Override
    public void actualizarInformacion(Establecimiento copiaEdicion) {
        // Each value goes through its setter, so listeners see every change and the code is
        // upper-cased again; a null or empty code becomes null.
        setEstablecimiento(copiaEdicion.getEstablecimiento());
        setTotalVentas(copiaEdicion.getTotalVentas());
        setTotalCompensado(copiaEdicion.getTotalCompensado());
    }

    @Override
    public Object importar(Element elemento, Map<String, Element> mapaData) {
        NodeList valorList;
        Element eValor;

        // Both codEstab and ventasEstab must exist under the given element, because the first
        // match of each is read without a null check.
        valorList = elemento.getElementsByTagName("codEstab");
        eValor = (Element) valorList.item(0);
        // Fields are set directly rather than through the setters, so no change events fire and
        // the code is kept as written, only trimmed rather than upper-cased.
        establecimiento = eValor.getTextContent().trim();

        valorList = elemento.getElementsByTagName("ventasEstab");
        eValor = (Element) valorList.item(0);
        totalVentas = eValor.getTextContent().trim();

        // ivaComp is optional; when it is absent, totalCompensado keeps its current value, which
        // is "0.00" on a fresh object.
        if (Util.existeElementoImportar(elemento, "ivaComp")) {
            valorList = elemento.getElementsByTagName("ivaComp");
            eValor = (Element) valorList.item(0);
            totalCompensado = eValor.getTextContent().trim();
        }

        // Returns this same instance, now filled in, rather than a new object.
        return this;
    }

    @Override
    public Element exportar(Document documento, Element elemento) {
        Element em;
        // The ventaEst element is created but never attached here, so the caller must append the
        // returned node itself.
        Element ventaEst = documento.createElement("ventaEst");

        em = documento.createElement("codEstab");
        em.setTextContent(getEstablecimiento());
        ventaEst.appendChild(em);

        em = documento.createElement("ventasEstab");
        em.setTextContent(getTotalVentas());
        ventaEst.appendChild(em);

        exportarMontoCompensadoDesdeMayo2016(documento, ventaEst);
        return ventaEst;
    }

    private void exportarMontoCompensadoDesdeMayo2016(Document documento, Element ventaEst) {
        // An owner must be set, since the period is read from it; when the check fails, no ivaComp
        // element is written at all.
        if (getPropietario().periodo.isAnexoEnPeriodoDesdeMayo2016()) {
            Element em = documento.createElement("ivaComp");
            em.setTextContent(getTotalCompensado());
            ventaEst.appendChild(em);
        }
    }

    /**
     * @return the Establecimiento
     */
    public String getEstablecimiento() {
        return establecimiento;
    }

    /**
     * @return the totalVentas
     */
    public String getTotalVentas() {
        return totalVentas;
    }

    /**
     * @return the totalCompensado
     */
    public String getTotalCompensado() {
        return totalCompensado;
    }

    /**
     * @param establecimiento the Establecimiento to set
     */
    public void setEstablecimiento(String establecimiento) {
        final String oldValue = this.establecimiento;
        // Null or empty input stores null rather than an empty string; any other value is
        // upper-cased, so "001" stays "001" and "a01" becomes "A01".
        this.establecimiento = StringUtil.isNullOrEmpty(establecimiento) ? null : establecimiento.toUpperCase();
        firePropertyChange(C_ESTABLECIMIENTO, oldValue, this.establecimiento);
    }

    /**
     * @param totalVentas the totalVentas to set
     */
    public void setTotalVentas(String totalVentas) {
        final String oldValue = this.totalVentas;
        // Stored exactly as given, with no trimming or formatting; the pattern check happens only
        // during validation.
        this.totalVentas = totalVentas;
        firePropertyChange(C_TOTAL_VENTAS, oldValue, this.totalVentas);
    }

    /**
     * @param totalCompensado the totalCompensado to set
     */
    public void setTotalCompensado(String totalCompensado) {
        final String oldValue = this.totalCompensado;
        this.totalCompensado = totalCompensado;
        firePropertyChange(TOTAL_COMPENSADO, oldValue, this.totalCompensado);
    }
}
