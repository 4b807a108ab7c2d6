/*
 * Stand-in for the host program's API (the host is not to be had): what a plug-in offers the host to
 * import, export and check the root model of its annex.
 */
package ec.gob.sri.dimm.api.modelo.persistencia;

import ec.gob.sri.anexo.prepersistencia.modelo.RigTmpArchivoDetalle;

import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Document;

public abstract class AdministradorModelo<T> {

	public abstract Document exportar(T modelo);

	public abstract T importar(Document documento);

	public abstract Hashtable<String, Hashtable<String, List<RigTmpArchivoDetalle>>> obtenerDatosValidacion(T modelo);
}
