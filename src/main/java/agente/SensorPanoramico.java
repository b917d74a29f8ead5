package agente;

import ambiente.Coordenada;
import ambiente.Elemento;
import ambiente.IAmbiente;

import java.util.Hashtable;

/**
 * Sensor Panoramico do Agente.
 * Devolve copias de todos os Elementos existentes no Ambiente.
 *
 * @see Elemento
 **/

public class SensorPanoramico {

	// Ambiente
	private IAmbiente amb;

	/**
	 * Construtor do Sensor Panoramico.
	 * @param amb Ambiente.
	 **/
	public SensorPanoramico(IAmbiente amb) {
		this.amb = amb;
	}

	/**
	 * Retorna copias de todos os Elementos existentes no Ambiente.
	 * @return Elementos do Ambiente.
	 * @see IAmbiente#obterElementos()
	 */
	public MemElem detectar() {

		Hashtable<Coordenada, Elemento> elementos = amb.obterElementos();
		MemElem elemMap = new MemElem();
		Elemento novoElem;
		for (Elemento elem : elementos.values()) {
			// Each element is cloned so the agent can change its copy without touching the
			// environment, and the clone is keyed by its own position.
			novoElem = elem.clone();
			elemMap.put(novoElem.getPosicao(), novoElem);
		}

		return elemMap;
	}
}
