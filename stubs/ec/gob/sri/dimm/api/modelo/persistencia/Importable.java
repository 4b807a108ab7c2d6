/*
 * Stand-in for the host program's API (the host is not to be had): a model object filled from an
 * element of an annex XML.
 */
package ec.gob.sri.dimm.api.modelo.persistencia;

import java.util.Map;

import org.w3c.dom.Element;

public interface Importable {

	Object importar(Element elemento, Map<String, Element> mapaData);
}
