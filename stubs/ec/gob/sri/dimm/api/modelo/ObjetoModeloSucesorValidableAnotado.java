/*
 * Stand-in for the host program's API (the host is not to be had): a validable object whose fields
 * carry javax.validation annotations. validar() checks them first with Hibernate Validator and fails
 * with each annotation's own message; when they pass it runs validacionAnotadaExitosa() and then
 * validarObjeto().
 */
package ec.gob.sri.dimm.api.modelo;

import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;

import java.util.Set;
import java.util.TreeMap;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;

public abstract class ObjetoModeloSucesorValidableAnotado<T extends ObjetoModelo> extends ObjetoModeloSucesorValidable<T> {

	private static final long serialVersionUID = 1L;

	private static Validator validador;

	@Override
	public ResultadoValidacion validar() {
		Set<ConstraintViolation<Object>> violaciones = obtenerValidador().validate((Object) this);
		if (!violaciones.isEmpty()) {
			TreeMap<String, String> mensajes = new TreeMap<String, String>();
			for (ConstraintViolation<Object> violacion : violaciones) {
				mensajes.put(violacion.getPropertyPath().toString(), violacion.getMessage());
			}
			ResultadoValidacion resultado = new ResultadoValidacion();
			for (String mensaje : mensajes.values()) {
				resultado.fallarValidacion(mensaje);
			}
			return notificar(resultado);
		}
		validacionAnotadaExitosa();
		return super.validar();
	}

	/** Hook run once the annotations pass, before validarObjeto(). */
	protected void validacionAnotadaExitosa() {
	}

	private static synchronized Validator obtenerValidador() {
		if (validador == null) {
			validador = Validation.byDefaultProvider().configure()
					.messageInterpolator(new ParameterMessageInterpolator())
					.buildValidatorFactory().getValidator();
		}
		return validador;
	}
}
