/*
 * Builds the list of retention concepts offered for yields by loading the retention catalog for
 * the month, year, microenterprise flag and date given at construction, and keeping only some
 * codes. Any code starting with "323" is always kept; further fixed codes are added depending on
 * the period flags. Each kept entry becomes an element labelled "code-description" whose value is
 * the pair {code, second catalog field}. inicializar must run before getTiposRendimiento or
 * obtenerTipoIdentificacion return anything; until then they return an empty list and null.
 */
package ec.gob.sri.dimm.ats.modelo.obj.asistente.rendimiento.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.ats.modelo.obj.Periodo;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModeloValoresConcRetencion implements ModeloValores {

    /**
     * Guards the load so it happens once per instance; nothing resets it, so later calls to the
     * setters do not reload the catalog.
     */
    private boolean inicializado;
    /**
     * Keyed by retention code; insertion order follows the catalog map's iteration order, and that
     * order is what getTiposRendimiento returns.
     */
    private final Map<String, ElementoNombreValor<String[]>> tiposRendimiento = new LinkedHashMap<>();

    private int anio;
    private int mes;
    private Periodo periodo;

    private String esMicroEmpresa;
    private Date fechaSelecContable;

    public int getAnio() {
        return anio;
    }

    public void setAnio(int anio) {
        this.anio = anio;
    }

    public int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }

    public String getEsMicroEmpresa() {
        return esMicroEmpresa;
    }

    public void setEsMicroEmpresa(String esMicroEmpresa) {
        this.esMicroEmpresa = esMicroEmpresa;
    }

    public Date getFechaSelecContable() {
        return fechaSelecContable;
    }

    public void setFechaSelecContable(Date fechaSelecContable) {
        this.fechaSelecContable = fechaSelecContable;
    }

    /**
     * Only stores the arguments; the catalog is not read until inicializar.
     */
    public ModeloValoresConcRetencion(int anio, int mes, Periodo periodo, String esMicroEmpresa, Date fechaSelecContable) {
        this.anio = anio;
        this.mes = mes;
        this.periodo = periodo;
        this.esMicroEmpresa = esMicroEmpresa;
        this.fechaSelecContable = fechaSelecContable;
    }

    @Override
    public void inicializar() {
        if (!inicializado) {
            cargarTiposRendimiento();
            inicializado = true;
        }
    }

    private void cargarTiposRendimiento() {
        tiposRendimiento.clear();
        // Each value array is read at index 0 for the description and index 1 for the second
        // field, so every array must hold at least two elements.
        Map<String, String[]> datos = UtilCatalogosATS.crearInstancia().obtenerRentenciones(mes, anio, esMicroEmpresa, fechaSelecContable);
        for (Map.Entry<String, String[]> retencion : datos.entrySet()) {
            // The prefix check does not depend on the period, so these codes are kept in every
            // period.
            if (retencion.getKey().startsWith("323")) {
                tiposRendimiento.put(retencion.getKey(), new ElementoNombreValor<String[]>(
                        retencion.getKey() + "-" + retencion.getValue()[0],
                        new String[]{retencion.getKey(), retencion.getValue()[1]}));
            }

            //codigo añadido para el periodo desde Marzo de 2015, se añaden más rendimientos
            if (periodo.isPeriodoDeAnexoDesdeMarzo2015() && !periodo.isPeriodoDesdeEnero2018() && (retencion.getKey().equals("324A")
                    || retencion.getKey().equals("324B") || retencion.getKey().equals("505F")
                    || retencion.getKey().equals("505"))) {
                // Reached only when the period is from March 2015 but not from January 2018, and
                // then only for 324A, 324B, 505F and 505. For example, in such a period 324C is
                // skipped.
                tiposRendimiento.put(retencion.getKey(), new ElementoNombreValor<String[]>(
                        retencion.getKey() + "-" + retencion.getValue()[0],
                        new String[]{retencion.getKey(), retencion.getValue()[1]}));
            }

            //desde el periodo Enero de 2018 se cuenta con mas retenciones
            if (periodo.isPeriodoDesdeEnero2018() && (retencion.getKey().equals("324A") || retencion.getKey().equals("324B")
                    || retencion.getKey().equals("324C") || retencion.getKey().equals("505A") || retencion.getKey().equals("505B")
                    || retencion.getKey().equals("505C") || retencion.getKey().equals("505D") || retencion.getKey().equals("505E")
                    || retencion.getKey().equals("505F") || retencion.getKey().equals("505"))) {
                // From January 2018 the set grows to ten codes; 324C and 505A to 505E are added
                // only here. A code is put at most once, because no code both starts with "323"
                // and matches these lists, and the two period conditions cannot both hold.
                tiposRendimiento.put(retencion.getKey(), new ElementoNombreValor<String[]>(
                        retencion.getKey() + "-" + retencion.getValue()[0],
                        new String[]{retencion.getKey(), retencion.getValue()[1]}));
            }
        }
    }

    /**
     *
     * @return lista de tipos de rendimientos. No puede devolver null, en caso
     * no existan estará la lista vacia
     */
    public List<ElementoNombreValor<String[]>> getTiposRendimiento() {
        // Returns a new list on each call, so changes a caller makes to it do not reach the map.
        return new ArrayList<>(tiposRendimiento.values());
    }

    public ElementoNombreValor<String[]> obtenerTipoIdentificacion(String tipoRendimiento) {
        // A null or empty code returns null without a lookup; an unknown code also returns null.
        return StringUtil.isNullOrEmpty(tipoRendimiento) ? null : tiposRendimiento.get(tipoRendimiento);
    }
}
