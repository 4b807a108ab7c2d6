/*
 * Keeps one consumption record of a recap: zero-rate and taxed consumption, their total, the IVA
 * amount, commission, voucher count and six IVA retention amounts, all held as decimal strings,
 * plus a list of compensations. Bean annotations check each string's format, then
 * validacionAnotadaExitosa derives the total, the IVA and each retention into BigDecimal fields.
 * validarObjeto checks the entered values against those derived values in a fixed order, stopping
 * at the first failure but letting warnings through. Edits go through crearCopiaEdicion and
 * actualizarInformacion, and the XML path goes through importar. The root model must be an Iva,
 * which supplies the IVA percentage and the period.
 */
package ec.gob.sri.dimm.ats.modelo.obj.recap;

import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.catalogos.PorcentajeRetencion;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.Retencion;
import ec.gob.sri.dimm.ats.modelo.obj.ventas.Compensacion;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.ats.modelo.util.Regex;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.ats.modelo.util.ValidadorCompensaciones;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Its owner type is Recap. InformacionEditable supplies the edit-copy pair
 * crearCopiaEdicion/actualizarInformacion, and Importable supplies importar.
 */
public class Consumo extends ObjetoModeloSucesorValidableAnotado<Recap> implements InformacionEditable<Consumo>,
        Importable {

    private static final long serialVersionUID = -855893785963787232L;
    //---------------------------------------------------------
    // VALIDADOR
    //---------------------------------------------------------
    private ValidadorCompensaciones validador = new ValidadorCompensaciones();
    //---------------------------------------------------------
    // CAMPOS
    //---------------------------------------------------------
    public static final String C_CONSUMO_CERO = "consumoCero";
    /**
     * The C_ strings are the property names the matching setters pass to firePropertyChange, so a
     * listener can tell which amount changed.
     */
    public static final String C_CONSUMO_GRAVADO = "consumoGravado";
    public static final String C_TOTAL_CONSUMO = "totalConsumo";
    public static final String C_MONTO_IVA = "montoIva";
    public static final String C_COMISION = "comision";
    public static final String C_NUM_VOUCHERS = "numVouchers";
    public static final String C_RET_IVA_BIENES = "retencionIvaBienes";
    public static final String C_RET_IVA_SERVICIOS = "retencionIvaServicios";
    public static final String C_RET_IVA_SERVICIOS_50 = "retencionIvaServicios50";
    public static final String C_RET_IVA_CIEN = "retencionIvaCien";

    public static final String C_RET_IVA_DIEZ = "retencionIvaDiez";

    public static final String C_RET_IVA_VEINTE = "retencionIvaVeinte";

    /**
     * Event name for changes to the compensation list; the event carries null as the old value and
     * the live list as the new one.
     */
    private static final String COMPENSACIONES = "compensaciones";
    //---------------------------------------------------------
    // MENSAJES
    //---------------------------------------------------------
    private static final String M_CONSUMO_CERO = "Consumo tarifa 0%";
    private static final String M_CONSUMO_GRAVADO = "Consumo Gravado";
    private static final String M_TOTAL_CONSUMO = "Total Consumo";
    private static final String M_COMISION = "Comisión";
    private static final String M_VOUCHERS = "No de Vouchers";
    private static final String MSG_NUM_VAUCHERS = "El valor  No de Vouchers debe ser solo números. "
            + "Diferente de cero.  M\u00ednimo 1 d\u00edgito,"
            + " m\u00e1ximo 9. ";
    //---------------------------------------------------------
    // VALIDADORES
    //---------------------------------------------------------
    @NotNull(message = "Debe ingresar el valor de " + M_CONSUMO_CERO)
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES,
            message = "El valor " + M_CONSUMO_CERO + " debe ser 12 enteros y"
            + " 2 decimales. ")
    private String consumoCero = "0.00";
    /**
     * Base for montoIvaCalculado, upper bound for montoIva in validarMontoIva, and the amount
     * validarCompensaciones receives.
     */
    @NotNull(message = "Debe ingresar el valor de " + M_CONSUMO_GRAVADO)
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES,
            message = "El valor " + M_CONSUMO_GRAVADO + " debe ser 12 enteros y"
            + " 2 decimales. ")
    private String consumoGravado = "0.00";
    /**
     * Rewritten by actualizarTotalConsumo whenever either consumo setter runs, but importar and
     * setTotalConsumo can store any value; validarTotalConsumo then compares it with the sum.
     */
    @NotNull(message = "Debe ingresar el valor de " + M_TOTAL_CONSUMO)
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES,
            message = "El valor " + M_TOTAL_CONSUMO + " debe ser 12 enteros y"
            + " 2 decimales. ")
    private String totalConsumo = "0.00";
    /**
     * Replaced by the calculated IVA in calcularMontoIva unless modificaIva is true; every
     * calculated retention and the retention-sum limit are based on it.
     */
    @NotNull(message = "Debe ingresar el valor de Monto IVA")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES,
            message = "El valor Monto IVA debe ser 12 enteros y"
            + " 2 decimales. ")
    private String montoIva = "0.00";
    /**
     * Must not exceed totalConsumo, which validarComision checks early in validarObjeto.
     */
    @NotNull(message = "Debe ingresar el valor de " + M_COMISION)
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES,
            message = "El valor " + M_COMISION + " debe ser 12 enteros y"
            + " 2 decimales. ")
    private String comision = "0.00";
    @NotNull(message = "Debe ingresar el valor de " + M_VOUCHERS)
    @Pattern(regexp = Regex.REGEX_NUM_UNO_NUEVE, message = MSG_NUM_VAUCHERS)
    private String numVouchers;
    @NotNull(message = "Debe ingresar el valor de Retenci\u00f3n IVA 30% Bienes")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES,
            message = "El valor Retenci\u00f3n IVA 30% Bienes"
            + " debe ser 12 enteros y"
            + " 2 decimales. ")
    private String retencionIvaBienes = "0.00";
    /**
     * Starts at "0.00" only because the constructor assigns it, unlike the fields initialized at
     * their declaration.
     */
    @NotNull(message = "Debe ingresar el valor de Retenci\u00f3n IVA 50% Servicios")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES,
            message = "El valor Retenci\u00f3n IVA 50% Servicios"
            + " debe ser 12 enteros y"
            + " 2 decimales. ")
    private String retencionIvaServicios50;
    @NotNull(message = "Debe ingresar el valor de Retenci\u00f3n IVA 70% Servicios")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES,
            message = "El valor Retenci\u00f3n IVA 70% Servicios"
            + " debe ser 12 enteros y"
            + " 2 decimales. ")
    private String retencionIvaServicios = "0.00";
    @NotNull(message = "Debe ingresar el valor de Retenci\u00f3n IVA 100%")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES,
            message = "El valor Retenci\u00f3n IVA 100%"
            + " debe ser 12 enteros y"
            + " 2 decimales. ")
    private String retencionIvaCien;
    @NotNull(message = "Debe ingresar el valor de Retenci\u00f3n IVA 10% Bienes")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES,
            message = "El valor Retenci\u00f3n IVA 10% Bienes"
            + " debe ser 12 enteros y"
            + " 2 decimales. ")
    private String retencionIvaDiez;
    @NotNull(message = "Debe ingresar el valor de Retenci\u00f3n IVA 20% Servicios")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES,
            message = "El valor Retenci\u00f3n IVA 20% Servicios"
            + " debe ser 12 enteros y"
            + " 2 decimales. ")
    private String retencionIvaVeinte;
    //---------------------------------------------------------
    // VALOR CALCULADO DE IVA Y RETENCIONES
    //---------------------------------------------------------
    private BigDecimal totalConsumoCalculado;
    /**
     * The calculated fields start at zero and are refreshed by validacionAnotadaExitosa; until
     * that runs, validarObjeto compares the entered strings against zero or against values left by
     * an earlier run.
     */
    private BigDecimal montoIvaCalculado;
    private BigDecimal retencionIvaBienesCalculado;
    private BigDecimal retencionIvaServiciosCalculado;
    private BigDecimal retencionIvaServicios50Calculado;
    private BigDecimal retencionIvaCienCalculado;
    /**
     * Written only by sumarRetenciones from validarTotalRetencionMontoIva, not by
     * validacionAnotadaExitosa.
     */
    private BigDecimal sumaRetenciones;
    private BigDecimal retencionIvaDiezCalculado;
    private BigDecimal retencionIvaVeinteCalculado;
    //---------------------------------------------------------
    // COMPENSACIONES Y MODIFICA IVA
    //---------------------------------------------------------
    private final List<Compensacion> compensaciones;
    /**
     * Defaults to false, which means calcularMontoIva overwrites montoIva with the calculated
     * amount; when true, the entered amount is kept and only compared.
     */
    private boolean modificaIva;

    //---------------------------------------------------------
    // CONSTRUCTORES
    //---------------------------------------------------------
    /**
     * Instancia un nuevo Consumo.
     */
    public Consumo() {
        // Se inicializan los campos en cero.
        this.retencionIvaServicios50 = "0.00";
        this.retencionIvaCien = "0.00";
        this.retencionIvaDiez = "0.00";
        this.retencionIvaVeinte = "0.00";

        this.retencionIvaBienesCalculado = new BigDecimal("0.00");
        this.retencionIvaServiciosCalculado = new BigDecimal("0.00");
        this.retencionIvaServicios50Calculado = new BigDecimal("0.00");
        this.retencionIvaCienCalculado = new BigDecimal("0.00");
        this.totalConsumoCalculado = new BigDecimal("0.00");
        this.montoIvaCalculado = new BigDecimal("0.00");
        this.sumaRetenciones = new BigDecimal("0.00");
        this.retencionIvaDiezCalculado = new BigDecimal("0.00");
        this.retencionIvaVeinteCalculado = new BigDecimal("0.00");

        // The final list has to be assigned here, because no field initializer sets it.
        this.compensaciones = new ArrayList<>();
    }

    //---------------------------------------------------------
    // VALIDACION DEL OBJETO
    //---------------------------------------------------------
    protected ResultadoValidacion validarObjeto() {
        // One result object is threaded through every check; each helper records its outcome on
        // it, and the if-tests below read that shared state.
        ResultadoValidacion resultado = new ResultadoValidacion();

        // A voucher count of zero stops validation at once, before any amount is compared.
        if (validarNumVouchers(resultado).esEstadoFallido()) {
            return resultado;
        }
        // A commission above the total also stops validation before compensations and IVA are
        // looked at.
        if (validarComision(resultado).esEstadoFallido()) {
            return resultado;
        }
        // The outcome is not tested here; a failure recorded on resultado is caught by the next
        // failure test. The cast throws ClassCastException when the root model is not an Iva.
        validador.validarCompensaciones(resultado,
                this.consumoGravado,
                this.compensaciones,
                ((Iva) getRaizModelo()).periodo);

        // A step that is not successful stops validation only when resultado is now failed; a
        // warning from pasarValidacionAdvertencia is neither, so the later checks still run and
        // the warning is kept.
        if (!validarMontoIva(resultado).esEstadoExitoso()) {
            if (resultado.esEstadoFallido()) {
                return resultado;
            }
        }

        // Checked after montoIva so that an IVA failure is reported first.
        if (!validarTotalConsumo(resultado).esEstadoExitoso()) {
            if (resultado.esEstadoFallido()) {
                return resultado;
            }
        }
        // This step fails outright or passes; it has no warning case, so a plain failure test is
        // enough.
        if (validarTotalRetencionMontoIva(resultado).esEstadoFallido()) {
            return resultado;
        }

        // The per-rate retention checks follow, each comparing an entered value with its share of
        // montoIva as computed by calcularRetenciones.
        if (!validarRetencionIva10(resultado).esEstadoExitoso()) {
            if (resultado.esEstadoFallido()) {
                return resultado;
            }
        }

        if (!validarRetencionIva20(resultado).esEstadoExitoso()) {
            if (resultado.esEstadoFallido()) {
                return resultado;
            }
        }

        if (!validarRetencionIva30Bienes(resultado).esEstadoExitoso()) {
            if (resultado.esEstadoFallido()) {
                return resultado;
            }
        }

        if (!validarRetencionIva50(resultado).esEstadoExitoso()) {
            if (resultado.esEstadoFallido()) {
                return resultado;
            }
        }

        if (!validarRetencionIva70Servicios(resultado).esEstadoExitoso()) {
            if (resultado.esEstadoFallido()) {
                return resultado;
            }
        }

        if (!validarRetencionIvaCien(resultado).esEstadoExitoso()) {
            if (resultado.esEstadoFallido()) {
                return resultado;
            }
        }

        // Only an untouched successful state is turned into a pass; a result carrying warnings is
        // returned as it is.
        return (resultado.esEstadoExitoso()) ? resultado.pasarValidacion() : resultado;
    }

    /**
     * Each retention helper hands the entered value, its calculated counterpart and the label for
     * messages to Retencion, which decides the outcome and records it on the shared result.
     */
    private ResultadoValidacion validarRetencionIva10(
            ResultadoValidacion resultadoValidacion) {

        return Retencion.validarValorDeRetencionCorrespondeAlCalculado(
                resultadoValidacion,
                Util.getBigDecimal(getRetencionIvaDiez()),
                retencionIvaDiezCalculado,
                "Retenci\u00f3n IVA 10% Bienes");
    }

    private ResultadoValidacion validarRetencionIva20(
            ResultadoValidacion resultadoValidacion) {

        return Retencion.validarValorDeRetencionCorrespondeAlCalculado(
                resultadoValidacion,
                Util.getBigDecimal(getRetencionIvaVeinte()),
                retencionIvaVeinteCalculado,
                "Retenci\u00f3n IVA 20% Servicios");
    }

    private ResultadoValidacion validarRetencionIva30Bienes(
            ResultadoValidacion resultado) {
        return Retencion.validarValorDeRetencionCorrespondeAlCalculado(
                resultado,
                Util.getBigDecimal(getRetencionIvaBienes()),
                retencionIvaBienesCalculado,
                "Retenci\u00f3n IVA 30% Bienes");
    }

    private ResultadoValidacion validarRetencionIva50(
            ResultadoValidacion resultadoValidacion) {
        return Retencion.validarValorDeRetencionCorrespondeAlCalculado(
                resultadoValidacion,
                Util.getBigDecimal(getRetencionIvaServicios50()),
                retencionIvaServicios50Calculado,
                "Retenci\u00f3n IVA 50% Servicios");
    }

    private ResultadoValidacion validarRetencionIva70Servicios(
            ResultadoValidacion resultado) {
        return Retencion.validarValorDeRetencionCorrespondeAlCalculado(
                resultado,
                Util.getBigDecimal(getRetencionIvaServicios()),
                retencionIvaServiciosCalculado,
                "Retenci\u00f3n IVA 70% Servicios");
    }

    private ResultadoValidacion validarRetencionIvaCien(
            ResultadoValidacion resultado) {
        return Retencion.validarValorDeRetencionCorrespondeAlCalculado(
                resultado,
                Util.getBigDecimal(getRetencionIvaCien()),
                retencionIvaCienCalculado,
                "Retenci\u00f3n IVA 100%");
    }

    /**
     * Builds a detached Consumo for an editing screen, so edits can be discarded without touching
     * this object.
     */
    @Override
    public Consumo crearCopiaEdicion() {
        Consumo copia = new Consumo();

        // The setters fire events on the copy; setting either consumo also recomputes the copy's
        // total.
        copia.setConsumoCero(this.consumoCero);
        copia.setConsumoGravado(this.consumoGravado);
        // This comes after both consumo setters, so the copy keeps this object's stored total even
        // when it differs from the sum of the consumos.
        copia.setTotalConsumo(this.totalConsumo);
        copia.setMontoIva(this.montoIva);
        copia.setComision(this.comision);
        copia.setNumVouchers(this.numVouchers);
        copia.setRetencionIvaBienes(this.retencionIvaBienes);
        copia.setRetencionIvaServicios(this.retencionIvaServicios);
        copia.setRetencionIvaServicios50(this.retencionIvaServicios50);
        copia.setRetencionIvaCien(this.retencionIvaCien);
        copia.setRetencionIvaDiez(this.retencionIvaDiez);
        copia.setRetencionIvaVeinte(this.retencionIvaVeinte);
        // The copy gets its own list holding the same Compensacion instances. Their propietario is
        // not changed, so it still points to this object.
        copia.getCompensaciones().addAll(getCompensaciones());
        // Without an owner the copy could not reach the root Iva that validation and
        // calcularMontoIva cast to.
        copia.setPropietario(propietario);
        return copia;

    }

    @Override
    public void actualizarInformacion(Consumo copiaEdicion) {
        setConsumoCero(copiaEdicion.getConsumoCero());
        setConsumoGravado(copiaEdicion.getConsumoGravado());
        // Set after the consumos, so the total from the copy replaces the one
        // actualizarTotalConsumo has just computed.
        setTotalConsumo(copiaEdicion.getTotalConsumo());
        setMontoIva(copiaEdicion.getMontoIva());
        setComision(copiaEdicion.getComision());
        setNumVouchers(copiaEdicion.getNumVouchers());
        setRetencionIvaBienes(copiaEdicion.getRetencionIvaBienes());
        setRetencionIvaServicios(copiaEdicion.getRetencionIvaServicios());
        setRetencionIvaServicios50(copiaEdicion.getRetencionIvaServicios50());
        setRetencionIvaCien(copiaEdicion.getRetencionIvaCien());
        setRetencionIvaDiez(copiaEdicion.getRetencionIvaDiez());
        setRetencionIvaVeinte(copiaEdicion.getRetencionIvaVeinte());
        // Clearing first means the argument must not be this object, or both lists would be empty
        // before addAll. No COMPENSACIONES event is fired, and the moved elements keep whatever
        // propietario they had.
        getCompensaciones().clear();
        getCompensaciones().addAll(copiaEdicion.getCompensaciones());
    }

    /**
     * Order matters: calcularMontoIva may overwrite montoIva, and calcularRetenciones reads
     * montoIva, so retentions are always based on the IVA just produced.
     */
    protected void validacionAnotadaExitosa() {
        sumarConsumos();
        calcularMontoIva();
        calcularRetenciones();
    }

    private ResultadoValidacion validarTotalConsumo(ResultadoValidacion resultado) {
        // BigDecimal.compareTo ignores scale, so a calculated 300.0 equals an entered "300.00";
        // only a numeric difference reaches the margin test.
        if (totalConsumoCalculado.compareTo(Util.getBigDecimal(getTotalConsumo())) != 0) {
            // Dentro del margen de error solo se emite una advertencia.
            if (Util.isMargenErrorMasMenos(totalConsumoCalculado,
                    getTotalConsumo(), Constantes.MARGEN_ERROR)) {
                return resultado.pasarValidacionAdvertencia(
                        String.format("El valor %s es diferente al valor calculado por el sistema %s",
                                M_TOTAL_CONSUMO, totalConsumoCalculado.toString()));
            } else {
                return resultado.fallarValidacion(String.format("El valor %s es diferente al valor calculado por el sistema %s",
                        M_TOTAL_CONSUMO, totalConsumoCalculado.toString()));
            }
        }
        return resultado;
    }

    private ResultadoValidacion validarMontoIva(ResultadoValidacion resultado) {

        // compareTo returns 1 only when the left value is greater. An IVA of 13.00 on a taxed
        // consumption of 12.00 fails, while 12.00 against 12.00 passes this test.
        if (Util.getBigDecimal(getMontoIva()).
                compareTo(Util.getBigDecimal(getConsumoGravado())) == 1) {
            return resultado.fallarValidacion("El valor "
                    + "Monto Iva"
                    + " no puede ser mayor al valor "
                    + M_CONSUMO_GRAVADO);
        } else if (Util.getBigDecimal(getMontoIva()).
                compareTo(montoIvaCalculado) != 0) {
            // Unlike the total, there is no error margin here, so any difference is a warning.
            // When modificaIva is false, calcularMontoIva has already made montoIva equal to the
            // calculated value.
            return resultado.pasarValidacionAdvertencia(
                    String.format("El valor %s es diferente al valor calculado por el sistema %s",
                            "Monto IVA", montoIvaCalculado.toString()));
        }
        return resultado;
    }

    private ResultadoValidacion validarComision(ResultadoValidacion resultado) {
        // For example, a commission of 50.00 against a total of 40.00 fails; equal values pass.
        if (Util.getBigDecimal(getComision()).
                compareTo(Util.getBigDecimal(getTotalConsumo())) == 1) {
            return resultado.fallarValidacion("El valor "
                    + M_COMISION
                    + " no puede ser mayor al valor "
                    + M_TOTAL_CONSUMO);
        }
        return resultado;
    }

    private ResultadoValidacion validarNumVouchers(ResultadoValidacion resultado) {
        // Only the value zero is rejected here; the digit format is left to the @Pattern on
        // numVouchers.
        if (Util.getInteger(getNumVouchers()).intValue() == 0) {
            return resultado.fallarValidacion("El valor "
                    + "Número de Vouchers"
                    + " debe ser mayor a cero");
        }
        return resultado;
    }

    private ResultadoValidacion validarTotalRetencionMontoIva(ResultadoValidacion resultado) {
        // Passes all six retention strings, including the 50% one, so the sum covers every rate;
        // their order does not affect the sum.
        sumarRetenciones(getRetencionIvaBienes(),
                getRetencionIvaServicios(),
                getRetencionIvaCien(),
                getRetencionIvaVeinte(),
                getRetencionIvaDiez(),
                getRetencionIvaServicios50());

        // For a sum of 24.00 against a montoIva of 12.00, compareTo is 1 and validation fails; a
        // sum exactly equal to montoIva passes.
        if (this.sumaRetenciones.compareTo(Util.getBigDecimal(getMontoIva())) == 1) {
            return resultado.fallarValidacion("La sumatoria de las Retenciones no puede"
                    + " ser mayor al valor "
                    + "Monto IVA");
        }
        return resultado;
    }

    private void sumarConsumos() {
        // actualizarTotalConsumo wraps this call to absorb NumberFormatException and
        // NullPointerException, but validacionAnotadaExitosa calls it unguarded.
        this.totalConsumoCalculado = Util.sumarValores(getConsumoCero(), getConsumoGravado());
    }

    /**
     * Protected and varargs, so any number of amount strings can be summed into sumaRetenciones.
     */
    protected void sumarRetenciones(String... valores) {
        this.sumaRetenciones = Util.sumarValores(valores);
    }

    private void calcularMontoIva() {
        // The percentage comes from the root Iva, so the cast fails with ClassCastException when
        // the root is another type.
        this.montoIvaCalculado = Util.getPorcentaje(Util.getBigDecimal(getConsumoGravado()),
                ((Iva) getRaizModelo()).getPorcentajeIva());
        if (!isModificaIva()) {
            // Going through the setter fires C_MONTO_IVA; String.valueOf gives the BigDecimal's
            // toString form.
            setMontoIva(String.valueOf(montoIvaCalculado));
        }
    }

    public boolean isModificaIva() {
        return modificaIva;
    }

    public void setModificaIva(boolean modificaIva) {
        this.modificaIva = modificaIva;
    }

    public void calcularRetenciones() {
        // Every retention is recomputed from the current montoIva. This method is public, so
        // callers can refresh the calculated values after changing montoIva outside
        // validacionAnotadaExitosa.
        this.retencionIvaBienesCalculado = Util.getPorcentaje(Util.getBigDecimal(getMontoIva()),
                PorcentajeRetencion.RET_IVA_BIENES_30);
        this.retencionIvaServiciosCalculado = Util.getPorcentaje(Util.getBigDecimal(getMontoIva()),
                PorcentajeRetencion.RET_IVA_SERV_70);

        this.retencionIvaServicios50Calculado = Util.getPorcentaje(Util.getBigDecimal(getMontoIva()),
                PorcentajeRetencion.RETENCION_IVA_50);

        this.retencionIvaCienCalculado = Util.getPorcentaje(Util.getBigDecimal(getMontoIva()),
                PorcentajeRetencion.RET_IVA_CIEN);

        this.retencionIvaDiezCalculado = Util.getPorcentaje(Util.getBigDecimal(getMontoIva()),
                PorcentajeRetencion.RETENCION_IVA_DIEZ);

        this.retencionIvaVeinteCalculado = Util.getPorcentaje(Util.getBigDecimal(getMontoIva()),
                PorcentajeRetencion.RETENCION_IVA_VEINTE);
    }

    public Object importar(Element elemento, Map<String, Element> mapaData) {
        // getElementsByTagName searches all descendants, and item(0) takes the first match in
        // document order. For the tags read without an existence check, a missing tag gives null
        // and getTextContent throws NullPointerException.
        NodeList valorList = elemento.getElementsByTagName("consumoCero");
        Element eValor = (Element) valorList.item(0);
        // Fields are assigned directly, so importing fires no property events and does not
        // recompute totalConsumo; the imported total is kept as written.
        this.consumoCero = eValor.getTextContent().trim();
        valorList = elemento.getElementsByTagName("consumoGravado");
        eValor = (Element) valorList.item(0);
        this.consumoGravado = eValor.getTextContent().trim();
        valorList = elemento.getElementsByTagName("totalConsumo");
        eValor = (Element) valorList.item(0);
        this.totalConsumo = eValor.getTextContent().trim();
        valorList = elemento.getElementsByTagName("montoIva");
        eValor = (Element) valorList.item(0);
        this.montoIva = eValor.getTextContent().trim();
        // Compensations are appended to whatever the list already holds, not replacing it.
        importarCompensacionesDesdeJunio2016(elemento);
        valorList = elemento.getElementsByTagName("comision");
        eValor = (Element) valorList.item(0);
        this.comision = eValor.getTextContent().trim();
        valorList = elemento.getElementsByTagName("numeroVouchers");
        eValor = (Element) valorList.item(0);
        this.numVouchers = eValor.getTextContent().trim();
        valorList = elemento.getElementsByTagName("valorRetBienes");
        eValor = (Element) valorList.item(0);
        this.retencionIvaBienes = eValor.getTextContent().trim();
        valorList = elemento.getElementsByTagName("valorRetServicios");
        eValor = (Element) valorList.item(0);
        this.retencionIvaServicios = eValor.getTextContent().trim();
        valorList = elemento.getElementsByTagName("valRetServ100");
        eValor = (Element) valorList.item(0);
        this.retencionIvaCien = eValor.getTextContent().trim();
        // The 10%, 20% and 50% retentions are optional; when a tag is absent the field keeps its
        // current value, which is "0.00" on a fresh instance.
        if (Util.existeElementoImportar(elemento, "valRetBien10")) {
            valorList = elemento.getElementsByTagName("valRetBien10");
            eValor = (Element) valorList.item(0);
            this.retencionIvaDiez = eValor.getTextContent().trim();
        }
        if (Util.existeElementoImportar(elemento, "valRetServ20")) {
            valorList = elemento.getElementsByTagName("valRetServ20");
            eValor = (Element) valorList.item(0);
            this.retencionIvaVeinte = eValor.getTextContent().trim();
        }
        if (Util.existeElementoImportar(elemento, "valRetServ50")) {
            valorList = elemento.getElementsByTagName("valRetServ50");
            eValor = (Element) valorList.item(0);
            this.retencionIvaServicios50
                    = eValor.getTextContent().trim();
        }
        // Returns this same instance, now filled, as the imported object.
        return this;
    }

    private void importarCompensacionesDesdeJunio2016(Element elemento) {
        // Collects every compensacion element under elemento at any depth, each of which becomes
        // its own Compensacion.
        NodeList compensaciones = elemento.getElementsByTagName("compensacion");

        for (int numeroNodo = 0; numeroNodo < compensaciones.getLength(); numeroNodo++) {
            Node nodo = compensaciones.item(numeroNodo);
            if (nodo.getNodeType() == Node.ELEMENT_NODE) {
                Element elem = (Element) nodo;
                Compensacion compensacion = new Compensacion();
                // No data map is passed on; each compensation reads only its own element.
                compensacion.importar(elem, null);
                // Goes through agregarCompensacion so that each one gets this as owner and an
                // event is fired.
                agregarCompensacion(compensacion);
            }
        }
    }

    //---------------------------------------------------------
    // GETTERS
    //---------------------------------------------------------
    /**
     * Obtiene el campo: consumoCero.
     *
     * @return el consumoCero.
     */
    public String getConsumoCero() {
        return consumoCero;
    }

    /**
     * Obtiene el campo: consumoGravado.
     *
     * @return el consumoGravado.
     */
    public String getConsumoGravado() {
        return consumoGravado;
    }

    /**
     * Obtiene el campo: totalConsumo.
     *
     * @return el totalConsumo.
     */
    public String getTotalConsumo() {
        return totalConsumo;
    }

    /**
     * Obtiene el campo: montoIva.
     *
     * @return el montoIva.
     */
    public String getMontoIva() {
        return montoIva;
    }

    /**
     * Obtiene el campo: comision.
     *
     * @return el comision.
     */
    public String getComision() {
        return comision;
    }

    /**
     * Obtiene el campo: numVouchers.
     *
     * @return el numVouchers.
     */
    public String getNumVouchers() {
        return numVouchers;
    }

    /**
     * Obtiene el campo: retencionIvaBienes.
     *
     * @return el retencionIvaBienes.
     */
    public String getRetencionIvaBienes() {
        return retencionIvaBienes;
    }

    /**
     * Obtiene el campo: retencionIvaServicios.
     *
     * @return el retencionIvaServicios.
     */
    public String getRetencionIvaServicios() {
        return retencionIvaServicios;
    }

    /**
     * Obtiene el campo: retencionIvaCien.
     *
     * @return el retencionIvaCien.
     */
    public String getRetencionIvaCien() {
        return retencionIvaCien;
    }

    /**
     * @return the retencionIvaDiez
     */
    public String getRetencionIvaDiez() {
        return retencionIvaDiez;
    }

    /**
     * @return the retencionIvaVeinte
     */
    public String getRetencionIvaVeinte() {
        return retencionIvaVeinte;
    }

    /**
     * @return the retencionIvaServicios50
     */
    public String getRetencionIvaServicios50() {
        return retencionIvaServicios50;
    }

    //---------------------------------------------------------
    // SETTERS    
    //---------------------------------------------------------
    /**
     * Establece el campo: consumoCero.
     *
     * @param consumoCero el consumoCero a establecer.
     */
    public void setConsumoCero(String consumoCero) {
        String oldValue = this.consumoCero;
        this.consumoCero = consumoCero;
        firePropertyChange(C_CONSUMO_CERO, oldValue, this.consumoCero);
        // The consumoCero event fires before the recomputed total's event, so listeners see both
        // changes in that order.
        actualizarTotalConsumo();
    }

    /**
     * Establece el campo: consumoGravado.
     *
     * @param consumoGravado el consumoGravado a establecer.
     */
    public void setConsumoGravado(String consumoGravado) {
        String oldValue = this.consumoGravado;
        this.consumoGravado = consumoGravado;
        firePropertyChange(C_CONSUMO_GRAVADO, oldValue, this.consumoGravado);
        // Any total entered earlier is replaced whenever the taxed consumption changes.
        actualizarTotalConsumo();
    }

    /**
     * El total sigue a los consumos ingresados.
     */
    private void actualizarTotalConsumo() {
        try {
            sumarConsumos();
            // Uses setTotalConsumo so the total shown to listeners changes together with the
            // consumos.
            setTotalConsumo(String.valueOf(this.totalConsumoCalculado));
        } catch (NumberFormatException | NullPointerException e) {
            // Mientras un consumo no sea un número el total no cambia; su anotación lo informa al validar.
        }
    }

    /**
     * Establece el campo: totalConsumo.
     *
     * @param totalConsumo el totalConsumo a establecer.
     */
    public void setTotalConsumo(String totalConsumo) {
        String oldValue = this.totalConsumo;
        this.totalConsumo = totalConsumo;
        // Does not recompute anything; a total set here stays until a consumo setter or importar
        // changes it.
        firePropertyChange(C_TOTAL_CONSUMO, oldValue, this.totalConsumo);
    }

    /**
     * Establece el campo: montoIva.
     *
     * @param montoIva el montoIva a establecer.
     */
    public void setMontoIva(String montoIva) {
        String oldValue = this.montoIva;
        this.montoIva = montoIva;
        // The calculated retentions are not refreshed here; they follow the new amount only after
        // calcularRetenciones runs.
        firePropertyChange(C_MONTO_IVA, oldValue, this.montoIva);
    }

    /**
     * Establece el campo: comision.
     *
     * @param comision el comision a establecer.
     */
    public void setComision(String comision) {
        String oldValue = this.comision;
        this.comision = comision;
        firePropertyChange(C_COMISION, oldValue, this.comision);
    }

    /**
     * Establece el campo: numVouchers.
     *
     * @param numVouchers el numVouchers a establecer.
     */
    public void setNumVouchers(String numVouchers) {
        String oldValue = this.numVouchers;
        this.numVouchers = numVouchers;
        firePropertyChange(C_NUM_VOUCHERS, oldValue, this.numVouchers);
    }

    /**
     * Establece el campo: retencionIvaBienes.
     *
     * @param retencionIvaBienes el retencionIvaBienes a establecer.
     */
    public void setRetencionIvaBienes(String retencionIvaBienes) {
        String oldValue = this.retencionIvaBienes;
        this.retencionIvaBienes = retencionIvaBienes;
        firePropertyChange(C_RET_IVA_BIENES, oldValue, this.retencionIvaBienes);
    }

    /**
     * Establece el campo: retencionIvaServicios.
     *
     * @param retencionIvaServicios el retencionIvaServicios a establecer.
     */
    public void setRetencionIvaServicios(String retencionIvaServicios) {
        String oldValue = this.retencionIvaServicios;
        this.retencionIvaServicios = retencionIvaServicios;
        firePropertyChange(C_RET_IVA_SERVICIOS, oldValue, this.retencionIvaServicios);
    }

    /**
     * Establece el campo: retencionIvaCien.
     *
     * @param retencionIvaCien el retencionIvaCien a establecer.
     */
    public void setRetencionIvaCien(String retencionIvaCien) {
        String oldValue = this.retencionIvaCien;
        this.retencionIvaCien = retencionIvaCien;
        firePropertyChange(C_RET_IVA_CIEN, oldValue, this.retencionIvaCien);
    }

    /**
     * Establece el campo: retencionIvaDiez.
     *
     * @param retencionIvaDiez el retencionIvaDiez a establecer.
     */
    public void setRetencionIvaDiez(String retencionIvaDiez) {
        String oldValue = this.retencionIvaDiez;
        this.retencionIvaDiez = retencionIvaDiez;
        firePropertyChange(C_RET_IVA_DIEZ, oldValue, this.retencionIvaDiez);
    }

    /**
     * Establece el campo: retencionIvaVeinte.
     *
     * @param retencionIvaVeinte el retencionIvaVeinte a establecer.
     */
    public void setRetencionIvaVeinte(String retencionIvaVeinte) {
        String oldValue = this.retencionIvaVeinte;
        this.retencionIvaVeinte = retencionIvaVeinte;
        firePropertyChange(C_RET_IVA_VEINTE, oldValue, this.retencionIvaVeinte);
    }

    /**
     * Establece el campo: retencionIvaServicios50.
     *
     * @param retencionIvaServicios50 el retencionIvaServicios50 a establecer.
     */
    public void setRetencionIvaServicios50(String retencionIvaServicios50) {
        String oldValue = this.retencionIvaServicios50;
        this.retencionIvaServicios50 = retencionIvaServicios50;
        firePropertyChange(C_RET_IVA_SERVICIOS_50, oldValue, this.retencionIvaServicios50);
    }

    public void agregarCompensacion(Compensacion compensacion) {
        // The owner is set before the compensation is added, so listeners reacting to the event
        // see it already linked to this object.
        compensacion.setPropietario(this);
        this.compensaciones.add(compensacion);
        firePropertyChange(COMPENSACIONES, null, this.compensaciones);
    }

    public boolean eliminarCompensaciones(Compensacion compensacion) {
        // List.remove(Object) drops the first element equal by equals; when nothing matches it
        // returns false and no event is fired.
        boolean eliminado = this.compensaciones.remove(compensacion);
        if (eliminado) {
            firePropertyChange(COMPENSACIONES, null, this.compensaciones);
        }
        return eliminado;
    }

    public List<Compensacion> getCompensaciones() {
        // Returns the live list: crearCopiaEdicion and actualizarInformacion change it directly,
        // without the events that agregarCompensacion and eliminarCompensaciones fire.
        return compensaciones;
    }

}
