/*
 * Stand-in for the host program's launcher (the host is not to be had): plays the host's part in
 * one short example. "registrar RUC RAZON_SOCIAL" adds an informant to the host's register;
 * "importar ARCHIVO.xml [SALIDA.xml]" imports an annex through the plug-in, prints what it holds and
 * the plug-in's validation messages, and writes the exported annex.
 */
package ec.gov.sri.dimm.principal;

import ec.gob.sri.dimm.api.modelo.validacion.MensajeValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.excepciones.ExcepcionContribuyenteNoEncontrado;
import ec.gob.sri.dimm.ats.modelo.impl.AdministradorModeloATS;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.ventas.Venta;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public final class Lanzador {

	private Lanzador() {
	}

	public static void main(String[] argumentos) throws Exception {
		if (argumentos.length == 3 && "registrar".equals(argumentos[0])) {
			ServicioContribuyente servicio = (ServicioContribuyente) BeanFactory.getBean("servicioContribuyente");
			System.out.println("Informante registrado: " + servicio.save(argumentos[1], argumentos[2]));
		} else if ((argumentos.length == 2 || argumentos.length == 3) && "importar".equals(argumentos[0])) {
			importar(argumentos);
		} else {
			System.err.println("Uso: registrar RUC \"RAZON SOCIAL\" | importar ARCHIVO.xml [SALIDA.xml]");
			System.exit(2);
		}
	}

	private static void importar(String[] argumentos) throws Exception {
		Document anexo = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(argumentos[1]));
		AdministradorModeloATS administrador = new AdministradorModeloATS();
		Iva iva;
		try {
			iva = administrador.importar(anexo);
		} catch (ExcepcionContribuyenteNoEncontrado e) {
			System.err.println(e.getMessage());
			System.exit(1);
			return;
		}
		int comprobantesVenta = 0;
		for (Venta venta : iva.getClientesVenta()) {
			comprobantesVenta += venta.getComprobantesVenta().size();
		}
		System.out.println("Informante: " + iva.getIdentificacion() + " " + iva.getRazonSocial());
		System.out.println("Período: " + iva.getDatosDeclaracion().getMes() + "/" + iva.getDatosDeclaracion().getAnio());
		System.out.println("Compras: " + iva.getTransaccionCompra().size());
		System.out.println("Ventas: " + comprobantesVenta + " comprobantes de " + iva.getClientesVenta().size() + " clientes");
		System.out.println("Ventas por establecimiento: " + iva.getEstablecimientos().size());
		System.out.println("Exportaciones: " + iva.getExportaciones().size());
		System.out.println("Recaps: " + iva.getRecaps().size());
		System.out.println("Fideicomisos: " + iva.getFideicomisos().size());
		System.out.println("Comprobantes anulados: " + iva.getComprobantesAnulados().size());
		System.out.println("Rendimientos financieros: " + iva.getRendimientos().size());
		System.out.println("Total de ventas: " + iva.getTotalVentasInterfaz());

		ResultadoValidacion validacion = administrador.validarAnexo(iva);
		System.out.println("Validación: " + (validacion.getMensajes().isEmpty() ? "sin observaciones" : ""));
		for (MensajeValidacion mensaje : validacion.getMensajes()) {
			System.out.println(mensaje);
		}

		Transformer transformador = TransformerFactory.newInstance().newTransformer();
		transformador.setOutputProperty(OutputKeys.INDENT, "yes");
		transformador.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		transformador.transform(new DOMSource(administrador.exportar(iva)),
				argumentos.length == 3 ? new StreamResult(new File(argumentos[2])) : new StreamResult(System.out));
	}
}
