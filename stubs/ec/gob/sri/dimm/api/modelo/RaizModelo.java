/*
 * Stand-in for the host program's API (the host is not to be had): marks the root of a model tree.
 */
package ec.gob.sri.dimm.api.modelo;

public interface RaizModelo {
}
