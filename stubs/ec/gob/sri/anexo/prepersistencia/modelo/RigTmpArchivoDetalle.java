/*
 * Stand-in for the host program's API (the host is not to be had): a detail line of the host's
 * pre-persistence checks, named only in AdministradorModelo's signature.
 */
package ec.gob.sri.anexo.prepersistencia.modelo;

public class RigTmpArchivoDetalle {
}
