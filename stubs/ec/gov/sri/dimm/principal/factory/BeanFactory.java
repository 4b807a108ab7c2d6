/*
 * Stand-in for the host program's service locator (the host is not to be had): hands out the host's
 * services by name.
 */
package ec.gov.sri.dimm.principal.factory;

import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;

public final class BeanFactory {

	private static final ServicioContribuyente SERVICIO_CONTRIBUYENTE = new ServicioContribuyente();

	private BeanFactory() {
	}

	public static Object getBean(String nombre) {
		if ("servicioContribuyente".equals(nombre)) {
			return SERVICIO_CONTRIBUYENTE;
		}
		throw new IllegalArgumentException("No existe el servicio " + nombre);
	}
}
