/*
 * Holds the choice lists for reimbursement vouchers. Three identification types are written in
 * code; voucher types are fetched from the ATS catalog for transaction code "1" and a chosen
 * identification type. inicializar loads only the identification types. The voucher list stays
 * empty until cargarTiposDeComprobantes is called, and each call replaces the previous list, so
 * callers reload it whenever the identification type changes.
 */
package ec.gob.sri.dimm.ats.modelo.obj.asistente.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ModeloValoresCompReembolso implements ModeloValores {

    private boolean inicializado;

    /**
     * Keyed by the integer form of the code, so the TreeMap sorts codes numerically: "10" comes
     * after "9" rather than before "2".
     */
    private final Map<Integer, ElementoNombreValor<String>> tiposDeComprobantes = new TreeMap<>();
    private final Map<String, ElementoNombreValor<String>> tiposDeIdentificacion = new LinkedHashMap<>();

    @Override
    public void inicializar() {
        if (!inicializado) {
            cargarTiposIdentificacion();
            inicializado = true;
        }
    }

    public void cargarTiposDeComprobantes(String tipoIdentificacion) {
        tiposDeComprobantes.clear();
        Map<String, String> comprobantesObtenidos = UtilCatalogosATS.crearInstancia()
                .obtenerComprobantesPorTransaccionIdentificacion("1", tipoIdentificacion);
        for (Map.Entry<String, String> comp : comprobantesObtenidos.entrySet()) {
            // The text is the code and the description joined by a dash, so key "4" gives "4-"
            // followed by its description; the raw string code is kept as the element value.
            tiposDeComprobantes.put(Util.getInteger(comp.getKey()), new ElementoNombreValor<>(comp.getKey() + "-" + comp.getValue(), comp.getKey()));
        }
    }

    private void cargarTiposIdentificacion() {
        tiposDeIdentificacion.clear();
        tiposDeIdentificacion.put("R", new ElementoNombreValor<>("RUC", "R"));
        tiposDeIdentificacion.put("C", new ElementoNombreValor<>("CEDULA", "C"));
        tiposDeIdentificacion.put("P", new ElementoNombreValor<>("PASAPORTE/IDENTIFICACION TRIBUTARIA DEL EXTERIOR", "P"));
    }

    public List<ElementoNombreValor<String>> getTiposDeComprobantes() {
        return new ArrayList<>(tiposDeComprobantes.values());
    }

    public ElementoNombreValor<String> obtenerTipoComprobante(String codigoTipoComprobante) {
        // The code goes through Util.getInteger so the lookup matches the integer keys; a null or
        // empty code returns null before conversion.
        return StringUtil.isNullOrEmpty(codigoTipoComprobante) ? null : tiposDeComprobantes.get(Util.getInteger(codigoTipoComprobante));
    }

    public List<ElementoNombreValor<String>> getTiposIdentificacion() {
        return new ArrayList<>(tiposDeIdentificacion.values());
    }

    public ElementoNombreValor<String> obtenerTipoIdentificacion(String codigoTipoIdentificacion) {
        return StringUtil.isNullOrEmpty(codigoTipoIdentificacion) ? null : tiposDeIdentificacion.get(codigoTipoIdentificacion);
    }

}
