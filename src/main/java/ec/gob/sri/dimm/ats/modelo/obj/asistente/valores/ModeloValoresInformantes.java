/*
 * Keeps an ordered cache of informant taxpayers taken from the servicioContribuyente bean.
 * inicializar fills it once. After a delete through eliminarContribuyente, or when
 * editarContribuyente is called after an edit, the whole cache is reloaded so it matches the
 * service's current state.
 */
package ec.gob.sri.dimm.ats.modelo.obj.asistente.valores;

import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.principal.persistencia.Contribuyente;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModeloValoresInformantes implements ModeloValores {

    private boolean inicializado = false;

    /**
     * Keyed by RUC, so two records with the same RUC collapse into the later one in the service's
     * list order.
     */
    private final Map<String, Contribuyente> contribuyentes = new LinkedHashMap<String, Contribuyente>();

    @Override
    public void inicializar() {
        if (!inicializado) {
            this.cargarContribuyentes();
            this.inicializado = true;
        }
    }

    public List<Contribuyente> getContribuyentes() {
        return new ArrayList<>(this.contribuyentes.values());
    }

    private void cargarContribuyentes() {
        ServicioContribuyente servicio = (ServicioContribuyente) BeanFactory.getBean("servicioContribuyente");
        List<Contribuyente> lContribuyentes = servicio.list();
        this.contribuyentes.clear();

        for (Contribuyente contribuyente : lContribuyentes) {
            this.contribuyentes.put(contribuyente.getRuc(), contribuyente);
        }
    }

    public void eliminarContribuyente(Contribuyente contribuyente) {
        ServicioContribuyente servicio = (ServicioContribuyente) BeanFactory.getBean("servicioContribuyente");
        // Deletion is by id, while the reload that follows rebuilds the RUC-keyed cache from
        // scratch.
        servicio.delete(contribuyente.getId());
        cargarContribuyentes();
    }

    public void editarContribuyente() {
        cargarContribuyentes();
    }
}
