/*
 * Loads the voucher types for the fixed transaction code "4" and the declared date given to the
 * constructor, keyed by code and labelled "code-description". inicializar fills the map once;
 * getTipoComprobante and obtenerTipoComprobante only read it, so before that call they return an
 * empty list and null.
 */
package ec.gob.sri.dimm.ats.modelo.obj.asistente.exportacion.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class ModeloValoresCompExportacion implements ModeloValores {

   private boolean inicializado;
   // Manejo de la colección de comprobantes
   private final Map<String, ElementoNombreValor<String>> comprobantes;
   private final LocalDate fechaDeclarada;

   @Override
   public void inicializar() {
      // Guard keeps later calls from reloading the map.
      if (!inicializado) {
         cargarComprobantes();
         inicializado = true;
      }
   }

   public ModeloValoresCompExportacion(LocalDate fechaDeclarada) {
      this.fechaDeclarada = fechaDeclarada;
      comprobantes = new LinkedHashMap<>();
   }

   private void cargarComprobantes() {
      Map<String, String> comprobantesObtenidos;
      comprobantes.clear();
      // The result depends on fechaDeclarada, so instances built for different dates can hold
      // different vouchers.
      comprobantesObtenidos = UtilCatalogosATS.crearInstancia().obtenerComprobantesPorTransaccion("4", fechaDeclarada);
      for (Map.Entry<String, String> comp : comprobantesObtenidos.entrySet()) {
         comprobantes.put(comp.getKey(), new ElementoNombreValor<>(comp.getKey() + "-" + comp.getValue(), comp.getKey()));
      }
   }

   public List<ElementoNombreValor<String>> getTipoComprobante() {
      return new ArrayList<>(comprobantes.values());
   }

   public ElementoNombreValor<String> obtenerTipoComprobante(String tipoComprobante) {
      // Null or empty codes return null directly; unknown codes also return null.
      return StringUtil.isNullOrEmpty(tipoComprobante) ? null : comprobantes.get(tipoComprobante);
   }
}
