/*
 * Represents one export entry of an Iva declaration. It holds its own fields plus three child
 * objects (refrendo, comprobante, cliente), and each child's propietario points back to this
 * entry. Validation depends on the screen named in the validation context. The refrendo screen
 * checks the type-specific fields, FOB, date, FUE and refrendo in order, stops at the first
 * failure, and pads the FUE on success. The comprobante screen hands validation to the
 * comprobante. Editing goes through a copy made by crearCopiaEdicion and written back by
 * actualizarInformacion. importar and exportar map the entry to and from XML, choosing tags by the
 * root declaration's period and by the export type.
 */
package ec.gob.sri.dimm.ats.modelo.obj.exportacion;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.recap.valores.ModeloValoresPagoLocal;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.ats.modelo.util.InfoPantallas;
import ec.gob.sri.dimm.ats.modelo.util.Regex;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The owner and root model are both treated as Iva. getPropietario().periodo is read without a
 * cast, while getRaizModelo() is cast explicitly before every use.
 */
@SuppressWarnings("unchecked")
public class Exportacion extends ObjetoModeloSucesorValidableAnotado<Iva>
        implements InformacionEditable<Exportacion>, Exportable, Importable {

    /**
     * Month numbers are 1-based so they can be compared with Calendar.MONTH + 1 in
     * validarFechaTransaccion.
     */
    private static final int JUNIO = 6;
    private static final int DICIEMBRE = 12;

    private static final long serialVersionUID = -4093185683327800966L;

    /**
     * Property names passed to firePropertyChange by the setters; each matches the name of its
     * field.
     */
    public static final String C_TIPO_EXPORTACION_DE = "tipoExportacionDe";
    public static final String C_FECHA_TRANSACCION = "fechaTransaccion";
    public static final String C_NUMERO_FUE = "numeroFue";
    public static final String C_VALOR_FOB = "valorFob";
    /**
     * Export type code that brings in the refrendo. With this code the refrendo is validated,
     * imported, and exported as the distAduanero through docTransp tags.
     */
    public static final String CON_REFRENDO = "01";
    /**
     * Export type code for services. Combined with a period from May 2016, it enables tipIngExt,
     * ingExtGravOtroPais and impuestoOtroPais in validation and export.
     */
    public static final String EXPORTACION_DE_SERVICIOS = "03";
    private static final String NUMFUE = "No. FUE";
    private static final String VALORFOB = "FOB/Valor del ingreso del exterior";
    private static final String VALOR = "El valor ";
    /**
     * Failure messages returned by validarNumeroFue and validarValorFOB respectively.
     */
    private static final String MSG_REG_FUE = "El valor No. FUE debe ser solo números. Diferente de cero. ";
    private static final String MSG_REG_FOB = "El valor FOB/Valor del ingreso del exterior debe ser 12 enteros y 2 decimales. Diferente de cero. ";

    /**
     * Created at field initialization; its owner is only set in the constructor. importar sets the
     * owner again and calls inicializar before reading refrendo data.
     */
    private Refrendo refrendo = new Refrendo();
    private ComprobanteExportacion comprobanteExportacion;
    private ClienteExportacion clienteExportacion;
    @NotNull(message = "Debe seleccionar el tipo de exportación")
    private String tipoExportacionDe;
    /**
     * Catalog label for tipoExportacionDe, upper-cased when filled by importar.
     */
    private String descripcionTipoExportacionDe;
    @NotNull(message = "Debe ingresar el valor de Fecha de Transacción")
    private Date fechaTransaccion;
    /**
     * Starts as "0". It is checked only when regimenEcuapass is false, and formatearValores turns
     * it into a 13-character value with '0' as the fill.
     */
    private String numeroFue;
    /**
     * Stored as text. The zero check lives separately in validarValorFOB, so both the format rule
     * and the non-zero rule apply.
     */
    @NotNull(message = "Debe ingresar el valor de FOB/Valor del ingreso del exterior")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor FOB/Valor del ingreso del exterior debe ser 12 enteros y 2 decimales. Diferente de cero. ")
    private String valorFob;
    /**
     * Read and validated only for the services export type (code "03").
     */
    private String tipoIngresoDelExterior;
    private String descripcionTipoIngresoDelExterior;
    /**
     * Written to XML as "SI" or "NO" through getIngresoDelExteriorGravado. When true, validation
     * requires valorImpuestoOtroPais.
     */
    private boolean esIngresoDelExteriorGravado;
    private String valorImpuestoOtroPais;

    /**
     * Defaults to true. inicializarRegimenEcuapass can only switch it to false, never back. While
     * it is true, the FUE number is not validated.
     */
    private boolean regimenEcuapass;

    /**
     * Wires every child's propietario to this instance so that children can reach the declaration
     * through their owner.
     */
    public Exportacion() {
        super();
        this.refrendo.setPropietario(this);
        this.comprobanteExportacion = new ComprobanteExportacion();
        this.comprobanteExportacion.setPropietario(this);
        this.clienteExportacion = new ClienteExportacion();
        this.clienteExportacion.setPropietario(this);
        this.esIngresoDelExteriorGravado = false;
        // "0.00" is a format placeholder, but validarValorFOB treats it as zero, so the user still
        // has to enter a real FOB value.
        this.valorFob = "0.00";
        this.numeroFue = "0";
        this.regimenEcuapass = true;
    }

    @Override
    public void inicializar() {
        inicializarRegimenEcuapass();
        // Defaults the transaction date to the declared period date, so the date check starts out
        // satisfied for the common case.
        this.fechaTransaccion = ((Iva) getRaizModelo()).periodo.getFechaDeclarada().toDate();
        this.refrendo.inicializar();
        this.comprobanteExportacion.inicializar();
    }

    /**
     * Turns the Ecuapass regime off when the declared period comes before
     * Constantes.FECHA_VIGENCIA_ECUAPASS, which makes the FUE number required.
     */
    private void inicializarRegimenEcuapass() {
        if (((Iva) getRaizModelo()).getFechaPeriodoDeclarado().before(Constantes.FECHA_VIGENCIA_ECUAPASS)) {
            this.regimenEcuapass = false;
        }
    }

    @Override
    protected ResultadoValidacion validarObjeto() {
        ResultadoValidacion resultado = new ResultadoValidacion();
        // The context stores the screen under its own toString key. This block runs only when that
        // entry equals the refrendo screen constant.
        if (InfoPantallas.EXPORTACIONES_REFRENDO.equals(this.getContextoValidacion()
                .obtener(InfoPantallas.EXPORTACIONES_REFRENDO.toString()))) {

            final boolean esExportacionDeServiciosDesdeMayo2016 =
                    EXPORTACION_DE_SERVICIOS.equals(this.getTipoExportacionDe())
                            && this.getPropietario().periodo.isAnexoEnPeriodoDesdeMayo2016();

            if (esExportacionDeServiciosDesdeMayo2016) {
                // A missing income type ends validation at once, before any FOB or date check.
                if (!validarTipoDeIngresoDelExterior(resultado).esEstadoExitoso()) {
                    return resultado;
                }
                // The outcome is not tested here. Because resultado is shared, a failure recorded
                // by the tax check is caught by the test after validarValorFOB.
                validarImpuestoPagadoEnElExterior(resultado).esEstadoExitoso();
            }

            validarValorFOB(resultado);
            if (!resultado.esEstadoExitoso()) {
                return resultado;
            }

            validarFechaTransaccion(resultado);
            if (!resultado.esEstadoExitoso()) {
                return resultado;
            }

            // Outside the Ecuapass regime the FUE number is mandatory and must pass its format and
            // length rules.
            if (!isRegimenEcuapass()) {
                validarNumeroFue(resultado);
                if (!resultado.esEstadoExitoso()) {
                    return resultado;
                }
            }
            if (CON_REFRENDO.equals(this.getTipoExportacionDe())) {
                // Replaces resultado with the refrendo's own result, so that result's failure is
                // the one returned.
                resultado = this.getRefrendo().validar();
                if (!resultado.esEstadoExitoso()) {
                    return resultado;
                }
            }
            // Padding happens only after every refrendo-screen check has passed, so a rejected FUE
            // is never rewritten.
            formatearValores();
        }
        if (InfoPantallas.EXPORTACIONES_COMPROBANTE.equals(
                this.getContextoValidacion().obtener(InfoPantallas.EXPORTACIONES_COMPROBANTE.toString()))) {
            // On the comprobante screen, the comprobante's own validation fully decides the
            // outcome.
            resultado = this.getComprobanteExportacion().validar();
            if (!resultado.esEstadoExitoso()) {
                return resultado;
            }
        }
        // Marks the result as passed. This is reached only when no check returned a failure
        // earlier.
        return resultado.pasarValidacion();
    }

    private ResultadoValidacion validarTipoDeIngresoDelExterior(ResultadoValidacion resultado) {
        // Only null is rejected; an empty string passes this check.
        if (this.tipoIngresoDelExterior == null) {
            return resultado.fallarValidacion("Debe seleccionar el tipo de Ingreso del Exterior");
        }

        return resultado;
    }

    private ResultadoValidacion validarImpuestoPagadoEnElExterior(ResultadoValidacion resultado) {
        // A taxed income needs an amount. Any amount that is present must match
        // REGEX_FORMATO_VALORES, even when the income is not marked as taxed.
        if (esIngresoDelExteriorGravado && valorImpuestoOtroPais == null) {
            return resultado.fallarValidacion("Debe ingresar el monto de impuesto pagado en el exterior");

        } else if (valorImpuestoOtroPais != null) {
            // The pattern is compiled on every call, unlike the @Pattern constraint on valorFob.
            java.util.regex.Pattern patronValor = java.util.regex.Pattern
                    .compile(Regex.REGEX_FORMATO_VALORES);

            Matcher matcher = patronValor.matcher(valorImpuestoOtroPais);

            if (!matcher.matches()) {
                return resultado
                        .fallarValidacion("El valor de impuesto pagado en el exterior deben ser numérico y con 2 decimales ");
            }
        }

        return resultado;
    }

    @Override
    public Exportacion crearCopiaEdicion() {

        Exportacion copia = new Exportacion();
        copia.setTipoExportacionDe(this.tipoExportacionDe);
        copia.setDescripcionTipoExportacionDe(this.descripcionTipoExportacionDe);
        copia.setFechaTransaccion(this.fechaTransaccion);
        copia.setNumeroFue(this.numeroFue);
        copia.setTipoIngresoDelExterior(this.tipoIngresoDelExterior);
        copia.setDescripcionTipoIngresoDelExterior(this.descripcionTipoIngresoDelExterior);
        copia.setEsIngresoDelExteriorGravado(this.esIngresoDelExteriorGravado);
        copia.setValorImpuestoOtroPais(this.valorImpuestoOtroPais);
        copia.setValorFob(this.valorFob);
        copia.setRegimenEcuapass(this.regimenEcuapass);
        // The copy keeps the original owner so that getPropietario().periodo lookups still work
        // while the copy is validated.
        copia.setPropietario(this.propietario);

        copia.setRefrendo(this.refrendo.crearCopiaEdicion());
        // Child copies must point at the copy, not the original; otherwise their owner lookups
        // would read the unedited entry.
        copia.getRefrendo().setPropietario(copia);
        copia.setComprobanteExportacion(this.comprobanteExportacion.crearCopiaEdicion());
        copia.getComprobanteExportacion().setPropietario(copia);
        copia.setClienteExportacion(this.clienteExportacion.crearCopiaEdicion());
        copia.getClienteExportacion().setPropietario(copia);
        return copia;
    }

    @Override
    public void actualizarInformacion(Exportacion copiaEdicion) {
        setTipoExportacionDe(copiaEdicion.getTipoExportacionDe());
        setDescripcionTipoExportacionDe(copiaEdicion.getDescripcionTipoExportacionDe());
        setFechaTransaccion(copiaEdicion.getFechaTransaccion());
        setNumeroFue(copiaEdicion.getNumeroFue());
        setValorFob(copiaEdicion.getValorFob());
        setTipoIngresoDelExterior(copiaEdicion.getTipoIngresoDelExterior());
        setDescripcionTipoIngresoDelExterior(copiaEdicion.getDescripcionTipoIngresoDelExterior());
        setEsIngresoDelExteriorGravado(copiaEdicion.isEsIngresoDelExteriorGravado());
        setValorImpuestoOtroPais(copiaEdicion.getValorImpuestoOtroPais());
        this.refrendo.actualizarInformacion(copiaEdicion.getRefrendo());
        this.comprobanteExportacion.actualizarInformacion(copiaEdicion.getComprobanteExportacion());
        this.clienteExportacion.actualizarInformacion(copiaEdicion.getClienteExportacion());
    }

    private ResultadoValidacion validarFechaTransaccion(ResultadoValidacion resultado) {
        // Needs a non-null fechaTransaccion, because the microenterprise branch feeds it to
        // Calendar.setTime and the other branch passes it to the helper.
        Iva iva = (Iva) getRaizModelo();
        final boolean esMicroEmpresa = iva.getDatosDeclaracion().isEsMicroEmpresa();
        if (esMicroEmpresa) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(this.getFechaTransaccion());

            int anioTransaccion = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so adding 1 gives months 1 to 12 to compare with JUNIO
            // and DICIEMBRE.
            int mesTransaccion = calendar.get(Calendar.MONTH) + 1;

            int anioDeclarado = iva.getFechaPeriodoDeclarado().get(Calendar.YEAR);
            int mesDeclarado = iva.getFechaPeriodoDeclarado().get(Calendar.MONTH) + 1;

            // Microempresas declaran por semestre: enero-junio o julio-diciembre
            if (anioDeclarado != anioTransaccion
                    || ((mesDeclarado == JUNIO && mesTransaccion > JUNIO)
                                    || (mesDeclarado == DICIEMBRE && mesTransaccion <= JUNIO))) {

                Date date = iva.getFechaPeriodoDeclarado().getTime();

                // The period date in the message is formatted as dd-MM-yyyy.
                SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy");
                String date1 = format1.format(date);

                return resultado.fallarValidacion(String.format(
                        "La fecha de %s debe pertenecer al período informado %s para microempresas",
                        "transacción", date1));
            }
        } else {

            // Entries that are not microenterprises must fall in the declared period according to
            // Util.isFechasIgualesMesAnio. The message asks for the date to be equal to the
            // period.
            if (!Util.isFechasIgualesMesAnio(this.getFechaTransaccion(), iva.getFechaPeriodoDeclarado())) {
                return resultado.fallarValidacion(String.format(
                        "La fecha de %s debe ser %s a la fecha del período informado",
                        "transacción", "igual"));
            }

        }
        return resultado;
    }

    private ResultadoValidacion validarNumeroFue(ResultadoValidacion resultado) {
        // Matches against REGEX_NUM_NO_CERO first, then limits the trimmed length to 13. For
        // example, a 14-digit number that passes the pattern still fails on length.
        if (!java.util.regex.Pattern.matches(Regex.REGEX_NUM_NO_CERO, this.getNumeroFue())) {
            return resultado.fallarValidacion(MSG_REG_FUE);
        } else if (this.getNumeroFue().trim().length() > 13) {
            return resultado.fallarValidacion("Debe ingresar hasta trece dígitos");
        }
        return resultado;
    }

    private ResultadoValidacion validarValorFOB(ResultadoValidacion resultado) {
        // compareTo ignores scale, so "0", "0.00" and "0.000" all count as zero and are rejected
        // with MSG_REG_FOB.
        if (Util.getBigDecimal(this.getValorFob()).compareTo(BigDecimal.ZERO) == 0) {
            return resultado.fallarValidacion(MSG_REG_FOB);
        }
        return resultado;
    }

    private void formatearValores() {
        // Formats the FUE to 13 characters using '0' as fill, through setNumeroFue so the change
        // event fires.
        this.setNumeroFue(Util.getCadenaFormateada(this.getNumeroFue(), "13", '0'));
    }

    @Override
    public Object importar(Element elemento, Map<String, Element> mapaData) {

        NodeList valorList = null;
        Element eValor = null;

        // Client and payment data exist only for annex periods from March 2015.
        if (((Iva) getRaizModelo()).periodo.isPeriodoDeAnexoDesdeMarzo2015()) {
            this.getClienteExportacion().importar(elemento, null);

            if (Util.existeElementoImportar(elemento, "paisEfecExp")) {

                // ModeloValoresPagoLocal is built for the declared period date and initialized, so
                // obtenerPais can turn the country code into its label.
                ModeloValoresPagoLocal modeloValores = new ModeloValoresPagoLocal(
                        this.getPropietario().periodo.getFechaDeclarada());
                modeloValores.inicializar();
                valorList = elemento.getElementsByTagName("paisEfecExp");
                // getElementsByTagName searches all descendants, and item(0) takes the first
                // match.
                eValor = (Element) valorList.item(0);
                this.getClienteExportacion().getPagoLocalExterior().getFiscalidad()
                        .setPaisPago(eValor.getTextContent().trim());
                this.getClienteExportacion().getPagoLocalExterior().getFiscalidad()
                        .setDescripcionPaisPago(modeloValores.obtenerPais(eValor.getTextContent().trim()).getEtiqueta());
            }

            if (Util.existeElementoImportar(elemento, "pagoRegFis")) {
                valorList = elemento.getElementsByTagName("pagoRegFis");
                eValor = (Element) valorList.item(0);
                this.getClienteExportacion().getPagoLocalExterior().setPagoRegimenFiscal(Util.importarBooleano(eValor));
            }

        }

        // exportacionDe is read without checking that it exists, so an element without it ends in
        // a NullPointerException at getTextContent.
        valorList = elemento.getElementsByTagName("exportacionDe");
        eValor = (Element) valorList.item(0);
        // Assigned directly rather than through setTipoExportacionDe, so there is no upper-casing
        // and no change event.
        this.tipoExportacionDe = eValor.getTextContent().trim();

        // The label is looked up in CAT_EXPORTACION_DE by the imported code and upper-cased.
        this.descripcionTipoExportacionDe = UtilCatalogosATS
                .obtenerNombreDetalleCatalogo(Constantes.CAT_EXPORTACION_DE, this.getTipoExportacionDe())
                .toUpperCase();

        this.importarDatosDeExportacionDeServicios(elemento);

        // Recomputes the Ecuapass flag for the imported period, then resets the refrendo so values
        // from a previous import do not remain.
        inicializarRegimenEcuapass();
        this.getRefrendo().setPropietario(this);
        this.getRefrendo().inicializar();
        if (CON_REFRENDO.equals(this.getTipoExportacionDe())) {
            this.getRefrendo().importar(elemento, null);
        }

        valorList = elemento.getElementsByTagName("fechaEmbarque");
        eValor = (Element) valorList.item(0);
        this.fechaTransaccion = Util.importarFecha(eValor);

        // The refrendo's verifier flag controls the fue tag both here and in exportar.
        if (this.getRefrendo().getFlagVerificador()) {
            valorList = elemento.getElementsByTagName("fue");
            eValor = (Element) valorList.item(0);
            this.numeroFue = eValor.getTextContent();
        }

        valorList = elemento.getElementsByTagName("valorFOB");
        eValor = (Element) valorList.item(0);
        this.valorFob = eValor.getTextContent().trim();

        // The comprobante reads its fields from the same element after all of this entry's own
        // fields are set.
        this.getComprobanteExportacion().importar(elemento, null);
        return this;
    }


    private void importarDatosDeExportacionDeServicios(Element elemento) {
        // Services data is read whenever the type is "03", whatever the period. Validation and
        // export use it only for periods from May 2016.
        if (EXPORTACION_DE_SERVICIOS.equals(this.tipoExportacionDe)) {

            if (Util.existeElementoImportar(elemento, "tipIngExt")) {
                NodeList valorList = elemento.getElementsByTagName("tipIngExt");
                Element eValor = (Element) valorList.item(0);
                this.tipoIngresoDelExterior = eValor.getTextContent().trim();
            }

            // The description is looked up in TIPOS_REGIMEN_DEL_EXTERIOR even when tipIngExt was
            // absent.
            this.descripcionTipoIngresoDelExterior = UtilCatalogosATS.obtenerNombreDetalleCatalogo(
                    Constantes.TIPOS_REGIMEN_DEL_EXTERIOR,
                    this.getTipoIngresoDelExterior());

            if (Util.existeElementoImportar(elemento, "ingExtGravOtroPais")) {
                NodeList valorList = elemento.getElementsByTagName("ingExtGravOtroPais");
                Element eValor = (Element) valorList.item(0);
                this.esIngresoDelExteriorGravado = Util.importarBooleano(eValor);
            }

            // The foreign tax amount is read only when the income is marked as taxed, matching
            // exportar, which writes it only in that case.
            if (esIngresoDelExteriorGravado && Util.existeElementoImportar(elemento, "impuestoOtroPais")) {
                NodeList valorList = elemento.getElementsByTagName("impuestoOtroPais");
                Element eValor = (Element) valorList.item(0);
                this.valorImpuestoOtroPais = eValor.getTextContent().trim();
            }

        }
    }

    /**
     * @return the refrendo
     */
    public Refrendo getRefrendo() {
        return this.refrendo;
    }

    /**
     * @return the comprobanteExportacion
     */
    public ComprobanteExportacion getComprobanteExportacion() {
        return this.comprobanteExportacion;
    }

    /**
     * @return the tipoExportacionDe
     */
    public String getTipoExportacionDe() {
        return this.tipoExportacionDe;
    }

    /**
     * @return the descripcionTipoExportacionDe
     */
    public String getDescripcionTipoExportacionDe() {
        return this.descripcionTipoExportacionDe;
    }

    /**
     * @return the fechaTransaccion
     */
    public Date getFechaTransaccion() {
        return this.fechaTransaccion;
    }

    /**
     * @return the numeroFue
     */
    public String getNumeroFue() {
        return this.numeroFue;
    }

    /**
     * @return the valorFob
     */
    public String getValorFob() {
        return this.valorFob;
    }

    /**
     * @return the regimenEcuapass
     */
    public boolean isRegimenEcuapass() {
        return this.regimenEcuapass;
    }

    /**
     * @param refrendo The refrendo to set.
     */
    public void setRefrendo(Refrendo refrendo) {
        this.refrendo = refrendo;
    }

    /**
     * @param comprobanteExportacion The comprobanteExportacion to set.
     */
    public void setComprobanteExportacion(ComprobanteExportacion comprobanteExportacion) {
        this.comprobanteExportacion = comprobanteExportacion;
    }

    /**
     * @param tipoExportacionDe The tipoExportacionDe to set.
     */
    public void setTipoExportacionDe(String tipoExportacionDe) {
        String oldValue = this.tipoExportacionDe;
        // Null and empty values are stored unchanged; anything else is upper-cased before the
        // change event fires.
        this.tipoExportacionDe = StringUtil.isNullOrEmpty(tipoExportacionDe) ? tipoExportacionDe
                : tipoExportacionDe.toUpperCase();
        firePropertyChange(C_TIPO_EXPORTACION_DE, oldValue, this.tipoExportacionDe);
    }

    /**
     * @param descripcionTipoExportacionDe The descripcionTipoExportacionDe to
     * set.
     */
    public void setDescripcionTipoExportacionDe(String descripcionTipoExportacionDe) {
        this.descripcionTipoExportacionDe = descripcionTipoExportacionDe;
    }

    /**
     * @param fechaTransaccion The fechaTransaccion to set.
     */
    public void setFechaTransaccion(Date fechaTransaccion) {
        Date oldValue = this.fechaTransaccion;
        this.fechaTransaccion = fechaTransaccion;
        firePropertyChange(C_FECHA_TRANSACCION, oldValue, this.fechaTransaccion);
    }

    /**
     * @param numeroFue The numeroFue to set.
     */
    public void setNumeroFue(String numeroFue) {
        String oldValue = this.numeroFue;
        this.numeroFue = numeroFue;
        firePropertyChange(C_NUMERO_FUE, oldValue, this.numeroFue);
    }

    /**
     * @param valorFob The valorFob to set.
     */
    public void setValorFob(String valorFob) {
        String oldValue = this.valorFob;
        this.valorFob = valorFob;
        firePropertyChange(C_VALOR_FOB, oldValue, this.valorFob);
    }

    /**
     * @param regimenEcuapass The regimenEcuapass to set.
     */
    public void setRegimenEcuapass(boolean regimenEcuapass) {
        this.regimenEcuapass = regimenEcuapass;
    }

    /**
     * @return the clienteExportacion
     */
    public ClienteExportacion getClienteExportacion() {
        return clienteExportacion;
    }

    public String getTipoIngresoDelExterior() {
        return tipoIngresoDelExterior;
    }

    public void setTipoIngresoDelExterior(String tipoIngresoDelExterior) {

        String oldValue = this.tipoIngresoDelExterior;
        this.tipoIngresoDelExterior = tipoIngresoDelExterior;
        firePropertyChange("tipoIngresoDelExterior", oldValue, this.tipoIngresoDelExterior);
    }

    public boolean isEsIngresoDelExteriorGravado() {
        return esIngresoDelExteriorGravado;
    }

    public String getIngresoDelExteriorGravado() {
        // Text form of the flag, used as the ingExtGravOtroPais value in exportar.
        return esIngresoDelExteriorGravado ? "SI" : "NO";
    }

    public void setEsIngresoDelExteriorGravado(boolean esIngresoDelExteriorGravado) {
        boolean oldValue = this.esIngresoDelExteriorGravado;
        this.esIngresoDelExteriorGravado = esIngresoDelExteriorGravado;
        firePropertyChange("esIngresoDelExteriorGravado", oldValue, this.esIngresoDelExteriorGravado);
    }

    public String getValorImpuestoOtroPais() {
        return valorImpuestoOtroPais;
    }

    public String getDescripcionTipoIngresoDelExterior() {
        return descripcionTipoIngresoDelExterior;
    }

    public void setValorImpuestoOtroPais(String valorImpuestoOtroPais) {
        String oldValue = this.valorImpuestoOtroPais;
        this.valorImpuestoOtroPais = valorImpuestoOtroPais;
        firePropertyChange("valorImpuestoOtroPais", oldValue, this.valorImpuestoOtroPais);
    }

    public void setDescripcionTipoIngresoDelExterior(String descripcionTipoIngresoDelExterior) {
        this.descripcionTipoIngresoDelExterior = descripcionTipoIngresoDelExterior;
    }

    /**
     * @param clienteExportacion the clienteExportacion to set
     */
    public void setClienteExportacion(ClienteExportacion clienteExportacion) {
        this.clienteExportacion = clienteExportacion;
    }

    @Override
    public Element exportar(Document documento, Element elemento) {

        Element elmExport = documento.createElement("detalleExportaciones");
        Element emDetExp = null;

        // Client tags come first and only for annex periods from March 2015, the same condition
        // importar uses.
        if (this.getPropietario().periodo.isPeriodoDeAnexoDesdeMarzo2015()) {
            this.getClienteExportacion().exportar(documento, elmExport);
        }

        emDetExp = documento.createElement("exportacionDe");
        emDetExp.setTextContent(this.getTipoExportacionDe());
        elmExport.appendChild(emDetExp);

        // Same condition as in validarObjeto, so the services tags are written only when they were
        // validated.
        final boolean esExportacionDeServiciosDesdeMayo2016 =
                EXPORTACION_DE_SERVICIOS.equals(this.getTipoExportacionDe())
                        && this.getPropietario().periodo.isAnexoEnPeriodoDesdeMayo2016();

        if (esExportacionDeServiciosDesdeMayo2016) {

            emDetExp = documento.createElement("tipIngExt");
            emDetExp.setTextContent(this.getTipoIngresoDelExterior());
            elmExport.appendChild(emDetExp);

            emDetExp = documento.createElement("ingExtGravOtroPais");
            emDetExp.setTextContent(this.getIngresoDelExteriorGravado());
            elmExport.appendChild(emDetExp);
            if (this.isEsIngresoDelExteriorGravado()) {

                emDetExp = documento.createElement("impuestoOtroPais");
                emDetExp.setTextContent(this.getValorImpuestoOtroPais());
                elmExport.appendChild(emDetExp);
            }
        }

        emDetExp = documento.createElement("tipoComprobante");
        emDetExp.setTextContent(this.getComprobanteExportacion().getTipoComprobante());
        elmExport.appendChild(emDetExp);

        // Refrendo tags are written only for export type "01".
        if (CON_REFRENDO.equals(this.getTipoExportacionDe())) {

            emDetExp = documento.createElement("distAduanero");
            emDetExp.setTextContent(this.getRefrendo().getTipoDistritoAduanero());
            elmExport.appendChild(emDetExp);

            emDetExp = documento.createElement("anio");
            emDetExp.setTextContent(this.getRefrendo().getAnio());
            elmExport.appendChild(emDetExp);

            emDetExp = documento.createElement("regimen");
            emDetExp.setTextContent(this.getRefrendo().getTipoRegimen());
            elmExport.appendChild(emDetExp);

            emDetExp = documento.createElement("correlativo");
            emDetExp.setTextContent(this.getRefrendo().getCorrelativo());
            elmExport.appendChild(emDetExp);

            // verificador is written only when the refrendo's verifier flag is set.
            if (this.getRefrendo().getFlagVerificador()) {
                emDetExp = documento.createElement("verificador");
                emDetExp.setTextContent(this.getRefrendo().getVerificador());
                elmExport.appendChild(emDetExp);
            }

            emDetExp = documento.createElement("docTransp");
            emDetExp.setTextContent(this.getRefrendo().getNumeroDocTransporte());
            elmExport.appendChild(emDetExp);
        }

        emDetExp = documento.createElement("fechaEmbarque");
        // Formatted with the pattern of Constantes.FORMATO_FECHA; fechaEmision below uses the same
        // pattern.
        emDetExp.setTextContent(
                Util.dateToStringWithFormat(this.getFechaTransaccion(), Constantes.FORMATO_FECHA.toPattern()));
        elmExport.appendChild(emDetExp);

        // This check sits outside the "01" block, so fue depends only on the refrendo's verifier
        // flag and not on the export type.
        if (this.getRefrendo().getFlagVerificador()) {
            emDetExp = documento.createElement("fue");
            emDetExp.setTextContent(this.getNumeroFue());
            elmExport.appendChild(emDetExp);
        }

        emDetExp = documento.createElement("valorFOB");
        emDetExp.setTextContent(this.getValorFob());
        elmExport.appendChild(emDetExp);

        // The remaining tags come from the comprobante: its local value, establishment, emission
        // point, sequence number, authorization and emission date.
        emDetExp = documento.createElement("valorFOBComprobante");
        emDetExp.setTextContent(this.getComprobanteExportacion().getValorComprobanteLocal());
        elmExport.appendChild(emDetExp);

        emDetExp = documento.createElement("establecimiento");
        emDetExp.setTextContent(this.getComprobanteExportacion().getEstablecimiento());
        elmExport.appendChild(emDetExp);

        emDetExp = documento.createElement("puntoEmision");
        emDetExp.setTextContent(this.getComprobanteExportacion().getPuntoEmision());
        elmExport.appendChild(emDetExp);

        emDetExp = documento.createElement("secuencial");
        emDetExp.setTextContent(this.getComprobanteExportacion().getSecuencial());
        elmExport.appendChild(emDetExp);

        emDetExp = documento.createElement("autorizacion");
        emDetExp.setTextContent(this.getComprobanteExportacion().getNumAutorizacion());
        elmExport.appendChild(emDetExp);

        emDetExp = documento.createElement("fechaEmision");
        emDetExp.setTextContent(Util.dateToStringWithFormat(this.getComprobanteExportacion().getFechaEmision(),
                Constantes.FORMATO_FECHA.toPattern()));
        elmExport.appendChild(emDetExp);

        // The element is not attached to documento here; the caller is responsible for appending
        // it.
        return elmExport;
    }

}
