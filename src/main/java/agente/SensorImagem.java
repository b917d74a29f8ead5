package agente;

import ambiente.IAmbiente;

/**
 * Sensor de Imagem do Agente.
 * Devolve a percepcao do Ambiente em forma de imagem (bytes).
 *
 * @see IAmbiente
 **/

public class SensorImagem {

	/** Distancia maxima de percepcao. */
	protected final int DIST_MAX_PER = 1000;

	/** Ambiente. */
	private IAmbiente amb;

	/**
	 * Construtor do Sensor de Imagem.
	 * @param amb Ambiente.
	 **/
	public SensorImagem(IAmbiente amb) {
		this.amb = amb;
	}

	/**
	 * Retorna os bytes correspondentes a imagem percepcionada.
	 * @return Bytes correspondentes a imagem percepcionada.
	 * @see IAmbiente#obterPercepcao(int)
	 **/
	public byte[] detectar() {
		// Always requests the fixed distance of 1000; the layout of the returned bytes is set by
		// the environment.
		return amb.obterPercepcao(DIST_MAX_PER);
	}
}
