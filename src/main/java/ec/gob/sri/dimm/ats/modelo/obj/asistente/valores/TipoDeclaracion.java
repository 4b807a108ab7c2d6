/*
 * Three plain declaration kinds whose constants carry no fields or behaviour.
 */
package ec.gob.sri.dimm.ats.modelo.obj.asistente.valores;

public enum TipoDeclaracion {

    NINGUNO, TIPO1, TIPO2
}
