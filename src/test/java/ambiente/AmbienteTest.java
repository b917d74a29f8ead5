package ambiente;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ambiente.Elemento.Tipo;

import org.junit.jupiter.api.Test;

import visualizador.Visualizador;

class AmbienteTest {

	private Ambiente criar(String... def) throws Exception {
		Ambiente amb = new Ambiente();
		amb.setVis(new Visualizador(100, 100, def[0].length()), new Visualizador(100, 100, def[0].length()));
		amb.iniciar(def);
		return amb;
	}

	private Tipo tipo(Ambiente amb, int x, int y) {
		return amb.getElemento(new Coordenada(x, y)).getTipo();
	}

	/** O agente guardado na sua posicao, como o le o SensorProprio. */
	private ElemAgente agente(Ambiente amb) {
		return (ElemAgente) amb.getElemento(amb.getSitAgente().getPosicao());
	}

	@Test
	void iniciarAPartirDaDefinicao() throws Exception {
		Ambiente amb = criar("@.a", "ObB");
		assertEquals(3, amb.getDimX());
		assertEquals(2, amb.getDimY());
		assertEquals(Tipo.AGENTE, tipo(amb, 0, 0));
		assertEquals(Tipo.VAZIO, tipo(amb, 1, 0));
		assertEquals(Tipo.ALVO, tipo(amb, 2, 0));
		assertEquals(Tipo.OBSTACULO, tipo(amb, 0, 1));
		assertEquals(Tipo.BASE, tipo(amb, 1, 1));
		assertEquals(Tipo.BASE, tipo(amb, 2, 1));
		assertEquals(new Coordenada(0, 0), agente(amb).getPosicao());
		assertEquals(5, amb.obterElementos().size());

		assertThrows(Exception.class, () -> criar("..A", "OB."));
	}

	@Test
	void mover() throws Exception {
		// Para uma posicao livre
		Ambiente amb = criar("@..");
		amb.executarAccao(new Accao(0, 1, Accao.Tipo.MOVER));
		assertEquals(new Coordenada(1, 0), agente(amb).getPosicao());
		assertFalse(agente(amb).isColisao());
		assertEquals(Tipo.VAZIO, tipo(amb, 0, 0));

		// Para uma posicao ocupada: colisao e o agente fica
		amb = criar("@O.");
		amb.executarAccao(new Accao(0, 1, Accao.Tipo.MOVER));
		assertEquals(new Coordenada(0, 0), agente(amb).getPosicao());
		assertTrue(agente(amb).isColisao());

		// Para fora da grelha: colisao, mas a direccao muda
		amb = criar("@..");
		amb.executarAccao(new Accao(0.5, 1, Accao.Tipo.MOVER));
		assertEquals(Tipo.AGENTE, tipo(amb, 0, 0));
		assertTrue(agente(amb).isColisao());
		assertEquals(0.5, agente(amb).getDireccao());
	}

	@Test
	void pegarEEliminar() throws Exception {
		Ambiente amb = criar("@A.");
		amb.executarAccao(new Accao(0, 1, Accao.Tipo.PEGAR));
		assertEquals(new Coordenada(1, 0), agente(amb).getPosicao());
		assertTrue(agente(amb).isCarga());
		assertEquals(1, amb.obterElementos().size());
		// A copia do agente feita na percepcao nao lhe tira a carga
		amb.obterPercepcao(1);
		assertSame(agente(amb), agente(amb).getCarga().getBase());

		amb.executarAccao(new Accao(Accao.Tipo.ELIMINAR));
		assertFalse(agente(amb).isCarga());
		assertEquals(1, amb.obterElementos().size());

		// Pegar o que nao e' Alvo: colisao
		amb = criar("@B.");
		amb.executarAccao(new Accao(0, 1, Accao.Tipo.PEGAR));
		assertEquals(new Coordenada(0, 0), agente(amb).getPosicao());
		assertTrue(agente(amb).isColisao());
		assertFalse(agente(amb).isCarga());

		assertThrows(RuntimeException.class, () -> criar("@..").executarAccao(null));
	}

	@Test
	void largar() throws Exception {
		// Numa Base livre: a Base fica carregada, o agente descarregado e no mesmo sitio
		Ambiente amb = criar("@AB", ".A.");
		amb.executarAccao(new Accao(0, 1, Accao.Tipo.PEGAR));
		amb.executarAccao(new Accao(0, 1, Accao.Tipo.LARGAR));
		assertTrue(amb.getElemento(new Coordenada(2, 0)).isCarga());
		assertFalse(agente(amb).isCarga());
		assertEquals(new Coordenada(1, 0), agente(amb).getPosicao());

		// Numa Base que ja' tem carga: colisao, o agente mantem a carga
		amb.executarAccao(new Accao(0.75, 1, Accao.Tipo.PEGAR, true));
		assertEquals(new Coordenada(1, 1), agente(amb).getPosicao());
		amb.executarAccao(new Accao(0.125, 1, Accao.Tipo.LARGAR, true));
		assertTrue(agente(amb).isColisao());
		assertTrue(agente(amb).isCarga());
		assertEquals(new Coordenada(1, 1), agente(amb).getPosicao());

		// Numa posicao vazia: a carga fica na posicao anterior do agente
		amb = criar("@A..");
		amb.executarAccao(new Accao(0, 1, Accao.Tipo.PEGAR));
		amb.executarAccao(new Accao(0, 1, Accao.Tipo.LARGAR));
		assertEquals(Tipo.ALVO, tipo(amb, 1, 0));
		assertEquals(new Coordenada(2, 0), agente(amb).getPosicao());
		assertFalse(agente(amb).isCarga());
	}

	@Test
	void obterPercepcao() throws Exception {
		// Ate' ao primeiro elemento nao vazio
		assertArrayEquals(new byte[] {Ambiente.IMG_AGENTE, 0, 0, Ambiente.IMG_ALVO}, criar("@..A.").obterPercepcao(10));
		// O limite da grelha le-se como obstaculo
		assertArrayEquals(new byte[] {Ambiente.IMG_AGENTE, 0, Ambiente.IMG_OBST}, criar("@.").obterPercepcao(10));
		// Bit 0x2 de carga: agente carregado e Base carregada
		Ambiente amb = criar("@A.B");
		amb.executarAccao(new Accao(0, 1, Accao.Tipo.PEGAR));
		assertArrayEquals(new byte[] {Ambiente.IMG_AGENTE | 2, 0, Ambiente.IMG_BASE}, amb.obterPercepcao(10));
		amb.executarAccao(new Accao(0, 1, Accao.Tipo.MOVER));
		amb.executarAccao(new Accao(0, 1, Accao.Tipo.LARGAR));
		assertArrayEquals(new byte[] {Ambiente.IMG_AGENTE, Ambiente.IMG_BASE | 2}, amb.obterPercepcao(10));
	}

	@Test
	void dinamismoEReIniciar() throws Exception {
		Ambiente amb = criar("@A.");
		amb.definirDinamismo(2, 2, 3, 3);
		amb.evoluir();
		amb.evoluir();
		assertEquals(2, amb.obterElementos().size());
		// Fim do periodo de actividade: inactivo
		amb.evoluir();
		assertEquals(1, amb.obterElementos().size());
		amb.evoluir();
		assertEquals(1, amb.obterElementos().size());
		// Fim do periodo de gestacao: activo de novo
		amb.evoluir();
		assertEquals(2, amb.obterElementos().size());

		amb.executarAccao(new Accao(0, 1, Accao.Tipo.PEGAR));
		amb.reIniciar();
		assertEquals(Tipo.AGENTE, tipo(amb, 0, 0));
		assertEquals(Tipo.ALVO, tipo(amb, 1, 0));
		assertEquals(new Coordenada(0, 0), agente(amb).getPosicao());
		assertNull(agente(amb).getCarga());
	}
}
