/*
 * Supplies the option lists for describing a retained party: identification types, countries,
 * payment types and taxpayer types. The identification and payment lists are fixed in code, while
 * countries and taxpayer types come from UtilCatalogosATS. inicializar fills all four once per
 * instance, and each list getter returns a copy while each obtener method looks up one entry by
 * code. The country map is static and shared by every instance, so any instance that initializes
 * clears and rebuilds it for all.
 */
package ec.gob.sri.dimm.ats.modelo.obj.asistente.rendimiento.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class ModeloValoresRetenido implements ModeloValores {

    private boolean inicializado;

    private final Map<String, ElementoNombreValor<String>> tiposIdentificacion = new LinkedHashMap<>();

    /**
     * Static, unlike the other maps, so getPaises and obtenerPais on any instance see the result
     * of the most recent cargarPaises from any instance.
     */
    private static Map<String, ElementoNombreValor<String>> paises = new LinkedHashMap<>();
    private final Map<String, ElementoNombreValor<String>> tiposPago = new LinkedHashMap<>();
    private final Map<String, ElementoNombreValor<String>> tiposDeRetenido = new LinkedHashMap<>();

    @Override
    public void inicializar() {
        // The four loaders do not depend on one another, so their order does not affect the
        // result.
        if (!inicializado) {
            cargarTiposIdentificacion();
            cargarPaises();
            cargarPagos();
            cargarTiposDeRetenido();
            inicializado = true;
        }
    }

    private void cargarTiposIdentificacion() {
        tiposIdentificacion.clear();
        // Each key equals the element's value, so obtenerTipoIdentificacion("C") returns the
        // element whose value is "C".
        tiposIdentificacion.put("R", new ElementoNombreValor<String>("RUC", "R"));
        tiposIdentificacion.put("C", new ElementoNombreValor<String>("CEDULA", "C"));
        tiposIdentificacion.put("P",
                new ElementoNombreValor<String>("PASAPORTE/IDENTIFICACION TRIBUTARIA DEL EXTERIOR", "P"));
    }

    private void cargarTiposDeRetenido() {
        tiposDeRetenido.clear();
        // The catalog's value becomes the label and its key becomes the value, and entries keep
        // the catalog map's iteration order.
        Map<String, String> tiposConsultados = UtilCatalogosATS.crearInstancia().obtenerTiposDeContribuyente();
        for (Map.Entry<String, String> tipoContribuyente : tiposConsultados.entrySet()) {
            tiposDeRetenido.put(tipoContribuyente.getKey(),
                    new ElementoNombreValor<String>(tipoContribuyente.getValue(), tipoContribuyente.getKey()));
        }
    }

    private void cargarPaises() {
        // Clears the shared static map, so another instance reading countries meanwhile can see it
        // empty or half filled.
        paises.clear();
        // The TreeSet orders by label and treats two countries with the same label as one, keeping
        // only the first added.
        SortedSet<ElementoNombreValor<String>> oPaises = new TreeSet<>(getComparadorElementoNombreValor());
        Map<String, String> cPaises = UtilCatalogosATS.crearInstancia().obtenerPaises();
        for (Map.Entry<String, String> pais : cPaises.entrySet()) {
            // The code equal to Constantes.CODIGO_ECUADOR is skipped, so it never appears in
            // getPaises nor is found by obtenerPais.
            if (!Constantes.CODIGO_ECUADOR.equals(pais.getKey())) {
                oPaises.add(new ElementoNombreValor<String>(pais.getValue(), pais.getKey()));
            }
        }

        // Inserting in sorted order into the LinkedHashMap keyed by code lets getPaises return
        // countries alphabetically by label while obtenerPais still looks up by code. For example,
        // "ALEMANIA" is listed before "BRASIL" whatever their codes.
        for (ElementoNombreValor<String> ePais : oPaises) {
            paises.put(ePais.getValor(), ePais);
        }
    }

    private void cargarPagos() {
        tiposPago.clear();
        tiposPago.put("01", new ElementoNombreValor<String>("PAGO A RESIDENTE / ESTABLECIMIENTO PERMANENTE", "01"));
        tiposPago.put("02", new ElementoNombreValor<String>("PAGO A NO RESIDENTE", "02"));
    }

    public List<ElementoNombreValor<String>> getTiposPagos() {
        return new ArrayList<>(tiposPago.values());
    }

    public ElementoNombreValor<String> obtenerTipoPago(String tipoPago) {
        return StringUtil.isNullOrEmpty(tipoPago) ? null : tiposPago.get(tipoPago);
    }

    public List<ElementoNombreValor<String>> getTiposDeRetenido() {
        return new ArrayList<>(tiposDeRetenido.values());
    }

    public ElementoNombreValor<String> obtenerTipoDeRetenido(String codigoTipoRetenido) {
        return StringUtil.isNullOrEmpty(codigoTipoRetenido) ? null : tiposDeRetenido.get(codigoTipoRetenido);
    }

    public List<ElementoNombreValor<String>> getTiposIdentificacion() {
        return new ArrayList<>(tiposIdentificacion.values());
    }

    public ElementoNombreValor<String> obtenerTipoIdentificacion(String tipoIdentificacion) {
        return StringUtil.isNullOrEmpty(tipoIdentificacion) ? null : tiposIdentificacion.get(tipoIdentificacion);
    }

    public List<ElementoNombreValor<String>> getPaises() {
        return new ArrayList<>(paises.values());
    }

    private Comparator<ElementoNombreValor<String>> getComparadorElementoNombreValor() {
        return new Comparator<ElementoNombreValor<String>>() {
            @Override
            public int compare(ElementoNombreValor<String> e1, ElementoNombreValor<String> e2) {
                // Uses String's natural order, which is case sensitive, so uppercase labels sort
                // before lowercase ones.
                return e1.getEtiqueta().compareTo(e2.getEtiqueta());
            }
        };
    }

    public ElementoNombreValor<String> obtenerPais(String pais) {
        // A null or empty code returns null; otherwise the country is looked up by its code, not
        // by its label.
        return StringUtil.isNullOrEmpty(pais) ? null : paises.get(pais);
    }

}
