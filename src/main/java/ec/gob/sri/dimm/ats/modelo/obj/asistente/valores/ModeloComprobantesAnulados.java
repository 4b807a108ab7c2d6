/*
 * Lists the voucher types available for annulled vouchers in a given period. inicializar loads the
 * catalog once, using the period's year and month, and labels each type "code-description" with
 * the code as its value. For periods from March 2015, codes 13, 14, 17 and 40 are then removed.
 */
package ec.gob.sri.dimm.ats.modelo.obj.asistente.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.ats.modelo.obj.Periodo;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModeloComprobantesAnulados implements ModeloValores {

    /**
     * Set after the first load so inicializar does nothing on later calls.
     */
    private boolean inicializado;
    private final Map<String, ElementoNombreValor<String>> tiposDeComprobantes = new LinkedHashMap<>();

    private Periodo periodo;

    /**
     * The period is read only when the catalog loads.
     */
    public ModeloComprobantesAnulados(Periodo periodo) {
        this.periodo = periodo;
    }

    @Override
    public void inicializar() {
        if (!inicializado) {
            cargarTiposDeComprobantes();
            inicializado = true;
        }
    }

    private void cargarTiposDeComprobantes() {
        tiposDeComprobantes.clear();
        // Year and month are taken from the period at load time.
        Map<String, String> comprobantes = UtilCatalogosATS.crearInstancia().obtenerComprobantesPorPeriodo(periodo.getAnio(), periodo.getMes());
        for (Map.Entry<String, String> comp : comprobantes.entrySet()) {
            tiposDeComprobantes.put(comp.getKey(), new ElementoNombreValor<String>(
                    comp.getKey() + "-" + comp.getValue(),
                    comp.getKey()));
        }

        //desde el periodo Marzo 2015 se quitan los comprobantes
        //con codigos 13, 14, 17 y 40
        if (periodo.isPeriodoDeAnexoDesdeMarzo2015()) {
            // Removal runs after loading, so these codes are dropped even when the catalog returns
            // them; removing an absent code does nothing.
            tiposDeComprobantes.remove("13");
            tiposDeComprobantes.remove("14");
            tiposDeComprobantes.remove("17");
            tiposDeComprobantes.remove("40");
        }
    }

    /**
     *
     * @return lista de comprobantes. No puede devolver null, en caso no existan
     * estará la lista vacia
     */
    public List<ElementoNombreValor<String>> getTiposDeComprobantes() {
        // Returns a new list, so a caller's changes do not affect the map.
        return new ArrayList<>(tiposDeComprobantes.values());
    }

    public ElementoNombreValor<String> obtenerTipoComprobante(String codigoTipoComprobante) {
        // A null or empty code returns null; an unknown or removed code also returns null.
        return StringUtil.isNullOrEmpty(codigoTipoComprobante) ? null : tiposDeComprobantes.get(codigoTipoComprobante);
    }

}
