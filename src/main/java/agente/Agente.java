package agente;

import ambiente.Accao;
import ambiente.Coordenada;
import ambiente.Elemento;
import ambiente.Elemento.Tipo;
import ambiente.IAmbiente;

import visualizador.ITexto;
import visualizador.IVisualizacao;

/**
 * Implementa um Agente.
 * Inclui Sensores - Sensor de Imagem, Sensor Panoramico e Sensor Proprio -
 * e um Actuador, todos associados ao Ambiente do Agente.
 **/

public abstract class Agente implements IAgente {

	/*
	 * Amb: Ambiente real.
	 */
	private IAmbiente amb;

	/* Sensores e Actuador. */
	private SensorImagem sensorImagem;
	private SensorPanoramico sensorPanoramico;
	private SensorProprio sensorProprio;
	private Actuador actuador;

	/** Visualizadores proprios do Agente. */
	private IVisualizacao[] vis;
	/** Consola de texto do Agente. */
	private ITexto consola;

	/**
	 * Retorna Ambiente do Agente.
	 * @return Ambiente do Agente.
	 */
	@Override
	public IAmbiente getAmb() {
		return amb;
	}

	/**
	 * Define Ambiente do Agente.
	 * @param amb Ambiente a ser associado ao Agente.
	 */
	@Override
	public void setAmb(IAmbiente amb) {
		this.amb = amb;
		// Construcao dos Sensores e Actuador
		sensorImagem = new SensorImagem(amb);
		sensorPanoramico = new SensorPanoramico(amb);
		sensorProprio = new SensorProprio(amb);
		actuador = new Actuador(amb);
	}

	/**
	 * Retorna Visualizador proprio do Agente.
	 * @param idx Visualizador proprio pretendido.
	 * @return Visualizador do Agente.
	 */
	@Override
	public IVisualizacao getVis(int idx) {
		// Fails if setVis was never called, leaving vis null, or if idx lies outside the array
		// given to setVis.
		return vis[idx];
	}

	/**
	 * Define Visualizador proprio do Agente.
	 * @param vis Visualizadores do Agente.
	 */
	@Override
	public void setVis(IVisualizacao[] vis) {
		this.vis = vis;
	}

	/**
	 * Retorna Consola de texto do Agente.
	 * @return Consola de texto do Agente.
	 */
	@Override
	public ITexto getConsola() {
		return consola;
	}

	/**
	 * Define Consola de texto do Agente.
	 * @param consola Consola a ser associada ao Agente.
	 */
	@Override
	public void setConsola(ITexto consola) {
		this.consola = consola;
	}

	// Metodos relativos aos Sensores e Actuador

	/**
	 * Retorna Sensor de Imagem do Agente.
	 * @return Sensor de Imagem do Agente.
	 */
	public SensorImagem getSensorImagem() {
		// This and the other sensor and actuator getters return null until setAmb has been called.
		return sensorImagem;
	}

	/**
	 * Retorna Sensor Panoramico do Agente.
	 * @return Sensor Panoramico do Agente.
	 */
	public SensorPanoramico getSensorPanoramico() {
		return sensorPanoramico;
	}

	/**
	 * Retorna Sensor Proprio do Agente.
	 * @return Sensor Proprio do Agente.
	 */
	public SensorProprio getSensorProprio() {
		return sensorProprio;
	}

	/**
	 * Retorna Actuador do Agente.
	 * @return Actuador do Agente.
	 */
	public Actuador getActuador() {
		return actuador;
	}

	/**
	 * Simula a execucao de uma Accao a partir de uma determinada posicao.
	 * @param memElem Elementos (na configuracao em que estao dados).
	 * @param posicao Posicao de onde e' executada a Accao.
	 * @param accao   Accao a executar.
	 * @param carga   Hipotese de carga ou nao carga simulada.
	 * @return Posicao final (nova posicao) ou null (se a Accao nao for possivel).
	 **/
	public static Coordenada simular(MemElem memElem, Coordenada posicao,
									 Accao accao, boolean carga) {
		Elemento elem;

		// Verificar que a posicao actual esta' livre ou e' a do Agente
		elem = memElem.get(posicao);
		// The start cell may hold the agent itself, because simulation usually starts from the
		// agent's own position; any other element there makes every action impossible.
		if ((elem != null) && (elem.getTipo() != Tipo.AGENTE))
			return null;

		// Only absolute-direction actions yield a position from this overload; a relative action
		// gives null, so the simulation returns null.
		Coordenada novaPos = accao.obterNovaPosicao(posicao);

		// Verificar que a nova posicao existe e respeita os limites do Ambiente
		if ((novaPos != null) && novaPos.verifLim()) {

			// Obter elemento da nova posicao
			elem = memElem.get(novaPos);

			// A case whose test fails falls through to the final null, and ELIMINAR always ends
			// there, so the only non-null result is a legal target cell.
			switch (accao.getTipo()) {
				case MOVER:
					// Verificar se a nova posicao esta' vazia
					if (elem == null)
						return novaPos;
					break;
				case PEGAR:
					// Verificar se a nova posicao tem Alvo e se Agente nao esta' carregado
					if (!carga && (elem != null) && (elem.getTipo() == Tipo.ALVO))
						return novaPos;
					break;
				case LARGAR:
					// Verificar se a nova posicao tem Base e se Agente esta' carregado
					if (carga && (elem != null) && (elem.getTipo() == Tipo.BASE) && !elem.isCarga())
						return novaPos;
					break;
				default:
					break;
			}
		}

		return null;
	}

}
