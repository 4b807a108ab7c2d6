/*
 * Holds a party's identification in an annex record: identification type and number, business name
 * and provider type, plus their display descriptions. Values arrive through setters, which
 * uppercase type and number and fire property-change events, or through importar, which reads an
 * XML element using the tags and transaction code given to the three-argument constructor. Editing
 * works on a copy from crearCopiaEdicion that actualizarInformacion writes back. validarObjeto
 * checks the identification and then the overridable validacionExtra hook; validarRazonSocial is a
 * separate check for subclasses to call.
 */
package ec.gob.sri.dimm.ats.modelo.obj;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.modelo.ObjetoModelo;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.ValidacionIdentificacion;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.ats.modelo.util.Regex;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.validation.constraints.NotNull;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Sujeto extends ObjetoModeloSucesorValidableAnotado<ObjetoModelo> implements InformacionEditable<Sujeto>,
        Importable {

    private static final long serialVersionUID = 7416431756231522045L;

    /**
     * Property names sent with the change events of the matching setters.
     */
    public static final String C_TIPO_IDENTIFICACION = "tipoIdentificacion";
    public static final String C_IDENTIFICACION = "identificacion";
    public static final String C_RAZON_SOCIAL = "razonSocial";
    public static final String C_TIPO_PROVEEDOR = "tipoProveedor";

    protected static final String DEBE_SELECCIONAR_EL_TIPO_DE_CLIENTE = "Debe seleccionar el tipo de cliente";
    protected static final String DEBE_REGISTRAR_LA_RAZON_SOCIAL = "Debe registrar la razón social";
    protected static final String DEBE_SER_SOLO_LETRAS_Y_NUMEROS = " debe contener solo letras y números y mínimo 1 caracter";

    /**
     * Used only by importar and set only by the three-argument constructor; the no-argument
     * constructor leaves them null.
     */
    protected String tagTipoIdentificacion;
    protected String tagIdentificacion;
    protected String codigoTransaccion;

    @NotNull(message = "Debe seleccionar el tipo de identificación")
    private String tipoIdentificacion;

    private String descripcionTipoIdentificacion;

    @NotNull(message = "Debe escribir el número de identificación")
    private String identificacion;

    protected String razonSocial;

    protected String tipoProveedor;

    protected String descripcionTipoProveedor;

    public Sujeto() {
    }

    public Sujeto(String tagTipoIdentificacion, String tagIdentificacion, String codigoTransaccion) {
        this.tagTipoIdentificacion = tagTipoIdentificacion;
        this.tagIdentificacion = tagIdentificacion;
        this.codigoTransaccion = codigoTransaccion;
    }


    /**
     * Type L goes to the other-identifications rule with the label PLACA o RAMV/CPN; any other
     * type, null included, goes to the general rule, both with 3 and 13. The first failing step
     * returns the result as that step left it; only when all pass is it marked passed.
     */
    protected ResultadoValidacion validarObjeto() {
        ResultadoValidacion resultado = new ResultadoValidacion();

        if ("L".equals(tipoIdentificacion)) {
            if (!ValidacionIdentificacion.validarOtrasIdentificaciones(
                    tipoIdentificacion, identificacion,resultado, 3, 13, "PLACA o RAMV/CPN").esEstadoExitoso()) {
                return resultado;
            }
        }
        else if (!ValidacionIdentificacion.validarTodaIdentificacion(
                tipoIdentificacion, identificacion,resultado, 3, 13).esEstadoExitoso()) {
            return resultado;
        }

        // The base hook returns the result untouched, so here it never causes a failure.
        if (!validacionExtra(resultado).esEstadoExitoso()) {
            return resultado;
        }

        return resultado.pasarValidacion();
    }

    /**
     * Built with the no-argument constructor, so tags and transaction code are not carried over;
     * the owner reference is shared.
     */
    @Override
    public Sujeto crearCopiaEdicion() {
        Sujeto copia = new Sujeto();
        copia.setTipoIdentificacion(tipoIdentificacion);
        copia.setIdentificacion(identificacion);
        copia.setDescripcionTipoIdentificacion(descripcionTipoIdentificacion);
        copia.setTipoProveedor(tipoProveedor);
        copia.setDescripcionTipoProveedor(descripcionTipoProveedor);
        copia.setRazonSocial(razonSocial);
        copia.setPropietario(propietario);
        return copia;
    }

    /**
     * Goes through the setters, so type and number are uppercased again and the four event-firing
     * setters notify listeners; the owner is left unchanged.
     */
    @Override
    public void actualizarInformacion(Sujeto copiaEdicion) {
        setTipoIdentificacion(copiaEdicion.getTipoIdentificacion());
        setIdentificacion(copiaEdicion.getIdentificacion());
        setDescripcionTipoIdentificacion(copiaEdicion.getDescripcionTipoIdentificacion());
        setTipoProveedor(copiaEdicion.getTipoProveedor());
        setDescripcionTipoProveedor(copiaEdicion.getDescripcionTipoProveedor());
        setRazonSocial(copiaEdicion.getRazonSocial());
    }

    protected ResultadoValidacion validacionExtra(ResultadoValidacion resultado) {
        return resultado;
    }

    /**
     * A missing tag makes item(0) null and getTextContent throw NullPointerException. The raw type
     * text is mapped through the catalog for codigoTransaccion, and the description is looked up
     * with the mapped code. Fields are assigned directly, so no uppercasing and no events occur.
     */
    public Object importar(Element elemento, Map<String, Element> mapaData) {
        NodeList valorList = elemento.getElementsByTagName(tagTipoIdentificacion);
        Element eValor = (Element) valorList.item(0);

        tipoIdentificacion = UtilCatalogosATS.crearInstancia()
                .obtenerTipoIdentificacionSecuencia(codigoTransaccion, eValor.getTextContent().trim());

        descripcionTipoIdentificacion = Constantes.CATALOGOS_SUJETO.get(getTipoIdentificacion());

        valorList = elemento.getElementsByTagName(tagIdentificacion);
        eValor = (Element) valorList.item(0);
        identificacion = eValor.getTextContent().trim();

        return this;
    }

    public String getTipoIdentificacion() {
        return tipoIdentificacion;
    }

    public String getIdentificacion() {
        return identificacion;
    }

    public String getDescripcionTipoIdentificacion() {
        return descripcionTipoIdentificacion;
    }

    /**
     * Null or empty is stored as given; anything else is uppercased, e.g. "p" becomes "P", the
     * value validarRazonSocial compares with.
     */
    public void setTipoIdentificacion(String tipoIdentificacion) {
        String oldValue = this.tipoIdentificacion;
        this.tipoIdentificacion = StringUtil.isNullOrEmpty(tipoIdentificacion) ? tipoIdentificacion
                : tipoIdentificacion.toUpperCase();
        firePropertyChange(C_TIPO_IDENTIFICACION, oldValue, this.tipoIdentificacion);
    }

    public void setIdentificacion(String identificacion) {
        String oldValue = this.identificacion;
        this.identificacion = StringUtil.isNullOrEmpty(identificacion) ? identificacion : identificacion.toUpperCase();
        firePropertyChange(C_IDENTIFICACION, oldValue, this.identificacion);
    }

    public void setDescripcionTipoIdentificacion(String descripcionTipoIdentificacion) {
        this.descripcionTipoIdentificacion = descripcionTipoIdentificacion;
    }

    /**
     * Whole-string match, pattern compiled per call; a null name would make matcher throw, so
     * callers check for empty first.
     */
    protected boolean validarFormatoRazonSocial() {
        Pattern patron = Pattern.compile(Regex.REGEX_RAZON_SOCIAL);
        Matcher matcher = patron.matcher(getRazonSocial());
        return matcher.matches();
    }

    /**
     * Applies only to type P when the period check holds. Empty fails first, then a format
     * mismatch, e.g. modulo "proveedor" gives "La razón social del proveedor debe contener...".
     * Otherwise the result is returned unchanged, not marked passed.
     */
    protected ResultadoValidacion validarRazonSocial(Periodo periodo, String modulo, ResultadoValidacion resultado) {
        if ("P".equals(getTipoIdentificacion()) && periodo.isAnexoEnPeriodoDesdeMayo2016()) {
            if (StringUtil.isNullOrEmpty(getRazonSocial())) {
                return resultado.fallarValidacion(DEBE_REGISTRAR_LA_RAZON_SOCIAL);
            }
            if (!validarFormatoRazonSocial()) {
                return resultado.fallarValidacion("La razón social del " + modulo + DEBE_SER_SOLO_LETRAS_Y_NUMEROS);
            }
        }
        return resultado;
    }

    /**
     * Hashes the same two fields equals compares, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((identificacion == null) ? 0 : identificacion.hashCode());
        result = prime * result + ((tipoIdentificacion == null) ? 0 : tipoIdentificacion.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match: a subclass instance never equals a plain Sujeto with the same type
        // and number.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Sujeto other = (Sujeto) obj;
        if (identificacion == null) {
            if (other.identificacion != null) {
                return false;
            }
        } else if (!identificacion.equals(other.identificacion)) {
            return false;
        }
        if (tipoIdentificacion == null) {
            if (other.tipoIdentificacion != null) {
                return false;
            }
        } else if (!tipoIdentificacion.equals(other.tipoIdentificacion)) {
            return false;
        }
        return true;
    }

    public String getRazonSocial() {
        return razonSocial;
    }

    public void setRazonSocial(String razonSocial) {
        String oldValue = this.razonSocial;
        this.razonSocial = razonSocial;
        firePropertyChange(C_RAZON_SOCIAL, oldValue, this.razonSocial);
    }

    public String getTipoProveedor() {
        return tipoProveedor;
    }

    public String getDescripcionTipoProveedor() {
        return descripcionTipoProveedor;
    }

    public void setTipoProveedor(String tipoProveedor) {
        String oldValue = this.tipoProveedor;
        this.tipoProveedor = tipoProveedor;
        firePropertyChange(C_TIPO_PROVEEDOR, oldValue, this.tipoProveedor);
    }

    public void setDescripcionTipoProveedor(String descripcionTipoProveedor) {
        this.descripcionTipoProveedor = descripcionTipoProveedor;
    }
}
