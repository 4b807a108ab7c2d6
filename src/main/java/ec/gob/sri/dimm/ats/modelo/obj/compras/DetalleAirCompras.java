/*
 * Models one income-tax withholding line of a purchase, adding dividend fields (payment date,
 * company income tax, profits year) and banana-export fields (box count, box price) to what
 * DetalleAir holds. The declared period and the concept code, read from the root Iva model, decide
 * which extra checks validacionExtra runs, which optional XML elements importar reads and which
 * ones exportar writes. validacionAnotadaExitosa sets the inherited valorRetenidoCalculado from
 * the base calculation, a dividend bracket table or the banana value, and validarValorRetenido
 * compares that figure with the entered withheld amount. crearCopiaEdicion and
 * actualizarInformacion move field values between an editable copy and this instance.
 */
package ec.gob.sri.dimm.ats.modelo.obj.compras;

import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.catalogos.ConceptosRetencionBanano;
import ec.gob.sri.dimm.ats.modelo.catalogos.Dividendos;
import ec.gob.sri.dimm.ats.modelo.obj.DetalleAir;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.Periodo;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.ats.modelo.util.Regex;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.joda.time.LocalDate;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DetalleAirCompras extends DetalleAir implements Exportable {

    /**
     * Property names that the setters below pass to firePropertyChange; C_IR_SOCIENDAD is used as
     * spelled.
     */
    public static final String C_FECHA_PAGO_DIV = "fechaPagoDividendo";
    public static final String C_IR_SOCIENDAD = "impuestoRentaSociedad";
    public static final String C_ANIO_UTILIDADES_DIV = "anioUtilidadesDiv";
    public static final String NUMERO_CAJAS_DE_BANANO = "numeroCajasDeBanano";
    public static final String PRECIO_CAJA_DE_BANANO = "precioCajaDeBanano";
    private static final long serialVersionUID = -7237652980959388030L;

    /**
     * Fecha de pago del dividendo
     *
     */
    @NotNull(message = "Fecha de pago")
    private Date fechaPagoDividendo;

    /**
     * Impuesto Renta Sociedad Correspondiente
     *
     */
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Impuesto Renta Sociedad  debe ser 12 enteros y 2 decimales. ")
    private String impuestoRentaSociedad;

    /**
     * Anio Utilidades Div
     *
     */
    @NotNull(message = "Debe ingresar el valor de A\u00f1o")
    @Pattern(regexp = Regex.REGEX_NUM_SIZE_CUATRO, message = "Debe ingresar un a\u00f1o v\u00e1lido")
    private String anioUtilidadesDiv;

    /**
     * Numero de cajas vendidas de banano
     *
     */
    private String numeroCajasDeBanano;

    /**
     * Precio de una caja vendida de banano
     *
     */
    private String precioCajaDeBanano;

    private BigDecimal porcentajeRetencionCalculoBanano;

    /**
     * Expected withheld amount for banana-export concepts, taken as valorRetenidoCalculado by
     * calcularValorRetenidoPorBanano; it is zero after inicializar and otherwise arrives through
     * its setter or a copy.
     */
    private BigDecimal valorRetenidoPorBanano;

    /**
     * Bracket row from the catalog, read through the keys fraccionBasica, porcentajeRetencion and
     * retencionSobreFraccionBase. Being transient it is not serialized, and it is looked up again
     * on every validacionAnotadaExitosa, so it stays null until then or when the lookup finds
     * nothing.
     */
    private transient Map<String, BigDecimal> retencionDividendos = null;

    /**
     * Gives the payment date a non-null default of the current time; inicializar, which needs the
     * root Iva model, replaces it with the declared period date.
     */
    public DetalleAirCompras() {
        super();
        this.fechaPagoDividendo = new Date();
    }

    /**
     * Fills the defaults from the declaration: the payment date becomes the declared period date
     * and the profits year becomes its year, so a period in 2016 gives "2016". getRaizModelo must
     * return an Iva here, or the cast throws ClassCastException.
     */
    public void inicializar() {
        this.impuestoRentaSociedad = "0.00";

        this.fechaPagoDividendo = ((Iva) this.getRaizModelo()).getFechaPeriodoDeclarado().getTime();
        this.anioUtilidadesDiv = String.valueOf(((Iva) this.getRaizModelo()).getFechaPeriodoDeclarado().get(Calendar.YEAR));
        numeroCajasDeBanano = "000";
        precioCajaDeBanano = "0.00";
        porcentajeRetencionCalculoBanano = BigDecimal.ZERO;
        valorRetenidoPorBanano = BigDecimal.ZERO;
    }

    /**
     * Stops at the first check that leaves the result failed. The cap on the percentage runs first
     * for every line; the three dividend checks run only when esRetencionConDividendosPorPeriodo
     * holds, and the two banana checks only for banana concepts from March 2015.
     */
    @Override
    protected ResultadoValidacion validacionExtra(ResultadoValidacion resultado) {
        if (this.validarPorcentajeNoMayorA35DesdeAgosto2015(resultado).esEstadoFallido()) {
            return resultado;
        }
        if (esRetencionConDividendosPorPeriodo()) {
            if (this.validarFechaPagoDividendo(resultado).esEstadoFallido()) {
                return resultado;
            }
            if (validarImpuestoRentaSociedad(resultado).esEstadoFallido()) {
                return resultado;
            }
            if (validarAnioUtilidadesDiv(resultado).esEstadoFallido()) {
                return resultado;
            }
        }
        if (esPeriodoDesdeMarzoyEsExportacionDeBanano()) {
            if (validarNumeroCajasBanano(resultado).esEstadoFallido()) {
                return resultado;
            }
            if (validarPrecioCajaBanano(resultado).esEstadoFallido()) {
                return resultado;
            }
        }
        return resultado;
    }

    /**
     * Each dividend catalog is matched only against its own period window: the natural-persons
     * catalog for January 2013 to February 2015, the other catalog from March 2015 onward.
     */
    private boolean esRetencionConDividendosPorPeriodo() {
        boolean esRetencionConDividendoEnPeriodoEne2013AFeb2015 = getPeriodo().isPeridoDeAnexoDesdeEnero2013aFebrero2015() && Dividendos.RETENCIONES_CON_DIVIDENDOS_NATURALES_2013_FEB_2015.containsKey(this.getConceptoRetencion());
        boolean esRetencionConDividendoDesdeMarzo2015 = getPeriodo().isPeriodoDeAnexoDesdeMarzo2015() && Dividendos.RETENCIONES_CON_DIVIDENDOS_DESDE_MARZO_2015.containsKey(this.getConceptoRetencion());
        if (esRetencionConDividendoEnPeriodoEne2013AFeb2015 || esRetencionConDividendoDesdeMarzo2015) {
            return true;
        }
        return false;
    }

    /**
     * Needs a non-empty string that Long.parseLong accepts: "1200" and the default "000" pass,
     * while "12.5" or a number beyond the long range fails with the integer-only message. A sign
     * such as "-5" also parses and passes.
     */
    private ResultadoValidacion validarNumeroCajasBanano(ResultadoValidacion resultado) {

        if (numeroCajasDeBanano == null || numeroCajasDeBanano.isEmpty()) {
            return resultado.fallarValidacion("Debe ingresar un valor para el n\u00famero de cajas de banano");
        }
        try {
            Long.parseLong(numeroCajasDeBanano);
        } catch (NumberFormatException e) {
            return resultado.fallarValidacion("Debe ingresar solo valores enteros en el n\u00famero de cajas de banano");
        }
        return resultado;
    }

    /**
     * Empty or null input fails first, then the format is tested against
     * Regex.REGEX_FORMATO_PRECIO_BANANO. Any price that passes the format check ends with the
     * minimum-support-price reminder added as a warning.
     */
    private ResultadoValidacion validarPrecioCajaBanano(ResultadoValidacion resultado) {
        if (precioCajaDeBanano == null || precioCajaDeBanano.isEmpty()) {
            return resultado.fallarValidacion("Debe ingresar el precio por caja de banano");
        }
        if (!precioCajaDeBanano.matches(Regex.REGEX_FORMATO_PRECIO_BANANO)) {
            return resultado.fallarValidacion("Debe ingresar un valor v\u00e1lido en el precio por caja de banano");
        }
        if (precioCajaDeBanano != null) {
            return resultado.pasarValidacionAdvertencia("Recuerde: el precio de la caja de banano no puede ser menor al precio m\u00ednimo de sustentaci\u00f3n");
        }
        return resultado;
    }

    /**
     * First a hard limit: a withheld value above the taxable base fails, since
     * BigDecimal.compareTo returns 1 only when the left side is greater. For dividend concepts
     * from August 2015 the margin is 30.00, and a mismatch gives a warning on both branches,
     * because controlarDividendos also warns for them, so it never fails here; for other concepts
     * the margin is zero and a mismatch fails unless Util.isMargenErrorMasMenos accepts it.
     */
    @Override
    protected ResultadoValidacion validarValorRetenido(ResultadoValidacion resultado) {
        if (Util.getBigDecimal(this.getValorRetenido()).compareTo(Util.getBigDecimal(this.getBaseImponibleRenta())) == 1) {
            return resultado.fallarValidacion("El valor retenido no puede ser mayor al valor Base Imponible Renta");
        }
        boolean esRetencionConDividendoDesdeAgosto2015 = this.getPeriodo().isPeriodoDesdeAgosto2015() && Dividendos.RETENCIONES_CON_DIVIDENDOS_DESDE_MARZO_2015.containsKey(this.getConceptoRetencion());
        BigDecimal margenError = esRetencionConDividendoDesdeAgosto2015 ? new BigDecimal("30.00") : Constantes.CERO_BIG;

        // valorRetenidoCalculado is inherited and must be set before this runs, by importar or by
        // the calculations in validacionAnotadaExitosa, or compareTo throws NullPointerException.
        if (valorRetenidoCalculado.compareTo(Util.getBigDecimal(this.getValorRetenido())) != 0) {
            if (Util.isMargenErrorMasMenos(valorRetenidoCalculado, this.getValorRetenido(), margenError)) {
                return resultado.pasarValidacionAdvertencia(new StringBuilder("El Valor Retenido ").append(this.getValorRetenido())
                        .append(" no corresponde al valor calculado ").
                        append(valorRetenidoCalculado).toString());
            } else {
                return this.controlarDividendos(resultado, esRetencionConDividendoDesdeAgosto2015);
            }
        } else {
            // The percentage-range check runs only when the calculated and entered amounts are
            // equal.
            validarPorcentajeRetencion(resultado);
        }
        return resultado;
    }
    
    /**
     * Only concept "338" has a range, 1 to 2, and it applies only when the period is not up to
     * December 2019. The percentage must parse as a double, or Double.valueOf throws
     * NumberFormatException; a failure is recorded on resultado, because this method returns
     * nothing.
     */
    protected void validarPorcentajeRetencion(ResultadoValidacion resultado) {
        Map<String, String> rangosPermitidos = new HashMap<>();
        // Ranges are written "min;max" and are split by verificarPorcentajeEnRango.
        rangosPermitidos.put("338", "1;2");
        
        String concepto = this.getConceptoRetencion();
        Double porcentaje = Double.valueOf(this.getPorcentajeRetencion());

        if (!this.getPeriodo().isPeriodoHastaDiciembre2019() && rangosPermitidos.containsKey(concepto)) {
            verificarPorcentajeEnRango(porcentaje, rangosPermitidos.get(concepto), resultado);
        }
    }

    /**
     * Both bounds are inclusive: with "1;2", the values 1.0 and 2.0 pass and 2.5 fails. A range
     * string without ';' makes rangos[1] throw ArrayIndexOutOfBoundsException.
     */
    protected void verificarPorcentajeEnRango(Double porcentaje, String rango, ResultadoValidacion resultado) {
        String[] rangos = rango.split(";");
        Double valorMin = Double.valueOf(rangos[0]);
        Double valorMax = Double.valueOf(rangos[1]);
        if (porcentaje < valorMin || porcentaje > valorMax) {
            resultado.fallarValidacion(new StringBuilder("Para el CÓDIGO de RETENCIÓN ")
                    .append(this.getConceptoRetencion())
                    .append(" reportado con el valor ")
                    .append(porcentaje)
                    .append(" no se encuentra dentro del rango permitido [")
                    .append(valorMin)
                    .append(" a ")
                    .append(valorMax)
                    .append("] para el periodo declarado ")
                    .append(this.getPeriodo().getMes())
                    .append(" ")
                    .append(this.getPeriodo().getAnio())
                    .toString());
        }
    }

    /**
     * The same message becomes a warning for dividend concepts from August 2015 and a failure for
     * every other concept.
     */
    public ResultadoValidacion controlarDividendos(ResultadoValidacion resultado, boolean esRetencionConDividendoDesdeAgosto2015) {
        if (esRetencionConDividendoDesdeAgosto2015) {
            return resultado.pasarValidacionAdvertencia(new StringBuilder("El Valor Retenido ").append(this.getValorRetenido())
                    .append(" no corresponde al valor calculado ")
                    .append(valorRetenidoCalculado).toString());
        }
        return resultado.fallarValidacion(new StringBuilder("El Valor Retenido ").append(this.getValorRetenido())
                .append(" no corresponde al valor calculado ")
                .append(valorRetenidoCalculado).toString());
    }

    /**
     * Runs the base calculation, then looks up the dividend bracket for the taxable base and the
     * first day of the declared month. The order of the overrides matters, because the last
     * assignment to valorRetenidoCalculado wins: the bracket result replaces the base figure, and
     * a banana concept then replaces either one. From August 2015 the table is not applied, so the
     * base figure stands and validarValorRetenido allows the 30.00 margin instead.
     */
    @Override
    protected void validacionAnotadaExitosa() {
        calcularValorRetenido();
        LocalDate fechaPeriodo = new LocalDate(getPeriodo().getAnio(), getPeriodo().getMes(), 1);
        retencionDividendos = UtilCatalogosATS.crearInstancia().obtenerRetencionDividendosPorBaseImponible(Util.getBigDecimal(getBaseImponibleRenta()), fechaPeriodo.toDate());

        if (esPeriodoEnero2013Feb2015YesRetencionParaPersonasNaturales()
                || esPeriodoMarzoAJulio2015YesRetencionCalculadaConTabla()) {
            // A null lookup means no bracket row was found, and the base calculation is kept.
            if (retencionDividendos != null) {
                calcularValorRetenidoPorDividendos();
            }
        }

        if (getPeriodo().isPeriodoDeAnexoDesdeMarzo2015()
                && ConceptosRetencionBanano.RETENCIONES_EXPORTADORES_BANANEROS_DESDE_MARZO_2015.containsKey(this.getConceptoRetencion())) {
            calcularValorRetenidoPorBanano();
        }
    }

    /**
     * Takes the same BigDecimal reference; a null valorRetenidoPorBanano would make the later
     * comparison in validarValorRetenido throw.
     */
    private void calcularValorRetenidoPorBanano() {
        valorRetenidoCalculado = valorRetenidoPorBanano;
    }

    /**
     * The cap comes from Dividendos.PORCENTAJE_RETENCION_TOPE_DESDE_AGOSTO_2015, and only a
     * strictly greater percentage fails, so a value equal to the cap passes. A percentage that is
     * not a valid decimal makes new BigDecimal throw NumberFormatException.
     */
    private ResultadoValidacion validarPorcentajeNoMayorA35DesdeAgosto2015(ResultadoValidacion resultadoValidacion) {
        if (Dividendos.RETENCIONES_CON_DIVIDENDOS_DESDE_MARZO_2015.containsKey(this.getConceptoRetencion()) && this.getPeriodo().isPeriodoDesdeAgosto2015()) {
            BigDecimal porcentajeRetencion = new BigDecimal(this.getPorcentajeRetencion());
            if (Dividendos.PORCENTAJE_RETENCION_TOPE_DESDE_AGOSTO_2015.compareTo(porcentajeRetencion) < 0) {
                return resultadoValidacion.fallarValidacion(String.format("El porcentaje de retencion no puede exceder el tope de %s por ciento", Dividendos.PORCENTAJE_RETENCION_TOPE_DESDE_AGOSTO_2015));
            }
        }
        return resultadoValidacion;
    }

    /**
     * Selects the table calculation for the natural-persons dividend catalog between January 2013
     * and February 2015.
     */
    private boolean esPeriodoEnero2013Feb2015YesRetencionParaPersonasNaturales() {
        if (Dividendos.RETENCIONES_CON_DIVIDENDOS_NATURALES_2013_FEB_2015.containsKey(this.getConceptoRetencion()) && getPeriodo().isPeridoDeAnexoDesdeEnero2013aFebrero2015()) {
            return true;
        }
        return false;
    }

    /**
     * Selects the table calculation for the post-March-2015 dividend catalog, limited to March
     * through July 2015.
     */
    private boolean esPeriodoMarzoAJulio2015YesRetencionCalculadaConTabla() {
        if (Dividendos.RETENCIONES_CON_DIVIDENDOS_DESDE_MARZO_2015.containsKey(this.getConceptoRetencion()) && getPeriodo().isPeriodoDesdeMarzo2015AJulio2015()) {
            return true;
        }
        return false;
    }

    /**
     * Same catalog from August 2015; in this class it only governs which elements exportar writes.
     */
    private boolean esPeriodoDesdeAgosto2015YesRetencionCalculadaConTabla() {
        if (Dividendos.RETENCIONES_CON_DIVIDENDOS_DESDE_MARZO_2015.containsKey(this.getConceptoRetencion()) && getPeriodo().isPeriodoDesdeAgosto2015()) {
            return true;
        }
        return false;
    }

    /**
     * Gates both the banana validation and the banana elements in exportar.
     */
    private boolean esPeriodoDesdeMarzoyEsExportacionDeBanano() {
        if (getPeriodo().isPeriodoDeAnexoDesdeMarzo2015() && ConceptosRetencionBanano.RETENCIONES_EXPORTADORES_BANANEROS_DESDE_MARZO_2015.containsKey(this.getConceptoRetencion())) {
            return true;
        }
        return false;
    }

    /**
     * Reads the periodo field of the root Iva directly, so it needs the model root to be set.
     */
    private Periodo getPeriodo() {
        return ((Iva) this.getRaizModelo()).periodo;
    }

    /**
     * Bracket formula: Util.getPorcentaje applies the bracket rate to the excess of the base over
     * fraccionBasica, and retencionSobreFraccionBase is then added; for example, a base of 50000
     * with fraccionBasica 40000 leaves 10000 for the rate. The rate and the result are also
     * written into the line, so the entered value then equals the calculated one. A missing key
     * causes a NullPointerException.
     */
    private void calcularValorRetenidoPorDividendos() {
        valorRetenidoCalculado
                = Util.getPorcentaje(Util.getBigDecimal(getBaseImponibleRenta()).subtract(retencionDividendos.get("fraccionBasica")), retencionDividendos.get("porcentajeRetencion"))
                .add(retencionDividendos.get("retencionSobreFraccionBase"));

        setPorcentajeRetencion(retencionDividendos.get("porcentajeRetencion").toString());
        setValorRetenido(valorRetenidoCalculado.toString());
    }

    /**
     * The copy shares the same Date object for the payment date, since the setter assigns it
     * without cloning. valorRetenidoCalculado and retencionDividendos are not carried over.
     */
    @Override
    public DetalleAirCompras crearCopiaEdicion() {
        DetalleAirCompras copia = new DetalleAirCompras();
        copia.setConceptoRetencion(super.getConceptoRetencion());
        copia.setDescripcionConcepto(super.getDescripcionConcepto());
        copia.setBaseImponibleRenta(super.getBaseImponibleRenta());
        copia.setValorRetenido(super.getValorRetenido());
        copia.setPorcentajeRetencion(super.getPorcentajeRetencion());
        copia.setFechaPagoDividendo(this.fechaPagoDividendo);
        copia.setImpuestoRentaSociedad(this.impuestoRentaSociedad);
        copia.setAnioUtilidadesDiv(this.anioUtilidadesDiv);
        copia.setNumeroCajasDeBanano(this.numeroCajasDeBanano);
        copia.setPrecioCajaDeBanano(this.precioCajaDeBanano);
        copia.setPorcentajeRetencionCalculoBanano(this.porcentajeRetencionCalculoBanano);
        copia.setValorRetenidoPorBanano(this.valorRetenidoPorBanano);
        copia.setPropietario(this.propietario);
        return copia;
    }

    /**
     * Copies back only the five editable extra fields, firing their change events, and leaves the
     * two banana calculation values untouched before the superclass copies the common fields.
     * Passing a DetalleAir that is not a DetalleAirCompras throws ClassCastException.
     */
    @Override
    public void actualizarInformacion(DetalleAir copiaEdicion) {
        DetalleAirCompras detalleCompras = (DetalleAirCompras) copiaEdicion;
        this.setFechaPagoDividendo(detalleCompras.getFechaPagoDividendo());
        this.setImpuestoRentaSociedad(detalleCompras.getImpuestoRentaSociedad());
        this.setAnioUtilidadesDiv(detalleCompras.getAnioUtilidadesDiv());
        this.setNumeroCajasDeBanano(detalleCompras.getNumeroCajasDeBanano());
        this.setPrecioCajaDeBanano(detalleCompras.getPrecioCajaDeBanano());
        super.actualizarInformacion(copiaEdicion);
    }

    /**
     * The payment date may not fall after the declared period, compared through
     * Util.isFechaMenorIgualPeriodoMesAnio. For micro-enterprise declarations it is also compared
     * with the selected accounting registration date, which must be non-null, or Calendar.setTime
     * throws NullPointerException; the failure message shows that date as dd-MM-yyyy.
     */
    private ResultadoValidacion validarFechaPagoDividendo(ResultadoValidacion resultado) {
        Iva iva = (Iva) this.getRaizModelo();
        if (!Util.isFechaMenorIgualPeriodoMesAnio(getFechaPagoDividendo(), iva.getFechaPeriodoDeclarado())) {
            return resultado.fallarValidacion(String.
                    format("La fecha de %s debe ser %s a la fecha del período informado", "pago del dividendo", "menor o igual"));
        }
        if( iva.getDatosDeclaracion().isEsMicroEmpresa()){
            Date fechaRegistro = iva.getFechaRegistroContableSeleccionada();
            Calendar fechaRegistroC = new GregorianCalendar();
            fechaRegistroC.setTime (fechaRegistro);
            if (!Util.isFechaMenorIgualPeriodoMesAnio(getFechaPagoDividendo(), fechaRegistroC)) {
                DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                return resultado.fallarValidacion(String.
                        format("La fecha de %s debe ser %s a la fecha del registro contable %s para microempresas", "pago del dividendo", "menor o igual", formatter.format(fechaRegistro)));
            }
            
        }
        return resultado;
    }

    /**
     * With a declared period in 2016, a profits year of "2017" fails, while "2016" and "2015"
     * pass.
     */
    private ResultadoValidacion validarAnioUtilidadesDiv(ResultadoValidacion resultado) {
        if (Util.getInteger(getAnioUtilidadesDiv()).intValue() > ((Iva) this.getRaizModelo()).getFechaPeriodoDeclarado().get(Calendar.YEAR)) {
            return resultado.fallarValidacion("El valor Año en que se generaron las utilidades atribuibles al dividendo, debe ser menor o igual al año del período declarado");
        }
        return resultado;
    }

    /**
     * Records warnings only and never fails: once when the company tax is zero and once when it
     * exceeds the taxable base, so a single call can add both.
     */
    private ResultadoValidacion validarImpuestoRentaSociedad(ResultadoValidacion resultado) {
        if (Util.getBigDecimal(getImpuestoRentaSociedad()).compareTo(BigDecimal.ZERO) == 0) {
            resultado.pasarValidacionAdvertencia("El valor Impuesto a la Renta pagado por la sociedad correspondiente al dividendo debe ser diferente de cero");
        }
        if (Util.getBigDecimal(getImpuestoRentaSociedad()).compareTo(Util.getBigDecimal(getBaseImponibleRenta())) == 1) {
            resultado.pasarValidacionAdvertencia("El valor Impuesto a la Renta pagado por la sociedad correspondiente al dividendo es mayor al valor Base Imponible Renta");
        }
        return resultado;
    }

    /**
     * The four mandatory elements are read as the first match among the descendants of elemento; a
     * missing one makes item(0) null, and the next call then throws NullPointerException.
     * valorRetenidoCalculado is seeded with the imported amount, so the two amounts compare equal
     * until validacionAnotadaExitosa recalculates. The optional elements are assigned straight to
     * the fields, which fires no change events, and any that are absent keep their current values.
     */
    @Override
    public Object importar(Element elemento, Map<String, Element> mapaData) {
        NodeList valorList = elemento.getElementsByTagName("codRetAir");
        Element eValor = (Element) valorList.item(0);
        this.setConceptoRetencion(eValor.getTextContent().trim());
        // The description is built as code, '-' and the catalog text, looked up by the concept,
        // the month, the year and the micro flag of the declaration.
        this.setDescripcionConcepto(new StringBuilder(String.valueOf(this.getConceptoRetencion())).
                append("-").append(UtilCatalogosATS.crearInstancia().obtenerDescripcionRetencion(getConceptoRetencion(),
                        ((Iva) this.getRaizModelo()).getDatosDeclaracion().getMes(), ((Iva) this.getRaizModelo()).getDatosDeclaracion().getAnio(), ((Iva) this.getRaizModelo()).getDatosDeclaracion().getMicro())).toString());

        valorList = elemento.getElementsByTagName("baseImpAir");
        eValor = (Element) valorList.item(0);
        this.setBaseImponibleRenta(eValor.getTextContent().trim());

        valorList = elemento.getElementsByTagName("valRetAir");
        eValor = (Element) valorList.item(0);
        this.setValorRetenido(eValor.getTextContent().trim());
        this.valorRetenidoCalculado = new BigDecimal(eValor.getTextContent().trim());

        valorList = elemento.getElementsByTagName("porcentajeAir");
        eValor = (Element) valorList.item(0);
        this.setPorcentajeRetencion(eValor.getTextContent().trim());

        if (Util.existeElementoImportar(elemento, "fechaPagoDiv")) {
            valorList = elemento.getElementsByTagName("fechaPagoDiv");
            eValor = (Element) valorList.item(0);
            this.fechaPagoDividendo = Util.importarFecha(eValor);
        }
        if (Util.existeElementoImportar(elemento, "imRentaSoc")) {
            valorList = elemento.getElementsByTagName("imRentaSoc");
            eValor = (Element) valorList.item(0);
            this.impuestoRentaSociedad = eValor.getTextContent().trim();
        }
        if (Util.existeElementoImportar(elemento, "anioUtDiv")) {
            valorList = elemento.getElementsByTagName("anioUtDiv");
            eValor = (Element) valorList.item(0);
            this.anioUtilidadesDiv = eValor.getTextContent().trim();
        }
        if (Util.existeElementoImportar(elemento, "numCajBan")) {
            valorList = elemento.getElementsByTagName("numCajBan");
            eValor = (Element) valorList.item(0);
            this.numeroCajasDeBanano = eValor.getTextContent().trim();
        }
        if (Util.existeElementoImportar(elemento, "precCajBan")) {
            valorList = elemento.getElementsByTagName("precCajBan");
            eValor = (Element) valorList.item(0);
            this.precioCajaDeBanano = eValor.getTextContent().trim();
        }
        return this;
    }

    public Date getFechaPagoDividendo() {
        return fechaPagoDividendo;
    }

    public String getImpuestoRentaSociedad() {
        return impuestoRentaSociedad;
    }

    public String getAnioUtilidadesDiv() {
        return anioUtilidadesDiv;
    }

    public BigDecimal getValorRetenidoPorBanano() {
        return valorRetenidoPorBanano;
    }

    public void setValorRetenidoPorBanano(BigDecimal valorRetenidoPorBanano) {
        this.valorRetenidoPorBanano = valorRetenidoPorBanano;
    }

    /**
     * Each setter keeps the old value so that listeners receive both the old and the new value
     * under the constant property name.
     */
    public void setFechaPagoDividendo(Date fechaPagoDividendo) {
        Date oldValue = this.fechaPagoDividendo;
        this.fechaPagoDividendo = fechaPagoDividendo;
        firePropertyChange(C_FECHA_PAGO_DIV, oldValue, this.fechaPagoDividendo);
    }

    public void setImpuestoRentaSociedad(String impuestoRentaSociedad) {
        String oldValue = this.impuestoRentaSociedad;
        this.impuestoRentaSociedad = impuestoRentaSociedad;
        firePropertyChange(C_IR_SOCIENDAD, oldValue, this.impuestoRentaSociedad);
    }

    public void setAnioUtilidadesDiv(String anioUtilidadesDiv) {
        String oldValue = this.anioUtilidadesDiv;
        this.anioUtilidadesDiv = anioUtilidadesDiv;
        firePropertyChange(C_ANIO_UTILIDADES_DIV, oldValue, this.anioUtilidadesDiv);
    }

    public String getNumeroCajasDeBanano() {
        return numeroCajasDeBanano;
    }

    public void setNumeroCajasDeBanano(String numeroCajasDeBanano) {
        String oldValue = this.numeroCajasDeBanano;
        this.numeroCajasDeBanano = numeroCajasDeBanano;
        firePropertyChange(NUMERO_CAJAS_DE_BANANO, oldValue, this.numeroCajasDeBanano);
    }

    public String getPrecioCajaDeBanano() {
        return precioCajaDeBanano;
    }

    public void setPrecioCajaDeBanano(String precioCajaDeBanano) {
        String oldValue = this.precioCajaDeBanano;
        this.precioCajaDeBanano = precioCajaDeBanano;
        firePropertyChange(PRECIO_CAJA_DE_BANANO, oldValue, this.precioCajaDeBanano);
    }

    public BigDecimal getPorcentajeRetencionCalculoBanano() {
        return porcentajeRetencionCalculoBanano;
    }

    public void setPorcentajeRetencionCalculoBanano(BigDecimal porcentajeRetencionCalculoBanano) {
        this.porcentajeRetencionCalculoBanano = porcentajeRetencionCalculoBanano;
    }

    /**
     * Builds a detached detalleAir element that the caller must append; the elemento argument is
     * not read. The four mandatory children are always written, and the optional children use the
     * same tag names that importar looks for.
     */
    @Override
    public Element exportar(Document documento, Element elemento) {
        Element em = documento.createElement("detalleAir");

        Element det = documento.createElement("codRetAir");
        det.setTextContent(getConceptoRetencion());
        em.appendChild(det);

        det = documento.createElement("baseImpAir");
        det.setTextContent(getBaseImponibleRenta());
        em.appendChild(det);

        det = documento.createElement("porcentajeAir");
        det.setTextContent(getPorcentajeRetencion());
        em.appendChild(det);

        det = documento.createElement("valRetAir");
        det.setTextContent(getValorRetenido());
        em.appendChild(det);

        // Dividend fields are written for all three dividend windows, including August 2015
        // onward, with the date formatted using the pattern of Constantes.FORMATO_FECHA.
        if (esPeriodoEnero2013Feb2015YesRetencionParaPersonasNaturales() || esPeriodoMarzoAJulio2015YesRetencionCalculadaConTabla() || esPeriodoDesdeAgosto2015YesRetencionCalculadaConTabla()) {
            det = documento.createElement("fechaPagoDiv");
            det.setTextContent(Util.dateToStringWithFormat(getFechaPagoDividendo(), Constantes.FORMATO_FECHA.toPattern()));
            em.appendChild(det);

            det = documento.createElement("imRentaSoc");
            det.setTextContent(getImpuestoRentaSociedad());
            em.appendChild(det);

            det = documento.createElement("anioUtDiv");
            det.setTextContent(getAnioUtilidadesDiv());
            em.appendChild(det);
        }

        // Banana fields are written as the raw stored strings, with no reformatting.
        if (esPeriodoDesdeMarzoyEsExportacionDeBanano()) {
            det = documento.createElement("numCajBan");
            det.setTextContent(getNumeroCajasDeBanano());
            em.appendChild(det);
            det = documento.createElement("precCajBan");
            det.setTextContent(getPrecioCajaDeBanano());
            em.appendChild(det);
        }
        return em;
    }

}
