package ec.gob.sri.dimm.ats.modelo.impl;

import ec.gob.sri.dimm.api.modelo.ObjetoModelo;

import java.util.Map;
import java.util.TreeMap;

/**
 * Clase que contiene los mapas donde se almacenan los objetos importados que se repiten en otros, para asi evitar
 * duplicados en cada uno de los objetos
 *
 */
public class ContenedorObjetosImportacion {
    public static Map<String, ObjetoModelo> mapaFideicomisos = new TreeMap<String, ObjetoModelo>();
    public static Map<String, ObjetoModelo> mapaClientesVenta = new TreeMap<String, ObjetoModelo>();
}
