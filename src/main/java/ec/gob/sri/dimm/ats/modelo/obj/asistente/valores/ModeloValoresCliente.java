/*
 * Supplies the fixed choice lists for a customer: five identification types written in code, and
 * taxpayer classes read from the ATS catalog utility. Both lists are kept in insertion-ordered
 * maps keyed by code. inicializar fills them once. They are then handed out as new lists for
 * display, or looked up one entry at a time by code. Until inicializar has run, the getters return
 * empty lists and the lookups return null.
 */
package ec.gob.sri.dimm.ats.modelo.obj.asistente.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModeloValoresCliente implements ModeloValores {

    /**
     * Guards inicializar so the catalog is read at most once per instance.
     */
    private boolean inicializado;

    /**
     * Keyed by the one-letter code, which is also the value stored in each element; the
     * LinkedHashMap keeps the R, C, P, F, L order for display.
     */
    private final Map<String, ElementoNombreValor<String>> tiposIdentificacionCliente = new LinkedHashMap<>();
    private final Map<String, ElementoNombreValor<String>> clasesDeContribuyente = new LinkedHashMap<>();

    @Override
    public void inicializar() {
        if (!inicializado) {
            cargarTiposIdentificacion();
            cargarClasesDeContribuyente();
            inicializado = true;
        }
    }

    private void cargarTiposIdentificacion() {
        tiposIdentificacionCliente.clear();
        tiposIdentificacionCliente.put("R", new ElementoNombreValor<>("RUC", "R"));
        tiposIdentificacionCliente.put("C", new ElementoNombreValor<>("CEDULA", "C"));
        tiposIdentificacionCliente.put("P", new ElementoNombreValor<>("PASAPORTE/IDENTIFICACION TRIBUTARIA DEL EXTERIOR", "P"));
        tiposIdentificacionCliente.put("F", new ElementoNombreValor<>("CONSUMIDOR FINAL", "F"));
        tiposIdentificacionCliente.put("L", new ElementoNombreValor<>("PLACA o RAMV/CPN", "L"));
    }

    private void cargarClasesDeContribuyente() {
        clasesDeContribuyente.clear();
        // Each catalog key becomes both the map key and the element value, and each catalog value
        // becomes the element text; the order follows the iteration order of the returned map.
        Map<String, String> tiposConsultados = UtilCatalogosATS.crearInstancia().obtenerTiposDeContribuyente();
        for (Map.Entry<String, String> tipoContribuyente : tiposConsultados.entrySet()) {
            clasesDeContribuyente.put(tipoContribuyente.getKey(),
                    new ElementoNombreValor<>(tipoContribuyente.getValue(), tipoContribuyente.getKey()));
        }
    }

    public List<ElementoNombreValor<String>> getTiposIdentificacionCliente() {
        return new ArrayList<>(tiposIdentificacionCliente.values());
    }

    public ElementoNombreValor<String> obtenerTipoIdentificacion(String tipoIdentificacion) {
        // A null or empty code returns null before the map is touched; an unknown code also yields
        // null from the map.
        return StringUtil.isNullOrEmpty(tipoIdentificacion) ? null : tiposIdentificacionCliente.get(tipoIdentificacion);
    }

    public List<ElementoNombreValor<String>> getClasesDeContribuyente() {
        return new ArrayList<>(clasesDeContribuyente.values());
    }

    public ElementoNombreValor<String> obtenerClaseDeContribuyente(String tipoProveedor) {
        return StringUtil.isNullOrEmpty(tipoProveedor) ? null : clasesDeContribuyente.get(tipoProveedor);
    }
}
