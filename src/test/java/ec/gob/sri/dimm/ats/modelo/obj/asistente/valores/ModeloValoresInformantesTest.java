/*
 * Checks the lists of registered informants and of saved annexes, both read from under user.home.
 */
package ec.gob.sri.dimm.ats.modelo.obj.asistente.valores;

import static org.junit.Assert.assertEquals;

import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.principal.persistencia.Contribuyente;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModeloValoresInformantesTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	/**
	 * Runs before each test, so the register and the saved files live in the empty temporary
	 * folder.
	 */
	@Before
	public void usarCarpetaTemporal() {
		System.setProperty("user.home", carpeta.getRoot().getPath());
	}

	@Test
	public void listaYEliminaInformantes() {
		// The register is reached through the bean factory, the same service AnexoPrueba uses to
		// register the sample's informant.
		ServicioContribuyente servicio = (ServicioContribuyente) BeanFactory.getBean("servicioContribuyente");
		servicio.save("1790011674001", "EMPRESA DEMO SA");
		servicio.save("0990004102001", "OTRA EMPRESA SA");

		ModeloValoresInformantes informantes = new ModeloValoresInformantes();
		informantes.inicializar();
		assertEquals(2, informantes.getContribuyentes().size());

		Contribuyente primero = informantes.getContribuyentes().get(0);
		// After the first entry is deleted only 0990004102001 remains, so the list must start with
		// 1790011674001.
		informantes.eliminarContribuyente(primero);
		assertEquals(1, informantes.getContribuyentes().size());
		assertEquals("0990004102001", informantes.getContribuyentes().get(0).getRuc());
	}

	@Test
	public void listaLosAnexosGuardados() throws Exception {
		// Saved annexes are read from .dimmData/IVA under user.home. An empty file is enough to be
		// listed under its file name.
		File guardados = new File(carpeta.getRoot(), ".dimmData/IVA");
		guardados.mkdirs();
		new File(guardados, "anexo-05-2024.xml").createNewFile();

		ModeloValoresEditarAnexo editar = new ModeloValoresEditarAnexo();
		editar.inicializar();
		assertEquals(1, editar.getArchivosAnexo().size());
		assertEquals("anexo-05-2024.xml", editar.getArchivosAnexo().get(0).getNombre());
	}
}
