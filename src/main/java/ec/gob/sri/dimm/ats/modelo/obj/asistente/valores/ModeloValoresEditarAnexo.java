/*
 * Lists the temporary annex files stored under the "IVA" category through
 * AdministradorPersistencia. inicializar has no guard, so every call enumerates the files again
 * and replaces the list; before the first call the getter returns null.
 */
package ec.gob.sri.dimm.ats.modelo.obj.asistente.valores;

import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.api.modelo.persistencia.AdministradorPersistencia;
import ec.gob.sri.dimm.api.modelo.persistencia.ArchivoTemporalAnexo;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;

import java.util.List;

public class ModeloValoresEditarAnexo implements ModeloValores {

    private List<ArchivoTemporalAnexo> archivosAnexo;

    @Override
    public void inicializar() {
        cargarArchivosAnexo();
    }

    public List<ArchivoTemporalAnexo> getArchivosAnexo() {
        return this.archivosAnexo;
    }

    private void cargarArchivosAnexo() {
        archivosAnexo = AdministradorPersistencia.enumerarArchivosTemporales(Constantes.CODIGO_OPERATIVO);
    }
}
