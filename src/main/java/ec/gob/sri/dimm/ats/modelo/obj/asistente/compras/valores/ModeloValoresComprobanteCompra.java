/*
 * Supplies the pick-lists for a purchase voucher: support codes (sustentos) and voucher types,
 * read from UtilCatalogosATS for the fixed transaction code "1" and the anio/mes period.
 * inicializar loads the support-to-voucher catalog and the period-independent voucher list once.
 * filtarSustentos then narrows the support list for an identification type, and cargarComprobantes
 * narrows voucher types for the chosen support. Lookups return null for null or empty codes.
 */
package ec.gob.sri.dimm.ats.modelo.obj.asistente.compras.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ModeloValoresComprobanteCompra implements ModeloValores {

    /**
     * Set after the first inicializar, so later calls reload nothing; changing anio or mes
     * afterwards affects only filtarSustentos and cargarComprobantes, which read the period on
     * each call.
     */
    private boolean inicializado;

    private final Map<String, ElementoNombreValor<String>> sustentos;
    private final Map<Integer, ElementoNombreValor<String>> comprobantes;
    private final Map<Integer, ElementoNombreValor<String>> comprobantesCompras;

    /**
     * Maps each support code to descriptions, and each description to the voucher codes allowed
     * for it. It stays empty until cargarSustentos runs, so filtering before inicializar yields no
     * entries.
     */
    private Map<String, Map<String, Set<String>>> sustentosValidosParaCompras;

    private int anio;
    private int mes;
    private boolean esMicroEmpresa;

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

    public boolean isEsMicroEmpresa() {
        return esMicroEmpresa;
    }

    public void setEsMicroEmpresa(boolean esMicroEmpresa) {
        this.esMicroEmpresa = esMicroEmpresa;
    }

    @Override
    public void inicializar() {
        if (!inicializado) {
            cargarSustentos();
            cargarComprobantesAdicional();
            inicializado = true;
        }
    }

    public void filtarSustentos(String tipoIdentificacion) {
        sustentos.clear();
        Map<String, String> comprobantesObtenidos = UtilCatalogosATS.crearInstancia().obtenerComprobantesPorTransaccionIdentificacionPeriodo("1", tipoIdentificacion, anio, mes);
        // A support is kept when any of its voucher codes is among those allowed for the
        // identification type. Its label is code + "-" + description, and if several descriptions
        // of one code match, the last one visited replaces the earlier labels.
        for (Map.Entry<String, Map<String, Set<String>>> susObtenido : sustentosValidosParaCompras.entrySet()) {
            for (Map.Entry<String, Set<String>> mapaInterno : susObtenido.getValue().entrySet()) {
                for (String comprobanteSustento : mapaInterno.getValue()) {
                    if (comprobantesObtenidos.containsKey(comprobanteSustento)) {
                        sustentos.put(susObtenido.getKey(), new ElementoNombreValor<String>(susObtenido.getKey() + "-" + mapaInterno.getKey(), susObtenido.getKey()));
                    }
                }
            }
        }
    }

    public ModeloValoresComprobanteCompra(int anio, int mes, boolean esMicroEmpresa) {
        this.sustentos = new TreeMap<>();
        this.comprobantesCompras = new TreeMap<>();
        this.comprobantes = new TreeMap<>();
        this.sustentosValidosParaCompras = new TreeMap<>();
        this.anio = anio;
        this.mes = mes;
        this.esMicroEmpresa = esMicroEmpresa;
    }

    public void cargarSustentos() {
        // Cleared because the filtered list came from the previous catalog and would otherwise
        // stay stale until filtarSustentos runs again.
        sustentos.clear();
        sustentosValidosParaCompras = UtilCatalogosATS.crearInstancia().obtenerSustentosComprobante("1", anio, mes);

    }

    public void cargarComprobantes(String codigoSustento, String nombreSustento, String tipoIdentificacion) {
        comprobantes.clear();
        Map<String, String> comprobantesObtenidos = UtilCatalogosATS.crearInstancia().obtenerComprobantesPorTransaccionIdentificacionPeriodo("1", tipoIdentificacion, anio, mes);
        // Skips the three-character prefix that filtarSustentos puts on labels, so a name like
        // "07-X" yields the description key "X"; this assumes a two-character support code.
        int tamanio = 3;
        for (Map.Entry<String, String> comprobante : comprobantesObtenidos.entrySet()) {
            // Precondition: codigoSustento must be a key of the catalog and the stripped name a
            // key of its inner map; otherwise a get returns null and the next line throws
            // NullPointerException.
            Map<String, Set<String>> descripcionSustentoSetDeComprobantes = sustentosValidosParaCompras.get(codigoSustento);
            if (descripcionSustentoSetDeComprobantes.get(nombreSustento.substring(tamanio)).contains(comprobante.getKey())) {
                // Keyed by Util.getInteger of the code, so the TreeMap orders by that integer
                // rather than by text; lookups convert their codes the same way.
                comprobantes.put(Util.getInteger(comprobante.getKey()), new ElementoNombreValor<String>(comprobante.getKey() + "-" + comprobante.getValue(), comprobante.getKey()));
            }
        }
    }

    private void cargarComprobantesAdicional() {
        comprobantesCompras.clear();
        Map<String, String> comprobantesObtenidos = UtilCatalogosATS.crearInstancia().obtenerComprobantesPorTransaccion("1");
        for (Map.Entry<String, String> comp : comprobantesObtenidos.entrySet()) {

            comprobantesCompras.put(Util.getInteger(comp.getKey()), new ElementoNombreValor<String>(comp.getKey() + "-" + comp.getValue(), comp.getKey()));
        }
    }

    public List<ElementoNombreValor<String>> getTiposComprobantesAdicional() {
        return new ArrayList<>(comprobantesCompras.values());
    }

    public ElementoNombreValor<String> obtenerTipoComprobanteAdicional(String tipoComprobante) {
        return StringUtil.isNullOrEmpty(tipoComprobante) ? null : comprobantesCompras.get(Util.getInteger(tipoComprobante));
    }

    public List<ElementoNombreValor<String>> getTipoComprobante() {
        return new ArrayList<>(comprobantes.values());
    }

    public ElementoNombreValor<String> obtenerTipoComprobante(String tipoComprobante) {
        return StringUtil.isNullOrEmpty(tipoComprobante) ? null : comprobantes.get(Util.getInteger(tipoComprobante));
    }

    public List<ElementoNombreValor<String>> getTipoSustento() {
        Map<String, ElementoNombreValor<String>> sustentosAux = new LinkedHashMap<>();
        ElementoNombreValor<String> tipoSustento = null;
        for (Map.Entry<String, ElementoNombreValor<String>> element : sustentos.entrySet()) {
            // The special-case support is held back and appended after the loop so that it is
            // listed last; for example, keys A, B and the special one come out as A, B, special.
            if (Constantes.SUSTENTO_CASO_ESPECIAL.equals(element.getKey())) {
                tipoSustento = element.getValue();
                continue;
            }
            sustentosAux.put(element.getKey(), element.getValue());
        }

        if (tipoSustento != null) {
            // Re-keyed by its label; only the values are returned, so the key matters only if it
            // equals a code already present.
            sustentosAux.put(tipoSustento.getNombre(), tipoSustento);
        }
        return new ArrayList<>(sustentosAux.values());
    }

    public ElementoNombreValor<String> obtenerTipoSustento(String tipoSustento) {
        return StringUtil.isNullOrEmpty(tipoSustento) ? null : sustentos.get(tipoSustento);
    }

}
