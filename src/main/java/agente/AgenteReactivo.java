package agente;

import ambiente.Accao;
import ambiente.Ambiente;
import ambiente.ElemAgente;

/**
 * Agente reactivo.
 * Escolhe cada Accao apenas a partir do que percepciona directamente a sua frente:
 * pega Alvos, larga-os em Bases livres, roda perante qualquer outro elemento
 * e avanca quando a frente esta' livre.
 **/

public class AgenteReactivo extends Agente {

	/** Imagem percepcionada (codigos IMG_ do Ambiente). */
	private byte[] imagem;
	/** Elemento proprio percepcionado (posicao e carga). */
	private ElemAgente proprio;
	/** Accao escolhida no processamento. */
	private Accao accao;

	/**
	 * Inicia o Agente.
	 */
	@Override
	public void iniciar() {
		getConsola().mostrar("Agente reactivo iniciado");
	}

	/**
	 * Percepciona a imagem a sua frente e o seu proprio estado.
	 */
	@Override
	public void percepcionar() {
		imagem = getSensorImagem().detectar();
		proprio = getSensorProprio().detectar();
	}

	/**
	 * Escolhe a Accao em funcao do elemento directamente a frente.
	 */
	@Override
	public void processar() {
		// A percepcao termina no primeiro elemento nao vazio: so' e' adjacente com duas entradas
		byte frente = (imagem.length == 2) ? imagem[1] : Ambiente.IMG_VAZIO;
		boolean carga = proprio.isCarga();

		if ((frente == Ambiente.IMG_ALVO) && !carga)
			accao = new Accao(0, 1, Accao.Tipo.PEGAR);
		else if ((frente == Ambiente.IMG_BASE) && carga)
			accao = new Accao(0, 1, Accao.Tipo.LARGAR);
		else if (frente != Ambiente.IMG_VAZIO)
			// Obstaculo, limite, Base carregada, ...: rodar sem avancar
			accao = new Accao(Accao.getDirAleat(), 0, Accao.Tipo.MOVER);
		else
			accao = new Accao(0, 1, Accao.Tipo.MOVER);

		getConsola().mostrar("Accao: " + accao);
	}

	/**
	 * Executa a Accao escolhida no Ambiente.
	 */
	@Override
	public void agir() {
		getActuador().actuar(accao);
	}

}
