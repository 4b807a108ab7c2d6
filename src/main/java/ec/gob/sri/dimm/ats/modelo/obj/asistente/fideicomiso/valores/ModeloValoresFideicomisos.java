package ec.gob.sri.dimm.ats.modelo.obj.asistente.fideicomiso.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.ats.modelo.obj.Periodo;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModeloValoresFideicomisos implements ModeloValores {

   private boolean inicializado;

   @Override
   public void inicializar() {
      if (!inicializado) {
         inicializado = true;
      }
   }

   // Manejo de la colección de tipos de fideicomiso
   private final Map<String, ElementoNombreValor<String>> tiposFideicomisos;

   public ModeloValoresFideicomisos() {
      tiposFideicomisos = new LinkedHashMap<>();
   }

   /**
    * Permite cargar la lista de tipos de fideicomisos existentes plasmados en el catálogo de fideicomisos desde Data
    *
    * @param periodo Periodo del anexo a realizar
    */
   public void cargarTiposFideicomiso(Periodo periodo) {
      tiposFideicomisos.clear();
      Map<String, String> fideicomisos = UtilCatalogosATS.crearInstancia().obtenerFideicomisos(periodo.getFechaDeclarada());
      for (Map.Entry<String, String> comp : fideicomisos.entrySet()) {
         tiposFideicomisos.put(comp.getKey(), new ElementoNombreValor<>(comp.getKey() + "-" + comp.getValue(), String.valueOf(comp.getKey())));
      }
   }

   /**
    * Permite obtener la lista de tipos de fideicomiso cargados en nombre-valor
    *
    * @return Lista de tipos de fideicomiso en nombre valor
    */
   public List<ElementoNombreValor<String>> getTiposFideicomiso() {
      return new ArrayList<>(tiposFideicomisos.values());
   }

   /**
    * Obtiene un elemento referente al tipo de fideicomiso que fue encontrado en base al código
    * seleccionado. En el caso de que no haya sido encontrado se devolverá un nulo.
    *
    * @param codigoFideicomiso Código que referencia al tipo de fideicomiso existente
    * @return Elemento con nombre valor del fideicomiso existente
    */
   public ElementoNombreValor<String> obtenerTipoFideicomiso(String codigoFideicomiso) {
      return StringUtil.isNullOrEmpty(codigoFideicomiso) ? null : tiposFideicomisos.get(codigoFideicomiso);
   }

}
