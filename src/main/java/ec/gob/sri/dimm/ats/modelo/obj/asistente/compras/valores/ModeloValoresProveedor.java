/*
 * Provides fixed pick-lists of identification types and supplier types for purchase entry, filled
 * on the first inicializar and read through list getters and code lookups. Until inicializar runs,
 * both lists are empty and every lookup returns null.
 */
package ec.gob.sri.dimm.ats.modelo.obj.asistente.compras.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModeloValoresProveedor implements ModeloValores {

    private boolean inicializado;

    @Override
    public void inicializar() {
        // Guarded so that repeated calls keep the existing maps; each loader also clears its map
        // first, so a reload would not duplicate entries.
        if (!inicializado) {
            cargarTiposIdentificacion();
            cargarTiposProveedor();
            inicializado = true;
        }
    }

    /**
     * LinkedHashMap keeps insertion order, so the lists appear in the order the loaders add them,
     * not sorted.
     */
    private final Map<String, ElementoNombreValor<String>> tiposIdentificacion = new LinkedHashMap<>();
    private final Map<String, ElementoNombreValor<String>> tiposProveedor = new LinkedHashMap<>();

    private void cargarTiposIdentificacion() {
        tiposIdentificacion.clear();
        tiposIdentificacion.put("R", new ElementoNombreValor<String>("RUC", "R"));
        tiposIdentificacion.put("C", new ElementoNombreValor<String>("CEDULA", "C"));
        tiposIdentificacion.put("P", new ElementoNombreValor<String>("PASAPORTE/IDENTIFICACION TRIBUTARIA DEL EXTERIOR", "P"));
    }

    private void cargarTiposProveedor() {
        tiposProveedor.clear();
        tiposProveedor.put("01", new ElementoNombreValor<String>("PERSONA NATURAL", "01"));
        tiposProveedor.put("02", new ElementoNombreValor<String>("SOCIEDAD", "02"));
    }

    public List<ElementoNombreValor<String>> getTiposIdentificacion() {
        return new ArrayList<>(tiposIdentificacion.values());
    }

    /**
     * Looks up by the one-letter code: "C" gives the CEDULA element, an unknown code gives null,
     * and a null or empty code returns null before the map is consulted.
     */
    public ElementoNombreValor<String> obtenerTipoIdentificacion(String tipoIdentificacion) {
        return StringUtil.isNullOrEmpty(tipoIdentificacion) ? null : tiposIdentificacion.get(tipoIdentificacion);
    }

    public List<ElementoNombreValor<String>> getTiposProveedor() {
        return new ArrayList<>(tiposProveedor.values());
    }

    public ElementoNombreValor<String> obtenerTipoProveedor(String tipoProveedor) {
        return StringUtil.isNullOrEmpty(tipoProveedor) ? null : tiposProveedor.get(tipoProveedor);
    }
}
