package agente;

import ambiente.Accao;
import ambiente.IAmbiente;

/**
 * Actuador de um Agente.
 * A partir daqui e' possivel executar Accoes no Ambiente.
 *  
 *  @see IAmbiente
 *  @see Accao
 **/

public class Actuador {

	/** Ambiente. */
	private IAmbiente amb;

	/**
	 * Constroi Actuador associado ao Ambiente "amb".
	 * @param amb Ambiente alvo.
	 **/
	public Actuador(IAmbiente amb) {
		// The environment is fixed here; Agente builds a new Actuador whenever its environment is
		// set.
		this.amb = amb;
	}

	/**
	 * Executa uma Accao no Ambiente.
	 * @param accao Accao a ser executada.
	 * @see IAmbiente#executarAccao(Accao)
	 **/
	public void actuar(Accao accao) {
		// Nothing is checked here; the environment alone decides whether the action takes effect.
		amb.executarAccao(accao);
	}

}
