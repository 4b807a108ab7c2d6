package ec.gob.sri.dimm.ats.modelo.util;

import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Utilidades sobre mapas de elementos de las listas de selección.
 */
public final class UtilMapas {

    private UtilMapas() {
    }

    /**
     * Obtiene una copia del mapa ordenada por el nombre de sus elementos.
     *
     * @param mapa mapa a ordenar
     * @param descendente si es verdadero el orden es de la Z a la A
     * @return copia ordenada del mapa
     */
    public static <K> Map<K, ElementoNombreValor<String>> ordenarMapaElementoNombreValor(Map<K, ElementoNombreValor<String>> mapa,
            Boolean descendente) {
        List<Map.Entry<K, ElementoNombreValor<String>>> entradas = new ArrayList<Map.Entry<K, ElementoNombreValor<String>>>(mapa.entrySet());
        Comparator<Map.Entry<K, ElementoNombreValor<String>>> porNombre = new Comparator<Map.Entry<K, ElementoNombreValor<String>>>() {
            @Override
            public int compare(Map.Entry<K, ElementoNombreValor<String>> e1, Map.Entry<K, ElementoNombreValor<String>> e2) {
                return e1.getValue().getNombre().compareTo(e2.getValue().getNombre());
            }
        };
        Collections.sort(entradas, descendente ? Collections.reverseOrder(porNombre) : porNombre);
        Map<K, ElementoNombreValor<String>> ordenado = new LinkedHashMap<K, ElementoNombreValor<String>>();
        for (Map.Entry<K, ElementoNombreValor<String>> entrada : entradas) {
            ordenado.put(entrada.getKey(), entrada.getValue());
        }
        return ordenado;
    }
}
