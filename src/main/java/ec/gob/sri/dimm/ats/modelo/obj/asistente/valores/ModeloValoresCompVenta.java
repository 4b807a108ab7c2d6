/*
 * Holds the choice lists for sales vouchers, all tied to the Periodo given at construction.
 * inicializar loads the voucher emission types and the compensations valid at the period's
 * declared date, and does so once. Voucher types are loaded separately for each identification
 * type, using transaction code "2" and the period's year and month, and are sorted by the number
 * found inside each entry. Compensation percentages are not cached: every call to
 * obtenerPorcentajeCompensacion queries the catalog again.
 */
package ec.gob.sri.dimm.ats.modelo.obj.asistente.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.ats.modelo.obj.Periodo;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.math.BigDecimal;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ModeloValoresCompVenta implements ModeloValores {

    private boolean inicializado;

    private final Map<String, ElementoNombreValor<String>> tiposDeComprobantes = new LinkedHashMap<>();
    /**
     * Keyed by compensation code in the TreeMap's string order; each element keeps the catalog
     * description as text and the code as value.
     */
    private final Map<String, ElementoNombreValor<String>> compensaciones;
    /**
     * Starts empty and is replaced as a whole by the catalog's map during inicializar; the getter
     * returns that same map object.
     */
    private Map<String, String> tiposDeEmisionDeComprobantes = new TreeMap<>();
    /**
     * Its year, month and declared date drive every catalog query, so it must be non-null before
     * inicializar or cargarTiposDeComprobantes.
     */
    private Periodo periodo;

    public ModeloValoresCompVenta(Periodo periodo) {
        this.compensaciones = new TreeMap<>();
        this.periodo = periodo;
    }

    @Override
    public void inicializar() {
        if (!inicializado) {
            inicializado = true;
            cargarTiposDeEmisionDeComprobantes();
            cargarCompensacionesPorPeriodo();
        }
    }

    public void cargarTiposDeComprobantes(String tipoIdentificacion) {
        tiposDeComprobantes.clear();
        Map<String, String> comprobantes = UtilCatalogosATS.crearInstancia()
                .obtenerComprobantesPorTransaccionIdentificacionPeriodo("2", tipoIdentificacion, periodo.getAnio(), periodo.getMes());
        // The catalog map's own order is not relied on; the sorted copy fixes the display order in
        // the LinkedHashMap below.
        Map<String, String> mapaOrdenado = ordenarMapaString(comprobantes);
        for (Map.Entry<String, String> comp : mapaOrdenado.entrySet()) {
            tiposDeComprobantes.put(comp.getKey(), new ElementoNombreValor<>(comp.getKey() + "-" + comp.getValue(), comp.getKey()));
        }
    }

    private void cargarCompensacionesPorPeriodo() {
        compensaciones.clear();
        Map<String, AbstractMap.SimpleEntry<String, BigDecimal>> compensacionesVigentes = UtilCatalogosATS.crearInstancia()
                .obtenerCompensacionesPorPeriodo(periodo.getFechaDeclarada());
        for (Map.Entry<String, AbstractMap.SimpleEntry<String, BigDecimal>> compensacion : compensacionesVigentes.entrySet()) {
            compensaciones.put(compensacion.getKey(),
                    new ElementoNombreValor<>(compensacion.getValue().getKey(), compensacion.getKey()));
        }
    }

    public BigDecimal obtenerPorcentajeCompensacion(String codigoCompensacion) {
        Map<String, AbstractMap.SimpleEntry<String, BigDecimal>> compensacionesVigentes = UtilCatalogosATS.crearInstancia().obtenerCompensacionesPorPeriodo(periodo.getFechaDeclarada());
        // A code missing from the period's catalog ends in a RuntimeException, not in a null or
        // zero percentage.
        if (compensacionesVigentes.containsKey(codigoCompensacion)) {
            return compensacionesVigentes.get(codigoCompensacion).getValue();
        }
        throw new RuntimeException("No existe el porcentaje de compensacion");
    }

    private void cargarTiposDeEmisionDeComprobantes() {
        tiposDeEmisionDeComprobantes = UtilCatalogosATS.crearInstancia().obtenerTiposDeEmisionDeComprobantes();
    }

    public List<ElementoNombreValor<String>> getTiposDeComprobantes() {
        return new ArrayList<>(tiposDeComprobantes.values());
    }

    public ElementoNombreValor<String> obtenerTipoComprobante(String codigoTipoComprobante) {
        return StringUtil.isNullOrEmpty(codigoTipoComprobante) ? null : tiposDeComprobantes.get(codigoTipoComprobante);
    }

    public List<ElementoNombreValor<String>> getCompensaciones() {
        return new ArrayList<>(compensaciones.values());
    }

    public Map<String, String> getTiposDeEmisionDeComprobantes() {
        return tiposDeEmisionDeComprobantes;
    }

    private Map<String, String> ordenarMapaString(Map<String, String> comprobantes) {
        Map<String, String> comprobantesOrdenados = new LinkedHashMap<>();
        List<String> listaAOrdenar = new ArrayList<>();
        String guion = "-";
        for (Map.Entry<String, String> comprobante : comprobantes.entrySet()) {
            listaAOrdenar.add(comprobante.getKey() + guion + comprobante.getValue());
        }
        // Compares by the digits of the code before the first dash, so "2-A" sorts before "10-B";
        // a code with no digits counts as 0.
        Collections.sort(listaAOrdenar, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return extractInt(o1) - extractInt(o2);
            }

            private int extractInt(String s) {
                String numero = s.substring(0, s.indexOf(guion)).replaceAll("\\D", "");
                return numero.isEmpty() ? 0 : Integer.parseInt(numero);
            }

        });
        for (String string : listaAOrdenar) {
            // Splits each joined string back at its first dash into code and description, rebuilding
            // the map in sorted order.
            String[] partes = string.split(guion, 2);
            comprobantesOrdenados.put(partes[0], partes[1]);
        }
        return comprobantesOrdenados;
    }
}
