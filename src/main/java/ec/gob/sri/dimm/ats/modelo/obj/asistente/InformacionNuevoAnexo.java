/*
 * Groups a new annex's taxpayer data and declaration data; the constructor creates both, so on a
 * newly built instance neither getter returns null.
 */
package ec.gob.sri.dimm.ats.modelo.obj.asistente;

import ec.gob.sri.dimm.api.modelo.ObjetoModelo;

public class InformacionNuevoAnexo extends ObjetoModelo {

    private static final long serialVersionUID = -6629251036602183665L;

    private Contribuyente contribuyente;
    private DatosDeclaracion datosDeclaracion;

    public InformacionNuevoAnexo() {
        this.datosDeclaracion = new DatosDeclaracion();
        this.contribuyente = new Contribuyente();
    }

    public Contribuyente getContribuyente() {
        return contribuyente;
    }

    /**
     * Returns the declaration data despite the getter's name.
     */
    public DatosDeclaracion getDatosInformante() {
        return datosDeclaracion;
    }

}
