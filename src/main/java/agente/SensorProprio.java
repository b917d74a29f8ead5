package agente;

import ambiente.ElemAgente;
import ambiente.IAmbiente;

/**
 * Sensor Proprio do Agente.
 * Devolve o Elemento do Agente (posicao e estado de carga).
 **/

public class SensorProprio {

	// Ambiente
	private IAmbiente amb;

	/**
	 * Construtor do Sensor Proprio do Agente.
	 * @param amb Ambiente.
	 **/
	public SensorProprio(IAmbiente amb) {
		this.amb = amb;
	}

	/**
	 * Retorna um clone do Elemento do Agente, para que alteracoes a este
	 * nao afectem o Ambiente.
	 * @return Elemento do Agente.
	 */
	public ElemAgente detectar() {
		// Looks up whatever is at the agent's position; the cast fails unless that element is an
		// ElemAgente.
		return (ElemAgente) amb.getElemento(amb.getSitAgente().getPosicao()).clone();
	}
}
