/*
 * Provides the payment-method pick-list valid for the annex date given at construction, loaded
 * once from UtilCatalogosATS on the first inicializar. Before that, getFormasPago returns an empty
 * list and every lookup returns null.
 */
package ec.gob.sri.dimm.ats.modelo.obj.asistente.compras.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.LocalDate;

public class ModeloValoresFormaPago implements ModeloValores {


    private boolean inicializado;

    private final Map<String, ElementoNombreValor<String>> formasPago;
    
    private LocalDate fechaAnexo;
    
    public ModeloValoresFormaPago(LocalDate fechaAnexo) {
        this.formasPago = new TreeMap<>(); 
        this.fechaAnexo = fechaAnexo;
    }
    
    @Override
    public void inicializar() {
        if(!inicializado) {
            cargarFormasPago();            
            inicializado = true;
        }        
    }

    private void cargarFormasPago() {
        formasPago.clear();
        Map<String, String> formas = UtilCatalogosATS.crearInstancia().obtenerFormasDePago(fechaAnexo);
        for (Map.Entry<String, String> item : formas.entrySet()) {
            // Each entry shows the catalog description as its name and keeps the code as its
            // value; the TreeMap orders the list by code as text.
            formasPago.put(item.getKey(), new ElementoNombreValor<String> (item.getValue(),item.getKey())); 
        }
    }

    public List<ElementoNombreValor<String>> getFormasPago() {
        return new ArrayList<>(formasPago.values());
    }

    public ElementoNombreValor<String> obtenerFormaDePago(String formaPago) {
        // Null or empty codes return null without consulting the map.
        return StringUtil.isNullOrEmpty(formaPago) ? null : formasPago.get(formaPago);
    }
    
}
