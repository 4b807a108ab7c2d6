/*
 * Holds the header data of a RECAP record (card type, voucher type, RECAP number, payment and
 * issue dates) under a Recap owner, and reads the declared period from the Iva root. Values arrive
 * through setters that fire property-change events, through the edit-copy pair crearCopiaEdicion
 * and actualizarInformacion, or from an XML element through importar, which assigns fields
 * directly. validarObjeto checks the fields in a fixed order, stops at the first failure, and
 * compares both dates against the root's declared period, so the object must be attached to an Iva
 * root before validation or inicializar.
 */
package ec.gob.sri.dimm.ats.modelo.obj.recap;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.ats.modelo.util.Regex;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DatosRecap extends ObjetoModeloSucesorValidable<Recap>
        implements InformacionEditable<DatosRecap>, Importable {

    private static final long serialVersionUID = 4990867763145211508L;

    // Nombres de las propiedades

    public static final String C_TIPO_COMPROBANTE = "tipoComprobante";
    public static final String C_NUMERO_RECAP = "numeroRecap";
    public static final String C_FECHA_PAGO = "fechaPago";
    public static final String C_TIPO_TARJETA_CREDITO = "tipoTarjetaCredito";
    public static final String C_FECHA_EMISION = "fechaEmision";
    // Nombres de las mensajes

    private static final String MSJ_NUM_RECAP = "El valor número de RECAP solo consta de números y letras, se autocompletará el valor a quince caracteres";

    private String tipoTarjetaCredito;

    private String descripcionTarjetaCredito;

    private String tipoComprobante;

    private String descripcionTipoComprobante;

    private String numeroRecap;

    private Date fechaPago;

    private Date fechaEmision;

    /**
     * Constructor.
     */
    public DatosRecap() {
        // Both dates default to the current moment; inicializar replaces them with the declared
        // period once the object is attached to its root.
        this.fechaEmision = new Date();
        this.fechaPago = new Date();
    }

    /**
     * Needs getRaizModelo to return an Iva, so it can be called only after the owner chain is in
     * place; both dates take the same period date.
     */
    public void inicializar() {
        this.fechaEmision = ((Iva) this.getRaizModelo()).getFechaPeriodoDeclarado().getTime();
        this.fechaPago = ((Iva) this.getRaizModelo()).getFechaPeriodoDeclarado().getTime();
    }

    @Override
    protected ResultadoValidacion validarObjeto() {
        ResultadoValidacion resultado = new ResultadoValidacion();

        // The checks run in this order and each returns at once, so only the first problem found
        // is reported.
        if (StringUtil.isNullOrEmpty(getTipoComprobante())) {
            return resultado.fallarValidacion("Debe seleccionar el tipo de Comprobante");
        }
        if (StringUtil.isNullOrEmpty(getNumeroRecap())) {
            return resultado.fallarValidacion("Debe ingresar el valor de número de RECAP");
        }
        
        // The pattern is compiled on each call and must match the whole stored number; the setter
        // has already upper-cased and formatted that value, and an all-zero entry is stored as "0"
        // before this match runs.
        final Pattern patron = Pattern.compile(Regex.REGEX_LETRAS_NUMEROS_SIZE_15);
        final Matcher matcher = patron.matcher(getNumeroRecap());
        if (!matcher.matches()) {
            return resultado.fallarValidacion(MSJ_NUM_RECAP);
        }
        // The payment date must fall in the same month and year as the declared period.
        if (!validarFechaPago(resultado).esEstadoExitoso()) {
            return resultado;
        }
        if (StringUtil.isNullOrEmpty(getTipoTarjetaCredito())) {
            return resultado.fallarValidacion("Debe seleccionar el tipo de tarjeta de crédito");
        }
        // The issue date may be in the declared month or any earlier month, but not a later one.
        if (!validarFechaEmision(resultado).esEstadoExitoso()) {
            return resultado;
        }

        return resultado.pasarValidacion();
    }

    @Override
    public DatosRecap crearCopiaEdicion() {
        // Dates are passed by reference, so the copy and this object share the same Date
        // instances.
        DatosRecap copia = new DatosRecap();
        copia.setTipoComprobante(this.tipoComprobante);
        copia.setDescripcionTipoComprobante(this.descripcionTipoComprobante);
        copia.setNumeroRecap(this.numeroRecap);
        copia.setFechaPago(this.fechaPago);
        copia.setTipoTarjetaCredito(this.tipoTarjetaCredito);
        copia.setDescripcionTarjetaCredito(this.descripcionTarjetaCredito);
        copia.setFechaEmision(this.fechaEmision);
        // The owner is copied so the date checks, which go through the root model, still work when
        // the copy is validated.
        copia.setPropietario(this.propietario);
        return copia;
    }

    @Override
    public void actualizarInformacion(DatosRecap copiaEdicion) {
        // The RECAP number goes through its setter again, so the already formatted value is
        // formatted a second time.
        setTipoComprobante(copiaEdicion.getTipoComprobante());
        setDescripcionTipoComprobante(copiaEdicion.getDescripcionTipoComprobante());
        setNumeroRecap(copiaEdicion.getNumeroRecap());
        setFechaPago(copiaEdicion.getFechaPago());
        setTipoTarjetaCredito(copiaEdicion.getTipoTarjetaCredito());
        setDescripcionTarjetaCredito(copiaEdicion.getDescripcionTarjetaCredito());
        setFechaEmision(copiaEdicion.getFechaEmision());
    }

    /**
     * La fecha de pago debe caer en el mes y año del período declarado.
     */
    private ResultadoValidacion validarFechaPago(ResultadoValidacion resultado) {
        // The message template is shared with the issue-date check, which fills it with different
        // words.
        if (!Util.isFechasIgualesMesAnio(getFechaPago(),
                ((Iva) this.getRaizModelo()).getFechaPeriodoDeclarado())) {
            return resultado.fallarValidacion(String.format(
                    "La fecha de %s debe ser %s a la fecha del período informado", "pago", "igual"));
        }
        return resultado;
    }

    private ResultadoValidacion validarFechaEmision(ResultadoValidacion resultado) {
        if (!Util.isFechaMenorIgualPeriodoMesAnio(getFechaEmision(),
                ((Iva) this.getRaizModelo()).getFechaPeriodoDeclarado())) {
            // Uses the same template as the payment check, filled with the issue-date wording and
            // the relation "menor o igual".
            return resultado.fallarValidacion(String.format(
                    "La fecha de %s debe ser %s a la fecha del período informado", "emisión", "menor o igual"));
        }
        return resultado;
    }

    @Override
    public Object importar(Element elemento, Map<String, Element> mapaData) {
        
       // Each tag is expected in the element, and only its first match is read; the fields are
       // assigned directly, so no property-change events fire during import.
       NodeList valorList = elemento.getElementsByTagName("tarjetaCredito");
        Element eValor = (Element)valorList.item(0);
        // The card code is trimmed and its display name looked up in the card-type catalog.
        this.tipoTarjetaCredito = eValor.getTextContent().trim();
        this.descripcionTarjetaCredito = UtilCatalogosATS.obtenerNombreDetalleCatalogo
                (Constantes.CAT_TARJETAS_CRED, getTipoTarjetaCredito());

        valorList = elemento.getElementsByTagName("tipoComprobante");
        eValor = (Element)valorList.item(0);
        this.tipoComprobante = eValor.getTextContent().trim();
        // The description is the code, a dash and the catalog description, so a code X gives "X-"
        // followed by that text.
        this.descripcionTipoComprobante = getTipoComprobante() + "-"
                + UtilCatalogosATS.crearInstancia().obtenerDescripcionComprobante(getTipoComprobante());
        
        valorList = elemento.getElementsByTagName("numeroRecap");
        eValor = (Element)valorList.item(0);
        // Unlike the other values, the RECAP number is neither trimmed nor upper-cased and
        // formatted, because the setter is bypassed.
        this.numeroRecap = eValor.getTextContent();
        
        valorList = elemento.getElementsByTagName("fechaPago");
        eValor = (Element)valorList.item(0);
        // Both dates are converted from their elements by Util.importarFecha.
        this.fechaPago = Util.importarFecha(eValor);
        
        valorList = elemento.getElementsByTagName("fechaEmisionRecap");
        eValor = (Element)valorList.item(0);
        this.fechaEmision = Util.importarFecha(eValor);
        
        return this;
    }

    // ***********************************
    // *** Gettes y Setters
    // ***********************************
    public String getTipoComprobante() {
        return tipoComprobante;
    }

    public String getDescripcionTipoComprobante() {
        return descripcionTipoComprobante;
    }

    public String getNumeroRecap() {
        return numeroRecap;
    }

    public Date getFechaPago() {
        return fechaPago;
    }

    public String getTipoTarjetaCredito() {
        return tipoTarjetaCredito;
    }

    public String getDescripcionTarjetaCredito() {
        return descripcionTarjetaCredito;
    }

    public Date getFechaEmision() {
        return fechaEmision;
    }

    public void setTipoComprobante(String tipoComprobante) {
        String oldValue = this.tipoComprobante;
        this.tipoComprobante = tipoComprobante;
        firePropertyChange(C_TIPO_COMPROBANTE, oldValue, this.tipoComprobante);
    }

    public void setDescripcionTipoComprobante(String descripcionTipoComprobante) {
        this.descripcionTipoComprobante = descripcionTipoComprobante;
    }

    public void setNumeroRecap(String numeroRecap) {
        String oldValue = this.numeroRecap;
        // An all-zero entry collapses to "0"; anything else is upper-cased and passed to
        // Util.getCadenaFormateada with length "15" and fill character '0'.
        this.numeroRecap = Util.isSoloCeros(numeroRecap) ? "0"
                : Util.getCadenaFormateada(numeroRecap.toUpperCase(), "15", '0');
        firePropertyChange(C_NUMERO_RECAP, oldValue, this.numeroRecap);
    }

    public void setFechaPago(Date fechaPago) {
        Date oldValue = this.fechaPago;
        this.fechaPago = fechaPago;
        firePropertyChange(C_FECHA_PAGO, oldValue, this.fechaPago);
    }

    public void setTipoTarjetaCredito(String tipoTarjetaCredito) {
        String oldValue = this.tipoTarjetaCredito;
        this.tipoTarjetaCredito = tipoTarjetaCredito;
        firePropertyChange(C_TIPO_TARJETA_CREDITO, oldValue, this.tipoTarjetaCredito);
    }

    public void setDescripcionTarjetaCredito(String descripcionTarjetaCredito) {
        this.descripcionTarjetaCredito = descripcionTarjetaCredito;
    }

    public void setFechaEmision(Date fechaEmision) {
        Date oldValue = this.fechaEmision;
        this.fechaEmision = fechaEmision;
        firePropertyChange(C_FECHA_EMISION, oldValue, this.fechaEmision);
    }

}
