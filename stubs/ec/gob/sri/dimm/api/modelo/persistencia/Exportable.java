/*
 * Stand-in for the host program's API (the host is not to be had): a model object written as an
 * element of an annex XML.
 */
package ec.gob.sri.dimm.api.modelo.persistencia;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface Exportable {

	Element exportar(Document documento, Element elemento);
}
