/*
 * Stand-in for the host program's register of informants (the host is not to be had): a plain text
 * file under <user.home>/.dimmData/, one informant a line as id, RUC and razón social separated by
 * tabs.
 */
package ec.gov.sri.dimm.principal.servicios;

import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gov.sri.dimm.principal.persistencia.Contribuyente;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ServicioContribuyente {

	private File archivo() {
		return new File(Util.obtenerRutaBajoDimmHome("principal"), "contribuyentes.txt");
	}

	public List<Contribuyente> list() {
		List<Contribuyente> contribuyentes = new ArrayList<Contribuyente>();
		File archivo = archivo();
		if (!archivo.exists()) {
			return contribuyentes;
		}
		try {
			for (String linea : Files.readAllLines(archivo.toPath(), StandardCharsets.UTF_8)) {
				String[] campos = linea.split("\t", 3);
				if (campos.length == 3) {
					contribuyentes.add(new Contribuyente(Long.valueOf(campos[0]), campos[1], campos[2]));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("No se puede leer " + archivo, e);
		}
		return contribuyentes;
	}

	/** The informant with that RUC, null when it is not registered. */
	public Contribuyente findByRuc(String ruc) {
		for (Contribuyente contribuyente : list()) {
			if (contribuyente.getRuc().equals(ruc)) {
				return contribuyente;
			}
		}
		return null;
	}

	public void delete(Long id) {
		List<Contribuyente> quedan = list();
		for (int i = quedan.size() - 1; i >= 0; i--) {
			if (quedan.get(i).getId().equals(id)) {
				quedan.remove(i);
			}
		}
		guardar(quedan);
	}

	/** Adds an informant, as the host's registration screen does. */
	public Contribuyente save(String ruc, String razonSocial) {
		List<Contribuyente> contribuyentes = list();
		long id = 1;
		for (Contribuyente contribuyente : contribuyentes) {
			id = Math.max(id, contribuyente.getId() + 1);
		}
		Contribuyente nuevo = new Contribuyente(id, ruc, razonSocial);
		contribuyentes.add(nuevo);
		guardar(contribuyentes);
		return nuevo;
	}

	private void guardar(List<Contribuyente> contribuyentes) {
		List<String> lineas = new ArrayList<String>();
		for (Contribuyente contribuyente : contribuyentes) {
			lineas.add(contribuyente.getId() + "\t" + contribuyente.getRuc() + "\t" + contribuyente.getRazonSocial());
		}
		try {
			Files.write(archivo().toPath(), lineas, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("No se puede escribir " + archivo(), e);
		}
	}
}
