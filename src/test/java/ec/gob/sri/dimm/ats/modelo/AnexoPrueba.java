package ec.gob.sri.dimm.ats.modelo;

import ec.gob.sri.dimm.api.modelo.ObjetoModelo;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.impl.AdministradorModeloATS;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.util.InfoPantallas;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/** What the host's screens do before and around a validation. */
public final class AnexoPrueba {

	/** The sample annex that the example imports. */
	public static final File ANEXO = new File("stubs/ejemplo/anexo.xml");

	private AnexoPrueba() {
	}

	/** An annex whose header is set and on which inicializar() has run. */
	public static Iva iva(int anio, int mes) {
		Iva iva = new Iva();
		iva.setIdentificacion("1790011674001");
		iva.setRazonSocial("EMPRESA DEMO SA");
		iva.getDatosDeclaracion().setAnio(String.valueOf(anio));
		iva.getDatosDeclaracion().setMes(String.format("%02d", mes));
		iva.inicializar();
		return iva;
	}

	/** The sample annex that the example imports, for its informant registered in a register under carpeta. */
	public static Iva importarMuestra(TemporaryFolder carpeta) throws Exception {
		return importar(carpeta, leer(ANEXO));
	}

	/** Imports an annex of the sample's informant, registered in a register under carpeta. */
	public static Iva importar(TemporaryFolder carpeta, Document anexo) {
		System.setProperty("user.home", carpeta.getRoot().getPath());
		((ServicioContribuyente) BeanFactory.getBean("servicioContribuyente")).save("1790011674001", "EMPRESA DEMO SA");
		return new AdministradorModeloATS().importar(anexo);
	}

	public static Document leer(File archivo) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(archivo);
	}

	public static Date fecha(String ddMMyyyy) {
		try {
			return new SimpleDateFormat("dd/MM/yyyy").parse(ddMMyyyy);
		} catch (ParseException e) {
			throw new IllegalArgumentException(ddMMyyyy, e);
		}
	}

	/** Marks the screen as the active one in the object's validation context. */
	public static void pantalla(ObjetoModeloSucesorValidable<?> objeto, InfoPantallas pantalla) {
		objeto.getContextoValidacion().establecer(pantalla.toString(), pantalla);
	}

	/** The names of the properties that the object announces while the changes run. */
	public static List<String> anunciadas(ObjetoModelo objeto, Runnable cambios) {
		List<String> nombres = new ArrayList<String>();
		objeto.addPropertyChangeListener(evento -> nombres.add(evento.getPropertyName()));
		cambios.run();
		return nombres;
	}

	public static String mensaje(ResultadoValidacion resultado) {
		return resultado.getMensajes().isEmpty() ? null : resultado.getMensajes().get(0).getMensaje();
	}
}
