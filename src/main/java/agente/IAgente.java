package agente;

import ambiente.IAmbiente;

import visualizador.ITexto;
import visualizador.IVisualizacao;

/**
 * Interface de um Agente.
 * Ciclo de vida: percepcionar() -> processar() -> agir().
 **/

public interface IAgente {

	/**
	 * Inicia o Agente.
	 */
	void iniciar();

	/**
	 * Metodo abstracto do ciclo de vida do Agente.
	 * Permite implementar o processo de percepcao do comportamento
	 * do Agente (percepcionar() -> processar() -> agir()).
	 */
	void percepcionar();

	/**
	 * Metodo abstracto do ciclo de vida do Agente.
	 */
	void processar();

	/**
	 * Metodo abstracto do ciclo de vida do Agente.
	 */
	void agir();

	/**
	 * Retorna Ambiente do Agente.
	 * @return Ambiente do Agente.
	 */
	IAmbiente getAmb();

	/**
	 * Define Ambiente do Agente.
	 * @param amb Ambiente a ser associado ao Agente.
	 */
	void setAmb(IAmbiente amb);

	/**
	 * Retorna Visualizador proprio do Agente.
	 * @param idx Visualizador proprio pretendido.
	 * @return Visualizador do Agente.
	 */
	IVisualizacao getVis(int idx);

	/**
	 * Define Visualizador proprio do Agente.
	 * @param vis Visualizadores do Agente.
	 */
	void setVis(IVisualizacao[] vis);

	/**
	 * Retorna Consola de texto do Agente.
	 * @return Consola de texto do Agente.
	 */
	ITexto getConsola();

	/**
	 * Define Consola de texto do Agente.
	 * @param consola Consola a ser associada ao Agente.
	 */
	void setConsola(ITexto consola);
}
